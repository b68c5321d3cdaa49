/*
 * Reuses the shared form layout with only the email field shown, and sends that email to the
 * server's password reset call when the button is tapped. The email is checked on the device
 * first. The server's message, a generic error or a connection error then appears in a dialog, and
 * the screen stays open in every case.
 */
package com.PeldaVia.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.LoginService;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.utils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a password reset link to the email, and shows its answer.
 */
public class PassResetActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_form, "Reset password");
        // The form layout also holds name and password fields; hiding them leaves just the email.
        findViewById(R.id.name).setVisibility(View.GONE);
        findViewById(R.id.password).setVisibility(View.GONE);
        EditText emailField = findViewById(R.id.email);
        Button submit = findViewById(R.id.submit);
        submit.setText("Send reset link");
        submit.setOnClickListener(v -> reset(emailField.getText().toString()));
    }

    private void reset(String email) {
        DialogHelper dialogHelper = new DialogHelper(this);
        // An invalid email stops here, so no request is sent.
        if (!FirebaseSignUpActivity.isValidEmail(email)) {
            dialogHelper.showMessage("Please enter valid email");
            return;
        }
        ApiClient.getRetrofitInstance().create(LoginService.class).resetPassword(AppConfig.API_KEY, email)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Only a 200 reply with a body shows the server's own message; any other
                        // code or an empty body gets the generic text.
                        dialogHelper.showMessage(response.code() == 200 && response.body() != null
                                ? response.body().getMessage() : getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        dialogHelper.showMessage(getString(R.string.error_toast));
                    }
                });
    }
}
