// Stand-in for Firestore (Firebase is not served by the registry): writes collected and applied
// together by commit(), all or none (an update of a missing document fails the whole batch).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(FirebaseFirestore.set(documentRef, data, false));
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(FirebaseFirestore.set(documentRef, data, true));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(FirebaseFirestore.update(documentRef, data));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(FirebaseFirestore.update(documentRef, FirebaseFirestore.fields(field, value, moreFieldsAndValues)));
        return this;
    }

    public Task<Void> commit() {
        return firestore.commit(writes);
    }
}
