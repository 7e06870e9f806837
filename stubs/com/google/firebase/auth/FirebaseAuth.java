// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, not served): keeps the local
// user that the sign-in stand-in (com.firebase.ui.auth.KickoffActivity) signed in.
// The user comes from system properties: flick.auth.uid (default "local-user"), flick.auth.name
// (default "Local User"), flick.auth.email (default none) and flick.auth.provider (default: the
// provider the sign-in screen was opened for).
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the local user of the settings above; providerId is used when none is set. */
    public FirebaseUser signInLocalUser(String providerId) {
        currentUser = new FirebaseUser(
                System.getProperty("flick.auth.uid", "local-user"),
                System.getProperty("flick.auth.name", "Local User"),
                System.getProperty("flick.auth.email"),
                System.getProperty("flick.auth.provider", providerId));
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
