// Stand-in for Firebase Auth's signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public final class FirebaseUser {
    private final String email;
    private final String phone;
    private final String name;

    public FirebaseUser(String email, String phone, String name) {
        this.email = email;
        this.phone = phone;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public String getDisplayName() {
        return name;
    }

    /** No photo service stands behind this: the Uri names the user and loads nothing. */
    public Uri getPhotoUrl() {
        return Uri.parse("avatar://" + getUid());
    }

    /** Stable for the same identity, as a provider's uid is. */
    public String getUid() {
        return java.util.UUID.nameUUIDFromBytes((email + "|" + phone).getBytes()).toString();
    }
}
