// Stand-in for Facebook Audience Network (not served by the registry): an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
