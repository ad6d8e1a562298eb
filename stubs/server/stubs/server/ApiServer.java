// Stands in for the app's REST server (base path /mobile/): every endpoint the request classes call, in memory, on loopback.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ApiStore.Account;
import stubs.server.ApiStore.Action;
import stubs.server.ApiStore.Event;
import stubs.server.ApiStore.InboxItem;
import stubs.server.ApiStore.Wopp;

/**
 * The REST API on a free loopback port. {@link #start()} it, point the app at {@link #baseUrl()}
 * (system property {@code wopp.api.url}), seed data through {@link #store()} or the endpoints, {@link #stop()} it.
 */
public final class ApiServer {

    /** The key the app signs its social Authorization header with. */
    static final String SIGNATURE_KEY = "YOUR_SIGNATURE_SECRET";

    private final HttpServer http;
    private final ApiStore store;
    private final File files;

    private ApiServer(HttpServer http, File files) {
        this.http = http;
        this.files = files;
        this.store = new ApiStore("http://127.0.0.1:" + http.getAddress().getPort() + "/mobile/");
    }

    /** Starts a new, empty server on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ApiServer server = new ApiServer(http, Files.createTempDirectory("api-files").toFile());
        http.createContext("/mobile/", server::handle);
        http.start();
        return server;
    }

    /** {@code http://127.0.0.1:PORT/mobile/} */
    public String baseUrl() {
        return store.baseUrl;
    }

    public ApiStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** The social Authorization header the app sends for this id and time. */
    public static String socialHeader(String src, String id, long time) {
        return "username=\"" + id + "\";src=\"" + src + "\";secret=\"" + signature(id, time) + "\";time=\"" + time + "\"";
    }

