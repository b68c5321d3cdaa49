// Stand-in for AdMob's InterstitialAd: load(...) "loads" it at once (the callback hears of it on the
// main thread, as from the real SDK) and show(activity) "shows" it by logging.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void show(Activity activity) {
        Log.i("AdMob", "interstitial " + adUnitId + " shown on " + activity.getClass().getSimpleName());
    }

    @Override
    public String toString() {
        return "AdMob interstitial " + adUnitId;
    }
}
