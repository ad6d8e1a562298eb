package stubs.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in REST server over plain HTTP: auth forms, follows, uploads, actions, inbox, paging. */
public class ApiServerTest {

    private ApiServer server;
    private String alice, bob;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        server.store().addAccount("alice", "secret", "Alice", "alice@example.org");
        server.store().addAccount("bob", "pw", "Bob", "bob@example.org");
        alice = basic("alice", "secret");
        bob = basic("bob", "pw");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedSocialHeaderCreatesAccountThenAuthenticates() throws IOException {
        String header = ApiServer.socialHeader("twitter", "777", 1700000000L);
        assertEquals(401, call("GET", "me", header, null, null).status);
        assertEquals(200, call("PUT", "me", header, "{\"username\":\"tw\",\"name\":\"T\",\"email\":\"t@x.org\"}", null).status);
        Response me = call("GET", "me", header, null, null);
        assertEquals(200, me.status);
        assertEquals("tw", me.json().get("username").getAsString());
        assertEquals("777", me.json().get("twitterId").getAsString());
        assertEquals(401, call("GET", "me", ApiServer.socialHeader("twitter", "778", 1700000000L), null, null).status);
        String forged = header.replaceFirst("secret=\"[^\"]*\"", "secret=\"AAAA\"");
        assertEquals(401, call("GET", "me", forged, null, null).status);
    }

    @Test
    public void basicAuthByUsernameOrEmailAndSignUpByPut() throws IOException {
        assertEquals(200, call("GET", "me", basic("alice@example.org", "secret"), null, null).status);
        assertEquals(401, call("GET", "me", basic("alice", "wrong"), null, null).status);
        assertEquals(401, call("PUT", "me", basic("alice", "wrong"), "{\"username\":\"alice\",\"password\":\"wrong\"}", null).status);
        String carol = basic("carol", "c1");
        assertEquals(200, call("PUT", "me", carol, "{\"username\":\"carol\",\"password\":\"c1\",\"name\":\"José\"}", null).status);
        assertEquals("José", call("GET", "me", carol, null, null).json().get("name").getAsString());
        assertEquals(409, call("PUT", "me", carol, "{\"username\":\"bob\"}", null).status);
        assertEquals(401, call("GET", "timeline", "", null, null).status);
        assertEquals(200, call("GET", "events?limit=10&offset=0", "", null, null).status);
    }

