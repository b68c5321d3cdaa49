/*
 * Shows a payment status text passed in the "state" extra under a "Finishing Payment" toolbar,
 * with a button that closes the screen.
 */
package com.PeldaVia.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PapalPaymentActivity extends AppCompatActivity {

    private TextView statusText;
    private Button finishButton;
    private Toolbar toolbar;

    private void bindViews() {
        statusText = findViewById(R.id.status_tv);
        finishButton = findViewById(R.id.finish_paymentBt);
        toolbar = findViewById(R.id.toolbar);
    }

    private void onFinishClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papal_payment);

        String status = getIntent().getStringExtra("state");
        // Views must be bound before setSupportActionBar, which uses the toolbar field.
        bindViews();
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setTitle("Finishing Payment");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing "state" extra gives null, which leaves the text empty.
        statusText.setText(status);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set in onStart, so it is set again each time the activity restarts; it
        // only calls finish().
        finishButton.setOnClickListener(this::onFinishClicked);
    }
}
