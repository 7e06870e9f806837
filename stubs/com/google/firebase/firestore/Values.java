// Stand-in for Firestore (Firebase is not served by the registry): stored values. Documents are
// trees of maps, lists, String, Boolean, Long, Double, Timestamp and DocumentReference that are
// never changed in place: every write builds new maps. Also Firestore's cross-type value order.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    /** Returned by {@link #get} for a field the document does not have. */
    static final Object MISSING = new Object();

    private Values() {
    }

    /** The value at a dotted field path, or MISSING. */
    static Object get(Map<String, Object> data, String fieldPath) {
        Object value = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) return MISSING;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /**
     * Resolves FieldValue sentinels in a serialized value against the old value at the same place.
     * With merge, a map is merged into the old map key by key; otherwise it replaces it.
     * A FieldValue result means "delete this field".
     */
    static Object resolve(Object value, Object old, boolean merge) {
        if (value instanceof FieldValue) return ((FieldValue) value).resolve(old);
        if (value instanceof Map) {
            Map<?, ?> oldMap = old instanceof Map ? (Map<?, ?>) old : new HashMap<>();
            Map<String, Object> out = new HashMap<>();
            if (merge) {
                for (Map.Entry<?, ?> e : oldMap.entrySet()) out.put((String) e.getKey(), e.getValue());
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object resolved = resolve(e.getValue(), oldMap.get(e.getKey()), merge);
                if (resolved instanceof FieldValue) out.remove(e.getKey());
                else out.put((String) e.getKey(), resolved);
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object element : (List<?>) value) out.add(resolve(element, null, false));
            return out;
        }
        return value;
    }

    /** A copy of the map with the value at the dotted path replaced, intermediate maps created. */
    static Map<String, Object> set(Map<String, Object> map, String[] path, int index, Object value) {
        Map<String, Object> out = new HashMap<>(map);
        Object old = map.get(path[index]);
        if (index == path.length - 1) {
            Object resolved = resolve(value, old, false);
            if (resolved instanceof FieldValue) out.remove(path[index]);
            else out.put(path[index], resolved);
        } else {
            @SuppressWarnings("unchecked")
            Map<String, Object> child = old instanceof Map ? (Map<String, Object>) old : new HashMap<>();
            out.put(path[index], set(child, path, index + 1, value));
        }
        return out;
    }

    /** A deep copy that callers may change freely. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object element : (List<?>) value) out.add(copy(element));
            return out;
        }
        return value;
    }

    /** Type order: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof DocumentReference) return 5;
        if (value instanceof List) return 6;
        return 7;
    }

    static int compare(Object a, Object b) {
        int order = Integer.compare(typeOrder(a), typeOrder(b));
        if (order != 0) return order;
        switch (typeOrder(a)) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return comparePaths(((DocumentReference) a).getPath(), ((DocumentReference) b).getPath());
            case 6:
                return compareLists((List<?>) a, (List<?>) b);
            default:
                return compareLists(sortedEntries((Map<?, ?>) a), sortedEntries((Map<?, ?>) b));
        }
    }

    static boolean equal(Object a, Object b) {
        return compare(a, b) == 0;
    }

    /** Document paths order segment by segment. */
    static int comparePaths(String a, String b) {
        return compareLists(List.of(a.split("/")), List.of(b.split("/")));
    }

    private static int compareLists(List<?> a, List<?> b) {
        Iterator<?> i = a.iterator();
        Iterator<?> j = b.iterator();
        while (i.hasNext() && j.hasNext()) {
            int c = compare(i.next(), j.next());
            if (c != 0) return c;
        }
        return Boolean.compare(i.hasNext(), j.hasNext());
    }

    private static List<Object> sortedEntries(Map<?, ?> map) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<?, ?> e : new TreeMap<>(map).entrySet()) {
            out.add(e.getKey());
            out.add(e.getValue());
        }
        return out;
    }
}
