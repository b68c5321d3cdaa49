/*
 * Drives each row of the More tab, with a subscribed user signed in and signed out. It covers the
 * header and lists, the screens the rows open, subscription and payment, downloads, sign-out, the
 * update check, the remembered switches and the prompts shown when signed out. openMore starts a
 * fresh MainActivity and stores it in the main field, and tap reads that field to catch the intent
 * a row started, so tap must follow openMore.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.utils.AdPolicy;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The More tab, signed in as the subscribed user and signed out.
 */
public class MoreTest extends AppTest {
    /**
     * Set by openMore; next() reads the intents this activity started.
     */
    private MainActivity main;

    private View openMore() {
        main = start(MainActivity.class);
        // Returns the tab's root view, which the tests search for row ids.
        return openTab(main, R.id.navigation_more).getView();
    }

    /** Taps a row of the More tab and starts the screen it opens. */
    private <T extends android.app.Activity> T tap(View more, int row, Class<T> screen) {
        more.findViewById(row).performClick();
        Intent intent = next(main);
        // Fails early if a row opens some other screen, before anything is started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    @Test
    public void theHeaderAndMyListShowTheSignedInUser() throws Exception {
        signIn("ana@example.com", "secret1");
        View more = openMore();
        // The header fills in only once the user data has loaded, so the test waits for the name
        // before checking the email.
        idleUntil(() -> text(more, R.id.userNameTv).equals("Ana"));
        assertEquals("ana@example.com", text(more, R.id.userEmailTv));

        ItemWishListActivity myList = tap(more, R.id.myListBtn, ItemWishListActivity.class);
        idleUntil(() -> count(myList.findViewById(R.id.recyclerView)) == 6);
        // With the signed-in user taken out of the stub, the next page request has no user to
        // answer for; the progress bar hiding marks that attempt as over.
        JsonElement ana = server.data().getAsJsonArray("users").remove(0);
        scrollToEnd(myList.findViewById(R.id.recyclerView));
        idleUntil(() -> myList.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE);
        server.data().getAsJsonArray("users").add(ana);
        // With the user restored, another scroll must bring the seventh item, so the page that
        // failed is asked for anew.
        scrollToEnd(myList.findViewById(R.id.recyclerView));
        idleUntil(() -> count(myList.findViewById(R.id.recyclerView)) == 7);
        assertEquals(7, count(myList.findViewById(R.id.recyclerView)));
    }

    @Test
    public void continueWatchingProfileAndTermsShowTheirs() throws Exception {
        signIn("ana@example.com", "secret1");
        View more = openMore();
        ContinueWatchingActivity watching = tap(more, R.id.watchedBtn, ContinueWatchingActivity.class);
        // Two entries is what the stub records as watched for this user.
        idleUntil(() -> count(watching.findViewById(R.id.recyclerView)) == 2);
        assertEquals(2, count(watching.findViewById(R.id.recyclerView)));

        ProfileActivity profile = tap(more, R.id.userIcon, ProfileActivity.class);
        idleUntil(() -> text(profile.getWindow().getDecorView(), R.id.userNameTv).equals("Ana"));
        assertEquals("ana@example.com", text(profile.getWindow().getDecorView(), R.id.userEmailTv));

        TermsActivity terms = tap(more, R.id.tv_term, TermsActivity.class);
        // The terms page sits in a WebView that is the container's first child, and the shadow
        // reports the last URL it loaded.
        WebView page = (WebView) ((ViewGroup) terms.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("https://www.termsandcondiitionssample.com/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void subscribeShowsTheStatusAndAPurchaseEndsUnpaid() throws Exception {
        signIn("ana@example.com", "secret1");
        SubscriptionActivity subscription = tap(openMore(), R.id.subscribeBtn, SubscriptionActivity.class);
        ViewGroup packages = subscription.findViewById(R.id.packages);
        idleUntil(() -> packages.getChildCount() == 2);
        // The status line and the two package buttons both come from the stub's data.
        assertEquals("Active: Yearly until 2099-12-31", text(subscription.getWindow().getDecorView(), R.id.status_tv));
        // A package label joins the name, the price with its currency and the length in days.
        assertEquals("Monthly - 4.99 USD / 30 days", ((Button) packages.getChildAt(0)).getText().toString());

        packages.getChildAt(0).performClick();
        // The payment screen is built from the intent that the package tap produced, and it ends
        // showing unpaid.
        PapalPaymentActivity payment = start(PapalPaymentActivity.class, next(subscription));
        assertEquals("unpaid", text(payment.getWindow().getDecorView(), R.id.status_tv));
    }

    @Test
    public void downloadsListTheAppFolder() throws Exception {
        signIn("ana@example.com", "secret1");
        // The downloads screen lists the files of a folder named after the app under the external
        // files directory.
        File folder = new File(context.getExternalFilesDir(null), context.getString(R.string.app_name));
        folder.mkdirs();
        File episode = new File(folder, "episode.mp4");
        try (FileOutputStream out = new FileOutputStream(episode)) {
            // 2048 zero bytes, which the row shows as 2 KB.
            out.write(new byte[2048]);
        }
        // A fixed modification time gives a stable row text, in which the day comes before the
        // month, the year has two digits and the clock runs to 12 hours.
        episode.setLastModified(new GregorianCalendar(2026, Calendar.JANUARY, 2, 15, 4, 5).getTimeInMillis());
        DownloadActivity downloads = tap(openMore(), R.id.downloadBtn, DownloadActivity.class);
        ListView list = downloads.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("episode.mp4\n2 KB  02/01/26 03:04 PM", list.getItemAtPosition(0).toString());
    }

    @Test
    public void signOutClearsTheLoginAndOpensSignIn() throws Exception {
        signIn("ana@example.com", "secret1");
        openMore().findViewById(R.id.signOutBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens the sign-up screen and finishes MainActivity.
        assertEquals(FirebaseSignUpActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // AdPolicy's reads show the login flag, the user id and the subscription were all cleared.
        assertFalse(AdPolicy.isLoggedIn(context));
        assertNull(AdPolicy.getUserId(context));
        assertFalse(AdPolicy.isSubscribed(context));
    }

    @Test
    public void theUpdateCheckTellsANewerVersionFromTheCurrentOne() {
        View more = openMore();
        more.findViewById(R.id.update_check).performClick();
        // With the stub's own version, the dialog says there is no update.
        assertDialog(context.getString(R.string.app_no_update_desc));

        // A higher version code in the stub makes the server report a newer build, and the dialog
        // then shows that build's description from the same config.
        server.data().getAsJsonObject("config").getAsJsonObject("apk_update_info").addProperty("version_code", "3");
        more.findViewById(R.id.update_check).performClick();
        assertDialog(server.data().getAsJsonObject("config").getAsJsonObject("apk_update_info").get("description").getAsString());
    }

    @Test
    public void theSwitchesAreRemembered() {
        SwitchCompat notify = openMore().findViewById(R.id.notify_switch);
        // Notifications start on when nothing is stored yet.
        assertTrue(notify.isChecked());
        notify.performClick();
        // A new MainActivity reads the switch back from preferences, so it stays off; the flag is
        // stored under status in the push preferences.
        assertFalse(((SwitchCompat) openMore().findViewById(R.id.notify_switch)).isChecked());
        assertFalse(context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("status", true));

        // The brightness flag is written beforehand to show it is read at start, and is then
        // turned off the same way.
        context.getSharedPreferences("system_control", Context.MODE_PRIVATE).edit().putBoolean("system_control", true).apply();
        SwitchCompat brightness = openMore().findViewById(R.id.control_switch);
        assertTrue(brightness.isChecked());
        brightness.performClick();
        assertFalse(((SwitchCompat) openMore().findViewById(R.id.control_switch)).isChecked());
    }

    @Test
    public void signedOutTheListsAskForALoginAndShareOpensAChooser() {
        View more = openMore();
        more.findViewById(R.id.myListBtn).performClick();
        // Signed out, each of these rows shows a login prompt instead of opening its screen.
        assertDialog(context.getString(R.string.please_login_first_to_see_favorite_list));
        more.findViewById(R.id.subscribeBtn).performClick();
        assertDialog(context.getString(R.string.please_login_first));
        // Both prompts share one message, so the latest dialog is reset to make the next wait see
        // a new dialog and not the old one.
        ShadowDialog.reset();
        more.findViewById(R.id.downloadBtn).performClick();
        assertDialog(context.getString(R.string.please_login_first));
        // Signed out, the sign-out row reads as a login label.
        assertEquals(context.getString(R.string.login), ((TextView) more.findViewById(R.id.signOutBtn)).getText().toString());

        more.findViewById(R.id.share_layout).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is two newlines, then the share body, then the package name.
        assertEquals("\n\n" + context.getString(R.string.share_body) + "com.PeldaVia.tv", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
