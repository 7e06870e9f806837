// Stand-in for the app's back end (its cloud functions, the podcast directory search, the
// podcasts' RSS feeds and the video host that chat videos go to), none of which can be had: a small
// HTTP server bound to 127.0.0.1 on a free port. Cloud functions do their work against the Firestore
// stand-in of this process (CloudFunctions); the search answers from the catalogue
// data/podcasts.json, the feeds are the files under data/feeds and their episodes the silent clips
// under data/media, read from the folder named by the setting flick.server.data (default
// stubs/local/server/data, relative to the project folder); videos (flick.cloudinary.baseUrl
// pointed here) are kept in memory and served under videos/, the files that the Storage stand-in
// keeps under storage/.
package local.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.firebase.FirebaseApp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class LocalServer {

    private static String baseUrl;

    /** Videos uploaded to the video host stand-in, by their name under videos/. */
    private static final Map<String, byte[]> VIDEOS = new ConcurrentHashMap<>();

    private LocalServer() {
    }

    /** Starts the server once per process and returns its base URL ("http://127.0.0.1:<port>/"). */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "local-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("The local server did not start", e);
        }
    }

    /** The back end's storage trigger, called by the Storage stand-in once a file is stored at path. */
    public static void uploaded(String path, File stored, String downloadUrl) {
        CloudFunctions.uploaded(path, stored, downloadUrl);
    }

    /** The URL that serves a file the Storage stand-in keeps as storage/<bucket>/<path> in the app's files folder; null while the server is not running. */
    public static synchronized String storageUrl(String bucketAndPath) {
        return baseUrl == null ? null : baseUrl + "storage/" + bucketAndPath;
    }

    /** A refusal: the HTTP status and a message sent as the body. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer: a status and a body of the given type. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, String body, String contentType) {
            this(status, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, body.toString(), "application/json; charset=utf-8");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("search")) {
                reply = Reply.json(200, search(query.getOrDefault("term", ""), query.get("entity")));
            } else if (path.startsWith("feeds/") && exchange.getRequestMethod().equals("GET")) {
                reply = feed(path.substring("feeds/".length()));
            } else if (path.startsWith("media/") && exchange.getRequestMethod().equals("GET")) {
                reply = media(path.substring("media/".length()));
            } else if (path.matches("v1_1/[^/]+/video/upload") && exchange.getRequestMethod().equals("POST")) {
                reply = Reply.json(200, uploadVideo(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody())));
            } else if (path.startsWith("videos/") && VIDEOS.containsKey(path.substring("videos/".length()))) {
                reply = new Reply(200, VIDEOS.get(path.substring("videos/".length())), "video/mp4");
            } else if (path.startsWith("storage/") && !path.contains("..") && exchange.getRequestMethod().equals("GET")) {
                reply = stored(path);
            } else {
                String uid = callerUid(exchange.getRequestHeaders().getFirst("Authorization"));
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                synchronized (CloudFunctions.class) {
                    reply = CloudFunctions.call(exchange.getRequestMethod(), path.split("/"), query, json, uid);
                }
            }
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            reply = Reply.json(e.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            reply = Reply.json(500, error);
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The uid in the "sub" (else "user_id") claim of the bearer token's payload; 401 without one. */
    static String callerUid(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) throw new HttpError(401, "No bearer token");
        String[] parts = authorization.substring("Bearer ".length()).trim().split("\\.");
        try {
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement uid = payload.has("sub") ? payload.get("sub") : payload.get("user_id");
            if (uid != null && !uid.getAsString().isEmpty()) return uid.getAsString();
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new HttpError(401, "Invalid bearer token");
    }

    /**
     * The catalogue's podcasts whose name or artist (entity "podcast") or one of whose episode
     * titles (entity "podcastEpisode") holds the term, in the iTunes search answer's form.
     */
    private static JsonObject search(String term, String entity) {
        String needle = term.toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement element : JsonParser.parseString(readData("podcasts.json")).getAsJsonObject().getAsJsonArray("podcasts")) {
            JsonObject podcast = element.getAsJsonObject();
            boolean found = false;
            if ("podcastEpisode".equals(entity)) {
                for (JsonElement episode : podcast.getAsJsonArray("episodes")) {
                    found |= episode.getAsString().toLowerCase(Locale.ROOT).contains(needle);
                }
            } else {
                found = podcast.get("collectionName").getAsString().toLowerCase(Locale.ROOT).contains(needle)
                        || podcast.get("artistName").getAsString().toLowerCase(Locale.ROOT).contains(needle);
            }
            if (!found) continue;
            JsonObject result = new JsonObject();
            result.addProperty("collectionName", podcast.get("collectionName").getAsString());
            result.addProperty("artistName", podcast.get("artistName").getAsString());
            result.addProperty("artworkUrl100", podcast.get("artworkUrl100").getAsString().replace("{BASE_URL}", start()));
            result.addProperty("feedUrl", start() + "feeds/" + podcast.get("feed").getAsString());
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCount", results.size());
        answer.add("results", results);
        return answer;
    }

    /** A feed file, with {BASE_URL} in it replaced by this server's base URL. */
    private static Reply feed(String name) {
        if (!name.matches("[A-Za-z0-9_-]+\\.xml")) throw new HttpError(404, "No such feed");
        return new Reply(200, readData("feeds/" + name).replace("{BASE_URL}", start()), "application/rss+xml; charset=utf-8");
    }

    /** An episode's audio file from data/media, as its feed's enclosure names it. */
    private static Reply media(String name) {
        if (!name.matches("[A-Za-z0-9_-]+\\.mp3")) throw new HttpError(404, "No such media");
        try {
            return new Reply(200, Files.readAllBytes(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "media", name)), "audio/mpeg");
        } catch (IOException e) {
            throw new HttpError(404, "No such file: " + name);
        }
    }

    /**
     * The video host's signed upload (CloudinaryUploader): the multipart form's file is kept and
     * served under videos/ when its id and time carry the signature that getCloudinaryCredentials gave.
     */
    private static JsonObject uploadVideo(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) continue;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        if (!parts.keySet().containsAll(Arrays.asList("file", "public_id", "timestamp", "signature"))) throw new HttpError(400, "Missing upload field");
        String publicId = new String(parts.get("public_id"), StandardCharsets.UTF_8);
        if (!CloudFunctions.isSignedUpload(publicId, new String(parts.get("timestamp"), StandardCharsets.UTF_8),
                new String(parts.get("signature"), StandardCharsets.UTF_8))) throw new HttpError(401, "Invalid signature");
        VIDEOS.put(publicId + ".mp4", parts.get("file"));
        JsonObject answer = new JsonObject();
        answer.addProperty("public_id", publicId);
        answer.addProperty("secure_url", start() + "videos/" + publicId + ".mp4");
        CloudFunctions.videoHosted(publicId, start() + "videos/" + publicId + ".mp4");
        return answer;
    }

    /** A file kept by the Storage stand-in, under the running app's files folder. */
    private static Reply stored(String path) {
        try {
            String type = URLConnection.guessContentTypeFromName(path);
            return new Reply(200, Files.readAllBytes(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), path).toPath()),
                    type == null ? "application/octet-stream" : type);
        } catch (IOException e) {
            throw new HttpError(404, "No such file: " + path);
        }
    }

    private static String readData(String name) {
        Path file = Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), name);
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new HttpError(404, "No such file: " + name);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
