// Stand-in for the app's backend: the stu-mob-mon-customer API (the endpoints the app calls, with the JSON
// its handlers read) and its websocket, which tells a parent's app to refresh when the children's data changes.
// State is in memory, seeded from a JSON data file that is read again whenever it changes.
package standin.server;

import static standin.server.Store.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

public class StandInServer {
    /**
     * Every HTTP context is registered under this prefix, handle cuts it off to get the endpoint
     * tag, and wsBase builds the websocket path on it.
     */
    static final String API = "/stu-mob-mon-customer/api/";
    /**
     * Pay combos, parsed afresh on each use so no caller shares or changes one tree; submitOrder
     * picks an entry by its 1-based position, not by its id field.
     */
    static final String COMBOS = "[{\"id\":\"1\",\"name\":\"月卡\",\"price\":\"30\",\"days\":30},{\"id\":\"2\",\"name\":\"季卡\",\"price\":\"80\",\"days\":90},{\"id\":\"3\",\"name\":\"年卡\",\"price\":\"298\",\"days\":365}]";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request as it reached the server: tag = the path after /api/. */
    public record Logged(String method, String path, Map<String, String> query, String body) {}

    /**
     * Each request is added before it is answered, failing ones included; the synchronized
     * wrappers let code on other threads read these lists while requests arrive.
     */
    public final List<Logged> log = Collections.synchronizedList(new ArrayList<>());
    /**
     * The content of each feedbacks/add call, in arrival order.
     */
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each submitted order; nothing here ever changes its status from UNPAID.
     */
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    /**
     * sendCode overwrites the entry, so only the newest code passes checkCode; entries are never
     * removed, so a code keeps working after use.
     */
    private final Map<String, String> codes = new HashMap<>();   // username -> last SMS code
    /**
     * Login and register each add a fresh token and none is removed, so one parent can hold
     * several valid tokens at once.
     */
    private final Map<String, String> tokens = new HashMap<>();  // token -> parent id
    private final SecureRandom random = new SecureRandom();
    private final Store store;
    private HttpServer http;
    private Sockets ws;
    private Thread watcher;

    /**
     * The Store reads the data file here; an IOException reaches start, which wraps it.
     */
    private StandInServer(Path dataFile) throws IOException {
        store = new Store(dataFile);
    }

    /**
     * Starts HTTP first, then the websocket, waits until the websocket has started or failed to
     * start, and only then the watcher; port 0 binds a free port, which httpPort and wsPort read
     * back.
     */
    public static StandInServer start(int httpPort, int wsPort, Path dataFile) {
        try {
            StandInServer s = new StandInServer(dataFile);
            // Loopback only; a backlog of 0 means the system default.
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
            s.http.createContext(API, s::handle);
            s.http.start();
            s.ws = new Sockets(wsPort);
            s.ws.start();
            // A startup error also releases this latch (see Sockets.onError), so start returns
            // instead of waiting forever.
            s.ws.started.await();
            s.watcher = new Thread(s::watch, "stand-in data watcher");
            // A daemon thread, so the watcher alone does not keep the JVM running.
            s.watcher.setDaemon(true);
            s.watcher.start();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * The port actually bound, which differs from the argument when 0 was passed.
     */
    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return ws.getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + httpPort() + API;
    }

    /**
     * The client appends its parent id after this base; onOpen keeps the last path segment as that
     * id.
     */
    public String wsBase() {
        return "ws://127.0.0.1:" + wsPort() + API + "websocket/";
    }

    /**
     * Synchronized because answer writes codes while holding the same monitor.
     */
    public synchronized String lastCode(String username) {
        return codes.get(username);
    }

    /**
     * Interrupting the watcher ends its loop at its next sleep; HTTP stops without delay, and the
     * websocket is given up to 1000 ms, with the interrupt flag restored if that wait is
     * interrupted.
     */
    public void stop() {
        watcher.interrupt();
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Arguments are optional and positional: data file, HTTP port, websocket port.
     */
    public static void main(String[] args) {
        StandInServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args.length > 2 ? Integer.parseInt(args[2]) : 8281,
                Path.of(args.length > 0 ? args[0] : "stubs/data/example.json"));
        System.out.println("API base: " + s.apiBase());
        System.out.println("WS base: " + s.wsBase());
    }

    /**
     * Every 200 ms the store is polled under this object's monitor, the same one answer holds, so
     * a reload never interleaves with a request; the refresh messages go out after the lock is
     * released, so slow sockets do not hold up requests.
     */
    private void watch() {
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            Set<String> parents;
            synchronized (this) {
                parents = store.poll();
            }
            // Each parent id returned by store.poll gets a "refresh" on each of its open
            // websockets.
            parents.forEach(ws::refresh);
        }
    }

