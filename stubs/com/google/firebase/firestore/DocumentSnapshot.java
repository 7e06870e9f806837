// Stand-in for Firestore (Firebase is not served by the registry): one document as read, or the
// absence of it, with toObject mapping by reflection (see Mapper).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    /** Server timestamps are resolved when written, so every behaviour reads the same value. */
    public enum ServerTimestampBehavior {
        NONE,
        ESTIMATE
    }

    private final DocumentReference reference;
    final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data, SnapshotMetadata metadata) {
        this.reference = reference;
        this.data = data;
        this.metadata = metadata;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Values.copy(data);
    }

    public <T> T toObject(Class<T> valueType) {
        return toObject(valueType, ServerTimestampBehavior.NONE);
    }

    public <T> T toObject(Class<T> valueType, ServerTimestampBehavior serverTimestampBehavior) {
        return data == null ? null : Mapper.toObject(data, valueType);
    }
}
