/*
 * Loads a full-screen ad from one of three networks and shows it as soon as it is ready, doing
 * nothing when AdPolicy.isSubscribed reports a subscription. The AdMob path keeps the latest
 * loaded ad in a static field that a failed load clears. The Facebook path holds its ad only
 * inside its own listener and destroys it after dismissal or an error. The StartApp path
 * initialises the SDK and asks it to show an ad at once. Every method reads its ids from the
 * configuration through a new ConfigProvider on each call.
 */
package com.PeldaVia.tv.utils.ads;

import android.app.Activity;
import android.util.Log;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.model.config.AdConfig;
import com.PeldaVia.tv.utils.AdPolicy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

public class InterstitialAds {

    /**
     * Shared by all calls; it holds only the most recent AdMob result, or null after a failed
     * load.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Load ad mob interstitial and show it once loaded.
     *
     * @param activity the activity
     */
    public static void loadAdMobInterstitial(final Activity activity) {
        if (!AdPolicy.isSubscribed(activity)) {
            AdConfig adConfig = new ConfigProvider(activity)
                    .getConfiguration().getAdsConfig();
            // The load runs asynchronously, so the ad appears later in onAdLoaded, shown on the
            // activity passed to this call, not when this method returns.
            InterstitialAd.load(activity, adConfig.getAdmobInterstitialId(),
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the field on failure leaves no earlier ad referenced.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            Log.d("Marlow", "onAdLoaded: " + loadedAd);
                            // A later successful load replaces the stored ad; each one is shown
                            // straight away rather than kept for a later call.
                            interstitialAd = loadedAd;
                            interstitialAd.show(activity);
                        }
                    });
        }
    }

    public static void loadFacebookInterstitial(final Activity activity) {
        if (!AdPolicy.isSubscribed(activity)) {
            AdConfig adConfig = new ConfigProvider(activity)
                    .getConfiguration().getAdsConfig();

            // Instantiate an InterstitialAd object.
            String placementId = adConfig.getFacebookInterstitialId();
            // A new ad object is created on each call. Only the listener holds a reference to it,
            // and it is destroyed once dismissed or failed.
            com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(activity, placementId);
            // Every callback here uses facebookAd from the enclosing call, so each load has its
            // own listener and ad object.
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("FAN", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("FAN", "Interstitial ad dismissed.");
                    // Destroying after dismissal frees the ad once it has been seen; it is not
                    // reused.
                    facebookAd.destroy();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("FAN", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    // A failed load also destroys the ad, so no object survives an error.
                    facebookAd.destroy();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("FAN", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    facebookAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("FAN", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("FAN", "Interstitial ad impression logged!");
                }
            };

            // The listener goes in through the load config; without withAdListener, onAdLoaded
            // would never run and the ad would not be shown.
            facebookAd.loadAd(
                    facebookAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        }

    }

    public static void loadStartAppInterstitial(final Activity activity) {
        if (!AdPolicy.isSubscribed(activity)) {
            String appName = new ConfigProvider(activity).
                    getConfiguration().getAdsConfig().getStartAppAppId();
            // Initialisation repeats on every call, with the developer id and app id each read
            // through its own ConfigProvider.
            StartAppAd.init(activity, new ConfigProvider(activity).
                    getConfiguration().getAdsConfig().getStartAppDeveloperId(), appName);
            // The show request follows init directly, with no load callback to wait for.
            StartAppAd.showAd(activity);
        }

    }
}
