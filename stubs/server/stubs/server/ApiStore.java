// Stands in for the app's REST server: its data (accounts, follows, events, wopps, actions, inbox) kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the stand-in server knows. Tests may seed it directly through the public methods;
 * the endpoints change it through the same rules.
 */
public final class ApiStore {

    public static final class Account {
        public String username, name, email, password, facebookId, twitterId;
        public String avatar = "";
        final long seq;

        Account(long seq) {
            this.seq = seq;
        }
    }

    static final class Event {
        String slug, name, type;
        Account creator;
        final List<Account> members = new ArrayList<>();
        long created, lastUpdated;
        String preview;
        final long seq;

        Event(long seq) {
            this.seq = seq;
        }

        boolean isGroup() {
            return "group".equals(type);
        }
    }

    static final class Action {
        String id, text;
        Account owner;
        long date, seq;
    }

    static final class Wopp {
        String slug, description, image, video;
        Account owner;
        Event event;
        long created, seq;
        float duration, watchedTime;
        int views;
        Double latitude, longitude;
        final List<Action> comments = new ArrayList<>();
        final List<Action> wows = new ArrayList<>();
        final List<Action> rewopps = new ArrayList<>();

        int rating() {
            return comments.size() + wows.size() + rewopps.size();
        }
    }

    static final class InboxItem {
        String id, type, text;
        Account to, from;
        Wopp wopp;
        long date, seq;
        boolean seen;
    }

    static final class Follow {
        Account follower, followed;
        long seq;
    }

    /** A recorded ban request. */
    public static final class Ban {
        public final String wopp, username, reason;

        Ban(String wopp, String username, String reason) {
            this.wopp = wopp;
            this.username = username;
            this.reason = reason;
        }
    }

    final List<Account> accounts = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Wopp> wopps = new ArrayList<>();
    final List<InboxItem> inbox = new ArrayList<>();
    /** E-mails a password reset was asked for, in order. */
    public final List<String> resetRequests = new ArrayList<>();
    public final List<Ban> bans = new ArrayList<>();

    private long seq;
    final String baseUrl;

    ApiStore(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    long next() {
        return ++seq;
    }

    // ---- seeding and lookups (public for tests and the start)

    /** A new account with a password (null for a social-only account). */
    public synchronized Account addAccount(String username, String password, String name, String email) {
        Account a = new Account(next());
        a.username = username;
        a.password = password;
        a.name = name;
        a.email = email;
        accounts.add(a);
        return a;
    }

    public synchronized Account account(String username) {
        for (Account a : accounts)
            if (a.username.equals(username))
                return a;
        return null;
    }

    /** Makes follower follow followed; false when it already did. */
    public synchronized boolean follow(Account follower, Account followed) {
        if (follows(follower, followed))
            return false;
        Follow f = new Follow();
        f.follower = follower;
        f.followed = followed;
        f.seq = next();
        follows.add(f);
        addInbox(followed, follower, "following", "", null);
        return true;
    }

    Account byLogin(String login) {
        for (Account a : accounts)
            if (a.username.equals(login) || (a.email != null && a.email.equalsIgnoreCase(login)))
                return a;
        return null;
    }

    Account bySocial(String src, String id) {
        for (Account a : accounts)
            if (id.equals("twitter".equals(src) ? a.twitterId : a.facebookId))
                return a;
        return null;
    }

    boolean follows(Account follower, Account followed) {
        if (follower == null)
            return false;
        for (Follow f : follows)
            if (f.follower == follower && f.followed == followed)
                return true;
        return false;
    }

    List<Account> followers(Account a) {
        List<Account> result = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--)
            if (follows.get(i).followed == a)
                result.add(follows.get(i).follower);
        return result;
    }

