/*
 * Checks that the ad network named in the stored config decides which banner the live TV screen
 * shows, that a subscribed sign-in leaves it empty, and that each interstitial loader logs a shown
 * ad. Each step rewrites the stub server's config, fetches it through the app's Retrofit client
 * and saves it, then starts a fresh screen. The order of edit, save and start matters: an edit
 * after the save, or a screen started before it, would not see the new network.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.ConfigService;
import com.PeldaVia.tv.utils.ads.InterstitialAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    /** The config as the launcher stores it, with this ad network. */
    private void useNetwork(String network) throws Exception {
        // Edits the stub's live JSON before the fetch, so the config the server answers with next
        // carries this network.
        server.data().getAsJsonObject("config").getAsJsonObject("ads_config").addProperty("ad_network", network);
        // Goes through the real config service instead of writing preferences by hand, so the
        // saved config has the shape the app stores itself.
        new ConfigProvider(context).saveConfiguration(ApiClient.getRetrofitInstance().create(ConfigService.class)
                .getConfig(AppConfig.API_KEY).execute().body());
    }

    /** The banner of the live TV screen, or "" when it has none. */
    private String banner() {
        // A new activity is started on each call, so the banner reflects the config saved just
        // before.
        ViewGroup adView = start(ItemTVActivity.class).findViewById(R.id.adView);
        // An empty ad container counts as no banner; otherwise its first child is taken as a
        // TextView whose text names the network.
        return adView.getChildCount() == 0 ? "" : ((TextView) adView.getChildAt(0)).getText().toString();
    }

    private static boolean logged(String tag, String message) {
        // A prefix match, so a log line may carry more text after the expected message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void theConfiguredNetworksBannerShowsWithoutASubscription() throws Exception {
        // The three networks are switched inside one test, and each switch saves the config again,
        // so a later banner cannot come from an earlier network.
        useNetwork("admob");
        assertEquals("AdMob banner stub-admob-banner", banner());
        useNetwork("startApp");
        assertEquals("StartApp banner 200000001", banner());
        useNetwork("fan");
        assertEquals("Facebook banner stub-facebook-banner", banner());
    }

    @Test
    public void aSubscriptionShowsNoBanner() throws Exception {
        // The sign-in saves the subscription status fetched from the stub, and with it the banner
        // container stays empty.
        signIn("ana@example.com", "secret1");
        useNetwork("admob");
        assertEquals("", banner());
    }

    @Test
    public void eachInterstitialLoadsAndShowsThroughItsNetwork() throws Exception {
        useNetwork("admob");
        Activity activity = start(PapalPaymentActivity.class);
        // All three loaders run before a single idle, so their callbacks land together; each
        // assertion only checks its own network's log tag.
        InterstitialAds.loadAdMobInterstitial(activity);
        InterstitialAds.loadFacebookInterstitial(activity);
        InterstitialAds.loadStartAppInterstitial(activity);
        idle(0);
        assertTrue(logged("AdMob", "interstitial stub-admob-interstitial shown"));
        assertTrue(logged("FAN", "interstitial stub-facebook-interstitial shown"));
        assertTrue(logged("StartApp", "interstitial of app 200000001 shown"));
    }
}
