// Stand-in for Firestore (Firebase is not served by the registry): a query over one collection, or
// over every collection with one id (collectionGroup), run against the in-memory store with
// Firestore's rules: a filter or orderBy on a field leaves out documents without it; values compare
// only within their type (see Values); an inequality filter without orderBy orders by its field;
// ties are ordered by document path; cursors compare against the orderBy values (a snapshot
// cursor also against its path); limit keeps the first documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Operator { EQUAL, NOT_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN_OR_EQUAL, ARRAY_CONTAINS, ARRAY_CONTAINS_ANY, IN }

    private static final class Filter {
        final String field;
        final Operator operator;
        final Object value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        boolean inequality() {
            return operator == Operator.NOT_EQUAL || operator == Operator.GREATER_THAN
                    || operator == Operator.GREATER_THAN_OR_EQUAL || operator == Operator.LESS_THAN_OR_EQUAL;
        }

        boolean matches(Object actual) {
            if (actual == Values.MISSING) return false;
            switch (operator) {
                case EQUAL:
                    return Values.equal(actual, value);
                case NOT_EQUAL:
                    return actual != null && !Values.equal(actual, value);
                case GREATER_THAN:
                    return sameType(actual) && Values.compare(actual, value) > 0;
                case GREATER_THAN_OR_EQUAL:
                    return sameType(actual) && Values.compare(actual, value) >= 0;
                case LESS_THAN_OR_EQUAL:
                    return sameType(actual) && Values.compare(actual, value) <= 0;
                case ARRAY_CONTAINS:
                    return actual instanceof List && contains((List<?>) actual, value);
                case ARRAY_CONTAINS_ANY:
                    if (!(actual instanceof List)) return false;
                    for (Object candidate : (List<?>) value) if (contains((List<?>) actual, candidate)) return true;
                    return false;
                default:
                    return contains((List<?>) value, actual);
            }
        }

        private boolean sameType(Object actual) {
            return Values.typeOrder(actual) == Values.typeOrder(value);
        }

        private static boolean contains(List<?> list, Object value) {
            for (Object element : list) if (Values.equal(element, value)) return true;
            return false;
        }
    }

    private static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    /** A cursor: the orderBy values, plus the document path when it came from a snapshot. */
    private static final class Bound {
        final List<Object> values;
        final String path;
        final boolean inclusive;

        Bound(List<Object> values, String path, boolean inclusive) {
            this.values = values;
            this.path = path;
            this.inclusive = inclusive;
        }
    }

    final FirebaseFirestore firestore;
    final String path;
    private final boolean group;
    private final List<Filter> filters = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private Long limit;
    private Bound start;
    private Bound end;
    private DocumentSnapshot startSnapshot;
    private boolean startAtSnapshot;
    private DocumentSnapshot endSnapshot;

    Query(FirebaseFirestore firestore, String path, boolean group) {
        this.firestore = firestore;
        this.path = path;
        this.group = group;
    }

    private Query copy() {
        Query q = new Query(firestore, path, group);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        q.start = start;
        q.end = end;
        q.startSnapshot = startSnapshot;
        q.startAtSnapshot = startAtSnapshot;
        q.endSnapshot = endSnapshot;
        return q;
    }

    private Query where(String field, Operator operator, Object value) {
        Object serialized = Mapper.serialize(value);
        if ((operator == Operator.IN || operator == Operator.ARRAY_CONTAINS_ANY) && ((List<?>) serialized).isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for '" + operator + "' filters.");
        }
        Query q = copy();
        q.filters.add(new Filter(field, operator, serialized));
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, Operator.EQUAL, value);
    }

    public Query whereNotEqualTo(String field, Object value) {
        return where(field, Operator.NOT_EQUAL, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, Operator.GREATER_THAN, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, Operator.GREATER_THAN_OR_EQUAL, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, Operator.LESS_THAN_OR_EQUAL, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, Operator.ARRAY_CONTAINS, value);
    }

    public Query whereArrayContainsAny(String field, List<?> values) {
        return where(field, Operator.ARRAY_CONTAINS_ANY, values);
    }

    public Query whereIn(String field, List<?> values) {
        return where(field, Operator.IN, values);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Order(field, direction == Direction.DESCENDING));
        return q;
    }

    /**
     * Zero or a negative limit is accepted here and gives an empty result, because out.size() >=
     * limit holds at once in run(). Firestore's own Query throws IllegalArgumentException for a
     * limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.startSnapshot = snapshot;
        q.startAtSnapshot = false;
        q.start = null;
        return q;
    }

    public Query startAt(DocumentSnapshot snapshot) {
        Query q = startAfter(snapshot);
        q.startAtSnapshot = true;
        return q;
    }

    public Query startAfter(Object... fieldValues) {
        Query q = copy();
        q.start = new Bound(serialize(fieldValues), null, false);
        q.startSnapshot = null;
        return q;
    }

    public Query endAt(DocumentSnapshot snapshot) {
        Query q = copy();
        q.endSnapshot = snapshot;
        q.end = null;
        return q;
    }

    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.end = new Bound(serialize(fieldValues), null, true);
        q.endSnapshot = null;
        return q;
    }

    public Query endBefore(Object... fieldValues) {
        Query q = copy();
        q.end = new Bound(serialize(fieldValues), null, false);
        q.endSnapshot = null;
        return q;
    }

    private static List<Object> serialize(Object[] values) {
        List<Object> out = new ArrayList<>();
        for (Object value : values) out.add(Mapper.serialize(value));
        return out;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        return DoneTask.of(new QuerySnapshot(documents, changes, new SnapshotMetadata(false)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /** Fires at once with the current result, then after every write that changes the result. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return firestore.new Registration() {
            private List<QueryDocumentSnapshot> last;

            @Override
            void deliverIfChanged() {
                List<QueryDocumentSnapshot> current = run();
                Map<String, QueryDocumentSnapshot> previous = new HashMap<>();
                if (last != null) for (QueryDocumentSnapshot document : last) previous.put(document.getReference().getPath(), document);
                List<DocumentChange> changes = new ArrayList<>();
                if (last != null) {
                    for (QueryDocumentSnapshot old : last) {
                        if (!contains(current, old.getReference().getPath())) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old));
                    }
                }
                for (QueryDocumentSnapshot document : current) {
                    QueryDocumentSnapshot old = previous.get(document.getReference().getPath());
                    if (old == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                    else if (!old.data.equals(document.data)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                }
                if (last != null && changes.isEmpty() && order(last).equals(order(current))) return;
                last = current;
                listener.onEvent(new QuerySnapshot(current, changes, new SnapshotMetadata(false)), null);
            }
        }.start();
    }

    private static boolean contains(List<QueryDocumentSnapshot> documents, String path) {
        for (QueryDocumentSnapshot document : documents) if (document.getReference().getPath().equals(path)) return true;
        return false;
    }

    private static List<String> order(List<QueryDocumentSnapshot> documents) {
        List<String> paths = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) paths.add(document.getReference().getPath());
        return paths;
    }

    /** The result: matching documents in query order, between the cursors, up to the limit. */
    List<QueryDocumentSnapshot> run() {
        List<Order> effectiveOrders = new ArrayList<>(orders);
        if (effectiveOrders.isEmpty()) {
            for (Filter filter : filters) {
                if (filter.inequality()) {
                    effectiveOrders.add(new Order(filter.field, false));
                    break;
                }
            }
        }
        boolean keyDescending = !effectiveOrders.isEmpty() && effectiveOrders.get(effectiveOrders.size() - 1).descending;
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.entrySet()) {
                if (!inScope(e.getKey()) || !matches(e.getValue(), effectiveOrders)) continue;
                firestore.cached.add(e.getKey());
                result.add(new QueryDocumentSnapshot(new DocumentReference(firestore, e.getKey()), e.getValue(), new SnapshotMetadata(false)));
            }
        }
        Comparator<QueryDocumentSnapshot> order = (a, b) -> {
            for (Order o : effectiveOrders) {
                int c = Values.compare(Values.get(a.data, o.field), Values.get(b.data, o.field));
                if (c != 0) return o.descending ? -c : c;
            }
            int c = Values.comparePaths(a.getReference().getPath(), b.getReference().getPath());
            return keyDescending ? -c : c;
        };
        result.sort(order);
        Bound startBound = startSnapshot != null ? bound(startSnapshot, effectiveOrders, startAtSnapshot) : start;
        Bound endBound = endSnapshot != null ? bound(endSnapshot, effectiveOrders, true) : end;
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (QueryDocumentSnapshot document : result) {
            if (startBound != null) {
                int c = compareToBound(document, startBound, effectiveOrders, keyDescending);
                if (c < 0 || (c == 0 && !startBound.inclusive)) continue;
            }
            if (endBound != null) {
                int c = compareToBound(document, endBound, effectiveOrders, keyDescending);
                if (c > 0 || (c == 0 && !endBound.inclusive)) continue;
            }
            if (limit != null && out.size() >= limit) break;
            out.add(document);
        }
        return out;
    }

    private boolean inScope(String documentPath) {
        int slash = documentPath.lastIndexOf('/');
        String parent = documentPath.substring(0, slash);
        if (!group) return parent.equals(path);
        return parent.substring(parent.lastIndexOf('/') + 1).equals(path);
    }

    private boolean matches(Map<String, Object> data, List<Order> effectiveOrders) {
        for (Filter filter : filters) if (!filter.matches(Values.get(data, filter.field))) return false;
        for (Order o : effectiveOrders) if (Values.get(data, o.field) == Values.MISSING) return false;
        return true;
    }

    private static Bound bound(DocumentSnapshot snapshot, List<Order> effectiveOrders, boolean inclusive) {
        List<Object> values = new ArrayList<>();
        for (Order o : effectiveOrders) {
            // A snapshot of a document that does not exist (data null) becomes a cursor of nulls
            // plus its path here. Firestore's own Query throws IllegalArgumentException for such a
            // snapshot.
            Object value = snapshot.data == null ? null : Values.get(snapshot.data, o.field);
            values.add(value == Values.MISSING ? null : value);
        }
        return new Bound(values, snapshot.getReference().getPath(), inclusive);
    }

    /** The document's position against the cursor in query order: negative before, 0 at, positive after. */
    private static int compareToBound(QueryDocumentSnapshot document, Bound bound, List<Order> effectiveOrders, boolean keyDescending) {
        // Cursor values beyond the number of effective orderBy fields are ignored here, so
        // startAfter("a", "b") with one orderBy compares only "a". Firestore's own Query throws
        // when a cursor has more values than orderBy clauses.
        for (int i = 0; i < bound.values.size() && i < effectiveOrders.size(); i++) {
            Order o = effectiveOrders.get(i);
            int c = Values.compare(Values.get(document.data, o.field), bound.values.get(i));
            if (c != 0) return o.descending ? -c : c;
        }
        if (bound.path == null) return 0;
        int c = Values.comparePaths(document.getReference().getPath(), bound.path);
        return keyDescending ? -c : c;
    }
}
