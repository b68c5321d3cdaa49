// Stand-in for AdMob's InterstitialAd: a(...) "loads" it at once (the callback hears of it on the
// main thread, as from the real SDK) and d(activity) "shows" it by logging.
package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.f_2;

public final class a {
    private final String adUnitId;

    private a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a(adUnitId)));
    }

    public void d(Activity activity) {
        Log.i("AdMob", "interstitial " + adUnitId + " shown on " + activity.getClass().getSimpleName());
    }

    @Override
    public String toString() {
        return "AdMob interstitial " + adUnitId;
    }
}
