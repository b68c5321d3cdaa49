// Stand-in for the ads consent library's ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus { PERSONALIZED, NON_PERSONALIZED, UNKNOWN }