    @Test
    public void followShowsOnProfileAndFollowersAndUnfollowIsUndone() throws IOException {
        assertEquals(201, call("POST", "me/following", alice, "[{\"username\":\"bob\"}]", null).status);
        assertTrue(call("GET", "users/bob", alice, null, null).json().get("isFollowed").getAsBoolean());
        JsonArray followers = call("GET", "users/bob/followers?limit=10&offset=0", "", null, null).json().getAsJsonArray("data");
        assertEquals("alice", followers.get(0).getAsJsonObject().get("username").getAsString());
        JsonObject inbox = call("GET", "me/inbox?limit=10&offset=0", bob, null, null).json();
        assertEquals("following", inbox.getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(404, call("POST", "me/following", alice, "[{\"username\":\"nobody\"}]", null).status);
        assertEquals(204, call("DELETE", "me/following/bob", alice, null, null).status);
        assertEquals(404, call("DELETE", "me/following/bob", alice, null, null).status);
        assertFalse(call("GET", "users/bob", alice, null, null).json().get("isFollowed").getAsBoolean());
    }

    @Test
    public void uploadKeepsFilesAndActionsChangeCountersAndInbox() throws IOException {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 13, 10, 45, 45};
        Response up = upload("wopps/public", alice, "{\"event\":{\"eventName\":\"Beach\"},\"description\":\"hi @bob\",\"duration\":2.5}", jpeg, mp4);
        assertEquals(201, up.status);
        JsonObject wopp = up.json();
        assertArrayEquals(mp4, get(wopp.get("videoUrl").getAsString()));
        assertArrayEquals(jpeg, get(wopp.getAsJsonObject("image").get("big").getAsString()));
        String slug = wopp.get("slug").getAsString();
        assertTrue(wopp.get("shareUrl").getAsString().endsWith("/" + slug));
        String event = wopp.getAsJsonObject("event").get("slug").getAsString();
        JsonObject page = call("GET", "events/" + event + "?limit=10&offset=0&orderBy=creationDate&orderType=desc", "", null, null).json();
        assertEquals(1, page.getAsJsonObject("event").get("numberOfWopps").getAsInt());
        assertEquals(slug, page.getAsJsonArray("data").get(0).getAsJsonObject().get("slug").getAsString());

        assertEquals(201, call("POST", "wopps/" + slug + "/comments", bob, "{\"text\":\"nice\"}", null).status);
        assertEquals(201, call("POST", "wopps/" + slug + "/wows", bob, "{}", null).status);
        assertTrue(call("GET", "wopps/" + slug, bob, null, null).json().get("hasWow").getAsBoolean());
        assertEquals(204, call("DELETE", "wopps/" + slug + "/wows", bob, null, null).status);
        assertEquals(201, call("POST", "wopps/" + slug + "/rewopps", bob, "{}", null).status);
        assertEquals(204, call("POST", "wopps/" + slug + "/views", "", "{\"time\":1.5}", null).status);
        JsonObject w = call("GET", "wopps/" + slug, alice, null, null).json();
        assertEquals(1, w.get("commentsNumber").getAsInt());
        assertEquals(0, w.get("wowsNumber").getAsInt());
        assertEquals(1, w.get("rewoppsNumber").getAsInt());
        assertEquals(1, w.get("views").getAsInt());
        assertEquals(1.5f, w.get("watchedTime").getAsFloat(), 0.001f);

        JsonObject inbox = call("GET", "me/inbox?limit=10&offset=0", alice, null, null).json();
        assertEquals(3, inbox.get("unread").getAsInt());
        JsonArray items = inbox.getAsJsonArray("data");
        assertEquals("rewopp", items.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("wow", items.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals("comment", items.get(2).getAsJsonObject().get("type").getAsString());
        assertEquals(204, call("PUT", "me/inbox/" + items.get(0).getAsJsonObject().get("id").getAsString(), alice, null, null).status);
        assertEquals(2, call("GET", "me/inbox?limit=10&offset=0", alice, null, null).json().get("unread").getAsInt());
        assertEquals("mention", call("GET", "me/inbox?limit=10&offset=0", bob, null, null).json()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(403, call("DELETE", "wopps/" + slug, bob, null, null).status);
        assertEquals(204, call("DELETE", "wopps/" + slug, alice, null, null).status);
        assertEquals(404, call("POST", "wopps/" + slug + "/comments", bob, "{\"text\":\"x\"}", null).status);
    }

    @Test
    public void groupsAreForMembersOnly() throws IOException {
        server.store().addAccount("eve", "e", "Eve", "eve@example.org");
        JsonObject group = call("POST", "me/groups", alice, "{\"members\":[{\"username\":\"bob\"}],\"eventName\":\"Party\"}", null).json();
        String slug = group.get("slug").getAsString();
        assertEquals(2, group.getAsJsonArray("members").size());
        String meta = "{\"event\":{\"eventName\":\"Party\",\"slug\":\"" + slug + "\"},\"description\":\"\",\"duration\":1}";
        assertEquals(403, upload("wopps/group", basic("eve", "e"), meta, new byte[]{1}, new byte[]{2}).status);
        assertEquals(201, upload("wopps/group", alice, meta, new byte[]{1}, new byte[]{2}).status);
        assertEquals(404, call("GET", "events/" + slug, basic("eve", "e"), null, null).status);
        assertEquals("groupWopp", call("GET", "me/inbox?limit=10&offset=0", bob, null, null).json()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsString());
        JsonObject groups = call("GET", "me/groups?limit=0&minWopps=1&offset=0", bob, null, null).json();
        assertEquals(1, groups.get("size").getAsInt());
    }

    @Test
    public void pagingHonoursLimitAndOffsetAndNonPositiveLimitMeansAll() throws IOException {
        for (String name : new String[]{"c1", "c2", "c3"}) {
            server.store().addAccount(name, "p", name, name + "@x.org");
            call("POST", "me/following", basic(name, "p"), "[{\"username\":\"alice\"}]", null);
        }
        JsonObject page = call("GET", "me/followers?limit=2&offset=1", alice, null, null).json();
        assertEquals(3, page.get("size").getAsInt());
        assertEquals(2, page.getAsJsonArray("data").size());
        assertFalse(page.get("hasMorePages").getAsBoolean());
        assertTrue(call("GET", "me/followers?limit=1&offset=0", alice, null, null).json().get("hasMorePages").getAsBoolean());
        assertEquals(3, call("GET", "me/followers?limit=-1&offset=0", alice, null, null).json().getAsJsonArray("data").size());
    }

    // ---- plain HTTP

    private static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private Response upload(String path, String auth, String metadata, byte[] jpeg, byte[] mp4) throws IOException {
        String b = "XyZbOuNdArY";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part(out, b, "wopp[preview]", "p.jpg", jpeg);
        part(out, b, "wopp[video]", "v.mp4", mp4);
        part(out, b, "wopp[metadata]", null, metadata.getBytes(StandardCharsets.UTF_8));
        out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return call("POST", path, auth, out.toByteArray(), "multipart/form-data; boundary=" + b);
    }

    private static void part(ByteArrayOutputStream out, String boundary, String name, String file, byte[] data) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (file == null ? "" : "; filename=\"" + file + "\"") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private Response call(String method, String path, String auth, Object body, String contentType) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType != null ? contentType : "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        return new Response(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
