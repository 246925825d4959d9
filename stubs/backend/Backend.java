/*
 * Stands in for every server the app talks to over HTTP: its API server (api/v1/ under the API
 * base, any host), the geo-IP and sign-in servers, the shutting-down config, the EPG files, the
 * MPX media feeds and player links (SMIL, HLS), the NMS article feeds, Opta F9 XML, the UEFA
 * player page, the recommendations service, the stats web view and every image; plus, through
 * MarkerSocket, the interactive markers socket.io server.
 *
 * One HTTP server on 127.0.0.1 at a free port. The app reaches it as its HTTP proxy (useAsProxy()
 * sets http.proxyHost/http.proxyPort), so requests arrive with absolute URIs and are answered by
 * host and path from the data folder (system property backend.data, default stubs/backend-data):
 *   DATA/HOST/PATH, else DATA/default/PATH (the API, geo and sign-in servers live there, so the
 *   app's base URLs may name any host);
 *   a PATH without an extension is looked up with .json, .xml, .html, .smil, .m3u8, .txt;
 *   NAME@V.EXT answers NAME.EXT when the query has a parameter whose value is V (lower case), and
 *   NAME@V@W.EXT when it has both, in query order (e.g. region and platform);
 *   NAMEyyMMdd.json (an EPG day) falls back to NAME.json;
 *   a file NAME.redirect answers with a 302 to the URL it holds (live streams);
 *   any missing .png/.jpg/.jpeg/.gif image is DATA/placeholder.png;
 *   a JSON feed {"entries": [...]} is filtered by the query: byGUID (guids joined by "|"), id
 *   (the entry's "id" or "articleId"), bySeriesId (its "seriesId"), byCategories (the name of one
 *   of its "categories") and range ("first-last", 1-based);
 *   FEED/ID, when FEED is such a feed, answers {"article": <the entry whose id is ID>}.
 * The stateful API calls (devices, topics, subscriptions, notifications) are AlertState's; the
 * search calls (COLLECTION/search.json: drivers, racing teams, racing calendars, media markers)
 * pick from COLLECTION.json the element whose value under the name of the first query parameter
 * ("name", "round_id", "mpx_id") matches that parameter, ignoring case.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Backend {

    /** Reads a data file below api/v1/ of the API host, as JSON (null when missing). */
    interface DataFiles {
        JsonElement read(String apiPath);
    }

    private static final String[] EXTENSIONS = {".json", ".xml", ".html", ".smil", ".m3u8", ".txt"};
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("png", "jpg", "jpeg", "gif"));
    private static final String API = "/api/v1/";

    private static HttpServer server;
    private static ExecutorService executor;
    private static MarkerSocket socket;
    private static final AlertState alerts = new AlertState();
    private static volatile boolean editionsFailing;
    private static final Set<String> failingFeeds = ConcurrentHashMap.newKeySet();
    private static final Set<String> emptyFeeds = ConcurrentHashMap.newKeySet();
    private static final Map<String, JsonElement> settings = new ConcurrentHashMap<>();
    private static volatile String country;
    private static final List<String> requested = new CopyOnWriteArrayList<>();

    private Backend() {
    }

    /** Starts the HTTP and socket.io servers (once) and returns the HTTP port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            socket = new MarkerSocket();
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "backend");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
            server.setExecutor(executor);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    Backend.handle(exchange);
                }
            });
            server.start();
        }
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            socket.stop();
            server = null;
            socket = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static synchronized int socketPort() {
        return socket == null ? -1 : socket.port();
    }

    /**
     * Makes this JVM's HTTP clients (HttpURLConnection, OkHttp, the image loader) go through the
     * stand-in: the hosts in the app's code stay as they are. Starts the stand-in if needed.
     */
    public static void useAsProxy() throws IOException {
        int port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Forgets all state of the run and turns the failure switches off. */
    public static void reset() {
        alerts.reset();
        editionsFailing = false;
        failingFeeds.clear();
        emptyFeeds.clear();
        settings.clear();
        country = null;
        requested.clear();
    }

    /** The URLs requested since reset() (http://HOST/PATH?QUERY, the query as sent), in order. */
    public static List<String> requested() {
        return new ArrayList<>(requested);
    }

    /** Until reset(), the geo-IP server places the device in this country (ISO code). */
    public static void setCountry(String code) {
        country = code;
    }

    /** Until reset(), api/v1/settings.json answers this value (JSON text) for the named field. */
    public static void setSetting(String name, String json) {
        settings.put(name, new JsonParser().parse(json));
    }

    /** The push device registered under the id (its "platform", "token" and "region"), or null. */
    public static JsonObject device(String id) {
        return alerts.device(id);
    }

    /** The ids of the shows the push device (null: the app has none) subscribed to. */
    public static Set<Integer> showSubscriptions(String deviceId) {
        return alerts.shows(deviceId == null ? "" : deviceId);
    }

    /**
     * The alert section ids and the team ids the push device (null: none) has for the competition,
     * or null before the app read or saved them.
     */
    public static List<Set<Integer>> competitionSubscriptions(String deviceId, int competitionId) {
        return alerts.competition(deviceId == null ? "" : deviceId, competitionId);
    }

    /** While on, regions/editions.json answers HTTP 503. */
    public static void setEditionsFailing(boolean failing) {
        editionsFailing = failing;
    }

    /** While on, every URL starting with urlPrefix (e.g. "http://feed.theplatform.com/f/fsp/home") answers HTTP 500. */
    public static void setFeedFailing(String urlPrefix, boolean failing) {
        if (failing) {
            failingFeeds.add(urlPrefix);
        } else {
            failingFeeds.remove(urlPrefix);
        }
    }

    /** While on, every URL starting with urlPrefix answers an empty feed {"entries": []}. */
    public static void setFeedEmpty(String urlPrefix, boolean empty) {
        if (empty) {
            emptyFeeds.add(urlPrefix);
        } else {
            emptyFeeds.remove(urlPrefix);
        }
    }

    /**
     * Sends a socket.io event ("create marker", "update marker", "delete marker", "create program",
     * "update program", "delete program") with a JSON object to the room "media_" + mediaId.
     */
    public static void sendSocketEvent(String mediaId, String event, String jsonObject) throws IOException {
        socket.send(mediaId, event, jsonObject);
    }

    /** How many socket.io clients have subscribed to the room "media_" + mediaId. */
    public static int socketSubscribers(String mediaId) {
        return socket.subscribers(mediaId);
    }

    public static File dataDir() {
        return new File(System.getProperty("backend.data", "stubs/backend-data"));
    }

    public static void main(String[] args) throws IOException {
        int port = start();
        System.out.println("backend on 127.0.0.1:" + port + " (socket.io on " + socketPort() + "), data " + dataDir().getAbsolutePath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.US);
            // Repeated slashes count as one, as on common web servers: the app's API base ends in
            // "/" and Retrofit adds another before each path.
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath().replaceAll("/{2,}", "/");
            String method = exchange.getRequestMethod();
            Map<String, List<String>> query = parseQuery(uri.getRawQuery());
            if (path.startsWith("/socket.io/")) {
                socket.forward(exchange);
                return;
            }
            MarkerSocket.readAll(exchange.getRequestBody());
            requested.add("http://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            if (path.contains("..")) {
                send(exchange, 400, new byte[0]);
                return;
            }
            String url = "http://" + host + path;
            for (String prefix : failingFeeds) {
                if (url.startsWith(prefix)) {
                    send(exchange, 500, new byte[0]);
                    return;
                }
            }
            for (String prefix : emptyFeeds) {
                if (url.startsWith(prefix)) {
                    sendJson(exchange, 200, new JsonParser().parse("{\"entries\":[]}"));
                    return;
                }
            }
            if (path.startsWith(API)) {
                String apiPath = path.substring(API.length());
                if (apiPath.equals("regions/editions.json") && editionsFailing) {
                    send(exchange, 503, new byte[0]);
                    return;
                }
                final String apiHost = host;
                AlertState.Answer answer = alerts.handle(method, apiPath, query, new DataFiles() {
                    @Override
                    public JsonElement read(String file) {
                        File found = find(apiHost, API + file, new ArrayList<String>());
                        return found == null ? null : readJson(found);
                    }
                });
                if (answer != null) {
                    sendJson(exchange, answer.code, answer.body);
                    return;
                }
                if (apiPath.endsWith("/search.json")) {
                    String collection = apiPath.substring(0, apiPath.length() - "/search.json".length());
                    File list = find(host, API + collection + ".json", new ArrayList<String>());
                    String key = query.isEmpty() ? "name" : query.keySet().iterator().next();
                    JsonElement found = list == null ? null : pick(readJson(list).getAsJsonArray(), key, AlertState.first(query, key));
                    if (found == null) {
                        send(exchange, 404, new byte[0]);
                    } else {
                        sendJson(exchange, 200, found);
                    }
                    return;
                }
            }

            if (host.equals("api.branch.io") && path.equals("/v1/url")) {
                // The link service of the Branch stand-in: the data of a link, from links.json.
                JsonElement links = readJson(new File(dataDir(), "api.branch.io/links.json"));
                JsonElement link = links.getAsJsonObject().get(AlertState.first(query, "url"));
                if (link == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    sendJson(exchange, 200, link);
                }
                return;
            }
            File file = find(host, path, queryValues(query));
            if (file == null) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                int dot = name.lastIndexOf('.');
                if (dot > 0 && IMAGES.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    file = new File(dataDir(), "placeholder.png");
                } else if (path.lastIndexOf('/') > 0) {
                    // FEED/ID: one entry of a feed
                    File feed = find(host, path.substring(0, path.lastIndexOf('/')), new ArrayList<String>());
                    JsonElement entry = feed == null || !feed.getName().endsWith(".json") ? null
                            : pickEntry(readJson(feed), name);
                    if (entry != null) {
                        JsonObject answer = new JsonObject();
                        answer.add("article", entry);
                        sendJson(exchange, 200, answer);
                        return;
                    }
                }
            }
            if (file == null || !file.isFile()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            if (file.getName().endsWith(".redirect")) {
                String target = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                exchange.getResponseHeaders().set("Location", target);
                send(exchange, 302, new byte[0]);
                return;
            }
            if (file.getName().endsWith(".json")) {
                JsonElement json = readJson(file);
                if (path.equals("/geoip") && country != null) {
                    json.getAsJsonObject().getAsJsonArray("country").get(0).getAsJsonObject().addProperty("country_code", country);
                }
                if (path.equals(API + "settings.json")) {
                    for (Map.Entry<String, JsonElement> setting : settings.entrySet()) {
                        json.getAsJsonObject().add(setting.getKey(), setting.getValue());
                    }
                }
                sendJson(exchange, 200, filter(json, query));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file answering host and path, or null. */
    private static File find(String host, String path, List<String> values) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty() || relative.endsWith("/")) {
            relative += "index";
        }
        String name = relative.substring(relative.lastIndexOf('/') + 1);
        List<String> candidates = new ArrayList<>();
        if (name.contains(".")) {
            candidates.add(relative);
        } else {
            for (String extension : EXTENSIONS) {
                candidates.add(relative + extension);
            }
            candidates.add(relative + ".redirect");
        }
        for (String root : new String[]{host, "default"}) {
            for (String candidate : candidates) {
                for (String variant : variants(candidate, values)) {
                    File file = new File(dataDir(), root + "/" + variant);
                    if (file.isFile()) {
                        return file;
                    }
                }
            }
        }
        // An EPG day without a file of its own: NAMEyyMMdd.json -> NAME.json
        if (name.matches(".+\\d{6}\\.json")) {
            return find(host, path.substring(0, path.length() - ".json".length() - 6) + ".json", values);
        }
        return null;
    }

    /** NAME@V@W.EXT and NAME@V.EXT for the query values, then NAME.EXT. */
    private static List<String> variants(String candidate, List<String> values) {
        int dot = candidate.lastIndexOf('.');
        String stem = candidate.substring(0, dot);
        String extension = candidate.substring(dot);
        List<String> variants = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            for (int j = i + 1; j < values.size(); j++) {
                variants.add(stem + "@" + values.get(i) + "@" + values.get(j) + extension);
            }
        }
        for (String value : values) {
            variants.add(stem + "@" + value + extension);
        }
        variants.add(candidate);
        return variants;
    }

    private static List<String> queryValues(Map<String, List<String>> query) {
        List<String> values = new ArrayList<>();
        for (List<String> list : query.values()) {
            for (String value : list) {
                String name = value.toLowerCase(Locale.US);
                if (name.matches("[a-z0-9_-]{1,40}")) {
                    values.add(name);
                }
            }
        }
        return values;
    }

    /**
     * Applies byGUID, id, bySeriesId, byCategories and range to a feed {"entries": [...]}; anything
     * else is left as it is.
     */
    private static JsonElement filter(JsonElement json, Map<String, List<String>> query) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("entries")) {
            return json;
        }
        JsonObject feed = json.getAsJsonObject();
        JsonArray entries = feed.getAsJsonArray("entries");
        String guids = null;
        for (Map.Entry<String, List<String>> parameter : query.entrySet()) {
            if (parameter.getKey().equalsIgnoreCase("byGUID")) {
                guids = parameter.getValue().get(0);
            }
        }
        String id = AlertState.first(query, "id");
        String range = AlertState.first(query, "range");
        String seriesId = AlertState.first(query, "bySeriesId");
        String category = AlertState.first(query, "byCategories");
        List<JsonElement> kept = new ArrayList<>();
        Set<String> wanted = guids == null ? null : new HashSet<>(Arrays.asList(guids.split("\\|")));
        for (JsonElement entry : entries) {
            JsonObject object = entry.getAsJsonObject();
            if (wanted != null && !(object.has("guid") && wanted.contains(object.get("guid").getAsString()))) {
                continue;
            }
            if (id != null && !id.equals(idOf(object))) {
                continue;
            }
            if (seriesId != null && !(object.has("seriesId") && seriesId.equals(object.get("seriesId").getAsString()))) {
                continue;
            }
            if (category != null && !category.isEmpty() && !inCategory(object, category)) {
                continue;
            }
            kept.add(entry);
        }
        if (range != null && range.matches("\\d+-\\d+")) {
            int first = Integer.parseInt(range.substring(0, range.indexOf('-')));
            int last = Integer.parseInt(range.substring(range.indexOf('-') + 1));
            kept = kept.subList(Math.min(kept.size(), Math.max(0, first - 1)), Math.min(kept.size(), Math.max(first - 1, last)));
        }
        JsonArray result = new JsonArray();
        for (JsonElement entry : kept) {
            result.add(entry);
        }
        feed.add("entries", result);
        return feed;
    }

    private static boolean inCategory(JsonObject entry, String name) {
        if (entry.has("categories") && entry.get("categories").isJsonArray()) {
            for (JsonElement category : entry.getAsJsonArray("categories")) {
                if (category.isJsonObject() && category.getAsJsonObject().has("name")
                        && name.equals(category.getAsJsonObject().get("name").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String idOf(JsonObject entry) {
        for (String key : new String[]{"articleId", "id"}) {
            if (entry.has(key) && !entry.get(key).isJsonNull()) {
                return entry.get(key).getAsString();
            }
        }
        return null;
    }

    private static JsonElement pickEntry(JsonElement feed, String id) {
        if (!feed.isJsonObject() || !feed.getAsJsonObject().has("entries")) {
            return null;
        }
        for (JsonElement entry : feed.getAsJsonObject().getAsJsonArray("entries")) {
            if (id.equals(idOf(entry.getAsJsonObject()))) {
                return entry;
            }
        }
        return null;
    }

    private static JsonElement pick(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && object.has(key) && object.get(key).getAsString().equalsIgnoreCase(value)) {
                return element;
            }
        }
        return null;
    }

    private static JsonElement readJson(File file) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            List<String> values = query.get(name);
            if (values == null) {
                values = new ArrayList<>();
                query.put(name, values);
            }
            values.add(value);
        }
        return query;
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "xml":
                return "application/xml; charset=UTF-8";
            case "smil":
                return "application/smil+xml; charset=UTF-8";
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "vtt":
                return "text/vtt; charset=UTF-8";
            case "txt":
                return "text/plain; charset=UTF-8";
            case "png":
                return "image/png";
            default:
                return "text/html; charset=UTF-8";
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, body == null ? new byte[0] : new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
