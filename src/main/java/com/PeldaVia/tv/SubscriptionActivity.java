/*
 * Sends two independent requests when opened: one for the user's status, shown as a line of text,
 * and one for the offered packages, each added as a button. Their replies can arrive in either
 * order, since each touches only its own view. A package button starts PayPalCheckout with the
 * package's price, currency and name. The state its callback returns is passed to
 * PapalPaymentActivity as the extra state. Offline, neither request is sent.
 */
package com.PeldaVia.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.SubscriptionService;
import com.PeldaVia.tv.network.model.AccountResponse;
import com.PeldaVia.tv.network.model.SubscriptionPackage;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.paypal.android.sdk.payments.PayPalCheckout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's subscription and the packages on offer. Buying one goes through PayPal,
 * whose answer the payment-status screen shows.
 */
public class SubscriptionActivity extends ScreenActivity {
    /**
     * Set in onCreate before either request, so both callbacks can write to it.
     */
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_subscription, "Subscription");
        statusText = findViewById(R.id.status_tv);
        if (!new NetworkChecker(this).isConnected()) {
            statusText.setText(R.string.no_internet);
            return;
        }
        SubscriptionService service = ApiClient.getRetrofitInstance().create(SubscriptionService.class);
        service.getActiveStatus(AppConfig.API_KEY, AdPolicy.getUserId(this)).enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                AccountResponse status = response.body();
                // Status text comes only from a 200 reply with a body; anything else shows the
                // fetch error.
                if (response.code() != 200 || status == null) {
                    statusText.setText(R.string.fetch_error);
                } else if ("active".equals(status.getStatus())) {
                    // The title and expiry date are shown exactly as the server sends them, with
                    // no formatting.
                    statusText.setText("Active: " + status.getPackageTitle() + " until " + status.getExpireDate());
                } else {
                    statusText.setText("No active subscription");
                }
            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                statusText.setText(R.string.failed_to_communicate);
            }
        });
        service.getPackages(AppConfig.API_KEY).enqueue(new Callback<List<SubscriptionPackage>>() {
            @Override
            public void onResponse(Call<List<SubscriptionPackage>> call, Response<List<SubscriptionPackage>> response) {
                // Only a 200 reply with a body adds buttons, one per package in the order the
                // server lists them.
                if (response.code() == 200 && response.body() != null) {
                    for (SubscriptionPackage offer : response.body()) {
                        addPackage(offer);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SubscriptionPackage>> call, Throwable t) {
            }
        });
    }

    private void addPackage(SubscriptionPackage offer) {
        Button button = new Button(this);
        // Label example: name Monthly, price 5, currency USD and days 30 give "Monthly - 5 USD /
        // 30 days".
        button.setText(offer.getName() + " - " + offer.getPrice() + " " + offer.getCurrency() + " / " + offer.getDays() + " days");
        // The listener captures offer, so each button pays for its own package.
        button.setOnClickListener(v -> PayPalCheckout.pay(this, offer.getPrice(), offer.getCurrency(), offer.getName(),
                state -> startActivity(new Intent(this, PapalPaymentActivity.class).putExtra("state", state))));
        ((LinearLayout) findViewById(R.id.packages)).addView(button);
    }
}
