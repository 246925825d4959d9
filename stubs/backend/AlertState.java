/*
 * Stands in for the stateful part of the app's API server (under api/v1/): push devices, alert
 * topics, show and competition subscriptions and notifications, kept in memory for the run, per
 * device id (the "device_id" query parameter). The lists a device starts with (notifications,
 * competition alert sections and teams) come from the data files; everything else starts empty.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every per-device map keyed by the device_id value, filing a request without one under the
 * empty string. Each device's lists are created on first use, with the notifications and
 * competition choices read through DataFiles. handle() checks path and method against each
 * stateful call in turn and returns null for anything else, so the caller goes on to its file
 * lookup. The device and topic counters are shared by all devices, and reset() empties every map
 * and sets both counters back to 1. The non-private instance methods are synchronized on this
 * object.
 */
final class AlertState {

    /** One answer: an HTTP status and a JSON body (null for none). */
    static final class Answer {
        final int code;
        final JsonElement body;

        Answer(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final Pattern DEVICE = Pattern.compile("devices/([^/]+)\\.json");
    private static final Pattern DEVICE_REGION = Pattern.compile("devices/([^/]+)/region\\.json");
    private static final Pattern TOPIC_UNSUBSCRIBE = Pattern.compile("topics/(\\d+)/unsubscribe\\.json");
    private static final Pattern COMPETITION_SUBSCRIPTIONS = Pattern.compile("competitions/(\\d+)/subscriptions\\.json");
    private static final Pattern NOTIFICATION = Pattern.compile("notifications/([^/]+)\\.json");

    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, List<JsonObject>> topics = new HashMap<>();
    private final Map<String, Set<Integer>> shows = new HashMap<>();
    private final Map<String, Map<Integer, Set<Integer>[]>> competitions = new HashMap<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private int nextDevice = 1;
    private int nextTopic = 1;

    /** The device made by POST devices.json under the id, as JSON (null when none). */
    synchronized JsonObject device(String id) {
        return devices.get(id);
    }

    /** The ids of the shows the device subscribed to. */
    synchronized Set<Integer> shows(String deviceId) {
        Set<Integer> ids = shows.get(deviceId);
        return ids == null ? new LinkedHashSet<Integer>() : new LinkedHashSet<>(ids);
    }

    /** The alert section ids and team ids the device has for a competition (null before it read or saved any). */
    synchronized List<Set<Integer>> competition(String deviceId, int competitionId) {
        Map<Integer, Set<Integer>[]> byCompetition = competitions.get(deviceId);
        Set<Integer>[] chosen = byCompetition == null ? null : byCompetition.get(competitionId);
        return chosen == null ? null : Arrays.<Set<Integer>>asList(new LinkedHashSet<>(chosen[0]), new LinkedHashSet<>(chosen[1]));
    }

    /**
     * Answers a call on path (below api/v1/) when it is one of the stateful ones, else null.
     * files reads a data file below api/v1/ (null when missing).
     */
    synchronized Answer handle(String method, String path, Map<String, List<String>> query, Backend.DataFiles files) {
        String deviceId = first(query, "device_id");
        if (deviceId == null) {
            deviceId = "";
        }
        Matcher m;
        if (path.equals("devices.json") && method.equals("POST")) {
            JsonObject device = new JsonObject();
            device.addProperty("id", "device-" + nextDevice++);
            device.addProperty("platform", first(query, "platform"));
            devices.put(device.get("id").getAsString(), device);
            return new Answer(200, device);
        }
        if ((m = DEVICE_REGION.matcher(path)).matches() && method.equals("PUT")) {
            JsonObject device = devices.get(m.group(1));
            if (device == null) {
                return new Answer(404, null);
            }
            device.addProperty("region", first(query, "region"));
            return new Answer(200, device);
        }
        if ((m = DEVICE.matcher(path)).matches() && method.equals("PUT")) {
            JsonObject device = devices.get(m.group(1));
            if (device == null) {
                return new Answer(404, null);
            }
            device.addProperty("token", first(query, "token"));
            return new Answer(200, device);
        }
        if (path.equals("topics.json") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject topic : topics(deviceId)) {
                list.add(topic);
            }
            return new Answer(200, list);
        }
        if (path.equals("topics/subscribe.json") && method.equals("POST")) {
            String mediaId = first(query, "media_id");
            for (JsonObject topic : topics(deviceId)) {
                if (topic.get("unique_id").getAsString().equals(mediaId)) {
                    return new Answer(200, topic);
                }
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("id", nextTopic++);
            topic.addProperty("unique_id", mediaId);
            topic.addProperty("title", first(query, "media_title"));
            topic.addProperty("deep_link", first(query, "deep_link"));
            topic.addProperty("start_time_unix", Long.parseLong(first(query, "start_time")));
            topic.addProperty("end_time_unix", Long.parseLong(first(query, "end_time")));
            topics(deviceId).add(topic);
            return new Answer(200, topic);
        }
        if (path.equals("topics/unsubscribe.json") && method.equals("POST")) {
            topics(deviceId).clear();
            return new Answer(200, new JsonObject());
        }
        if ((m = TOPIC_UNSUBSCRIBE.matcher(path)).matches() && method.equals("POST")) {
            int id = Integer.parseInt(m.group(1));
            for (Iterator<JsonObject> it = topics(deviceId).iterator(); it.hasNext(); ) {
                if (it.next().get("id").getAsInt() == id) {
                    it.remove();
                    return new Answer(200, new JsonObject());
                }
            }
            return new Answer(404, null);
        }
        if ((m = COMPETITION_SUBSCRIPTIONS.matcher(path)).matches()) {
            JsonElement template = files.read(path);
            if (template == null) {
                return new Answer(404, null);
            }
            Set<Integer>[] chosen = competition(deviceId, Integer.parseInt(m.group(1)), template.getAsJsonObject());
            if (method.equals("POST")) {
                chosen[0].clear();
                chosen[1].clear();
                for (String id : all(query, "alert_section_ids[]")) {
                    chosen[0].add(Integer.valueOf(id));
                }
                for (String id : all(query, "team_ids[]")) {
                    chosen[1].add(Integer.valueOf(id));
                }
                return new Answer(200, new JsonObject());
            }
            JsonObject answer = template.getAsJsonObject();
            mark(answer.getAsJsonArray("alert_sections"), chosen[0]);
            mark(answer.getAsJsonArray("teams"), chosen[1]);
            return new Answer(200, answer);
        }
        if (path.equals("show_subscriptions.json")) {
            Set<Integer> ids = shows.get(deviceId);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                shows.put(deviceId, ids);
            }
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (Integer id : ids) {
                    list.add(id);
                }
                JsonObject answer = new JsonObject();
                answer.add("show_ids", list);
                return new Answer(200, answer);
            }
            Integer showId = Integer.valueOf(first(query, "show_id"));
            if (method.equals("POST")) {
                ids.add(showId);
            } else if (method.equals("DELETE") && !ids.remove(showId)) {
                return new Answer(404, null);
            }
            return new Answer(200, new JsonObject());
        }
        if (path.equals("notifications.json") && method.equals("GET")) {
            List<JsonObject> all = notifications(deviceId, files);
            List<JsonObject> page = all;
            String pageParam = first(query, "page");
            String perPageParam = first(query, "per_page");
            if (pageParam != null && perPageParam != null) {
                int perPage = Integer.parseInt(perPageParam);
                int from = Math.min(all.size(), (Integer.parseInt(pageParam) - 1) * perPage);
                page = all.subList(from, Math.min(all.size(), from + perPage));
            }
            JsonArray list = new JsonArray();
            for (JsonObject notification : page) {
                list.add(notification);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", all.size());
            answer.add("notifications", list);
            return new Answer(200, answer);
        }
        if (path.equals("notifications/destroy_all.json") && method.equals("DELETE")) {
            notifications(deviceId, files).clear();
            return new Answer(200, new JsonObject());
        }
        if ((m = NOTIFICATION.matcher(path)).matches() && method.equals("DELETE")) {
            for (Iterator<JsonObject> it = notifications(deviceId, files).iterator(); it.hasNext(); ) {
                if (it.next().get("guid").getAsString().equals(m.group(1))) {
                    it.remove();
                    return new Answer(200, new JsonObject());
                }
            }
            return new Answer(404, null);
        }
        return null;
    }

