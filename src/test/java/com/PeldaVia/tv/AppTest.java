package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.PeldaVia.stub.StubServer;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.LoginService;
import com.PeldaVia.tv.network.apis.SubscriptionService;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The app against the stub REST server, started on a free port for each test. Retrofit's answers
 * arrive through the main looper, which the helpers run until what a test waits for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        AppConfig.API_SERVER_URL = "http://localhost:" + server.port() + "/api/";
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        // Granted, so that MainActivity asks for nothing; the terms dialog of a first run is tested
        // on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started, waiting for it. */
    protected static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    /** Taps a bottom-navigation item of MainActivity and returns the tab that it shows. */
    protected static Fragment openTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The launcher, then the screen it opens once the config has come. */
    protected Activity launch() throws ClassNotFoundException {
        Intent intent = next(start(SplashActivity.class));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Signs in as the email sign-in does, with the subscription status that MainActivity fetches. */
    protected void signIn(String email, String password) throws Exception {
        ApiResponse user = ApiClient.getRetrofitInstance().create(LoginService.class)
                .login(AppConfig.API_KEY, email, password).execute().body();
        ConfigProvider configProvider = new ConfigProvider(context);
        configProvider.saveUserData(user);
        configProvider.saveActiveStatus(ApiClient.getRetrofitInstance().create(SubscriptionService.class)
                .getActiveStatus(AppConfig.API_KEY, user.getUserId()).execute().body());
        context.getSharedPreferences("login_status", Context.MODE_PRIVATE).edit().putBoolean("login_status", true).apply();
    }

    /** Waits for a dialog with this message, and fails without one. */
    protected static void assertDialog(String message) {
        idleUntil(() -> message.equals(dialogMessage()));
        assertEquals(message, dialogMessage());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Scrolls a grid to its end, which asks for the next page. The fling ends at the end, so a
     * page that arrives while it runs cannot let it go on and ask for one more.
     */
    protected static void scrollToEnd(RecyclerView grid) {
        grid.scrollBy(0, 100000);
        grid.smoothScrollBy(0, 1);
        grid.stopScroll();
        idle(100);
    }

    /** What a pull on the layout does once it is far enough. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static int count(RecyclerView grid) {
        return grid.getAdapter().getItemCount();
    }

    protected static String firstTitle(RecyclerView grid) {
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        return first == null ? null : text(first.itemView, R.id.title);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
