// Stand-in for Firestore (Firebase is not served by the registry): client settings; the in-memory
// store has none to change, so the defaults are all there is.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
