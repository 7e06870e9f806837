// Stand-in for Firestore (Firebase is not served by the registry): receives snapshots, or an error.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
