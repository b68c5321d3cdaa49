/*
 * Builds the account and settings screen. It shows the user's profile, opens other screens, keeps
 * two switches stored in shared preferences, and runs an update check. onCreateView stores the
 * host MainActivity and takes a first VPN reading. onViewCreated then calls bindViews, which
 * restores switch states, reads the login state and token from AdPolicy, and attaches every click
 * handler. The loggedIn, accessToken and isVpnActive fields are written during setup or onStart
 * and read later by the click handlers. Network calls run through Retrofit callbacks that update
 * views or open dialogs when they finish.
 */
package com.PeldaVia.tv.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.PeldaVia.tv.AppConfig;
import com.PeldaVia.tv.ContinueWatchingActivity;
import com.PeldaVia.tv.DownloadActivity;
import com.PeldaVia.tv.FirebaseSignUpActivity;
import com.PeldaVia.tv.ItemWishListActivity;
import com.PeldaVia.tv.MainActivity;
import com.PeldaVia.tv.ProfileActivity;
import com.PeldaVia.tv.R;
import com.PeldaVia.tv.SubscriptionActivity;
import com.PeldaVia.tv.TermsActivity;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.ConfigService;
import com.PeldaVia.tv.network.apis.UserService;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.network.model.config.ConfigResponse;
import com.PeldaVia.tv.network.model.config.UpdateInfo;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.DialogHelper;
import com.PeldaVia.tv.utils.VpnDetector;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFragment extends Fragment {

    private SwitchCompat notifySwitch;
    private TextView appVersion, userNameText, userEmailText;
    private RelativeLayout updateCheckLayout, websiteLayout, termsLayout,
            telegramLayout, shareLayout;
    /**
     * The host is cast to MainActivity in onCreateView, so any other host fails there; every
     * handler below depends on this field being set before bindViews runs.
     */
    private MainActivity activity;
    private TextView signOutBtn;
    private LinearLayout myListBtn, continueWatchingBtn, subscribeBtn, downloadBtn;
    public CircleImageView userIcon;
    private SwitchCompat controlSwitch;
    /**
     * Captured once in bindViews and not refreshed while this view exists; the profile, wish list,
     * subscribe, download and sign-out handlers all branch on it.
     */
    private boolean loggedIn = false;
    private String accessToken = "";
    private VpnDetector vpnChecker;
    /**
     * Recomputed in onCreateView and again in every onStart, so checkForUpdate sees the VPN state
     * from the most recent start rather than from the moment of the tap.
     */
    private boolean isVpnActive = false;

    /**
     * Fetches the profile asynchronously with the stored token. Only a 200 response fills the
     * avatar, name and email; any other code and onFailure leave the views as the layout defines
     * them.
     */
    private void renderUserInfo() {
        UserService apiService = ApiClient.getRetrofitInstance().create(UserService.class);
        Call<ApiResponse> call = apiService.getUserProfile(AppConfig.API_KEY, accessToken);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                int responseCode = response.code();
                if (responseCode == 200) {
                    // Picasso uses the same account drawable as placeholder and error image, so a
                    // missing or broken image URL still shows the default avatar.
                    Picasso.get().load(response.body().getImageUrl()).placeholder(R.drawable.ic_account_circle).error(R.drawable.ic_account_circle).into(userIcon);
                    userNameText.setText(response.body().getName());
                    userEmailText.setText(response.body().getEmail());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Runs from the dialog's positive button. The system write-settings screen opens only on API
     * 23 or later, and only when the permission is not yet granted. Only in that case is the flag
     * stored.
     */
    private void openWriteSettings(DialogInterface dialog, int id) {
        dialog.dismiss();
        boolean isOpened = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(activity)) {
            isOpened = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getApplication().getPackageName()));
            startActivity(intent);
        }
        // The flag records that the settings screen was opened, not that the user granted the
        // privilege. The flag is left unchanged when permission already exists or the API level is
        // below 23.
        if (isOpened) {
            SharedPreferences sharedpreferences =
                    activity.getSharedPreferences("system_control", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("system_control", true);
            editor.apply();
            editor.commit();
        }
    }

    /**
     * Needs the activity field that onCreateView sets. Restores stored state before it attaches
     * listeners, and starts the profile request when the user is logged in.
     */
    private void bindViews(View view) {
        userIcon = view.findViewById(R.id.userIcon);
        userNameText = view.findViewById(R.id.userNameTv);
        userEmailText = view.findViewById(R.id.userEmailTv);
        signOutBtn = view.findViewById(R.id.signOutBtn);
        myListBtn = view.findViewById(R.id.myListBtn);
        continueWatchingBtn = view.findViewById(R.id.watchedBtn);
        subscribeBtn = view.findViewById(R.id.subscribeBtn);
        downloadBtn = view.findViewById(R.id.downloadBtn);
        notifySwitch = view.findViewById(R.id.notify_switch);
        appVersion = view.findViewById(R.id.appVersion);
        controlSwitch = view.findViewById(R.id.control_switch);
        // Restored before the listener is attached below, so setting the stored value does not
        // fire onBrightnessToggled and does not reopen the permission dialog.
        SharedPreferences sharedpreferences = activity.getSharedPreferences("system_control", Context.MODE_PRIVATE);
        boolean status = sharedpreferences.getBoolean("system_control", false);
        controlSwitch.setChecked(status);


        updateCheckLayout = view.findViewById(R.id.update_check);
        websiteLayout = view.findViewById(R.id.wredSite);
        termsLayout = view.findViewById(R.id.tv_term);
        telegramLayout = view.findViewById(R.id.tgIcon);
        shareLayout = view.findViewById(R.id.share_layout);

        // Shows the fixed number 2, which is the same value isNewerVersion compares the server's
        // version code against.
        appVersion.setText(String.valueOf(2));

        // accessToken comes from AdPolicy.getUserId and is the value renderUserInfo sends as the
        // profile request's token.
        loggedIn = AdPolicy.isLoggedIn(activity);
        accessToken = AdPolicy.getUserId(getActivity());


        if (loggedIn) {
            renderUserInfo();
            signOutBtn.setText(R.string.signout);
        } else {
            signOutBtn.setText(R.string.login);
            userNameText.setText(R.string.login_now);
            userEmailText.setText(R.string.get_started);
        }

        userIcon.setOnClickListener(this::onProfileClick);
        signOutBtn.setOnClickListener(this::onSignOutClick);

        myListBtn.setOnClickListener(this::onWishListClick);
        continueWatchingBtn.setOnClickListener(this::onContinueWatchingClick);
        subscribeBtn.setOnClickListener(this::onSubscribeClick);
        downloadBtn.setOnClickListener(this::onDownloadClick);
        telegramLayout.setOnClickListener(this::onTelegramClick);

        // A missing "status" key defaults to true, so notifications show as enabled until the user
        // turns them off; onNotifyToggled writes the same file and key.
        SharedPreferences checkNotify = activity.getSharedPreferences("push", Context.MODE_PRIVATE);
        notifySwitch.setChecked(checkNotify.getBoolean("status", true));
        // Attached after setChecked, so restoring the stored value does not write it back.
        notifySwitch.setOnCheckedChangeListener(this::onNotifyToggled);


        updateCheckLayout.setOnClickListener(this::checkForUpdate);
        websiteLayout.setOnClickListener(v -> {
        });
        termsLayout.setOnClickListener(this::onTermsClick);

        shareLayout.setOnClickListener(this::onShareClick);
        controlSwitch.setOnCheckedChangeListener(this::onBrightnessToggled);


    }


    /**
     * Turning the switch on only asks for the write-settings privilege. It does not persist
     * anything itself, and cancelling leaves the switch shown as on. Turning it off clears the
     * stored flag.
     */
    private void onBrightnessToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
            builder.
                    setTitle("Permission Required")
                    .setMessage("Oxoo needs brightness control privilege, please approve it")
                    .setPositiveButton("OPEN SETTING", this::openWriteSettings)
                    .setNegativeButton("CANCEL", (dialogInterface, i) -> dialogInterface.dismiss());
            AlertDialog alert = builder.create();
            alert.show();


        } else {
            controlSwitch.setChecked(false);
            // Turning the switch off writes false to the same "system_control" key that
            // openWriteSettings sets and bindViews reads.
            activity.getSharedPreferences("system_control", Context.MODE_PRIVATE).edit().putBoolean("system_control", false).apply();

        }
    }

    /**
     * Logged-in users must confirm in a dialog before logout runs; logged-out users go straight to
     * the host's sign-up flow.
     */
    private void onSignOutClick(View view) {
        if (loggedIn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(R.string.logout_dialog))
                    .setPositiveButton(activity.getResources().getString(R.string.logout_dialog_ok), this::logout)
                    .setNegativeButton(activity.getResources().getString(R.string.logout_dialog_cancel), (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            activity.openSignUp();
        }
    }

    /**
     * Wish list, subscription and downloads are gated on loggedIn and otherwise show a login
     * prompt through DialogHelper; continue watching has no such gate.
     */
    private void onWishListClick(View view) {
        if (loggedIn) {
            startActivity(new Intent(activity, ItemWishListActivity.class));
        } else {
            new DialogHelper(activity).showMessage(getResources().getString(R.string.please_login_first_to_see_favorite_list));
        }
    }

    private void onContinueWatchingClick(View view) {
        startActivity(new Intent(activity, ContinueWatchingActivity.class));
    }

    private void onSubscribeClick(View view) {
        if (loggedIn) {
            startActivity(new Intent(activity, SubscriptionActivity.class));
        } else {
            new DialogHelper(activity).showMessage(getResources().getString(R.string.please_login_first));
        }
    }

    private void onDownloadClick(View view) {
        if (loggedIn) {
            startActivity(new Intent(activity, DownloadActivity.class));
        } else {
            new DialogHelper(activity).showMessage(getResources().getString(R.string.please_login_first));
        }
    }

    /**
     * Hands a fixed web address to whatever app handles ACTION_VIEW for it.
     */
    private void onTelegramClick(View view) {
        Uri TRY = Uri.parse("https://t.me/examplechannel");
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, TRY);
        startActivity(openURL);
    }

    /**
     * Persists each toggle under "push"/"status", the key bindViews reads to restore the switch.
     */
    private void onNotifyToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences checkNotifyEditor = activity.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor toggleNoti = checkNotifyEditor.edit();
        toggleNoti.putBoolean("status", isChecked);
        toggleNoti.apply();
    }

    /**
     * Opens the APK address from the update info in a viewer and then finishes the host activity,
     * which leaves the app while the download proceeds elsewhere.
     */
    private void onUpdateConfirmed(UpdateInfo update, DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getApkUrl())));
        activity.finish();
    }

    /**
     * System.exit(0) ends the whole process.
     */
    private void exitApp(DialogInterface dialog, int id) {
        System.exit(0);
        activity.finish();
    }

    /**
     * The dialog is not cancellable, so the user must pick "Update Now" or "Later" to close it.
     */
    private void showUpdateDialog(UpdateInfo appUpdate) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.MyAlertDialogTheme);
        builder.
                setTitle("New version: " + appUpdate.getVersionName())
                .setMessage(appUpdate.getDescription())
                .setPositiveButton("Update Now", (dialog, id) -> onUpdateConfirmed(appUpdate, dialog, id))
                .setNegativeButton("Later", (dialog, id) -> dialog.dismiss())
                .setCancelable(false).show();
    }

    /**
     * Not cancellable, and its only button calls exitApp, so every communication error shown here
     * ends the app.
     */
    private void showErrorDialog(String title, String error) {
        new MaterialAlertDialogBuilder(activity).
                setTitle(title)
                .setCancelable(false)
                .setMessage(error)
                .setPositiveButton("Ok", this::exitApp).show();
    }

    /**
     * Parses the server's version code as a decimal integer and compares it with the fixed 2. For
     * example, "3" gives 3 > 2, which is true, and "2" gives false. A non-numeric code throws
     * NumberFormatException inside onResponse.
     */
    private boolean isNewerVersion(String available) {
        int apilevel = Integer.parseInt(available);
        return apilevel > 2;
    }

    private void onProfileClick(View view) {
        if (loggedIn) {
            startActivity(new Intent(activity, ProfileActivity.class));
        } else
            activity.openSignUp();
    }

    /**
     * Clears the login flag, deletes stored user data through ConfigProvider and clears AdPolicy's
     * login state. It then opens sign-up and finishes the host so Back does not return to a
     * logged-in screen.
     */
    private void logout(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SharedPreferences sharedpreferences
                = activity.getSharedPreferences("login_status",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putBoolean("login_status", false);
        editor.apply();

        ConfigProvider cfg = new ConfigProvider(activity);
        cfg.deleteUserData();

        AdPolicy.clearLoginState(activity);

        Intent i_out = new Intent(activity, FirebaseSignUpActivity.class);
        startActivity(i_out);
        activity.finish();
    }


    /**
     * When a VPN was detected at the last start, no request is made and a VPN dialog is shown
     * instead. Otherwise the config is fetched and one of three dialogs appears: update, no
     * update, or error.
     */
    private void checkForUpdate(View view) {
        if (!isVpnActive) {
            ConfigService apiService = ApiClient.getRetrofitInstance().create(ConfigService.class);
            Call<ConfigResponse> call = apiService.getConfig(AppConfig.API_KEY);
            call.enqueue(new Callback<ConfigResponse>() {

                @Override
                public void onResponse(@NonNull Call<ConfigResponse> call, @NonNull Response<ConfigResponse> response) {
                    final int responseCode = response.code();
                    if (responseCode == 200) {
                        ConfigResponse result = response.body();
                        if (result != null) {
                            result.setVersion(1);
                            // Assumes a 200 body always carries APK update info; its version code
                            // decides between the update dialog and the no-update dialog.
                            if (isNewerVersion(result.getApkUpdateInfo().getVersionCode()))
                                showUpdateDialog(result.getApkUpdateInfo());
                            else {
                                // The no-update dialog is also non-cancellable and closes only
                                // through its OK button.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                                builder.
                                        setTitle(getResources().getString(R.string.app_no_update_title))
                                        .setPositiveButton(getResources().getString(R.string.app_update_ok_btn), (dialog, id) -> dialog.dismiss())
                                        .setMessage(getResources().getString(R.string.app_no_update_desc))
                                        .setCancelable(false).show();
                            }
                        } else {
                            // A 200 with an empty body and a non-200 code are handled the same
                            // way, with the exit-on-OK error dialog.
                            showErrorDialog(getString(R.string.error_toast), getString(R.string.failed_to_communicate));
                        }
                    } else {
                        showErrorDialog(getString(R.string.error_toast), getString(R.string.failed_to_communicate));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ConfigResponse> call, @NonNull Throwable t) {
                    // String.valueOf turns a null localized message into the text "null" instead
                    // of passing null to the logger.
                    Log.e("ConfigError", String.valueOf(t.getLocalizedMessage()));
                    showErrorDialog(getString(R.string.error_toast), getString(R.string.failed_to_communicate));
                }
            });
        } else {
            vpnChecker.showVpnDialog(activity, getString(R.string.vpn_detected), getString(R.string.close_vpn));
        }
    }

    private void onTermsClick(View view) {
        startActivity(new Intent(activity, TermsActivity.class));
    }

    private void onShareClick(View view) {
        AppUtils.shareText(activity, "");
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything later reads this host reference; a host that is not a MainActivity throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Sets the status bar color for this screen on the shared host window, so the change stays
        // in effect after switching to another fragment.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.mWindowColorHeaders));
        vpnChecker = new VpnDetector(activity);
        // Takes the first VPN reading before any view exists; onStart refreshes it each time the
        // fragment becomes visible.
        isVpnActive = new VpnDetector(activity).isVpnActive();
        // Inflates with a null parent, which skips the parent's layout params; the SuppressLint
        // annotation silences the lint warning about that.
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the VPN state on every start, so a VPN turned on or off while the app was in
        // the background is seen by the next update check.
        isVpnActive = new VpnDetector(activity).isVpnActive();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, once the inflated view is available.
        bindViews(view);

    }
}
