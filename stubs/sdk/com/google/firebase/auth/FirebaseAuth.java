// Stand-in for Firebase Auth, which the registry does not serve: it holds the identity that the
// stand-in sign-in screen (com.firebase.ui.auth.StandInSignInActivity) signed in, for this process.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private y currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before any sign-in. */
    public y e() {
        return currentUser;
    }

    public void signIn(y user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
