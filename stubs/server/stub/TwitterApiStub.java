// Stand-in for Twitter's REST API 1.1 and OAuth 1.0a endpoints as twitter4j 4.0.7 calls them, served in-process on a free loopback port.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * In-memory Twitter: accounts (id, screen name, name, follower ids), issued request/access tokens and
 * verifiers, and the statuses and direct messages posted. Every request must carry the app's consumer key;
 * user calls must carry an access token issued here, else 401 with a JSON error.
 * The local account (the first added, or the one given to setLocalAccount) approves every authorize request.
 */
public final class TwitterApiStub {
    public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

    public static final class Account {
        public final long id;
        public final String screenName;
        public final String name;
        public final List<Long> followerIds = new ArrayList<Long>();

        Account(long id, String screenName, String name) {
            this.id = id;
            this.screenName = screenName;
            this.name = name;
        }
    }

    public static final class Status {
        public final long id;
        public final long userId;
        public final String text;

        Status(long id, long userId, String text) {
            this.id = id;
            this.userId = userId;
            this.text = text;
        }
    }

    public static final class DirectMessage {
        public final long id;
        public final long senderId;
        public final long recipientId;
        public final String text;
        public final long createdAt;

        DirectMessage(long id, long senderId, long recipientId, String text, long createdAt) {
            this.id = id;
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    private static final class RequestToken {
        final String secret;
        final String callback;
        String verifier;
        long userId;

        RequestToken(String secret, String callback) {
            this.secret = secret;
            this.callback = callback;
        }
    }

    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static TwitterApiStub shared;

    private final HttpServer server;
    private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    private final Map<String, RequestToken> requestTokens = new HashMap<String, RequestToken>();
    private final Map<String, String[]> accessTokens = new HashMap<String, String[]>(); // token -> {secret, userId}
    private final List<Status> statuses = new ArrayList<Status>();
    private final List<DirectMessage> directMessages = new ArrayList<DirectMessage>();
    private final AtomicLong nextId = new AtomicLong(1000000);
    private int idsPageSize = 5000;
    private Long localAccountId;

    private TwitterApiStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "application/json", error(131, "Internal error: " + e));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** A new stand-in on a free loopback port. */
    public static TwitterApiStub start() throws IOException {
        return new TwitterApiStub();
    }

    /**
     * The one stand-in of this JVM, started on first use, with twitter4j's system properties pointed at it
     * (twitter4j reads them once, at its first configuration).
     */
    public static synchronized TwitterApiStub shared() throws IOException {
        if (shared == null) {
            shared = start();
            shared.pointTwitter4j();
        }
        return shared;
    }

    public void pointTwitter4j() {
        System.setProperty("twitter4j.restBaseURL", restBaseUrl());
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authorize");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String restBaseUrl() {
        return baseUrl() + "1.1/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addUser(long id, String screenName, String name) {
        Account account = new Account(id, screenName, name);
        accounts.put(id, account);
        if (localAccountId == null) {
            localAccountId = id;
        }
        return account;
    }

    /** The account signed in on the device's browser, which approves the web sign-in. */
    public synchronized void setLocalAccount(long id) {
        localAccountId = id;
    }

    public synchronized void addFollower(long userId, long followerId) {
        accounts.get(userId).followerIds.add(followerId);
    }

    public synchronized void setIdsPageSize(int size) {
        idsPageSize = size;
    }

    /** An access token pair for the user, as the official app would hand over after its own sign-in. */
    public synchronized String[] issueAccessToken(long userId) {
        String token = userId + "-" + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, new String[] {secret, String.valueOf(userId)});
        return new String[] {token, secret};
    }

    public synchronized List<Status> statuses() {
        return new ArrayList<Status>(statuses);
    }

