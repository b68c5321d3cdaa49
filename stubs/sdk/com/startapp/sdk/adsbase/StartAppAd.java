// Stand-in for the StartApp SDK (not served by the registry): init records the ids, showAd "shows"
// an interstitial by logging.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public final class StartAppAd {
    private static String appId;

    public static void init(Context context, String developerId, String appId) {
        StartAppAd.appId = appId;
        Log.i("StartApp", "init developer " + developerId + " app " + appId);
    }

    public static String appId() {
        return appId;
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "interstitial of app " + appId + " shown");
    }
}