    /**
     * Every reply has HTTP status 200 and a JSON envelope; failures are reported only inside it.
     */
    private void handle(HttpExchange x) throws IOException {
        // "/stu-mob-mon-customer/api/v1/members/login" gives the tag "v1/members/login".
        String tag = x.getRequestURI().getPath().substring(API.length());
        Map<String, String> query = new LinkedHashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        // "a=1&&b&=x" gives a="1", b="" and ""="x": empty pieces are skipped, a piece without =
        // maps to "", and a repeated key keeps its last value.
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Logged before answering, so calls that fail appear as well.
        log.add(new Logged(x.getRequestMethod(), tag, Collections.unmodifiableMap(query), body));
        String auth = x.getRequestHeaders().getFirst("Authorization");
        // "Bearer abc" gives "abc", and so does "Bearerabc" because \s* may match nothing; a
        // missing header gives "", which no login issued.
        byte[] out = answer(tag, query, body, auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "")).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is known before writing, so the body is sent with a fixed Content-Length.
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Decodes the app's query values, which Uri.encode wrote (a space as %20, so a + stays a plus). */
    private static String decode(String v) {
        // "a+b%20c" becomes "a%2Bb%20c" and decodes to "a+b c"; a value with no % is returned as
        // it is, plus signs included, and a malformed escape such as "%zz" makes the decoder
        // throw, so the raw value is returned.
        try {
            return v.contains("%") ? URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8) : v;
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    /**
     * Synchronized so that all requests and the watcher's poll run one at a time on this monitor,
     * which also guards codes and tokens; a body that is not a JSON object throws a
     * RuntimeException and becomes status "500".
     */
    private synchronized String answer(String tag, Map<String, String> query, String body, String token) {
        JsonObject env = new JsonObject();
        try {
            JsonObject a = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            // Query parameters are added as string properties and replace body keys of the same
            // name.
            query.forEach(a::addProperty);
            JsonElement data = call(tag, a, token);
            env.addProperty("status", "200");
            env.addProperty("message", "ok");
            // A null result is written as "data": null, kept by serializeNulls; a Fail reply has
            // no data key at all.
            env.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            env.addProperty("status", f.status);
            env.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("status", "500");
            env.addProperty("message", "服务器错误：" + e);
        }
        return GSON.toJson(env);
    }

    private JsonElement call(String tag, JsonObject a, String token) {
        // These four endpoints need no token; any other tag falls through to the token check
        // below.
        switch (tag) {
            case "v1/members/login": {
                JsonObject p = store.parentByName(s(a, "username"));
                // String.valueOf keeps a stored parent without a password from throwing a
                // NullPointerException here.
                if (p == null || !String.valueOf(s(p, "password")).equals(s(a, "password"))) throw new Fail("500", "用户名或密码错误");
                return member(p, login(p));
            }
            case "v1/members/sendCode": {
                // %06d keeps leading zeros, so 42 becomes "000042"; the code is only printed,
                // since nothing here sends an SMS.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(s(a, "username"), code);
                System.out.println("SMS code for " + s(a, "username") + ": " + code);
                return null;
            }
            case "v1/members/register": {
                checkCode(a);
                if (store.parentByName(s(a, "username")) != null) throw new Fail("500", "该手机号已注册");
                JsonObject p = new JsonObject();
                p.addProperty("id", store.newId());
                p.addProperty("username", s(a, "username"));
                p.addProperty("password", s(a, "password"));
                // A missing memberType becomes "1", as in member.
                p.addProperty("memberType", s(a, "memberType") == null ? "1" : s(a, "memberType"));
                store.parents().add(p);
                return member(p, login(p));
            }
            case "v1/members/resetPassword": {
                checkCode(a);
                JsonObject p = store.parentByName(s(a, "username"));
                if (p == null) throw new Fail("500", "用户不存在");
                p.addProperty("password", s(a, "password"));
                return null;
            }
        }
        // All endpoints below need a token that login or register issued; when find returns no
        // parent, the status is "UNAUTHORIZED" rather than "500".
        JsonObject p = find(store.parents(), tokens.get(token));
        if (p == null) throw new Fail("UNAUTHORIZED", "请重新登录");
        String pid = s(p, "id");
        switch (tag) {
            case "v1/members/getMemberInfo":
                return member(p, token);
            case "v1/members/switch":
                // Only switches present in the request change; "true" in any letter case sets
                // true, and any other text sets false.
                for (String k : new String[] {"subIoSwitch", "subInsSwitch", "subBwSwitch", "subBaSwitch"}) if (s(a, k) != null) p.addProperty(k, Boolean.parseBoolean(s(a, k)));
                return member(p, token);
            case "v1/feedbacks/add":
                feedbacks.add(s(a, "content"));
                return null;
            case "v1/parents/studentList": {
                JsonArray r = new JsonArray();
                for (JsonObject s : store.studentsOf(pid)) r.add(studentInfo(s));
                return r;
            }
            case "v1/members/getStudentInfo":
                // student rejects a child not linked to this parent.
                return studentInfo(student(p, a));
            case "v1/parents/statistic": {
                JsonObject s = student(p, a), r = new JsonObject();
                // Today in the system time zone as yyyy-MM-dd, the form each record's recordDate
                // is compared against.
                String today = LocalDate.now().toString();
                JsonArray apps = perApp(s, today::equals);
                int duration = 0;
                for (JsonElement e : apps) duration += e.getAsJsonObject().get("useTime").getAsInt();
                r.addProperty("duration", duration);
                r.addProperty("stepNumber", s.has("stepNumber") ? s.get("stepNumber").getAsInt() : 0);
                // perApp sorts by most use, so its first row is the most used app; with no records
                // today, useMostApp is an empty object.
                r.add("useMostApp", apps.size() > 0 ? apps.get(0) : new JsonObject());
                return r;
            }
            case "v1/parents/switchStudent":
                // The value is stored as sent, or as JSON null when the request omits it.
                student(p, a).addProperty("parentPattern", s(a, "parentPattern"));
                return null;
            case "v1/parents/unBind": {
                JsonArray ids = arr(student(p, a), "parentIds");
                // The loop walks backwards so that removing an element does not skip the one after
                // it.
                for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsString().equals(pid)) ids.remove(i);
                // Only the parent who unbinds is told to refresh; other parents of the child get
                // no message.
                ws.refresh(pid);
                return null;
            }
            case "v1/pushRecords/findPage":
                // Newest first, then the requested page.
                return page(sorted(arr(p, "pushRecords"), "pushTime"), a);
            case "v1/pushRecords/clear-msg-dot":
                p.addProperty("msgDot", false);
                return null;
            case "v1/appUseRecords/app-use-record-list": {
                // Without recordDate, only today's records are listed.
                String date = s(a, "recordDate") == null ? LocalDate.now().toString() : s(a, "recordDate");
                JsonArray r = new JsonArray();
                for (JsonElement e : sorted(arr(student(p, a), "appUseRecords"), "startTime")) {
                    // A copy, so the added display fields never reach the stored record.
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (!date.equals(s(o, "recordDate"))) continue;
                    // fmt turns the record's start and end times into HH:mm text.
                    o.addProperty("startFormat", fmt(o.get("startTime").getAsLong(), "HH:mm"));
                    o.addProperty("endFormat", fmt(o.get("endTime").getAsLong(), "HH:mm"));
                    r.add(o);
                }
                return r;
            }
            case "v1/appRecords/statistics": {
                JsonObject s = student(p, a);
                String type = s(a, "type") == null ? "1" : s(a, "type");
                LocalDate d = s(a, "date") == null ? LocalDate.now() : LocalDate.parse(s(a, "date").trim());
                // Type 1 is the given day, 2 the Monday-to-Sunday week that holds it, and 3 its
                // calendar month; a Wednesday with type 2 spans that week's Monday through the
                // following Sunday.
                LocalDate from = type.equals("2") ? d.with(DayOfWeek.MONDAY) : type.equals("3") ? d.withDayOfMonth(1) : d;
                LocalDate to = type.equals("2") ? from.plusDays(6) : type.equals("3") ? d.withDayOfMonth(d.lengthOfMonth()) : d;
                // Records with no recordDate are left out; an unreadable date makes
                // LocalDate.parse throw, which gives status "500".
                return perApp(s, x -> x != null && !LocalDate.parse(x).isBefore(from) && !LocalDate.parse(x).isAfter(to));
            }
            case "v1/apps/new-apps": {
                JsonArray r = new JsonArray();
                for (JsonElement e : arr(student(p, a), "newApps")) r.add(appRow(e));
                return page(r, a);
            }
            case "v1/apps/on-off-app": {
                // take removes the app from newApps, so a decision on a new app moves it into
                // apps; an app already in apps is found there instead.
                JsonObject s = student(p, a), app = take(arr(s, "newApps"), s(a, "appId"));
                if (app != null) arr(s, "apps").add(app);
                else app = find(arr(s, "apps"), s(a, "appId"));
                if (app == null) throw new Fail("500", "应用不存在");
                app.addProperty("status", s(a, "status"));
                return null;
            }
            case "v1/apps/all-on": {
                JsonObject s = student(p, a);
                for (JsonElement e : arr(s, "newApps")) {
                    e.getAsJsonObject().addProperty("status", "ON");
                    arr(s, "apps").add(e);
                }
                // Once every new app is switched ON and appended to apps, the newApps list is
                // replaced by an empty one.
                s.add("newApps", new JsonArray());
                return null;
            }
            case "v1/apps/updateApp": {
                JsonObject app = null;
                // The first child of this parent whose apps or newApps holds the id wins; allApps
                // returns the stored objects, so the edits below persist.
                for (JsonObject s : store.studentsOf(pid)) if (app == null) app = find(allApps(s), s(a, "id"));
                if (app == null) throw new Fail("500", "应用不存在");
                // A status value that is not an integer makes parseInt throw, which gives status
                // "500".
                for (String k : new String[] {"dailyStatus", "holidayStatus"}) if (s(a, k) != null) app.addProperty(k, Integer.parseInt(s(a, k)));
                for (String k : new String[] {"dailyStartTime", "dailyEndTime", "holidayStartTime", "holidayEndTime"}) if (s(a, k) != null) app.addProperty(k, s(a, k));
                return null;
            }
            case "v1/applicationPrograms/general": {
                JsonArray r = new JsonArray();
                for (JsonElement e : allApps(student(p, a))) {
                    JsonObject o = appRow(e);
                    // Defaults go only into the copy made by appRow: status 2 and times "00:00"
                    // wherever the stored app lacks them.
                    for (String k : new String[] {"dailyStatus", "holidayStatus"}) if (s(o, k) == null) o.addProperty(k, 2);
                    for (String k : new String[] {"dailyStartTime", "dailyEndTime", "holidayStartTime", "holidayEndTime"}) if (s(o, k) == null) o.addProperty(k, "00:00");
                    r.add(o);
                }
                return r;
            }
            case "v1/applicationPrograms/recBlackPage": {
                JsonObject s = student(p, a);
                Set<String> black = new HashSet<>();
                for (JsonElement e : arr(s, "appBlacklist")) black.add(s(e.getAsJsonObject(), "appId"));
                JsonArray r = new JsonArray();
                // With isBlacklist "true" the blacklisted apps are listed; with any other value,
                // or none, the apps not on the blacklist.
                for (JsonElement e : allApps(s)) if (black.contains(s(e.getAsJsonObject(), "id")) == "true".equals(s(a, "isBlacklist"))) r.add(appRow(e));
                return page(r, a);
            }
            case "v1/appBlacklists/blacklist":
                return page(arr(student(p, a), "appBlacklist"), a);
            case "v1/appBlacklists/add": {
                JsonObject s = student(p, a);
                // Adding an app that is already listed does nothing and still succeeds;
                // String.valueOf makes a missing id compare as "null" rather than throw.
                for (JsonElement e : arr(s, "appBlacklist")) if (String.valueOf(s(a, "id")).equals(s(e.getAsJsonObject(), "appId"))) return null;
                // The image comes from the child's app with that id, or is "" when no such app
                // exists.
                JsonObject app = find(allApps(s), s(a, "id")), b = new JsonObject();
                String image = app == null ? "" : s(app, "image");
                b.addProperty("id", store.newId());
                b.addProperty("appId", s(a, "id"));
                b.addProperty("appName", s(a, "appName"));
                b.addProperty("appImage", image);
                b.addProperty("packageName", s(a, "packageName"));
                // Name and image go under both key pairs, as appRow does for app rows.
                b.addProperty("name", s(a, "appName"));
                b.addProperty("image", image);
                arr(s, "appBlacklist").add(b);
                return null;
            }
            case "v1/appBlacklists/delete":
                // owned removes the first entry with this id from any of the parent's children.
                if (owned(pid, "appBlacklist", s(a, "id")) == null) throw new Fail("500", "记录不存在");
                return null;
            case "v1/websiteRecords/page":
                return page(sorted(arr(student(p, a), "websiteRecords"), "visitTime"), a);
            case "v1/websiteBlacklists/blacklist":
                // The website blacklist belongs to the parent, not to a child, and is returned
                // unpaged.
                return arr(p, "websiteBlacklist");
            case "v1/websiteBlacklists/add": {
                JsonObject b = new JsonObject();
                b.addProperty("id", store.newId());
                b.addProperty("url", s(a, "url"));
                arr(p, "websiteBlacklist").add(b);
                // Returns the new entry, id included.
                return b;
            }
            case "v1/sensitiveBlacklists/blacklist":
                return arr(student(p, a), "keywords");
            case "v1/sensitiveBlacklists/add": {
                JsonObject k = new JsonObject();
                k.addProperty("id", store.newId());
                k.addProperty("keyword", s(a, "keyword"));
                arr(student(p, a), "keywords").add(k);
                return null;
            }
            // The keywords of each of the parent's children are tried first, then the parent's
            // website blacklist; only the first match is removed.
            case "v1/sensitiveBlacklists/delete":
                // The app deletes website blacklist entries through this tag too.
                if (owned(pid, "keywords", s(a, "id")) == null && take(arr(p, "websiteBlacklist"), s(a, "id")) == null) throw new Fail("500", "记录不存在");
                return null;
            case "v1/traceGatherRecords/findGatherRecords": {
                // Start of today in the system zone, in epoch seconds; each timeStamp is kept only
                // in the 86400-second window that follows.
                long from = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                List<JsonElement> l = sorted(arr(student(p, a), "traces"), "timeStamp").asList();
                JsonArray r = new JsonArray();
                // sorted gives newest first, so walking it backwards yields oldest first.
                for (int i = l.size() - 1; i >= 0; i--) {  // chronological
                    long t = l.get(i).getAsJsonObject().get("timeStamp").getAsLong();
                    if (t >= from && t < from + 86400) r.add(l.get(i));
                }
                return r;
            }
            case "v2/traceScopes/scope":
                return arr(student(p, a), "scopes");
            case "v2/traceScopes/add": {
                JsonObject s = student(p, a), c = new JsonObject();
                c.addProperty("id", store.newId());
                c.addProperty("name", s(a, "name") == null ? "" : s(a, "name"));
                c.addProperty("address", s(a, "address") == null ? "" : s(a, "address"));
                // number gives 0 when a value is missing or unreadable, and the cast truncates
                // warnDistance, so "150.7" becomes 150.
                c.addProperty("latitude", number(s(a, "latitude")));
                c.addProperty("longitude", number(s(a, "longitude")));
                c.addProperty("startTime", s(a, "startTime") == null ? "00:00" : s(a, "startTime"));
                c.addProperty("endTime", s(a, "endTime") == null ? "23:59" : s(a, "endTime"));
                c.addProperty("warnDistance", (int) number(s(a, "warnDistance")));
                // A new scope always starts ON.
                c.addProperty("status", "ON");
                arr(s, "scopes").add(c);
                return null;
            }
            case "v2/traceScopes/update": {
                JsonObject c = null;
                for (JsonObject s : store.studentsOf(pid)) if (c == null) c = find(arr(s, "scopes"), s(a, "id"));
                if (c == null) throw new Fail("500", "安全区域不存在");
                c.addProperty("status", s(a, "status"));
                return null;
            }
            case "v2/traceScopes/delete":
                if (owned(pid, "scopes", s(a, "id")) == null) throw new Fail("500", "安全区域不存在");
                return null;
            case "v2/traceScopes/record":
                return page(sorted(arr(student(p, a), "scopeRecords"), "recordTime"), a);
            case "v2/patternParents/query": {
                JsonObject s = student(p, a), r = new JsonObject();
                // Slots are stored per type under the child's patterns object; a type with nothing
                // stored yields an empty list.
                JsonElement slots = obj(s, "patterns").get(s(a, "type"));
                r.addProperty("studentId", s(s, "id"));
                r.addProperty("type", s(a, "type"));
                r.add("patternParentSlots", slots == null ? new JsonArray() : slots);
                return r;
            }
            case "v2/patternParents/setting": {
                JsonElement slots = a.get("patternParentSlots");
                // The new slots replace any stored for that type; a missing or non-array value
                // stores an empty list.
                obj(student(p, a), "patterns").add(s(a, "type"), slots != null && slots.isJsonArray() ? slots : new JsonArray());
                return null;
            }
            case "v1/payCombos/list":
                return JsonParser.parseString(COMBOS);
            case "v1/payOrders/submitOrder":
                return order(p, student(p, a), a);
            default:
                // The 404 appears only in the envelope; the HTTP status is still 200.
                throw new Fail("404", "unknown endpoint " + tag);
        }
    }

