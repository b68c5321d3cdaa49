/*
 * Robolectric tests of the app's start, using AppTest's launch() for the launcher path and start()
 * for MainActivity on its own. Changes made to server.data() before a launch alter the config and
 * movies the app receives, which is how mandatory login and an empty list are set up. Other tests
 * change device state through shadows: the active network, the network's transport, and a cleared
 * preferences file. The offline test depends on order, because its first launch stores the config
 * that its second launch must reuse.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainWithTheMoviesTabFilled() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        RecyclerView movies = main.findViewById(R.id.recyclerView);
        // The list fills after the request completes, so the test waits before counting.
        idleUntil(() -> movies.getAdapter().getItemCount() > 0);
        assertEquals(6, movies.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunShowsTheTermsUntilAccepted() throws Exception {
        // Clearing the push preferences turns this into a first run, so the terms dialog appears
        // again.
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().clear().apply();
        MainActivity declined = start(MainActivity.class);
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.bt_decline).performClick();
        // Declining the terms finishes the activity.
        assertTrue(declined.isFinishing());

        start(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        // The dialog record is cleared so that any dialog found below must come from the third
        // start; null proves that the acceptance was remembered.
        ShadowDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mandatoryLoginOpensSignInWithoutItsCloseButton() throws Exception {
        // This sets mandatory_login under config.app_config in the server's answer.
        server.data().getAsJsonObject("config").getAsJsonObject("app_config").addProperty("mandatory_login", true);
        Activity signIn = launch();
        assertTrue(signIn instanceof FirebaseSignUpActivity);
        // The close button is hidden, so the sign-in screen cannot be skipped.
        assertEquals(View.GONE, signIn.findViewById(R.id.close_iv).getVisibility());
    }

    @Test
    public void offlineTheLauncherGoesOnWithTheStoredConfig() throws Exception {
        server.data().getAsJsonObject("config").getAsJsonObject("app_config").addProperty("mandatory_login", true);
        launch();
        // No active network means the next launch must manage without the server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.data().getAsJsonObject("config").getAsJsonObject("app_config").addProperty("mandatory_login", false);
        // The server now says false, but the launch still ends on sign-in, so the stored true from
        // the first launch was used.
        assertTrue(launch() instanceof FirebaseSignUpActivity);
    }

    @Test
    public void anEmptyFirstPageOfMoviesShowsTheEmptyView() throws Exception {
        // The movies list is replaced by an empty array before launch.
        server.data().add("movies", new com.google.gson.JsonArray());
        View movies = launch().findViewById(R.id.coordinator_lyt);
        idleUntil(() -> movies.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, movies.getVisibility());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertDialog("Do you want to exit ?");
        // The exit question shows, but back alone does not finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aVpnBringsTheVpnDialog() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network is given VPN transport before MainActivity starts.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        start(MainActivity.class);
        assertDialog(context.getString(R.string.close_vpn));
    }

    @Test
    public void grantedStorageGivesTheAppFolder() {
        start(MainActivity.class);
        // Starting MainActivity leaves a directory named after app_name under the external files
        // dir.
        assertTrue(new File(context.getExternalFilesDir(null), context.getString(R.string.app_name)).isDirectory());
    }
}
