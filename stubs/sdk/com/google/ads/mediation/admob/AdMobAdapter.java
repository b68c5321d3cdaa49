// Stand-in for AdMob's own mediation adapter, which the app names as the owner of its extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