    public synchronized List<DirectMessage> directMessages() {
        return new ArrayList<DirectMessage>(directMessages);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String bodyText = new String(body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText, params);
        }
        Map<String, String> oauth = new HashMap<String, String>();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null) {
            Matcher m = AUTH_PARAM.matcher(authorization);
            while (m.find()) {
                oauth.put(m.group(1), decode(m.group(2)));
            }
        }

        if (path.startsWith("/profile_images/")) {
            profileImage(exchange, path.split("/")[2]);
            return;
        }
        if (path.equals("/oauth/authorize")) {
            authorize(exchange, params.get("oauth_token"));
            return;
        }
        // Only the consumer key is compared: oauth_signature, nonce and timestamp are never
        // checked, so the token secrets play no part either, where Twitter rejects a wrongly
        // signed request with error 32.
        if (!CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))) {
            send(exchange, 401, "application/json", error(32, "Could not authenticate you."));
            return;
        }
        if (path.equals("/oauth/request_token")) {
            String callback = params.containsKey("oauth_callback") ? params.get("oauth_callback") : oauth.get("oauth_callback");
            String token = UUID.randomUUID().toString().replace("-", "");
            String secret = UUID.randomUUID().toString().replace("-", "");
            requestTokens.put(token, new RequestToken(secret, callback));
            send(exchange, 200, "text/html", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            return;
        }
        if (path.equals("/oauth/access_token")) {
            String token = oauth.get("oauth_token");
            String verifier = params.containsKey("oauth_verifier") ? params.get("oauth_verifier") : oauth.get("oauth_verifier");
            RequestToken requestToken = token == null ? null : requestTokens.get(token);
            if (requestToken == null || requestToken.verifier == null || !requestToken.verifier.equals(verifier)) {
                send(exchange, 401, "text/html", "Invalid request token.");
                return;
            }
            requestTokens.remove(token);
            Account account = accounts.get(requestToken.userId);
            String[] pair = issueAccessToken(account.id);
            send(exchange, 200, "text/html", "oauth_token=" + pair[0] + "&oauth_token_secret=" + pair[1]
                    + "&user_id=" + account.id + "&screen_name=" + encode(account.screenName));
            return;
        }

        String[] access = oauth.get("oauth_token") == null ? null : accessTokens.get(oauth.get("oauth_token"));
        if (access == null) {
            send(exchange, 401, "application/json", error(89, "Invalid or expired token."));
            return;
        }
        Account me = accounts.get(Long.parseLong(access[1]));
        String method = exchange.getRequestMethod();

        if (method.equals("GET") && path.equals("/1.1/account/verify_credentials.json")) {
            sendJson(exchange, 200, user(me));
        } else if (method.equals("GET") && path.equals("/1.1/followers/ids.json")) {
            Account of = params.containsKey("user_id") ? accounts.get(Long.parseLong(params.get("user_id"))) : me;
            if (of == null) {
                send(exchange, 404, "application/json", error(50, "User not found."));
                return;
            }
            int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : idsPageSize;
            // Cursors here are plain offsets into followerIds, not Twitter's opaque values. With
            // 12 followers and count 5, cursor -1 gives ids 0 to 4 and next_cursor 5. Cursor 5
            // gives ids 5 to 9, next 10 and previous -5. Cursor 10 gives the last two with
            // next_cursor 0.
            int from = pageStart(params.get("cursor"), count);
            int to = Math.min(of.followerIds.size(), from + count);
            JsonArray ids = new JsonArray();
            for (long id : of.followerIds.subList(from, to)) {
                ids.add(id);
            }
            JsonObject page = new JsonObject();
            page.add("ids", ids);
            page.addProperty("next_cursor", to < of.followerIds.size() ? to : 0);
            page.addProperty("previous_cursor", from == 0 ? 0 : -from);
            sendJson(exchange, 200, page);
        } else if (method.equals("GET") && path.equals("/1.1/followers/list.json")) {
            Account of = params.containsKey("user_id") ? accounts.get(Long.parseLong(params.get("user_id"))) : me;
            if (of == null) {
                send(exchange, 404, "application/json", error(50, "User not found."));
                return;
            }
            int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
            int from = pageStart(params.get("cursor"), count);
            int to = Math.min(of.followerIds.size(), from + count);
            JsonArray users = new JsonArray();
            for (long id : of.followerIds.subList(from, to)) {
                if (accounts.containsKey(id)) {
                    users.add(user(accounts.get(id)));
                }
            }
            JsonObject page = new JsonObject();
            page.add("users", users);
            page.addProperty("next_cursor", to < of.followerIds.size() ? to : 0);
            page.addProperty("previous_cursor", from == 0 ? 0 : -from);
            sendJson(exchange, 200, page);
        } else if (method.equals("GET") && path.equals("/1.1/users/lookup.json")) {
            JsonArray users = new JsonArray();
            // Only user_id is read; Twitter's users/lookup also accepts screen_name, which here
            // finds nobody and ends in the 404 for no matches.
            for (String id : params.getOrDefault("user_id", "").split(",")) {
                Account account = id.isEmpty() ? null : accounts.get(Long.parseLong(id.trim()));
                if (account != null) {
                    users.add(user(account));
                }
            }
            if (users.size() == 0) {
                send(exchange, 404, "application/json", error(17, "No user matches for specified terms."));
                return;
            }
            sendJson(exchange, 200, users);
        } else if (method.equals("GET") && path.equals("/1.1/users/show.json")) {
            Account account = find(params);
            if (account == null) {
                send(exchange, 404, "application/json", error(50, "User not found."));
                return;
            }
            sendJson(exchange, 200, user(account));
        } else if (method.equals("POST") && path.equals("/1.1/direct_messages/events/new.json")) {
            // Twitter also checks that the recipient accepts messages from the sender; here any
            // known recipient gets the message, kept for directMessages().
            JsonObject messageCreate = JsonParser.parseString(bodyText).getAsJsonObject()
                    .getAsJsonObject("event").getAsJsonObject("message_create");
            long recipientId = messageCreate.getAsJsonObject("target").get("recipient_id").getAsLong();
            String text = messageCreate.getAsJsonObject("message_data").get("text").getAsString();
            if (!accounts.containsKey(recipientId)) {
                send(exchange, 404, "application/json", error(50, "User not found."));
                return;
            }
            DirectMessage dm = new DirectMessage(nextId.incrementAndGet(), me.id, recipientId, text, System.currentTimeMillis());
            directMessages.add(dm);
            JsonObject target = new JsonObject();
            target.addProperty("recipient_id", String.valueOf(recipientId));
            JsonObject data = new JsonObject();
            data.addProperty("text", text);
            JsonObject created = new JsonObject();
            created.add("target", target);
            created.addProperty("sender_id", String.valueOf(me.id));
            created.add("message_data", data);
            JsonObject event = new JsonObject();
            event.addProperty("type", "message_create");
            event.addProperty("id", String.valueOf(dm.id));
            event.addProperty("created_timestamp", String.valueOf(dm.createdAt));
            event.add("message_create", created);
            JsonObject answer = new JsonObject();
            answer.add("event", event);
            sendJson(exchange, 200, answer);
        } else if (method.equals("POST") && path.equals("/1.1/statuses/update.json")) {
            // Any non-empty text is stored, without Twitter's checks for an over-long status (code
            // 186) or a repeat of the user's last one (code 187).
            String text = params.get("status");
            if (text == null || text.isEmpty()) {
                send(exchange, 400, "application/json", error(170, "Missing required parameter: status."));
                return;
            }
            Status status = new Status(nextId.incrementAndGet(), me.id, text);
            statuses.add(status);
            JsonObject json = new JsonObject();
            json.addProperty("id", status.id);
            json.addProperty("id_str", String.valueOf(status.id));
            json.addProperty("text", text);
            // A fixed created_at, as in user(), where Twitter gives the real time the status or
            // account was created.
            json.addProperty("created_at", "Mon Jan 01 00:00:00 +0000 2024");
            json.add("user", user(me));
            sendJson(exchange, 200, json);
        } else {
            send(exchange, 404, "application/json", error(34, "Sorry, that page does not exist."));
        }
    }

    /**
     * Twitter shows a sign-in and consent page here. This skips it and answers at once with a 302
     * to the callback given at request_token, appending oauth_token and the new verifier that
     * access_token later compares.
     */
    private void authorize(HttpExchange exchange, String token) throws IOException {
        RequestToken requestToken = token == null ? null : requestTokens.get(token);
        if (requestToken == null || localAccountId == null) {
            send(exchange, 401, "text/html", "Invalid request token.");
            return;
        }
        requestToken.userId = localAccountId;
        requestToken.verifier = UUID.randomUUID().toString().replace("-", "");
        String callback = requestToken.callback;
        exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                + "oauth_token=" + token + "&oauth_verifier=" + requestToken.verifier);
        exchange.sendResponseHeaders(302, -1);
    }

    /** The account's picture (profile_images/ID/...): a small PNG of one colour, taken from the id. */
    private void profileImage(HttpExchange exchange, String id) throws IOException {
        Account account = id.matches("\\d+") ? accounts.get(Long.parseLong(id)) : null;
        if (account == null) {
            send(exchange, 404, "text/html", "Not found.");
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A solid colour computed from the account id, so an account always gets the same picture;
        // Twitter serves the image the user uploaded.
        g.setColor(new Color((int) (account.id * 0x9E3779B1L) & 0xFFFFFF));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Account find(Map<String, String> params) {
        if (params.containsKey("user_id")) {
            return accounts.get(Long.parseLong(params.get("user_id")));
        }
        for (Account account : accounts.values()) {
            if (account.screenName.equalsIgnoreCase(params.get("screen_name"))) {
                return account;
            }
        }
        return null;
    }

    /** Cursor -1 (or none) is the first page, a positive cursor the offset a page starts at, a negative one the page before that offset. */
    private static int pageStart(String cursor, int count) {
        long c = cursor == null ? -1 : Long.parseLong(cursor);
        if (c == -1) {
            return 0;
        }
        return (int) (c > 0 ? c : Math.max(0, -c - count));
    }

    private JsonObject user(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("id_str", String.valueOf(account.id));
        json.addProperty("name", account.name);
        json.addProperty("screen_name", account.screenName);
        // Both image URLs point back at this server on plain http, while Twitter serves profile
        // images from its own image host, over https for the _https field.
        json.addProperty("profile_image_url", baseUrl() + "profile_images/" + account.id + "/avatar_normal.png");
        json.addProperty("profile_image_url_https", baseUrl() + "profile_images/" + account.id + "/avatar_normal.png");
        json.addProperty("followers_count", account.followerIds.size());
        json.addProperty("created_at", "Mon Jan 01 00:00:00 +0000 2024");
        return json;
    }

    private static String error(int code, String message) {
        return "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "'") + "\"}]}";
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json;charset=utf-8", json.toString());
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