    synchronized void reset() {
        devices.clear();
        topics.clear();
        shows.clear();
        competitions.clear();
        notifications.clear();
        nextDevice = 1;
        nextTopic = 1;
    }

    private List<JsonObject> topics(String deviceId) {
        List<JsonObject> list = topics.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            topics.put(deviceId, list);
        }
        return list;
    }

    /** The notifications a device starts with are those of notifications.json. */
    private List<JsonObject> notifications(String deviceId, Backend.DataFiles files) {
        List<JsonObject> list = notifications.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            JsonElement seed = files.read("notifications.json");
            if (seed != null) {
                for (JsonElement element : seed.getAsJsonArray()) {
                    list.add(element.getAsJsonObject());
                }
            }
            notifications.put(deviceId, list);
        }
        return list;
    }

    /** Sections and teams a device chose for a competition; at first those the data file marks subscribed. */
    @SuppressWarnings("unchecked")
    private Set<Integer>[] competition(String deviceId, int competitionId, JsonObject template) {
        Map<Integer, Set<Integer>[]> byCompetition = competitions.get(deviceId);
        if (byCompetition == null) {
            byCompetition = new LinkedHashMap<>();
            competitions.put(deviceId, byCompetition);
        }
        Set<Integer>[] chosen = byCompetition.get(competitionId);
        if (chosen == null) {
            chosen = new Set[]{subscribed(template.getAsJsonArray("alert_sections")), subscribed(template.getAsJsonArray("teams"))};
            byCompetition.put(competitionId, chosen);
        }
        return chosen;
    }

    private static Set<Integer> subscribed(JsonArray items) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has("subscribed") && object.get("subscribed").getAsBoolean()) {
                ids.add(object.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static void mark(JsonArray items, Set<Integer> chosen) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            object.addProperty("subscribed", chosen.contains(object.get("id").getAsInt()));
        }
    }

    static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static List<String> all(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? new ArrayList<String>() : values;
    }
}
