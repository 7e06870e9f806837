// Stand-in for Firestore (Firebase is not served by the registry): sentinels that a write resolves
// against the stored value: the write time, an increment, or removal of the field.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

public final class FieldValue {
    private enum Kind { SERVER_TIMESTAMP, INCREMENT, DELETE }

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue(Kind.SERVER_TIMESTAMP, 0);
    private static final FieldValue DELETE = new FieldValue(Kind.DELETE, 0);

    private final Kind kind;
    private final long amount;

    private FieldValue(Kind kind, long amount) {
        this.kind = kind;
        this.amount = amount;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue delete() {
        return DELETE;
    }

    /** The value to store in place of the old one; delete() returns itself, meaning "remove the field". */
    Object resolve(Object old) {
        switch (kind) {
            case SERVER_TIMESTAMP:
                return Timestamp.now();
            case INCREMENT:
                if (old instanceof Double) return (Double) old + amount;
                if (old instanceof Long) return (Long) old + amount;
                return amount;
            default:
                return this;
        }
    }
}
