/*
 * A checked Throwable, not an Exception, whose getMessage always returns one fixed text about a
 * Firestore snapshot error.
 */
package com.selteza.flick.util.firestore.error;

public final class FirestoreSnapshotException extends Throwable {
    private final String message;

    public FirestoreSnapshotException() {
        this.message = "Error with snapshot from Firestore";
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
