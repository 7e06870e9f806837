// Part of the back-end stand-in: fills the Firestore stand-in of this process from a seed file
// (data/seed.json in the server's data folder, see LocalServer), the way the real back end would
// hold the app's documents; what was there before is gone. The file maps document paths to their
// fields; a string "@now", "@now+N" or "@now-N" is a Timestamp N seconds from the moment of loading.
package local.server;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Seed {

    private Seed() {
    }

    /** Empties the database, then writes every document of the seed file; returns how many were written. */
    public static int load(Path file) {
        try {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Map<String, Map<String, Object>> documents = new Gson().fromJson(json,
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, Object>>>() { }.getType());
            long now = System.currentTimeMillis() / 1000;
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.clearAllDocuments();
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> fields = (Map<String, Object>) convert(document.getValue(), now);
                String path = document.getKey();
                int slash = path.lastIndexOf('/');
                db.collection(path.substring(0, slash)).document(path.substring(slash + 1)).set(fields);
            }
            return documents.size();
        } catch (IOException e) {
            throw new IllegalStateException("The seed file could not be read: " + file, e);
        }
    }

    private static Object convert(Object value, long now) {
        if (value instanceof String && ((String) value).startsWith("@now")) {
            String offset = ((String) value).substring(4);
            return new Timestamp(now + (offset.isEmpty() ? 0 : Long.parseLong(offset.replace("+", ""))), 0);
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), now));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) out.add(convert(item, now));
            return out;
        }
        return value;
    }
}
