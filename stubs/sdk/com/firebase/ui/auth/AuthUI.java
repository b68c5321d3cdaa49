// Stand-in for FirebaseUI's AuthUI: getInstance(), createSignInIntentBuilder(), and IdpConfig with
// the provider builders. The sign-in intent opens StandInSignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;

public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {
        private String provider;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            provider = providers.get(0).provider;
            return this;
        }

        /** Smart Lock: nothing to remember here. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** The theme of the provider's screen: the stand-in screen keeps the app's. */
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public Intent build() {
            return new Intent(StandInSignInActivity.ACTION).putExtra(StandInSignInActivity.PROVIDER, provider);
        }
    }

    public static class IdpConfig {
        final String provider;

        IdpConfig(String provider) {
            this.provider = provider;
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook");
            }
        }

        public static final class GoogleBuilder {
            /** The stand-in asks for the identity itself, whatever the options request. */
            public GoogleBuilder setSignInOptions(GoogleSignInOptions options) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("google");
            }
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }
}
