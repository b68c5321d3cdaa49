/*
 * Signs a user in either with email and password against the app's backend, or through FirebaseUI
 * phone, Facebook or Google sign-in followed by a backend social login. The buttons wired in
 * onCreate start each flow. If Firebase already has a current user, a flow skips the sign-in
 * screen and goes straight to the backend call; otherwise it launches a sign-in intent whose
 * request code routes the result back through onActivityResult. Every successful backend login
 * clears and re-saves user data through ConfigProvider, sets DefaultUrls.userImageUrl and writes a
 * true login_status flag. Email login then opens MainActivity at once, while the social paths
 * first run loadProfile to store the subscription status.
 */
package com.PeldaVia.tv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.PeldaVia.tv.utils.DefaultUrls;
import com.PeldaVia.tv.utils.DialogHelper;
import com.PeldaVia.tv.utils.ThemeHelper;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.LoginService;
import com.PeldaVia.tv.network.apis.SocialLoginService;
import com.PeldaVia.tv.network.apis.SubscriptionService;
import com.PeldaVia.tv.network.model.AccountResponse;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseSignUpActivity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares the returned code
     * against these three to tell which provider's screen finished, so the values must stay
     * distinct from each other.
     */
    private static int RC_PHONE_SIGN_IN = 1231;
    private static int RC_FACEBOOK_SIGN_IN = 1241;
    private static int RC_GOOGLE_SIGN_IN = 1251;

    /**
     * Assigned in onCreate before any click listener is attached; the phone and Facebook starters
     * read it for their current-user check, while the other methods call
     * FirebaseAuth.getInstance() directly, which returns the same default instance.
     */
    private FirebaseAuth firebaseAuth;

    //view objects
    private EditText emailField;
    private EditText passwordField;
    /**
     * Tracks the social flows: each failure branch hides it, and the success paths leave it shown
     * because MainActivity replaces this screen.
     */
    private ProgressBar progressBar;
    private ImageView phoneAuthButton;
    private ImageView facebookAuthButton;
    private ImageView googleAuthButton;

    /**
     * Non-cancelable "Please wait" dialog built in onCreate and used only by the email login; each
     * branch of that request's callbacks cancels or dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * Read for the mandatory-login setting, which hides the close icon in onCreate and makes
     * onBackPressed end the process.
     */
    private ConfigProvider session;

    /**
     * Shows the progress bar, then either registers the already signed-in Firebase user with its
     * display name, photo URL text and UID, or hides the bar and launches FirebaseUI with Facebook
     * as the only provider and Smart Lock turned off.
     */
    private void startFacebookSignIn() {
        progressBar.setVisibility(View.VISIBLE);

        // If getCurrentUser() is non-null but getEmail() is empty, no sign-in screen is launched
        // and no request is sent.
        if (firebaseAuth.getCurrentUser() != null) {

            if (! FirebaseAuth.getInstance().getCurrentUser().getEmail().isEmpty()) {

                FirebaseUser newUser = FirebaseAuth.getInstance().getCurrentUser();

                // String.valueOf turns a null photo Uri into the text "null", which
                // registerFacebookUser then parses back into a Uri; the Firebase UID is passed as
                // the accessToken argument.
                registerFacebookUser(newUser.getDisplayName(), String.valueOf(newUser.getPhotoUrl()), newUser.getUid());
            }
        } else {

            progressBar.setVisibility(View.GONE);

            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.FacebookBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setIsSmartLockEnabled(false).build(),
                    RC_FACEBOOK_SIGN_IN);

        }
    }

    /**
     * Unlike the phone and Facebook starters, an existing current user goes to registerGoogleUser
     * with no email check. Otherwise the bar stays visible while FirebaseUI shows a single Google
     * provider configured to request an ID token, email and profile.
     */
    private void startGoogleSignIn() {

        progressBar.setVisibility(View.VISIBLE);

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            registerGoogleUser();
        } else {

            progressBar.setVisibility(View.VISIBLE);

            // The ID token is requested for the default_web_client_id string resource; FirebaseUI
            // uses that token to turn the Google account into a Firebase credential.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();

            List<AuthUI.IdpConfig> providers =
                    Arrays.asList(
                            new AuthUI.IdpConfig.GoogleBuilder()
                                    .setSignInOptions(gso)
                                    .build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setIsSmartLockEnabled(false).build(),
                    RC_GOOGLE_SIGN_IN);
        }
    }


    /**
     * Routes the close icon through onBackPressed so it obeys the same mandatory-login rule as the
     * system back key.
     */
    private void closeScreen(View v) {

        onBackPressed();
    }

    private void openPasswordReset(View v) {

        // Starts the reset screen without finishing this one, so back returns here.
        Intent i = new Intent(FirebaseSignUpActivity.this, PassResetActivity.class);
        startActivity(i);
    }

    private void openSignUp(View v) {

        Intent i = new Intent(FirebaseSignUpActivity.this, SignUpActivity.class);
        startActivity(i);
    }

    /**
     * Sends the API key, email and password through LoginService while the blocking dialog is up.
     * A 200 whose status equals "success" ignoring case (the social paths compare
     * case-sensitively) stores the response and opens MainActivity directly, with no loadProfile
     * step; a 200 with any other status shows the server's own message instead.
     */
    private void loginWithEmail(String email, String userPassword) {

        progressDialog.show();

        ApiClient.getRetrofitInstance().create(LoginService.class).login(
                AppConfig.API_KEY,
                email,
                userPassword
        ).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.cancel();
                new DialogHelper(FirebaseSignUpActivity.this).showMessage(getString(R.string.error_toast));
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Any non-200 code closes the dialog with an error message.
                if (response.code() != 200) {
                    progressDialog.dismiss();
                    new DialogHelper(FirebaseSignUpActivity.this).showMessage(getString(R.string.error_toast));
                    return;
                }

                if (response.body().getStatus().equalsIgnoreCase("success")) {


                    ApiResponse apiResponse = response.body();

                    ConfigProvider prefHelper = new ConfigProvider(FirebaseSignUpActivity.this);
                    prefHelper.deleteUserData();
                    prefHelper.saveUserData(apiResponse);
                    DefaultUrls.userImageUrl = apiResponse.getImageUrl();

                    // The flag is kept in its own login_status preferences file under the key
                    // login_status, and every successful login path in this activity sets it to
                    // true.
                    SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    editor.putBoolean("login_status", true);
                    editor.apply();
                    editor.commit();

                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task with
                    // all existing activities removed, so back cannot return to this screen;
                    // NO_ANIMATION suppresses the transition.
                    Intent a = new Intent(FirebaseSignUpActivity.this, MainActivity.class);
                    a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    a.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    progressDialog.dismiss();
                    startActivity(a);
                    finish();
                } else {
                    new DialogHelper(FirebaseSignUpActivity.this).showMessage(response.body().getMessage());
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens FirebaseUI with only the phone provider, styled with MyAlertDialogTheme; unlike the
     * other two flows it leaves Smart Lock at its default.
     */
    private void startPhoneSignIn() {
        progressBar.setVisibility(View.VISIBLE);

        // Backend login is attempted only when getEmail() and getPhoneNumber() are both
        // non-empty. Otherwise nothing more happens here and the progress bar stays visible.
        if (firebaseAuth.getCurrentUser() != null) {

            if (! FirebaseAuth.getInstance().getCurrentUser().getEmail().isEmpty() && ! FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {

                loginPhoneUser();
            }

        } else {

            progressBar.setVisibility(View.GONE);

            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.PhoneBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setTheme(R.style.MyAlertDialogTheme).build(),
                    RC_PHONE_SIGN_IN);

        }
    }

    /**
     * Sends the current Firebase user's email, and its phone number as the token argument, to
     * phoneLogin. A 200 with status exactly "success" stores the response and the login flag, then
     * hands off to loadProfile; a 200 with any other status leads to no further step here. A
     * non-200 code or a transport failure hides the bar and shows a toast.
     */
    private void loginPhoneUser() {
        progressBar.setVisibility(View.VISIBLE);

        String token = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        ApiClient.getRetrofitInstance().create(SocialLoginService.class).phoneLogin(
                AppConfig.API_KEY,
                email,
                token).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.code() == 200) {

                    if (response.body().getStatus().equals("success")) {

                        ApiResponse apiResponse = response.body();

                        ConfigProvider prefHelper = new ConfigProvider(FirebaseSignUpActivity.this);
                        prefHelper.deleteUserData();
                        prefHelper.saveUserData(apiResponse);
                        DefaultUrls.userImageUrl = apiResponse.getImageUrl();

                        SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        // Social sign-ins open MainActivity only after loadProfile succeeds.
                        loadProfile(apiResponse.getUserId());

                    }
                } else {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Takes the email from the current Firebase user and the name, token and photo text from the
     * caller; the photo text is parsed to a Uri for facebookLogin. The response is handled exactly
     * as in loginPhoneUser.
     */
    private void registerFacebookUser(String user_name, String user_image, String accessToken) {
        progressBar.setVisibility(View.VISIBLE);

        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        ApiClient.getRetrofitInstance().create(SocialLoginService.class).facebookLogin(
                AppConfig.API_KEY,
                email,
                user_name,
                accessToken,
                Uri.parse(user_image)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.code() == 200) {

                    if (response.body().getStatus().equals("success")) {

                        ApiResponse apiResponse = response.body();

                        ConfigProvider prefHelper = new ConfigProvider(FirebaseSignUpActivity.this);
                        prefHelper.deleteUserData();
                        prefHelper.saveUserData(apiResponse);
                        DefaultUrls.userImageUrl = apiResponse.getImageUrl();

                        SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        loadProfile(apiResponse.getUserId());

                    }
                } else {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Reads every field from the current Firebase user instead of taking parameters, so a current
     * user must exist when this runs. The UID goes out as the access token and the photo Uri is
     * passed unchanged.
     */
    private void registerGoogleUser() {
        progressBar.setVisibility(View.VISIBLE);

        FirebaseUser newUser = FirebaseAuth.getInstance().getCurrentUser();

        String user_name = newUser.getDisplayName();
        String accessToken = newUser.getUid();
        Uri user_image = newUser.getPhotoUrl();
        String email = newUser.getEmail();
        // A null getPhoneNumber() is sent as "", so the request never carries a null phone value.
        String phone = newUser.getPhoneNumber() != null ? newUser.getPhoneNumber() : "";

        ApiClient.getRetrofitInstance().create(SocialLoginService.class).googleLogin(
                AppConfig.API_KEY,
                email,
                accessToken,
                user_name,
                user_image,
                phone).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.code() == 200) {

                    if (response.body().getStatus().equals("success")) {

                        ApiResponse apiResponse = response.body();

                        ConfigProvider prefHelper = new ConfigProvider(FirebaseSignUpActivity.this);
                        prefHelper.deleteUserData();
                        prefHelper.saveUserData(apiResponse);
                        DefaultUrls.userImageUrl = apiResponse.getImageUrl();

                        SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        loadProfile(apiResponse.getUserId());

                    }
                } else {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public static boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Runs only after a social login has stored its response. Navigation happens solely on a 200
     * with a non-null body. A failure stops the progress bar and tells the user.
     */
    public void loadProfile(String userId) {

        // The id comes from the backend's login response, not the Firebase UID; the stored active
        // status is deleted and then saved before MainActivity opens with the same task-clearing
        // flags as email login.
        ApiClient.getRetrofitInstance().create(SubscriptionService.class).getActiveStatus(
                AppConfig.API_KEY,
                userId
        ).enqueue(new Callback<AccountResponse>() {
            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {

                        ConfigProvider prefHelper = new ConfigProvider(FirebaseSignUpActivity.this);

                        prefHelper.deleteActiveStatus();

                        prefHelper.saveActiveStatus(response.body());

                        Intent a = new Intent(FirebaseSignUpActivity.this, MainActivity.class);
                        a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        a.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(a);
                        finish();
                    }
                }
            }
        });
    }

    public void isLogin(View view) {
        if (!isValidEmail(emailField.getText().toString())) {
            new DialogHelper(this).showMessage("Please enter valid email");
        } else {
            if (passwordField.getText().toString().equals("")) {
                new DialogHelper(this).showMessage("Please enter password");
            } else {
                loginWithEmail(emailField.getText().toString(), passwordField.getText().toString());
            }
        }
    }

    /**
     * Each of the three branches has the same shape: on RESULT_OK it checks the returned user
     * (phone number for phone, email for Facebook and Google) and either continues to the backend
     * or calls the start method again; otherwise it hides the bar and picks a toast from the
     * IdpResponse. Any other request code gets only the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_PHONE_SIGN_IN) {
            // fromResultIntent yields null when the result carries no response, which the failure
            // branch treats as the user backing out.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // If getPhoneNumber() is empty after a successful result, the phone flow is launched
            // again rather than calling the backend.
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                if (! FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {

                    loginPhoneUser();
                }
                else {
                    // A current user exists at this point, so startPhoneSignIn takes its
                    // current-user branch and checks email and phone instead of opening the
                    // sign-in screen.
                    startPhoneSignIn();
                }
            } else {
                // Sign in failed
                if (response == null) {
                    // User pressed back button
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Error codes are checked in order: 1 shows "No internet", 0 shows "Error !!", and
                // any other code falls through to the generic something_went_wrong toast; each
                // exit leaves the bar hidden.
                if (response.getError().getErrorCode() == 1) {
                    Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (response.getError().getErrorCode() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        } else if (requestCode == RC_FACEBOOK_SIGN_IN) {

            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {

                FirebaseUser mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
                // An empty getEmail() restarts the Facebook flow instead of registering.
                if (! mCurrentUser.getEmail().isEmpty()) {

                    registerFacebookUser(mCurrentUser.getDisplayName(), String.valueOf(mCurrentUser.getPhotoUrl()), mCurrentUser.getUid());

                } else {
                    // A current user exists here, so startFacebookSignIn takes its current-user
                    // branch, which only registers when the email is non-empty.
                    startFacebookSignIn();
                }
            } else {
                // Sign in failed
                if (response == null) {
                    // User pressed back button
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.getError().getErrorCode() == 1) {
                    Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (response.getError().getErrorCode() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        } else if (requestCode == RC_GOOGLE_SIGN_IN) {

            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {

                // Successfully signed in
                if (! FirebaseAuth.getInstance().getCurrentUser().getEmail().isEmpty()) {

                    registerGoogleUser();

                } else {
                    // startGoogleSignIn finds the current user and calls registerGoogleUser
                    // directly, so this path reaches the backend with the empty email.
                    startGoogleSignIn();
                }
            } else {
                // Sign in failed
                if (response == null) {
                    // User pressed back button
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.getError().getErrorCode() == 1) {
                    Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (response.getError().getErrorCode() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(FirebaseSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * When the configuration makes login mandatory, System.exit(0) ends the whole process, so the
     * user cannot get past this screen; otherwise normal back navigation runs. The close icon also
     * leads here through closeScreen.
     */
    @Override
    public void onBackPressed() {

        if (session.getConfiguration().getAppConfig().isMandatoryLogin()) {
            System.exit(0);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so it is in place when
        // the window and layout are created.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_sign_up);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        // Created before the close-icon check below and before any back press can consult it.
        session = new ConfigProvider(FirebaseSignUpActivity.this);

        // Logs a select_content event tagged login_activity each time onCreate runs, including
        // when the activity is recreated.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params1 = new Bundle();
        params1.putString("item_id", "id");
        params1.putString("item_name", "login_activity");
        params1.putString("content_type", "activity");
        mFirebaseAnalytics.logEvent("select_content", params1);

        progressDialog = new ProgressDialog(FirebaseSignUpActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);


        emailField = findViewById(R.id.email);

        passwordField = findViewById(R.id.password);
        progressBar = findViewById(R.id.progress_bar);

        phoneAuthButton = findViewById(R.id.phoneAuthButton);
        facebookAuthButton = findViewById(R.id.facebookAuthButton);
        googleAuthButton = findViewById(R.id.googleAuthButton);

        TextView signUpLink = findViewById(R.id.signup);
        Button signInButton = findViewById(R.id.signin);
        TextView resetPassLink = findViewById(R.id.reset_pass);
        ImageView closeButton = findViewById(R.id.close_iv);

        // Hiding the close icon leaves only the system back key, which onBackPressed turns into a
        // process exit when login is mandatory.
        if ((session != null && session.getConfiguration().getAppConfig().isMandatoryLogin())) {

            closeButton.setVisibility(View.GONE);
        }

        //initializing firebase auth object
        firebaseAuth = FirebaseAuth.getInstance();

        // Listeners are attached only after firebaseAuth is assigned, because the phone and
        // Facebook starters read that field.
        phoneAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startPhoneSignIn();
            }
        });

        facebookAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startFacebookSignIn();
            }
        });

        googleAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startGoogleSignIn();
            }
        });

        closeButton.setOnClickListener(v -> closeScreen(v));

        resetPassLink.setOnClickListener(v -> openPasswordReset(v));

        // isLogin takes a single View, matching View.OnClickListener, so it can be bound by method
        // reference.
        signInButton.setOnClickListener(this::isLogin);

        signUpLink.setOnClickListener(v -> openSignUp(v));




    }
}
