// Stand-in for Firebase Auth's signed-in user, under the name the app calls it: y() email, u() phone,
// q() name, v() photo, r() uid.
package com.google.firebase.auth;

import android.net.Uri;

public final class y {
    private final String email;
    private final String phone;
    private final String name;

    public y(String email, String phone, String name) {
        this.email = email;
        this.phone = phone;
        this.name = name;
    }

    public String y() {
        return email;
    }

    public String u() {
        return phone;
    }

    public String q() {
        return name;
    }

    /** No photo service stands behind this: the Uri names the user and loads nothing. */
    public Uri v() {
        return Uri.parse("avatar://" + r());
    }

    /** Stable for the same identity, as a provider's uid is. */
    public String r() {
        return java.util.UUID.nameUUIDFromBytes((email + "|" + phone).getBytes()).toString();
    }
}
