// Stand-in for Firestore (Firebase is not served by the registry): a failed read or write, with its code.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code {
        NOT_FOUND,
        PERMISSION_DENIED,
        UNAVAILABLE
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