    List<Account> following(Account a) {
        List<Account> result = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--)
            if (follows.get(i).follower == a)
                result.add(follows.get(i).followed);
        return result;
    }

    Event eventBySlug(String slug) {
        for (Event e : events)
            if (e.slug.equals(slug))
                return e;
        return null;
    }

    Event publicEventByName(String name) {
        for (Event e : events)
            if (!e.isGroup() && e.name.equals(name))
                return e;
        return null;
    }

    Wopp woppBySlug(String slug) {
        for (Wopp w : wopps)
            if (w.slug.equals(slug))
                return w;
        return null;
    }

    boolean canSee(Account caller, Event e) {
        return !e.isGroup() || (caller != null && e.members.contains(caller));
    }

    List<Wopp> woppsOf(Event e) {
        List<Wopp> result = new ArrayList<>();
        for (Wopp w : wopps)
            if (w.event == e)
                result.add(w);
        return result;
    }

    Event newEvent(String name, String type, Account creator) {
        Event e = new Event(next());
        e.slug = (type.equals("group") ? "g" : "e") + e.seq + "-" + slugOf(name);
        e.name = name;
        e.type = type;
        e.creator = creator;
        e.created = e.lastUpdated = System.currentTimeMillis();
        events.add(e);
        return e;
    }

    static String slugOf(String text) {
        String s = text.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return s.isEmpty() ? "x" : s;
    }

    void addInbox(Account to, Account from, String type, String text, Wopp wopp) {
        InboxItem item = new InboxItem();
        item.seq = next();
        item.id = String.valueOf(item.seq);
        item.to = to;
        item.from = from;
        item.type = type;
        item.text = text;
        item.wopp = wopp;
        item.date = System.currentTimeMillis();
        inbox.add(item);
    }

    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.\\-]+)");

    /** A mention item for each existing @username in text, but not to the writer. */
    void addMentions(Account from, String text, Wopp wopp) {
        if (text == null)
            return;
        Matcher m = MENTION.matcher(text);
        List<Account> done = new ArrayList<>();
        while (m.find()) {
            Account a = account(m.group(1));
            if (a != null && a != from && !done.contains(a)) {
                done.add(a);
                addInbox(a, from, "mention", text, wopp);
            }
        }
    }

    // ---- JSON forms

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    static JsonObject image(String url) {
        JsonObject o = new JsonObject();
        String u = url == null ? "" : url;
        o.addProperty("big", u);
        o.addProperty("medium", u);
        o.addProperty("small", u);
        return o;
    }

    JsonObject user(Account a, Account caller) {
        JsonObject o = new JsonObject();
        o.addProperty("username", a.username);
        o.addProperty("name", a.name);
        o.addProperty("email", a.email);
        o.addProperty("facebookId", a.facebookId);
        o.addProperty("twitterId", a.twitterId);
        o.add("avatar", image(a.avatar));
        o.addProperty("isFollowed", follows(caller, a));
        return o;
    }

    JsonObject event(Event e, Account caller) {
        JsonObject o = new JsonObject();
        o.addProperty("slug", e.slug);
        o.addProperty("eventName", e.name);
        o.addProperty("created", date(e.created));
        o.addProperty("lastUpdated", date(e.lastUpdated));
        List<Wopp> list = woppsOf(e);
        int rating = 0;
        for (Wopp w : list)
            rating += w.rating();
        o.addProperty("numberOfWopps", list.size());
        o.addProperty("rating", String.valueOf(rating));
        o.addProperty("type", e.type);
        o.add("preview", e.preview == null ? JsonNull.INSTANCE : image(e.preview));
        JsonArray members = new JsonArray();
        for (Account m : e.members)
            members.add(user(m, caller));
        o.add("members", members);
        o.addProperty("anonymous", false);
        return o;
    }

    JsonObject action(Action a, Account caller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("date", date(a.date));
        o.addProperty("text", a.text);
        o.add("owner", user(a.owner, caller));
        return o;
    }

    JsonObject wopp(Wopp w, Account caller) {
        JsonObject o = new JsonObject();
        o.addProperty("slug", w.slug);
        o.addProperty("creationDate", date(w.created));
        o.add("owner", user(w.owner, caller));
        o.addProperty("description", w.description);
        o.addProperty("duration", w.duration);
        o.add("image", image(w.image));
        o.addProperty("views", w.views);
        o.addProperty("watchedTime", w.watchedTime);
        o.addProperty("wowsNumber", w.wows.size());
        o.addProperty("commentsNumber", w.comments.size());
        o.addProperty("rewoppsNumber", w.rewopps.size());
        o.addProperty("videoUrl", w.video);
        o.addProperty("shareUrl", baseUrl.replaceFirst("mobile/$", "") + "w/" + w.slug);
        o.addProperty("status", "published");
        o.addProperty("type", w.event.type);
        o.add("event", event(w.event, caller));
        Action friendly = null;
        for (Action r : w.rewopps)
            if (follows(caller, r.owner) && (friendly == null || r.seq > friendly.seq))
                friendly = r;
        o.add("lastFriendlyRewopp", friendly == null ? JsonNull.INSTANCE : action(friendly, caller));
        return o;
    }

    JsonObject woppProfile(Wopp w, Account caller) {
        JsonObject o = wopp(w, caller);
        boolean hasWow = false;
        for (Action a : w.wows)
            hasWow |= a.owner == caller;
        o.addProperty("hasWow", caller != null && hasWow);
        o.add("wows", actionPage(w.wows, caller, 10, 0));
        o.add("rewopps", actionPage(w.rewopps, caller, 10, 0));
        o.add("comments", actionPage(w.comments, caller, 10, 0));
        return o;
    }

    /** Newest first. */
    JsonObject actionPage(List<Action> actions, Account caller, int limit, int offset) {
        List<JsonElement> all = new ArrayList<>();
        for (int i = actions.size() - 1; i >= 0; i--)
            all.add(action(actions.get(i), caller));
        return page(all, limit, offset);
    }

    JsonObject userPage(List<Account> list, Account caller, int limit, int offset) {
        List<JsonElement> all = new ArrayList<>();
        for (Account a : list)
            all.add(user(a, caller));
        return page(all, limit, offset);
    }

    JsonObject userProfile(Account a, Account caller) {
        JsonObject o = user(a, caller);
        o.add("wopps", userWopps(a, caller, 12, 0));
        o.add("followers", userPage(followers(a), caller, 10, 0));
        o.add("following", userPage(following(a), caller, 10, 0));
        return o;
    }

    /** The user's wopps that the caller may see, newest first. */
    JsonObject userWopps(Account a, Account caller, int limit, int offset) {
        List<Wopp> list = new ArrayList<>();
        for (Wopp w : wopps)
            if (w.owner == a && canSee(caller, w.event))
                list.add(w);
        list.sort(Comparator.comparingLong((Wopp w) -> w.seq).reversed());
        return woppPage(list, caller, limit, offset, null, 0);
    }

    /** A page of wopps with the event's name and slug (when given) and the selected index. */
    JsonObject woppPage(List<Wopp> list, Account caller, int limit, int offset, Event e, int selected) {
        List<JsonElement> all = new ArrayList<>();
        for (Wopp w : list)
            all.add(wopp(w, caller));
        JsonObject o = page(all, limit, offset);
        o.addProperty("eventName", e == null ? null : e.name);
        o.addProperty("slug", e == null ? null : e.slug);
        o.addProperty("selected", selected);
        return o;
    }

    /** size, limit, offset, hasMorePages, data; a limit of 0 or less means all from offset. */
    static JsonObject page(List<JsonElement> all, int limit, int offset) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        JsonArray data = new JsonArray();
        for (JsonElement e : all.subList(from, to))
            data.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("size", all.size());
        o.addProperty("limit", limit);
        o.addProperty("offset", offset);
        o.addProperty("hasMorePages", offset + data.size() < all.size());
        o.add("data", data);
        return o;
    }
}