    static String signature(String id, long time) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((id + "::" + SIGNATURE_KEY + "::" + time).getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- one request

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply reply(int status) {
        return new Reply(status, null);
    }

    /** Who the Authorization header names. */
    private final class Caller {
        boolean wrong;          // a header is present but names nobody
        Account account;
        String basicUser, basicPassword, socialSrc, socialId;

        Caller(String header) {
            if (header == null || header.trim().isEmpty())
                return;
            header = header.trim();
            if (header.startsWith("Basic ")) {
                String plain;
                try {
                    plain = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    wrong = true;
                    return;
                }
                int colon = plain.indexOf(':');
                basicUser = colon < 0 ? plain : plain.substring(0, colon);
                basicPassword = colon < 0 ? "" : plain.substring(colon + 1);
                Account a = store.byLogin(basicUser);
                if (a != null && a.password != null && a.password.equals(basicPassword))
                    account = a;
                else
                    wrong = true;
                return;
            }
            Map<String, String> f = new HashMap<>();
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find())
                f.put(m.group(1), m.group(2));
            String id = f.get("username"), src = f.get("src"), secret = f.get("secret"), time = f.get("time");
            if (id == null || secret == null || time == null || !("twitter".equals(src) || "facebook".equals(src))
                    || !secret.equals(signature(id, parseLong(time)))) {
                wrong = true;
                return;
            }
            socialSrc = src;
            socialId = id;
            account = store.bySocial(src, id);
            wrong = account == null;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = new URI(ex.getRequestURI().getRawPath()).getPath().substring("/mobile/".length());
            List<String> p = new ArrayList<>();
            for (String s : path.split("/"))
                if (!s.isEmpty())
                    p.add(s);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && p.size() == 2 && p.get(0).equals("files")) {
                serveFile(ex, p.get(1));
                return;
            }
            synchronized (store) {
                r = route(method, p, q, body, ex.getRequestHeaders().getFirst("Content-Type"),
                        new Caller(ex.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = reply(500);
        }
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
        } else {
            byte[] out = r.body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(r.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(files, name);
        if (name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String lower = name.toLowerCase();
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream");
        byte[] data = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
        ex.close();
    }

    private Reply route(String method, List<String> p, Map<String, String> q, byte[] body, String contentType, Caller c)
            throws IOException {
        if (c.wrong && !(method.equals("PUT") && p.size() == 1 && p.get(0).equals("me")))
            return reply(401);
        Account me = c.account;
        int n = p.size();
        String p0 = n > 0 ? p.get(0) : "";
        int limit = intParam(q, "limit", 10), offset = intParam(q, "offset", 0);

        // endpoints open to anonymous callers
        if (method.equals("GET")) {
            switch (p0) {
                case "events":
                    if (n == 1)
                        return events(me, limit, offset);
                    if (n == 3 && p.get(1).equals("named"))
                        return eventPage(me, store.publicEventByName(p.get(2)), q, limit, offset);
                    if (n == 3 && p.get(1).equals("wopp"))
                        return eventOfWopp(me, p.get(2));
                    if (n == 2)
                        return eventPage(me, store.eventBySlug(p.get(1)), q, limit, offset);
                    break;
                case "users":
                    if (n >= 2 && n <= 3) {
                        Account u = store.account(p.get(1));
                        if (u == null)
                            return reply(404);
                        if (n == 2)
                            return new Reply(200, store.userProfile(u, me));
                        return usersSub(me, u, p.get(2), limit, offset);
                    }
                    break;
                case "search":
                    if (n == 2 && p.get(1).equals("events"))
                        return new Reply(200, ApiStore.page(findEvents(me, q.getOrDefault("q", ""), false), limit, offset));
                    if (n == 2 && p.get(1).equals("users"))
                        return new Reply(200, searchUsers(me, q.getOrDefault("q", ""), limit, offset));
                    break;
                case "autocomplete":
                    if (n == 2 && p.get(1).equals("events"))
                        return new Reply(200, ApiStore.page(findEvents(me, q.getOrDefault("q", ""), true), 10, 0));
                    break;
                case "recommendation":
                    if (n == 2 && p.get(1).equals("events"))
                        return new Reply(200, recommendations(me, q));
                    break;
                case "wopps":
                    if (n == 2 || n == 3) {
                        Wopp w = store.woppBySlug(p.get(1));
                        if (w == null || !store.canSee(me, w.event))
                            return reply(404);
                        if (n == 2)
                            return new Reply(200, store.woppProfile(w, me));
                        List<Action> list = actions(w, p.get(2));
                        if (list != null)
                            return new Reply(200, store.actionPage(list, me, limit, offset));
                    }
                    break;
                default:
                    break;
            }
        }
        if (method.equals("POST") && n == 3 && p0.equals("users") && p.get(1).equals("password")
                && p.get(2).equals("changeRequest")) {
            String email = json(body).getAsJsonObject().get("email").getAsString();
            for (Account a : store.accounts)
                if (email.equalsIgnoreCase(a.email)) {
                    store.resetRequests.add(email);
                    return reply(204);
                }
            return reply(404);
        }
        if (method.equals("POST") && n == 3 && p0.equals("wopps") && p.get(2).equals("views")) {
            Wopp w = store.woppBySlug(p.get(1));
            if (w == null)
                return reply(404);
            JsonElement time = json(body).getAsJsonObject().get("time");
            w.views++;
            w.watchedTime += time == null ? 0 : time.getAsFloat();
            return reply(204);
        }
        if (method.equals("PUT") && n == 1 && p0.equals("me"))
            return putMe(c, json(body).getAsJsonObject());

        // everything else needs an account
        if (me == null)
            return reply(401);
        switch (p0) {
            case "me":
                return meRoutes(method, p, q, body, contentType, me, limit, offset);
            case "timeline":
                if (method.equals("GET") && n == 1)
                    return new Reply(200, timeline(me, limit, offset));
                break;
            case "wopps":
                return woppRoutes(method, p, body, contentType, me);
            default:
                break;
        }
        return reply(404);
    }

    private Reply meRoutes(String method, List<String> p, Map<String, String> q, byte[] body, String contentType,
                           Account me, int limit, int offset) throws IOException {
        int n = p.size();
        String p1 = n > 1 ? p.get(1) : "";
        if (method.equals("GET")) {
            if (n == 1)
                return new Reply(200, store.userProfile(me, me));
            if (n == 2 && (p1.equals("followers") || p1.equals("following")))
                return usersSub(me, me, p1, limit, offset);
            if (n == 2 && p1.equals("inbox"))
                return new Reply(200, inbox(me, limit, offset));
            if (n == 2 && p1.equals("groups"))
                return new Reply(200, groups(me, intParam(q, "minWopps", 0), limit, offset));
        }
        if (method.equals("POST")) {
            if (n == 2 && p1.equals("avatar")) {
                Multipart mp = Multipart.parse(contentType, body);
                Multipart.Part part = mp == null ? null : mp.parts.get("user[avatar]");
                if (part == null)
                    return reply(400);
                me.avatar = saveFile(part, ".jpg");
                return new Reply(201, ApiStore.image(me.avatar));
            }
            if (n == 2 && p1.equals("following")) {
                List<Account> targets = new ArrayList<>();
                for (JsonElement e : json(body).getAsJsonArray()) {
                    Account a = store.account(e.getAsJsonObject().get("username").getAsString());
                    if (a == null)
                        return reply(404);
                    targets.add(a);
                }
                for (Account a : targets)
                    if (a != me)
                        store.follow(me, a);
                return reply(201);
            }
            if (n == 3 && p1.equals("following") && p.get(2).equals("recommendation")) {
                JsonArray users = new JsonArray();
                for (JsonElement e : json(body).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Account a = o.has("facebookId") ? store.bySocial("facebook", o.get("facebookId").getAsString())
                            : o.has("twitterId") ? store.bySocial("twitter", o.get("twitterId").getAsString()) : null;
                    if (a != null && a != me && !store.follows(me, a) && !users.contains(store.user(a, me)))
                        users.add(store.user(a, me));
                }
                JsonObject o = new JsonObject();
                o.add("users", users);
                return new Reply(201, o);
            }
            if (n == 2 && p1.equals("groups")) {
                JsonObject o = json(body).getAsJsonObject();
                Event e = store.newEvent(o.get("eventName").getAsString(), "group", me);
                e.members.add(me);
                for (JsonElement m : o.getAsJsonArray("members")) {
                    Account a = store.account(m.getAsJsonObject().get("username").getAsString());
                    if (a != null && !e.members.contains(a))
                        e.members.add(a);
                }
                return new Reply(201, store.event(e, me));
            }
        }
        if (method.equals("DELETE") && n == 3 && p1.equals("following")) {
            Account a = store.account(p.get(2));
            for (ApiStore.Follow f : store.follows)
                if (f.follower == me && f.followed == a) {
                    store.follows.remove(f);
                    return reply(204);
                }
            return reply(404);
        }
        if (method.equals("PUT") && n == 3 && p1.equals("inbox")) {
            for (InboxItem item : store.inbox)
                if (item.to == me && item.id.equals(p.get(2))) {
                    item.seen = true;
                    return reply(204);
                }
            return reply(404);
        }
        return reply(404);
    }

    private Reply woppRoutes(String method, List<String> p, byte[] body, String contentType, Account me)
            throws IOException {
        int n = p.size();
        if (method.equals("POST") && n == 2 && (p.get(1).equals("public") || p.get(1).equals("group")))
            return upload(me, p.get(1).equals("group"), Multipart.parse(contentType, body));
        Wopp w = n >= 2 ? store.woppBySlug(p.get(1)) : null;
        if (w == null || !store.canSee(me, w.event))
            return reply(404);
        if (method.equals("DELETE") && n == 2) {
            if (w.owner != me)
                return reply(403);
            store.wopps.remove(w);
            store.inbox.removeIf(item -> item.wopp == w);
            return reply(204);
        }
        String kind = n >= 3 ? p.get(2) : "";
        if (method.equals("POST") && n == 3) {
            JsonObject o = body.length == 0 ? new JsonObject() : json(body).getAsJsonObject();
            switch (kind) {
                case "comments": {
                    String text = o.has("text") ? o.get("text").getAsString() : "";
                    Action a = newAction(me, text, w.comments);
                    if (w.owner != me)
                        store.addInbox(w.owner, me, "comment", text, w);
                    store.addMentions(me, text, w);
                    return new Reply(201, store.action(a, me));
                }
                case "wows": {
                    for (Action a : w.wows)
                        if (a.owner == me)
                            return new Reply(201, store.action(a, me));
                    Action a = newAction(me, "", w.wows);
                    if (w.owner != me)
                        store.addInbox(w.owner, me, "wow", "", w);
                    return new Reply(201, store.action(a, me));
                }
                case "rewopps": {
                    Action a = newAction(me, "", w.rewopps);
                    if (w.owner != me)
                        store.addInbox(w.owner, me, "rewopp", "", w);
                    return new Reply(201, store.action(a, me));
                }
                case "bans":
                    store.bans.add(new ApiStore.Ban(w.slug, me.username, o.has("reason") ? o.get("reason").getAsString() : ""));
                    return reply(201);
                default:
                    break;
            }
        }
        if (method.equals("DELETE") && n == 3 && kind.equals("wows")) {
            w.wows.removeIf(a -> a.owner == me);
            return reply(204);
        }
        if (method.equals("DELETE") && n == 4 && kind.equals("comments")) {
            for (Action a : w.comments)
                if (a.id.equals(p.get(3))) {
                    if (a.owner != me && w.owner != me)
                        return reply(403);
                    w.comments.remove(a);
                    return reply(204);
                }
        }
        return reply(404);
    }

    private Action newAction(Account owner, String text, List<Action> into) {
        Action a = new Action();
        a.seq = store.next();
        a.id = String.valueOf(a.seq);
        a.owner = owner;
        a.text = text;
        a.date = System.currentTimeMillis();
        into.add(a);
        return a;
    }

    // ---- accounts

    private Reply putMe(Caller c, JsonObject o) {
        Account me = c.account;
        String username = str(o, "username");
        if (me == null) {
            // creates the account the header names, when it names none yet
            boolean social = c.socialId != null;
            boolean basic = c.basicUser != null && store.byLogin(c.basicUser) == null
                    && c.basicUser.equals(username) && c.basicPassword.equals(str(o, "password"));
            if (!social && !basic)
                return reply(401);
            if (username == null || username.isEmpty())
                return reply(400);
            if (store.account(username) != null)
                return reply(409);
            me = store.addAccount(username, basic ? c.basicPassword : null, str(o, "name"), str(o, "email"));
            if (social && c.socialSrc.equals("twitter"))
                me.twitterId = c.socialId;
            if (social && c.socialSrc.equals("facebook"))
                me.facebookId = c.socialId;
        } else if (username != null && !username.isEmpty() && !username.equals(me.username)) {
            if (store.account(username) != null)
                return reply(409);
            me.username = username;
        }
        if (o.has("name"))
            me.name = str(o, "name");
        if (o.has("email"))
            me.email = str(o, "email");
        if (o.has("password") && !str(o, "password").isEmpty())
            me.password = str(o, "password");
        if (o.has("facebookId"))
            me.facebookId = str(o, "facebookId");
        if (o.has("twitterId"))
            me.twitterId = str(o, "twitterId");
        return new Reply(200, store.userProfile(me, me));
    }

    private Reply usersSub(Account me, Account u, String what, int limit, int offset) {
        if (what.equals("wopps"))
            return new Reply(200, store.userWopps(u, me, limit, offset));
        if (what.equals("followers"))
            return new Reply(200, store.userPage(store.followers(u), me, limit, offset));
        if (what.equals("following"))
            return new Reply(200, store.userPage(store.following(u), me, limit, offset));
        return reply(404);
    }

    private JsonObject searchUsers(Account me, String text, int limit, int offset) {
        String t = text.toLowerCase();
        List<Account> found = new ArrayList<>();
        for (Account a : store.accounts)
            if (a.username.toLowerCase().contains(t) || (a.name != null && a.name.toLowerCase().contains(t)))
                found.add(a);
        return store.userPage(found, me, limit, offset);
    }

    // ---- events

    private List<Event> publicEventsByUpdate() {
        List<Event> list = new ArrayList<>();
        for (Event e : store.events)
            if (!e.isGroup())
                list.add(e);
        list.sort(Comparator.comparingLong((Event e) -> e.lastUpdated).thenComparingLong(e -> e.seq).reversed());
        return list;
    }

    private Reply events(Account me, int limit, int offset) {
        List<JsonElement> all = new ArrayList<>();
        for (Event e : publicEventsByUpdate())
            all.add(store.event(e, me));
        return new Reply(200, ApiStore.page(all, limit, offset));
    }

    private List<JsonElement> findEvents(Account me, String text, boolean prefix) {
        String t = text.toLowerCase();
        List<JsonElement> all = new ArrayList<>();
        for (Event e : publicEventsByUpdate()) {
            String name = e.name.toLowerCase();
            if (prefix ? name.startsWith(t) : name.contains(t))
                all.add(store.event(e, me));
        }
        return all;
    }

    private Reply eventPage(Account me, Event e, Map<String, String> q, int limit, int offset) {
        if (e == null || !store.canSee(me, e))
            return reply(404);
        List<Wopp> list = store.woppsOf(e);
        Comparator<Wopp> order = "rating".equals(q.get("orderBy"))
                ? Comparator.comparingInt(Wopp::rating).thenComparingLong(w -> w.seq)
                : Comparator.comparingLong(w -> w.seq);
        list.sort("asc".equals(q.get("orderType")) ? order : order.reversed());
        JsonObject o = store.woppPage(list, me, limit, offset, e, 0);
        o.add("event", store.event(e, me));
        return new Reply(200, o);
    }

    private Reply eventOfWopp(Account me, String slug) {
        Wopp w = store.woppBySlug(slug);
        if (w == null || !store.canSee(me, w.event))
            return reply(404);
        List<Wopp> list = store.woppsOf(w.event);
        int index = list.indexOf(w);
        int start = Math.max(0, Math.min(index - 2, list.size() - 5));
        JsonObject o = store.woppPage(list, me, 5, start, w.event, index - start);
        o.add("event", store.event(w.event, me));
        return new Reply(200, o);
    }

    private JsonObject timeline(Account me, int limit, int offset) {
        List<Event> rows = new ArrayList<>();
        List<Long> newest = new ArrayList<>();
        for (Wopp w : store.wopps)
            if ((w.owner == me || store.follows(me, w.owner)) && store.canSee(me, w.event)) {
                int i = rows.indexOf(w.event);
                if (i < 0) {
                    rows.add(w.event);
                    newest.add(w.seq);
                } else {
                    newest.set(i, Math.max(newest.get(i), w.seq));
                }
            }
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++)
            idx.add(i);
        idx.sort(Comparator.comparingLong((Integer i) -> newest.get(i)).reversed());
        List<JsonElement> all = new ArrayList<>();
        for (int i : idx) {
            List<Wopp> list = store.woppsOf(rows.get(i));
            int count = Math.min(5, list.size());
            all.add(store.woppPage(list, me, 5, list.size() - count, rows.get(i), count - 1));
        }
        return ApiStore.page(all, limit, offset);
    }

    private JsonObject groups(Account me, int minWopps, int limit, int offset) {
        List<Event> list = new ArrayList<>();
        for (Event e : store.events)
            if (e.isGroup() && e.members.contains(me) && store.woppsOf(e).size() >= minWopps)
                list.add(e);
        list.sort(Comparator.comparingLong((Event e) -> e.lastUpdated).thenComparingLong(e -> e.seq).reversed());
        List<JsonElement> all = new ArrayList<>();
        for (Event e : list)
            all.add(store.event(e, me));
        return ApiStore.page(all, limit, offset);
    }

    private JsonObject recommendations(Account me, Map<String, String> q) {
        List<Event> events = publicEventsByUpdate();
        JsonObject o = new JsonObject();
        o.add("latest", eventArray(events, me));
        List<Event> rated = new ArrayList<>(events);
        rated.sort(Comparator.comparingInt((Event e) -> {
            int r = 0;
            for (Wopp w : store.woppsOf(e))
                r += w.rating();
            return r;
        }).reversed());
        o.add("rated", eventArray(rated, me));
        double lat = parseDouble(q.get("lat")), lng = parseDouble(q.get("long"));
        Map<Event, Double> distance = new HashMap<>();
        for (Wopp w : store.wopps)
            if (!w.event.isGroup() && w.latitude != null && w.longitude != null) {
                double d = Math.hypot(w.latitude - lat, w.longitude - lng);
                distance.merge(w.event, d, Math::min);
            }
        List<Event> closest = new ArrayList<>(distance.keySet());
        closest.sort(Comparator.comparingDouble(distance::get));
        o.add("closest", eventArray(closest, me));
        o.addProperty("since", ApiStore.date(System.currentTimeMillis()));
        return o;
    }

    private JsonArray eventArray(List<Event> list, Account me) {
        JsonArray a = new JsonArray();
        for (Event e : list.subList(0, Math.min(5, list.size())))
            a.add(store.event(e, me));
        return a;
    }

    // ---- inbox

    private JsonObject inbox(Account me, int limit, int offset) {
        List<JsonElement> all = new ArrayList<>();
        int unread = 0;
        for (int i = store.inbox.size() - 1; i >= 0; i--) {
            InboxItem item = store.inbox.get(i);
            if (item.to != me)
                continue;
            if (!item.seen)
                unread++;
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.add("from", store.user(item.from, me));
            o.addProperty("type", item.type);
            o.addProperty("text", item.text);
            o.addProperty("date", ApiStore.date(item.date));
            o.addProperty("seen", item.seen);
            if (item.wopp != null)
                o.add("wopp", store.wopp(item.wopp, me));
            all.add(o);
        }
        JsonObject page = ApiStore.page(all, limit, offset);
        page.addProperty("unread", unread);
        return page;
    }

    // ---- upload

    private Reply upload(Account me, boolean group, Multipart mp) throws IOException {
        if (mp == null || !mp.parts.containsKey("wopp[metadata]") || !mp.parts.containsKey("wopp[video]")
                || !mp.parts.containsKey("wopp[preview]"))
            return reply(400);
        JsonObject meta = JsonParser.parseString(mp.parts.get("wopp[metadata]").text()).getAsJsonObject();
        JsonObject ev = meta.getAsJsonObject("event");
        Event e;
        if (group) {
            e = store.eventBySlug(str(ev, "slug"));
            if (e == null || !e.isGroup())
                return reply(404);
            if (!e.members.contains(me))
                return reply(403);
        } else {
            String name = str(ev, "eventName");
            if (name == null || name.isEmpty())
                return reply(400);
            e = store.publicEventByName(name);
            if (e == null)
                e = store.newEvent(name, "public", me);
        }
        Wopp w = new Wopp();
        w.seq = store.next();
        w.slug = "w" + w.seq;
        w.owner = me;
        w.event = e;
        w.created = System.currentTimeMillis();
        w.description = meta.has("description") ? str(meta, "description") : "";
        w.duration = meta.has("duration") ? meta.get("duration").getAsFloat() : 0;
        if (meta.has("coordinates")) {
            JsonObject co = meta.getAsJsonObject("coordinates");
            w.latitude = co.get("latitude").getAsDouble();
            w.longitude = co.get("longitude").getAsDouble();
        }
        w.image = saveFile(mp.parts.get("wopp[preview]"), ".jpg");
        w.video = saveFile(mp.parts.get("wopp[video]"), ".mp4");
        store.wopps.add(w);
        e.lastUpdated = w.created;
        e.preview = w.image;
        if (e.isGroup())
            for (Account m : e.members)
                if (m != me)
                    store.addInbox(m, me, "groupWopp", w.description, w);
        store.addMentions(me, w.description, w);
        return new Reply(201, store.woppProfile(w, me));
    }

    /** Keeps the part's bytes; answers the URL the file is served at. */
    private String saveFile(Multipart.Part part, String defaultExtension) throws IOException {
        String ext = defaultExtension;
        if (part.filename != null && part.filename.lastIndexOf('.') >= 0)
            ext = part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase();
        String name = "f" + store.next() + ext;
        Files.write(new File(files, name).toPath(), part.data);
        return store.baseUrl + "files/" + name;
    }

    // ---- plumbing

    private static List<Action> actions(Wopp w, String kind) {
        switch (kind) {
            case "comments":
                return w.comments;
            case "wows":
                return w.wows;
            case "rewopps":
                return w.rewopps;
            default:
                return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonElement json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key)) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; )
            out.write(buf, 0, r);
        return out.toByteArray();
    }
}
