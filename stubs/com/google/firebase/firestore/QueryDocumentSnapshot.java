// Stand-in for Firestore (Firebase is not served by the registry): a document of a query result,
// which always exists.
package com.google.firebase.firestore;

import java.util.Map;

public final class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data, SnapshotMetadata metadata) {
        super(reference, data, metadata);
    }
}
