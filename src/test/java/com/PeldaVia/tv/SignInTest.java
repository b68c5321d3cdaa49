/*
 * Robolectric tests of the sign-in screen, driving its email and password form and its phone,
 * Google and Facebook buttons against the test server that AppTest provides. A provider button
 * starts an activity for result, which signInWith answers by opening StandInSignInActivity with
 * that same intent, filling it in or pressing Back, and feeding its result back to the sign-in
 * screen. Success is judged three ways: the sign-in screen starts MainActivity, ConfigProvider
 * returns the stored user, and the login_status preference is true. The FirebaseAuth singleton
 * outlives each sign-in, so the network-error loop signs out before each provider.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.utils.AdPolicy;
import com.firebase.ui.auth.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Both fields are set on every call, so text from an earlier attempt never carries over into
     * the next one.
     */
    private void fill(FirebaseSignUpActivity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.signin).performClick();
    }

    private void assertSignedInAs(FirebaseSignUpActivity signIn, String email) {
        assertEquals(MainActivity.class.getName(), next(signIn).getComponent().getClassName());
        ApiResponse user = new ConfigProvider(context).getUserData();
        assertEquals(email, user.getEmail());
        // The flag lives in the preferences file also named login_status, and it defaults to
        // false, so a key that was never written fails the check.
        assertTrue(context.getSharedPreferences("login_status", Context.MODE_PRIVATE).getBoolean("login_status", false));
    }

    @Test
    public void emailSignInChecksItsFieldsAndTheServerAnswer() {
        FirebaseSignUpActivity signIn = start(FirebaseSignUpActivity.class);
        // With "ana@" the form is rejected as an invalid email before the password is looked at;
        // the next two attempts then reach the empty-password check and the server's
        // wrong-password answer.
        fill(signIn, "ana@", "secret1");
        assertDialog("Please enter valid email");
        fill(signIn, "ana@example.com", "");
        assertDialog("Please enter password");
        fill(signIn, "ana@example.com", "wrong");
        assertDialog("Wrong password");
        // A rejected attempt must leave no user stored, which the final successful attempt then
        // fills.
        assertNull(new ConfigProvider(context).getUserData());

        fill(signIn, "ana@example.com", "secret1");
        assertSignedInAs(signIn, "ana@example.com");
    }

    /** Taps a provider's button and answers its sign-in screen: OK with the identity, or Back. */
    private FirebaseSignUpActivity signInWith(int button, String identity, String name) {
        FirebaseSignUpActivity signIn = start(FirebaseSignUpActivity.class);
        signIn.findViewById(button).performClick();
        // This takes the recorded request so that its request code can be used later in
        // callOnActivityResult.
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        // Robolectric also records the same intent among the plainly started activities, so it is
        // drained here; otherwise next() in assertSignedInAs would find the provider screen
        // instead of MainActivity.
        shadowOf(signIn).getNextStartedActivity();
        // The intent carries the provider extra, which sets the screen's hints and whether the
        // identity is stored as an email or as a phone number.
        StandInSignInActivity screen = start(StandInSignInActivity.class, request.intent);
        if (identity == null) {
            // Back finishes the screen with RESULT_CANCELED and no intent, for which
            // IdpResponse.fromResultIntent gives null.
            screen.onBackPressed();
        } else {
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(identity);
            ((EditText) form.getChildAt(1)).setText(name);
            form.getChildAt(2).performClick();
        }
        // Robolectric does not return results between activities by itself, so the screen's result
        // code and intent are handed over by hand.
        shadowOf(signIn).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return signIn;
    }

    @Test
    public void phoneSignInRegistersTheNumberAndFetchesItsStatus() {
        FirebaseSignUpActivity signIn = signInWith(R.id.phoneAuthButton, "+15550199", "Cara");
        assertSignedInAs(signIn, "");
        assertEquals("inactive", new ConfigProvider(context).getActiveStatus().getStatus());
    }

    @Test
    public void googleSignInRegistersANewUser() {
        assertSignedInAs(signInWith(R.id.googleAuthButton, "dan@example.com", "Dan"), "dan@example.com");
        assertEquals("Dan", new ConfigProvider(context).getUserData().getName());
    }

    @Test
    public void facebookSignInFindsTheSubscribedUser() {
        assertSignedInAs(signInWith(R.id.facebookAuthButton, "ana@example.com", "Ana"), "ana@example.com");
        assertTrue(AdPolicy.isSubscribed(context));
    }

    @Test
    public void backOnTheProviderScreenCancels() {
        signInWith(R.id.googleAuthButton, null, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        // Cancelling must not store any user.
        assertNull(new ConfigProvider(context).getUserData());
    }

    @Test
    public void aNetworkErrorOnEachProviderEndsInAMessage() {
        // Once the server is stopped, every request the sign-in makes fails.
        server.stop();
        for (int button : new int[] {R.id.phoneAuthButton, R.id.facebookAuthButton, R.id.googleAuthButton}) {
            FirebaseAuth.getInstance().signOut();
            // The toast queue is cleared so the toast read below belongs to this provider's
            // attempt.
            ShadowToast.reset();
            FirebaseSignUpActivity signIn = signInWith(button, button == R.id.phoneAuthButton ? "+15550199" : "dan@example.com", "Dan");
            // The failure arrives after the looper has run, so the test waits for a toast instead
            // of reading one straight away.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(context.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            // The progress bar must be hidden again after the error.
            assertEquals(View.GONE, signIn.findViewById(R.id.progress_bar).getVisibility());
        }
    }
}
