// Stand-in for Firestore (Firebase is not served by the registry): merge() makes set() merge the
// given fields, nested maps included, into the stored document instead of replacing it.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
