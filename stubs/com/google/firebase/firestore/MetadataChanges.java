// Stand-in for Firestore (Firebase is not served by the registry): whether listeners also fire on
// metadata-only changes. The in-memory store has no pending writes, so both behave alike.
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
