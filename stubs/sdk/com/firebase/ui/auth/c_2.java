// Stand-in for FirebaseUI's AuthUI, under the names the app calls it: e() the instance, b() the
// sign-in intent builder, b_2 the provider configs. The intent opens StandInSignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 e() {
        return INSTANCE;
    }

    public SignInIntentBuilder b() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {
        private String provider;

        public SignInIntentBuilder c(List<b_2> providers) {
            provider = providers.get(0).provider;
            return this;
        }

        /** Smart Lock: nothing to remember here. */
        public SignInIntentBuilder d(boolean enabled) {
            return this;
        }

        /** The theme of the provider's screen: the stand-in screen keeps the app's. */
        public SignInIntentBuilder f(int theme) {
            return this;
        }

        public Intent a() {
            return new Intent(StandInSignInActivity.ACTION).putExtra(StandInSignInActivity.PROVIDER, provider);
        }
    }

    public static class b_2 {
        final String provider;

        b_2(String provider) {
            this.provider = provider;
        }

        public static final class d_2 {
            public b_2 b() {
                return new b_2("facebook");
            }
        }

        public static final class e_2 {
            /** The stand-in asks for the identity itself, whatever the options request. */
            public e_2 e(GoogleSignInOptions options) {
                return this;
            }

            public b_2 b() {
                return new b_2("google");
            }
        }

        public static final class f_2 {
            public b_2 b() {
                return new b_2("phone");
            }
        }
    }
}
