// Stand-in for Firestore (Firebase is not served by the registry): a collection, which is also the
// query for all of its documents.
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, false);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /** The document that holds this sub-collection, or null for a top-level collection. */
    public DocumentReference getParent() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? null : new DocumentReference(firestore, path.substring(0, slash));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** A new document with a random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }
}
