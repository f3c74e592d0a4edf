// Stand-in server state: stands in for the backend's database and for the children's phones, whose data
// (bound children, apps, usage, web visits, traces, safe areas, push messages) comes from the
// JSON data file. Times written as "HH:mm" or "HH:mm:ss" there are taken as today's.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

class Store {
    final Path file;
    JsonObject fileDb;  // the file as last read
    JsonObject db;      // the state served: the file plus what the app wrote
    private String stamp;
    private int seq;

    Store(Path file) throws IOException {
        this.file = file;
        stamp = stampOf();
        fileDb = read(file);
        db = fileDb.deepCopy();
    }

    String newId() {
        return "n" + (++seq);
    }

    JsonArray parents() {
        return arr(db, "parents");
    }

    JsonArray students() {
        return arr(db, "students");
    }

    JsonObject parentByName(String username) {
        for (JsonElement e : parents()) if (username != null && username.equals(s(e.getAsJsonObject(), "username"))) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> studentsOf(String parentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : students()) if (has(arr(e.getAsJsonObject(), "parentIds"), parentId)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Re-reads the file if it changed; returns the ids of the parents whose children or account changed. */
    Set<String> poll() {
        String now = stampOf();
        if (now == null || now.equals(stamp)) return Set.of();
        stamp = now;
        JsonObject nu;
        try {
            nu = read(file);
        } catch (Exception e) {
            System.err.println("stand-in server: cannot read " + file + ": " + e);
            return Set.of();
        }
        db = merge(fileDb, nu, db).getAsJsonObject();
        Set<String> concerned = new TreeSet<>();
        for (String key : new String[] {"parents", "students"}) {
            Map<String, JsonElement> o = byId(fileDb.get(key)), n = byId(nu.get(key)), m = byId(db.get(key));
            Set<String> ids = new LinkedHashSet<>(o.keySet());
            ids.addAll(n.keySet());
            for (String id : ids) {
                if (Objects.equals(o.get(id), n.get(id))) continue;
                if (key.equals("parents")) {
                    concerned.add(id);
                    // New messages from the file raise the parent's red dot.
                    if (m.get(id) != null && !Objects.equals(o.get(id) == null ? null : o.get(id).getAsJsonObject().get("pushRecords"), n.get(id) == null ? null : n.get(id).getAsJsonObject().get("pushRecords"))) m.get(id).getAsJsonObject().addProperty("msgDot", true);
                } else for (JsonElement s : new JsonElement[] {o.get(id), n.get(id), m.get(id)}) {
                    if (s != null) for (JsonElement p : arr(s.getAsJsonObject(), "parentIds")) concerned.add(p.getAsString());
                }
            }
        }
        fileDb = nu;
        return concerned;
    }

    private String stampOf() {
        try {
            return Files.getLastModifiedTime(file) + ":" + Files.size(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Three-way merge: where the file did not change, keep the served state (and so what the app wrote); else the file wins. */
    static JsonElement merge(JsonElement old, JsonElement nu, JsonElement mem) {
        if (Objects.equals(old, nu)) return mem;
        if (nu == null || mem == null) return nu == null ? null : nu.deepCopy();
        if (nu.isJsonObject() && mem.isJsonObject()) {
            JsonObject o = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject(), r = new JsonObject();
            Set<String> keys = new LinkedHashSet<>(mem.getAsJsonObject().keySet());
            keys.addAll(nu.getAsJsonObject().keySet());
            for (String k : keys) {
                JsonElement e = merge(o.get(k), nu.getAsJsonObject().get(k), mem.getAsJsonObject().get(k));
                if (e != null) r.add(k, e);
            }
            return r;
        }
        if (nu.isJsonArray() && mem.isJsonArray() && ided(nu) && ided(mem)) {
            Map<String, JsonElement> o = byId(old), n = byId(nu), m = byId(mem);
            Set<String> ids = new LinkedHashSet<>(m.keySet());
            ids.addAll(n.keySet());
            JsonArray r = new JsonArray();
            for (String id : ids) {
                JsonElement e = merge(o.get(id), n.get(id), m.get(id));
                if (e != null) r.add(e);
            }
            return r;
        }
        return nu.deepCopy();
    }

    private static boolean ided(JsonElement a) {
        for (JsonElement e : a.getAsJsonArray()) if (!e.isJsonObject() || s(e.getAsJsonObject(), "id") == null) return false;
        return true;
    }

    private static Map<String, JsonElement> byId(JsonElement a) {
        Map<String, JsonElement> m = new LinkedHashMap<>();
        if (a != null && a.isJsonArray() && ided(a)) for (JsonElement e : a.getAsJsonArray()) m.put(s(e.getAsJsonObject(), "id"), e);
        return m;
    }

    /** Reads the data file and turns its "HH:mm[:ss]" times into today's. */
    static JsonObject read(Path f) throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        for (JsonElement p : arr(d, "parents")) for (JsonElement r : arr(p.getAsJsonObject(), "pushRecords")) today(r.getAsJsonObject(), "pushTime", "yyyy-MM-dd HH:mm", 1);
        for (JsonElement e : arr(d, "students")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("expireDate") && s.has("expireTimeStamp")) s.addProperty("expireDate", fmt(s.get("expireTimeStamp").getAsLong(), "yyyy-MM-dd"));
            for (JsonElement r : arr(s, "appUseRecords")) {
                JsonObject o = r.getAsJsonObject();
                boolean clock = today(o, "startTime", null, 1) | today(o, "endTime", null, 1);
                if (!o.has("useTime")) o.addProperty("useTime", (o.get("endTime").getAsLong() - o.get("startTime").getAsLong()) / 1000);
                if (clock || !o.has("recordDate")) o.addProperty("recordDate", fmt(o.get("startTime").getAsLong(), "yyyy-MM-dd"));
            }
            for (JsonElement r : arr(s, "traces")) today(r.getAsJsonObject(), "timeStamp", null, 1000);
            for (JsonElement r : arr(s, "websiteRecords")) today(r.getAsJsonObject(), "visitTime", "yyyy-MM-dd HH:mm", 1);
            for (JsonElement r : arr(s, "scopeRecords")) today(r.getAsJsonObject(), "recordTime", "yyyy-MM-dd HH:mm:ss", 1);
        }
        return d;
    }

    /** If o[k] is "HH:mm[:ss]", sets it to today's time: formatted with pattern, or epoch ms divided by unit. */
    private static boolean today(JsonObject o, String k, String pattern, long unit) {
        String v = s(o, k);
        if (v == null || !v.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) return false;
        long ms = LocalDate.now().atTime(LocalTime.parse(v.indexOf(':') == 1 ? "0" + v : v)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (pattern != null) o.addProperty(k, fmt(ms, pattern));
        else o.addProperty(k, ms / unit);
        return true;
    }

    static String fmt(long ms, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (id != null && e.isJsonObject() && id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject take(JsonArray a, String id) {
        JsonObject e = find(a, id);
        if (e != null) a.remove(e);
        return e;
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(v)) return true;
        return false;
    }
}
