// Stand-in for the sign-in screens of FirebaseUI's providers: it asks for the email (the phone
// number for the phone provider) and a name. OK signs that identity in to the stand-in FirebaseAuth
// and returns RESULT_OK with a response; Back returns RESULT_CANCELED and none.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class StandInSignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.SIGN_IN";
    static final String PROVIDER = "provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra(PROVIDER);
        boolean phone = "phone".equals(provider);
        setTitle("Sign in with " + provider);

        EditText identity = new EditText(this);
        identity.setHint(phone ? "Phone number" : "Email");
        identity.setInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = new EditText(this);
        name.setHint("Name");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String id = identity.getText().toString().trim();
            FirebaseAuth.getInstance().signIn(new FirebaseUser(phone ? "" : id, phone ? id : "", name.getText().toString().trim()));
            setResult(RESULT_OK, new Intent().putExtra(PROVIDER, provider));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(identity);
        layout.addView(name);
        layout.addView(ok);
        setContentView(layout);
    }
}
