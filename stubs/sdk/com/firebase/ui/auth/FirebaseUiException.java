// Stand-in for FirebaseUI's FirebaseUiException: the error of a failed sign-in, with its code.
package com.firebase.ui.auth;

public final class FirebaseUiException extends Exception {
    private final int code;

    FirebaseUiException(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
