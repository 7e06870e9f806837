// Stand-in for Firestore (Firebase is not served by the registry): the documents of a query result
// in query order, and how they changed since the listener's previous result.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> documentChanges;
    private final SnapshotMetadata metadata;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> documentChanges, SnapshotMetadata metadata) {
        this.documents = documents;
        this.documentChanges = documentChanges;
        this.metadata = metadata;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return documentChanges;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> out = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) out.add(document.toObject(clazz));
        return out;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
