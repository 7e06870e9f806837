// Stand-in for Firestore (Firebase is not served by the registry): the address of one document,
// through which it is read, written and listened to.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /** A CACHE read fails for a document this client has never read or written. */
    public Task<DocumentSnapshot> get(Source source) {
        synchronized (firestore) {
            if (source == Source.CACHE && !firestore.cached.contains(path)) {
                return DoneTask.failed(new FirebaseFirestoreException("Failed to get document from cache.",
                        FirebaseFirestoreException.Code.UNAVAILABLE));
            }
            return DoneTask.of(snapshot(source == Source.CACHE));
        }
    }

    DocumentSnapshot snapshot(boolean fromCache) {
        synchronized (firestore) {
            firestore.cached.add(path);
            return new DocumentSnapshot(this, firestore.documents.get(path), new SnapshotMetadata(fromCache));
        }
    }

    public Task<Void> set(Object data) {
        return firestore.commit(Collections.singletonList(FirebaseFirestore.set(this, data, false)));
    }

    /**
     * Any SetOptions counts as a full merge here, while Firestore's mergeFields options merge only
     * the fields they name.
     */
    public Task<Void> set(Object data, SetOptions options) {
        return firestore.commit(Collections.singletonList(FirebaseFirestore.set(this, data, true)));
    }

    /** Keys are field paths ("a.b.c"); the document must exist. */
    public Task<Void> update(Map<String, Object> data) {
        return firestore.commit(Collections.singletonList(FirebaseFirestore.update(this, data)));
    }

    public Task<Void> delete() {
        return firestore.commit(Collections.singletonList(FirebaseFirestore.delete(this)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /**
     * metadataChanges is ignored and every delivered snapshot reports fromCache false, while
     * Firestore with INCLUDE also fires on changes to metadata alone.
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return firestore.new Registration() {
            private DocumentSnapshot last;

            @Override
            void deliverIfChanged() {
                DocumentSnapshot current = snapshot(false);
                if (last != null && Objects.equals(last.data, current.data)) return;
                last = current;
                listener.onEvent(current, null);
            }
        }.start();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).firestore == firestore
                && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
