/*
 * Adds a banner-style ad view from one of three ad networks into a caller-supplied RelativeLayout,
 * and does nothing when AdPolicy.isSubscribed reports the user as subscribed. Each method reads
 * its ids from the ads section of the configuration through a new ConfigProvider, builds the
 * network's view, and attaches it. The methods share no state, and each call adds a new view, so
 * calling one twice puts two banners in the same layout.
 */
package com.PeldaVia.tv.utils.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.model.config.AdConfig;
import com.PeldaVia.tv.utils.AdPolicy;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;

public class BannerAds {

    /**
     * Load ad mob banner.
     *
     * @param activity     the activity
     * @param bannerLayout the banner layout
     */
    public static void loadAdMobBanner(final Activity activity, RelativeLayout bannerLayout) {
        if (!AdPolicy.isSubscribed(activity)) {
            AdConfig adConfig = new ConfigProvider(activity)
                    .getConfiguration().getAdsConfig();
            BaseAdView mAdView = new com.google.android.gms.ads.AdView(activity);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(adConfig.getAdmobBannerId());
            AdRequest.Builder builder = new AdRequest.Builder();
            // With a non-personalized consent status, the "npa" extra set to "1" is attached for
            // the AdMob adapter so the request asks for non-personalized ads; any other status
            // sends the plain request.
            if (ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            // The load starts before the view is attached, and the view is added whether or not
            // the load later succeeds.
            mAdView.loadAd(builder.build());
            bannerLayout.addView(mAdView);
        }
    }

    public static void loadFacebookBanner(final Activity activity, RelativeLayout bannerLayout) {
        if (!AdPolicy.isSubscribed(activity)) {
            AdConfig adConfig = new ConfigProvider(activity)
                    .getConfiguration().getAdsConfig();
            // The placement id comes from the configuration, and the size is the fixed 50dp-high
            // banner.
            AdView adView =
                    new AdView(activity, adConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to the layout
            bannerLayout.addView(adView);

            // Request an ad
            adView.loadAd();
        }
    }

    public static void loadStartAppBanner(final Activity activity, RelativeLayout bannerLayout) {
        if (!AdPolicy.isSubscribed(activity)) {
            String appName = new ConfigProvider(activity).
                    getConfiguration().getAdsConfig().getStartAppAppId();
            // The SDK is initialised on every call with the developer id and app id, each read
            // through its own ConfigProvider.
            StartAppAd.init(activity, new ConfigProvider(activity).
                    getConfiguration().getAdsConfig().getStartAppDeveloperId(), appName);
            Mrec mrec = new Mrec(activity);
            RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centres the Mrec horizontally and pins it to the bottom of bannerLayout, whatever
            // else the layout already holds.
            mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            bannerLayout.addView(mrec, mrecParameters);
        }
    }


}
