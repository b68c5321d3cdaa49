// Stand-in for FirebaseUI's IdpResponse, under the names the app calls it: h(intent) reads the
// result of StandInSignInActivity, k() the error (with its code a()) of a failed one.
package com.firebase.ui.auth;

import android.content.Intent;

public final class h_2 {
    private final Error error;

    private h_2(Error error) {
        this.error = error;
    }

    /** Null when the screen returned no response, as after Back. */
    public static h_2 h(Intent data) {
        if (data == null || !data.hasExtra(StandInSignInActivity.PROVIDER)) {
            return null;
        }
        return new h_2(null);
    }

    public Error k() {
        return error;
    }

    public static final class Error {
        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }
}
