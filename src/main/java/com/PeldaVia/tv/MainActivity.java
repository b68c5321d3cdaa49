/*
 * Hosts the main screen: a bottom navigation bar swaps one of five fragments into
 * fragment_container, starting with HomeFragment. onCreate checks for an active VPN, and onResume
 * repeats the check. It shows a terms dialog until the user accepts it, runs the AdPolicy status
 * check when it is due, and makes sure an app folder exists, first asking for storage permission
 * on Android 6.0 and later. The first-run flag lives in the "push" shared preferences. The folder
 * is created either directly or from onRequestPermissionsResult once permission is granted. A back
 * press asks for confirmation before the process is ended.
 */
package com.PeldaVia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.PeldaVia.tv.search.HomeFragment;
import com.PeldaVia.tv.search.LibraryFragment;
import com.PeldaVia.tv.search.LiveTvFragment;
import com.PeldaVia.tv.search.MoreFragment;
import com.PeldaVia.tv.search.SearchFragment;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.FilterOptions;
import com.PeldaVia.tv.utils.ThemeHelper;
import com.PeldaVia.tv.utils.VpnDetector;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.Serializable;

public class MainActivity extends AppCompatActivity implements Serializable {
    private VpnDetector vpnDetector;
    private boolean vpnDetected;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches it as
     * the literal 100.
     */
    private final int requestCode = 100;

    /**
     * YES handler of the exit dialog: it finishes the activity and then ends the process with
     * System.exit(0).
     */
    private void exitApp(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
        System.exit(0);
    }

    /**
     * Maps the tapped menu id to a new fragment instance; an unknown id gives null, which
     * showFragment ignores. Returning true always marks the tapped item as selected, and every
     * tap, even on the current tab, builds a fresh fragment.
     */
    private boolean handleNavigation(MenuItem item) {
        int itemId = item.getItemId();
        Fragment homeF = (itemId == R.id.navigation_home) ? new HomeFragment() : (itemId == R.id.navigation_discover) ? new SearchFragment() : (itemId == R.id.navigation_library) ? new LibraryFragment() : (itemId == R.id.navigation_livetv) ? new LiveTvFragment() : (itemId == R.id.navigation_more) ? new MoreFragment() : null;
        showFragment(homeF);
        return true;
    }

    /**
     * Close button: it dismisses and finishes without storing acceptance, so the terms dialog
     * appears again on the next start.
     */
    private void onCloseTerms(Dialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * Stores firstTime=false in the "push" preferences, the flag onCreate reads, so the dialog is
     * not shown again; apply writes it asynchronously.
     */
    private void onAcceptTerms(Dialog dialog, View v) {
        SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstTime", false);
        editor.apply();
        dialog.dismiss();
    }

    /**
     * Decline behaves like close: firstTime stays true and the activity finishes.
     */
    private void onDeclineTerms(Dialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * Replaces whatever fragment is in fragment_container; a null fragment does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * When Android reports that a rationale should be shown, only a toast appears and no request
     * is made. Otherwise both storage permissions are requested with code 100, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {

        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Builds a full-screen terms dialog whose window size is set to MATCH_PARENT in both
     * directions, applied after show(). The page loads in a WebView with a transparent background,
     * and its links are loaded inside that same WebView.
     */
    private void showTermsDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        WebView webView = dialog.findViewById(R.id.webView);
        Button decline = dialog.findViewById(R.id.bt_decline);
        Button accept = dialog.findViewById(R.id.bt_accept);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });
        webView.loadUrl("https://www.termsandcondiitionssample.com/");
        webView.setBackgroundColor(Color.TRANSPARENT);

        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> onCloseTerms(dialog, v));
        accept.setOnClickListener(v -> onAcceptTerms(dialog, v));
        decline.setOnClickListener(v -> onDeclineTerms(dialog, v));
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Only the write permission is checked; the read permission requested alongside it is not
     * checked.
     */
    private boolean hasStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public void openSignUp() {
        Intent i = new Intent(this, FirebaseSignUpActivity.class);
        startActivity(i);
    }

    public void openProfile() {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    /**
     * Back never leaves directly: Cancel only closes the dialog, and YES goes through exitApp.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit ?")
                .setPositiveButton("YES", this::exitApp)
                .setNegativeButton("Cancel", (dialog1, which) -> dialog1.cancel())
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(MainActivity.this);
        // The preferences are read before super.onCreate; only the firstTime flag is used from
        // them.
        SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vpnDetector = new VpnDetector(this);
        vpnDetected = vpnDetector.isVpnActive();
        if (vpnDetected) {
            vpnDetector.showVpnDialog(this, getString(R.string.vpn_detected), getString(R.string.close_vpn));
        }
        // Only obtains the shared Cast context; the returned session manager is not kept.
        CastContext.getSharedInstance(this).getSessionManager();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "main_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        BottomNavigationView navView = findViewById(R.id.navigation);
        // firstTime defaults to true, so the terms dialog shows on the first run and on every run
        // until it is accepted.
        boolean firstTime = preferences.getBoolean("firstTime", true);
        if (firstTime) {
            showTermsDialog();
        }

        // AdPolicy.checkStatus runs only when needsStatusCheck reports it is due.
        if (AdPolicy.needsStatusCheck(MainActivity.this)) {
            AdPolicy.checkStatus(MainActivity.this);
        }
        // On Android 6.0 and later, storage needs a runtime grant, so the folder is created now
        // only if the grant already exists; otherwise creation waits for
        // onRequestPermissionsResult. Earlier versions grant permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasStoragePermission()) {
                createAppFolder();
            } else {
                requestStoragePermission();
            }
        } else {
            createAppFolder();
        }
        // Show the initial fragment
        showFragment(new HomeFragment());

        // Set up bottom navigation view item selection listener
        navView.setOnNavigationItemSelectedListener(this::handleNavigation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE as ordered in
                // requestStoragePermission. On a grant the folder is created; on a denial only a
                // log line is written.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    createAppFolder();
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks each time the activity comes back to the front, for example after the user
        // returns from turning a VPN on.
        vpnDetector = new VpnDetector(this);
        vpnDetected = vpnDetector.isVpnActive();
        if (vpnDetected) {
            vpnDetector.showVpnDialog(this, getString(R.string.vpn_detected), getString(R.string.close_vpn));
        }
    }

    /**
     * Creates a folder named after the app_name string under FilterOptions' root directory; mkdirs
     * also makes missing parents, and its result is not checked.
     */
    public void createAppFolder() {
        File folder = new File(FilterOptions.getRootDirectory(this), getResources().getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