    /** Makes an unpaid order; no payment ever reaches this server, so it extends no VIP. */
    private JsonObject order(JsonObject p, JsonObject s, JsonObject a) {
        // Parsed afresh, and payComboId is a 1-based position: "2" picks the second combo and
        // "2.9" is truncated to 2, while a missing or unreadable id gives 0 and fails.
        JsonArray combos = JsonParser.parseString(COMBOS).getAsJsonArray();
        int index = (int) number(s(a, "payComboId"));
        if (index < 1 || index > combos.size()) throw new Fail("500", "套餐不存在");
        JsonObject combo = combos.get(index - 1).getAsJsonObject(), o = new JsonObject(), r = new JsonObject();
        String id = store.newId();
        o.addProperty("orderId", id);
        o.addProperty("parentId", s(p, "id"));
        o.addProperty("studentId", s(s, "id"));
        o.addProperty("payComboId", s(combo, "id"));
        o.addProperty("payChannel", s(a, "payChannel"));
        o.addProperty("amount", s(combo, "price"));
        o.addProperty("status", "UNPAID");
        orders.add(o);
        r.addProperty("orderId", id);
        // payChannel "2" gets a query-string payParams; every other value, a missing one included,
        // gets the signed object below.
        if ("2".equals(s(a, "payChannel"))) {
            r.addProperty("payParams", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + id + "&subject=" + s(combo, "name") + "&total_amount=" + s(combo, "price"));
        } else {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "standin");
            w.addProperty("partnerid", "standin");
            w.addProperty("prepayid", "prepay" + id);
            // A random UUID without its dashes: 32 hexadecimal characters.
            w.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            // Epoch seconds, as text.
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            StringBuilder sign = new StringBuilder();
            try {
                // The sign is the upper-case hex MD5 of w's JSON text before "sign" is added, so
                // it depends on the order the properties were added; every Java platform must
                // provide MD5, so the catch exists only to satisfy the checked exception.
                for (byte b : MessageDigest.getInstance("MD5").digest(w.toString().getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            w.addProperty("sign", sign.toString());
            r.add("payParams", w);
        }
        return r;
    }

    private String login(JsonObject p) {
        // 32 hexadecimal characters, mapped to the parent id until the server stops.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(p, "id"));
        return token;
    }

    /**
     * A missing or mismatched code fails; a matching code is not used up.
     */
    private void checkCode(JsonObject a) {
        String code = codes.get(s(a, "username"));
        if (code == null || !code.equals(s(a, "code"))) throw new Fail("500", "验证码错误");
    }

    /**
     * Each flag is a real boolean, and a flag missing on the parent is false because
     * Boolean.parseBoolean gives false for null.
     */
    private static JsonObject member(JsonObject p, String token) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s(p, "id"));
        m.addProperty("username", s(p, "username"));
        m.addProperty("memberType", s(p, "memberType") == null ? "1" : s(p, "memberType"));
        m.addProperty("token", token);
        for (String k : new String[] {"msgDot", "subIoSwitch", "subInsSwitch", "subBwSwitch", "subBaSwitch"}) m.addProperty(k, Boolean.parseBoolean(s(p, k)));
        return m;
    }

