/*
 * Opens the sign-up and password reset forms from the sign-in screen and checks the dialogs and
 * results they give. open starts the sign-in activity, clicks a link and starts the activity from
 * the intent that click launched. Each test fills a form, submits it and checks the dialog, or the
 * stored user and the next screen. Helpers such as start, next and assertDialog come from AppTest.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.PeldaVia.tv.data.ConfigProvider;

import org.junit.Test;

/**
 * Sign-up and password reset, opened from the sign-in screen.
 */
public class AccountFormsTest extends AppTest {

    private <T extends Activity> T open(int link, Class<T> type) {
        FirebaseSignUpActivity signIn = start(FirebaseSignUpActivity.class);
        signIn.findViewById(link).performClick();
        return start(type, next(signIn));
    }

    /**
     * All three ids have to exist in the form, so even the reset form's layout has name and
     * password views.
     */
    private static void submit(Activity form, String name, String email, String password) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.submit).performClick();
    }

    @Test
    public void signUpRefusesAKnownEmailAndSignsANewUserIn() {
        SignUpActivity signUp = open(R.id.signup, SignUpActivity.class);
        // Ben's address is expected to be registered already, so this first attempt has to fail
        // and leave the form open.
        submit(signUp, "Ben", "ben@example.com", "pass");
        assertDialog("This email is already registered");

        submit(signUp, "Eve", "eve@example.com", "pass");
        // A successful sign-up launches MainActivity; the test starts it from that intent to check
        // the stored user and the login flag.
        Intent toMain = next(signUp);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, toMain);
        assertEquals("Eve", new ConfigProvider(context).getUserData().getName());
        assertTrue(context.getSharedPreferences("login_status", Context.MODE_PRIVATE).getBoolean("login_status", false));

        View more = openTab(main, R.id.navigation_more).getView();
        // The More tab fills in the name asynchronously, so the test waits for it before reading
        // the email.
        idleUntil(() -> text(more, R.id.userNameTv).equals("Eve"));
        assertEquals("eve@example.com", text(more, R.id.userEmailTv));
    }

    @Test
    public void passwordResetChecksTheEmailAndShowsTheAnswer() {
        PassResetActivity reset = open(R.id.reset_pass, PassResetActivity.class);
        // The reset form ignores name and password, so they are empty; "ben@" has to be refused as
        // invalid.
        submit(reset, "", "ben@", "");
        assertDialog("Please enter valid email");
        submit(reset, "", "nobody@example.com", "");
        assertDialog("No account with this email");
        submit(reset, "", "ben@example.com", "");
        assertDialog("We sent a reset link to ben@example.com");
    }
}
