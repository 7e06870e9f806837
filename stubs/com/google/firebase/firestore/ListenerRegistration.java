// Stand-in for Firestore (Firebase is not served by the registry): the handle of a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Detaches the listener; it receives no further snapshots. */
    void remove();
}
