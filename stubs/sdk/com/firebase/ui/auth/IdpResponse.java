// Stand-in for FirebaseUI's IdpResponse: fromResultIntent(intent) reads the result of
// StandInSignInActivity, getError() the error of a failed one.
package com.firebase.ui.auth;

import android.content.Intent;

public final class IdpResponse {
    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /** Null when the screen returned no response, as after Back. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(StandInSignInActivity.PROVIDER)) {
            return null;
        }
        return new IdpResponse(null);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