    /** The caller's child named by studentId. */
    private JsonObject student(JsonObject p, JsonObject a) {
        // A child that does not list this parent in parentIds fails the same way as one that does
        // not exist.
        JsonObject s = find(store.students(), s(a, "studentId"));
        if (s == null || !has(arr(s, "parentIds"), s(p, "id"))) throw new Fail("500", "孩子不存在");
        return s;
    }

    private static JsonObject studentInfo(JsonObject s) {
        JsonObject r = new JsonObject();
        // A fixed set of keys, with JSON null for those the child lacks; defaults then replace the
        // nulls for parentPattern ("1") and for latitude, longitude and expireTimeStamp (0), but
        // expireDate stays null.
        for (String k : new String[] {"id", "name", "imageUrl", "parentPattern", "latitude", "longitude", "expireTimeStamp", "expireDate"}) r.add(k, s.has(k) ? s.get(k) : JsonNull.INSTANCE);
        if (s(s, "parentPattern") == null) r.addProperty("parentPattern", "1");
        for (String k : new String[] {"latitude", "longitude", "expireTimeStamp"}) if (s(s, k) == null) r.addProperty(k, 0);
        return r;
    }

    /** Removes the entry with this id from the given list of any of the parent's children. */
    private JsonObject owned(String pid, String list, String id) {
        // Children are tried in the order studentsOf returns them, and only the first match is
        // removed.
        for (JsonObject s : store.studentsOf(pid)) {
            JsonObject e = take(arr(s, list), id);
            if (e != null) return e;
        }
        return null;
    }

