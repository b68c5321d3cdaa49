/*
 * Checks the name, email and password on the device, then sends them to the server's sign-up call.
 * A reply with status success replaces any stored user with the new one, records the login flag
 * and picture URL, and restarts the app at MainActivity. Any other status shows the server's
 * message. Non-200 or empty replies and failed requests show generic errors, and the form stays
 * filled for another try.
 */
package com.PeldaVia.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.LoginService;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.utils.DefaultUrls;
import com.PeldaVia.tv.utils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account with name, email and password. On success the user is stored and signed in
 * as the email sign-in does; an error shows the server's message.
 */
public class SignUpActivity extends ScreenActivity {
    /**
     * Kept as fields so signUp can read them on each tap, after onCreate has set them.
     */
    private EditText nameField;
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_form, "Sign up");
        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        Button submit = findViewById(R.id.submit);
        submit.setText("Sign up");
        submit.setOnClickListener(v -> signUp());
    }

    private void signUp() {
        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        DialogHelper dialogHelper = new DialogHelper(this);
        // The checks run in order and stop at the first failure: a blank name (spaces alone count
        // as blank), then the email, then an empty password. A password made only of spaces
        // passes.
        if (name.trim().isEmpty()) {
            dialogHelper.showMessage("Please enter your name");
        } else if (!FirebaseSignUpActivity.isValidEmail(email)) {
            dialogHelper.showMessage("Please enter valid email");
        } else if (password.equals("")) {
            dialogHelper.showMessage("Please enter password");
        } else {
            ApiClient.getRetrofitInstance().create(LoginService.class).signUp(AppConfig.API_KEY, name, email, password)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            ApiResponse user = response.body();
                            if (response.code() != 200 || user == null) {
                                dialogHelper.showMessage(getString(R.string.something_went_wrong));
                            } else if (!user.getStatus().equals("success")) {
                                dialogHelper.showMessage(user.getMessage());
                            } else {
                                ConfigProvider configProvider = new ConfigProvider(SignUpActivity.this);
                                // Clears the stored user first, then stores the new one from this
                                // reply.
                                configProvider.deleteUserData();
                                configProvider.saveUserData(user);
                                DefaultUrls.userImageUrl = user.getImageUrl();
                                // The login_status file and key hold true from here on; this
                                // screen never reads the value back.
                                getSharedPreferences("login_status", MODE_PRIVATE).edit().putBoolean("login_status", true).apply();
                                // NEW_TASK together with CLEAR_TASK drops every screen of the old
                                // task, so going back from MainActivity does not return to the
                                // form.
                                startActivity(new Intent(SignUpActivity.this, MainActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            dialogHelper.showMessage(getString(R.string.error_toast));
                        }
                    });
        }
    }
}
