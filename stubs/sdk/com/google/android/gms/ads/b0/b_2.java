// Stand-in for AdMob's InterstitialAdLoadCallback: a(error) on failure, b(ad) once loaded.
package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.m;

public abstract class b_2 {
    public void a(m loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