    /**
     * apps come before newApps, so find over this list prefers an app in apps.
     */
    private static JsonArray allApps(JsonObject s) {
        JsonArray r = new JsonArray();  // the stored objects, not copies
        arr(s, "apps").forEach(r::add);
        arr(s, "newApps").forEach(r::add);
        return r;
    }

    private static JsonObject appRow(JsonElement e) {
        // A copy with image defaulted to "" and with appName and appImage mirroring name and
        // image, so the stored app is left unchanged.
        JsonObject o = e.getAsJsonObject().deepCopy();
        if (s(o, "image") == null) o.addProperty("image", "");
        o.addProperty("appName", s(o, "name"));
        o.addProperty("appImage", s(o, "image"));
        return o;
    }

    /** Today's (or a period's) use per app, most used first: {appName, appImage, name, image, packageName, useTime}. */
    private static JsonArray perApp(JsonObject s, Predicate<String> day) {
        // Keyed by appName, so records of the same name merge even if their packageName differs;
        // the first record's image and package are kept. Records A 10, B 5 and A 7 give A 17, then
        // B 5.
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : arr(s, "appUseRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (!day.test(s(r, "recordDate"))) continue;
            JsonObject t = m.computeIfAbsent(s(r, "appName"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("appName", k);
                n.addProperty("appImage", s(r, "appImage"));
                n.addProperty("name", k);
                n.addProperty("image", s(r, "appImage"));
                n.addProperty("packageName", s(r, "packageName"));
                n.addProperty("useTime", 0);
                return n;
            });
            t.addProperty("useTime", t.get("useTime").getAsInt() + r.get("useTime").getAsInt());
        }
        List<JsonObject> l = new ArrayList<>(m.values());
        // List.sort is stable, so apps with equal use keep the order they were first seen.
        l.sort(Comparator.comparingInt((JsonObject o) -> o.get("useTime").getAsInt()).reversed());
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    /** Newest first by the given time key (epoch numbers or "yyyy-MM-dd HH:mm..." text). */
    private static JsonArray sorted(JsonArray a, String key) {
        List<JsonElement> l = new ArrayList<>(a.asList());
        l.sort(Comparator.comparing((JsonElement e) -> {
            String v = s(e.getAsJsonObject(), key);
            // All-digit values are padded to width 20 so that comparing text orders them as
            // numbers: "99" pads to sort below "100"; a missing key sorts as "", which comes last
            // once the order is reversed.
            return v == null ? "" : v.matches("\\d+") ? String.format("%20s", v) : v;
        }).reversed());
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    private static JsonArray page(JsonArray a, JsonObject q) {
        // Without size, everything is one page; a missing page gives 0, and Math.max turns the
        // negative start into 0. Size 10 on page 3 returns items 20 to 29, and a page past the end
        // returns an empty array.
        int size = q.has("size") ? (int) number(s(q, "size")) : a.size(), from = Math.max(0, ((int) number(s(q, "page")) - 1) * size);
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(a.size(), from + size); i++) r.add(a.get(i));
        return r;
    }

    /**
     * A null value throws inside the try, so it gives 0 like any text that is not a number.
     */
    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The status is text, a number such as "500" or "UNAUTHORIZED", copied into the envelope with
     * the message.
     */
    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The websocket: /stu-mob-mon-customer/api/websocket/<parentId>; the server only ever sends "refresh". */
    static class Sockets extends WebSocketServer {
        /**
         * Released by onStart, or by onError when the server fails before it starts.
         */
        final CountDownLatch started = new CountDownLatch(1);

        Sockets(int port) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            // Address reuse lets the port be bound again soon after a stop.
            setReuseAddr(true);
        }

        void refresh(String parentId) {
            // Each open connection whose attachment is this parent id gets the message; a parent
            // with none open gets nothing.
            for (WebSocket c : getConnections()) if (parentId.equals(c.getAttachment())) c.send("refresh");
        }

        @Override
        public void onOpen(WebSocket c, ClientHandshake h) {
            // "/stu-mob-mon-customer/api/websocket/42?x=1" gives the parent id "42"; any path is
            // accepted, and its last segment is kept.
            String path = h.getResourceDescriptor().replaceFirst("\\?.*", "");
            c.setAttachment(path.substring(path.lastIndexOf('/') + 1));
        }

        @Override
        public void onClose(WebSocket c, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket c, String message) {
        }

        @Override
        public void onError(WebSocket c, Exception e) {
            // Java-WebSocket passes a null connection for errors that belong to the server itself,
            // such as a port that cannot be bound, so the latch is released there too.
            if (c == null) {
                e.printStackTrace();
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
