// Stand-in for Firestore (Firebase is not served by the registry): one in-memory database per
// process. Documents are kept by path ("groups/g1/members/u1"); writes are applied at once and
// atomically per batch or transaction; after each write every snapshot listener whose result
// changed is called on the writing thread (and once on the attaching thread when it is added).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document data by path; the maps are never changed in place. Guarded by this. */
    final Map<String, Map<String, Object>> documents = new HashMap<>();
    /** Paths this client has read or written: what a Source.CACHE read can see. Guarded by this. */
    final Set<String> cached = new HashSet<>();
    final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** For the back-end stand-in only (local.server.Seed): forgets every document, as a new database. */
    public synchronized void clearAllDocuments() {
        documents.clear();
        cached.clear();
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** All documents of every collection with this id, wherever it is nested. */
    public Query collectionGroup(String collectionId) {
        return new Query(this, collectionId, true);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function with the database locked, then applies its writes together. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        TResult result;
        try {
            synchronized (this) {
                Transaction transaction = new Transaction();
                result = updateFunction.apply(transaction);
                apply(transaction.writes);
            }
        } catch (Exception e) {
            return DoneTask.failed(e);
        }
        notifyListeners();
        return DoneTask.of(result);
    }

    /** One write to one document: the new data from the old (null = no document). */
    interface Change {
        Map<String, Object> apply(Map<String, Object> old) throws FirebaseFirestoreException;
    }

    static final class Write {
        final String path;
        final Change change;

        Write(String path, Change change) {
            this.path = path;
            this.change = change;
        }
    }

    @SuppressWarnings("unchecked")
    static Write set(DocumentReference document, Object data, boolean merge) {
        Object serialized = Mapper.serialize(data);
        if (!(serialized instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map or a custom object");
        return new Write(document.getPath(), old -> (Map<String, Object>) Values.resolve(serialized, merge ? old : null, merge));
    }

    static Write update(DocumentReference document, Map<String, Object> fields) {
        Map<String, Object> serialized = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) serialized.put(e.getKey(), Mapper.serialize(e.getValue()));
        return new Write(document.getPath(), old -> {
            if (old == null) {
                throw new FirebaseFirestoreException("No document to update: " + document.getPath(),
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            Map<String, Object> data = old;
            for (Map.Entry<String, Object> e : serialized.entrySet()) data = Values.set(data, e.getKey().split("\\."), 0, e.getValue());
            return data;
        });
    }

    static Map<String, Object> fields(String field, Object value, Object[] moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return fields;
    }

    static Write delete(DocumentReference document) {
        return new Write(document.getPath(), old -> null);
    }

    /** Applies all writes or, if one fails, none. Listeners are told afterwards, by the caller. */
    synchronized void apply(List<Write> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
        for (Write write : writes) {
            Map<String, Object> old = staged.containsKey(write.path) ? staged.get(write.path) : documents.get(write.path);
            staged.put(write.path, write.change.apply(old));
        }
        for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
            if (e.getValue() == null) documents.remove(e.getKey());
            else documents.put(e.getKey(), e.getValue());
            cached.add(e.getKey());
        }
    }

    Task<Void> commit(List<Write> writes) {
        try {
            apply(writes);
        } catch (FirebaseFirestoreException e) {
            return DoneTask.failed(e);
        }
        notifyListeners();
        return DoneTask.of(null);
    }

    void notifyListeners() {
        for (Registration registration : registrations) registration.refresh();
    }

    /**
     * A snapshot listener. refresh() reads the current result and passes it on if it changed. A
     * refresh asked for while the listener is being called (by a write from inside the listener,
     * or on another thread) is run by the thread already calling it, once that call returns, so
     * the listener is never entered twice at once nor handed an older result after a newer one.
     */
    abstract class Registration implements ListenerRegistration {
        private volatile boolean removed;
        private boolean delivering;
        private boolean dirty;

        /** Reads the current result and calls the listener if it differs from the last one passed. */
        abstract void deliverIfChanged();

        ListenerRegistration start() {
            registrations.add(this);
            refresh();
            return this;
        }

        void refresh() {
            synchronized (this) {
                if (delivering) {
                    dirty = true;
                    return;
                }
                delivering = true;
            }
            boolean again = true;
            try {
                while (again) {
                    if (!removed) deliverIfChanged();
                    synchronized (this) {
                        again = dirty;
                        dirty = false;
                        if (!again) delivering = false;
                    }
                }
            } catch (RuntimeException | Error e) {
                synchronized (this) {
                    delivering = false;
                    dirty = false;
                }
                throw e;
            }
        }

        @Override
        public void remove() {
            removed = true;
            registrations.remove(this);
        }
    }
}
