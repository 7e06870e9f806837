// Stand-in for Firestore (Firebase is not served by the registry): reads and writes inside
// runTransaction; the writes are applied together when the function returns.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.snapshot(false);
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(FirebaseFirestore.set(documentRef, data, false));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(FirebaseFirestore.update(documentRef, FirebaseFirestore.fields(field, value, moreFieldsAndValues)));
        return this;
    }

    public Transaction delete(DocumentReference documentRef) {
        writes.add(FirebaseFirestore.delete(documentRef));
        return this;
    }
}
