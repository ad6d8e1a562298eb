/*
 * Shared helpers for the Robolectric tests. They keep one ApiServer per test class, publish its
 * base URL in the wopp.api.url system property, and seed accounts and wopps on it over HTTP. login
 * both creates the account on the server and writes the app's stored credentials, so screens
 * opened afterwards see a signed-in user. open records each activity controller so closeActivities
 * can end them. settle runs the paused main looper while waiting for the AsyncTask pool to drain.
 * media and mp4 build real clips with the machine's ffmpeg, and the empty nested shadow classes
 * are for use in @Config.
 */
package me.soltarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.WoppUser;
import me.soltarix.login.SignupActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import stubs.server.ApiServer;
import stubs.server.ApiStore;

/**
 * What the tests share: the REST stand-in (started once, the app pointed at it through wopp.api.url),
 * a signed-in account, and letting the main looper and the request tasks run out.
 */
public final class TestEnv {

	/**
	 * The running server and the test class that started it; api() replaces the server when a
	 * different class calls it.
	 */
	private static ApiServer api;
	private static String apiOwner;
	/**
	 * Controllers built by open, in order, until closeActivities ends and forgets them.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<>();
	/**
	 * Temp directory holding the generated clip and frame; it is null until media first runs.
	 */
	private static File media;

	private TestEnv() {
	}

	/**
	 * Starts the stand-in and points the app at it; call it in @BeforeClass, before the app starts.
	 * Each test class gets its own empty stand-in, so no class sees what another one stored.
	 */
	public static synchronized ApiServer api() {
		String testClass = null;
		// The loop does not stop at the first match, so the last matching frame wins: the
		// outermost caller whose class ends in Test or is Launch, even when the call passes
		// through helper classes.
		for (StackTraceElement frame : new Throwable().getStackTrace())
			if (frame.getClassName().endsWith("Test") || frame.getClassName().equals(Launch.class.getName()))
				testClass = frame.getClassName();
		// A server starts on the first call, and again whenever the calling class differs from
		// apiOwner; a caller with no test class on the stack reuses the current one.
		if (api == null || (testClass != null && !testClass.equals(apiOwner))) {
			if (api != null)
				api.stop();
			try {
				api = ApiServer.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			apiOwner = testClass;
			// The property is rewritten on every restart, so the app must read it after api()
			// returns to reach the new server.
			System.setProperty("wopp.api.url", api.baseUrl());
		}
		return api;
	}

	/** Adds an account on the stand-in and stores its login as e-mail sign-up does. */
	public static ApiStore.Account login(Context context, String username, String password) {
		// An existing account is reused as it is, so only the first call registers its password;
		// later calls still save whatever password they are given.
		ApiStore.Account account = api().store().account(username);
		if (account == null)
			account = api().store().addAccount(username, password, username, username + "@example.org");
		WoppUser user = new WoppUser();
		user.username = account.username;
		user.name = account.name;
		user.email = account.email;
		// saveCredentials then stores this user and the password, as e-mail sign-up does.
		user.avatar = new ImageWopp(account.avatar);
		SignupActivity.saveCredentials(context, user, password);
		return account;
	}

	/** A 1 s, 64x64 MP4 ("mp4") or a JPEG frame of it ("jpg"), made once with ffmpeg. */
	public static synchronized File media(String extension) {
		try {
			// Both files are made on the first call only; later calls, for either extension, reuse
			// the same directory.
			if (media == null) {
				File dir = Files.createTempDirectory("media").toFile();
				// One source string feeds both outputs, so the JPEG frame comes from the same
				// picture as the clip.
				String source = "color=c=0x3366cc:s=64x64:d=1:r=10";
				run("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", source, "-pix_fmt", "yuv420p",
						new File(dir, "clip.mp4").getPath());
				// -frames:v 1 keeps a single frame as the JPEG.
				run("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", source, "-frames:v", "1",
						new File(dir, "clip.jpg").getPath());
				media = dir;
			}
			// Any extension yields a path, but only mp4 and jpg exist in the directory.
			return new File(media, "clip." + extension);
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void run(String... command) throws IOException, InterruptedException {
		// inheritIO sends ffmpeg's output to the test console; a non-zero exit becomes an
		// IOException naming the whole command.
		if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0)
			throw new IOException("failed: " + String.join(" ", command));
	}

	/**
	 * Posts a public wopp to the stand-in as UploadTask sends it (multipart, the media above, Basic
	 * Authorization of that account); answers the wopp's slug.
	 */
	public static String upload(String username, String password, String eventName, String description) {
		JsonObject event = new JsonObject();
		event.addProperty("eventName", eventName);
		// Public wopps name their event by eventName and are posted to wopps/public.
		return upload(username, password, "public", event, description);
	}

	/** The same to a private group (its slug), as UploadTask posts a group wopp. */
	public static String uploadToGroup(String username, String password, String groupSlug, String description) {
		JsonObject event = new JsonObject();
		event.addProperty("slug", groupSlug);
		// Group wopps name the group by slug instead and are posted to wopps/group.
		return upload(username, password, "group", event, description);
	}

	private static String upload(String username, String password, String kind, JsonObject event, String description) {
		JsonObject metadata = new JsonObject();
		metadata.add("event", event);
		metadata.addProperty("description", description);
		// The duration is fixed at 1.0 to match the one-second generated clip.
		metadata.addProperty("duration", 1.0);
		try {
			HttpPost post = new HttpPost(api().baseUrl() + "wopps/" + kind);
			// The Basic credentials are the UTF-8 bytes of username:password in standard Base64.
			post.setHeader("Authorization", "Basic " + java.util.Base64.getEncoder()
					.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
			MultipartEntity entity = new MultipartEntity();
			// The parts are the preview image, the video, the metadata JSON and the format string,
			// each under a wopp[...] field name.
			entity.addPart("wopp[preview]", new FileBody(media("jpg")));
			entity.addPart("wopp[video]", new FileBody(media("mp4")));
			entity.addPart("wopp[metadata]", new StringBody(metadata.toString(), StandardCharsets.UTF_8));
			entity.addPart("wopp[format]", new StringBody("application/json"));
			post.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			// The body is read before the status check, so the entity is consumed either way and
			// its text is at hand.
			String body = EntityUtils.toString(response.getEntity());
			// Only 201 counts as success; any other status throws with the status line, and the
			// slug is then read from the JSON answer.
			if (response.getStatusLine().getStatusCode() != 201)
				throw new IllegalStateException("upload: " + response.getStatusLine());
			return JsonParser.parseString(body).getAsJsonObject().get("slug").getAsString();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sends a request to the stand-in as that account (Basic), as a test seeds it or reads it back
	 * (json null: no body); answers the JSON, or null when the answer has none.
	 */
	public static JsonObject call(String username, String password, String method, String path, String json) {
		try {
			// An anonymous subclass of the entity-enclosing request lets any method name, such as
			// PUT or DELETE, carry an optional body.
			org.apache.http.client.methods.HttpEntityEnclosingRequestBase request =
					new org.apache.http.client.methods.HttpEntityEnclosingRequestBase() {
						@Override
						public String getMethod() {
							return method;
						}
					};
			request.setURI(java.net.URI.create(api().baseUrl() + path));
			// Same Basic header as in upload.
			request.setHeader("Authorization", "Basic " + java.util.Base64.getEncoder()
					.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
			if (json != null)
				request.setEntity(new org.apache.http.entity.StringEntity(json, "UTF-8"));
			org.apache.http.HttpEntity answer = new DefaultHttpClient().execute(request).getEntity();
			String body = answer == null ? "" : EntityUtils.toString(answer);
			// An answer with no entity or an empty body gives null; a body that is not a JSON
			// object throws from getAsJsonObject.
			return body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the main looper run, 100 ms of its time per round, until the request tasks have answered
	 * and nothing has been due for 1.5 s.
	 */
	public static void settle() {
		// AsyncTask's shared pool is cast to ThreadPoolExecutor so its active count and queue can
		// show whether request tasks are still running.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		int quiet = 0;
		// The wait is bounded at 600 rounds, that is 60 s of looper time and about 12 s of real
		// sleep; 15 idle rounds in a row give the 1.5 s of quiet.
		for (int round = 0; round < 600 && quiet < 15; round++) {
			main.idleFor(Duration.ofMillis(100));
			try {
				// The real sleep gives background threads time to post their results before the
				// next check.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the wait ends early, leaving the interruption
				// for the caller to see.
				Thread.currentThread().interrupt();
				return;
			}
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && main.isIdle();
			// Any busy round resets the count, so the quiet rounds must be consecutive.
			quiet = idle ? quiet + 1 : 0;
		}
	}

	/** Builds the activity from the intent (null: its plain intent) and resumes it; closeActivities ends it. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and becoming visible
		// before the controller is recorded.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller;
	}

	/**
	 * Ends the activities open() started, as leaving the app does (call it in @After), so what they
	 * opened in onStart (the analytics session) is closed before the next test class runs.
	 */
	public static void closeActivities() {
		for (ActivityController<?> controller : opened)
			controller.close();
		opened.clear();
	}

	/**
	 * Makes a real MP4 (H.264/AAC, 20 fps, a tone) with the machine's ffmpeg, as a camera or gallery
	 * would hold it: a grey picture whose luma is 16 + 40 per second of its time, so a frame tells when it was.
	 */
	public static File mp4(File out, int width, int height, int seconds) {
		try {
			// The luma rises 40 per second from 16 and is capped at 235; at 20 fps, for example,
			// frame 50 is at 2.5 s and has luma 116. The 64x48 source is then scaled to the
			// requested size, and the sine input supplies the audio track.
			Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
					"color=c=black:s=64x48:r=20,geq=lum='min(235,16+40*T)':cb=128:cr=128,scale=" + width + ":" + height, "-f", "lavfi", "-i", "sine", "-t",
					String.valueOf(seconds), "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac",
					out.getAbsolutePath()).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IllegalStateException("ffmpeg failed for " + out);
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	/**
	 * With {@code @Config(shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})}
	 * the framework's own TabHost runs, as on a device: indicators in the TabWidget, a tap selects
	 * the tab. (Robolectric's default TabHost shadow adds the indicators to the TabHost itself.)
	 */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	/**
	 * With {@code @Config(shadows = TestEnv.FrameworkFilter.class)} the framework's own Filter runs,
	 * as on a device: performFiltering on its worker thread, results posted to the main looper.
	 * (Robolectric's default Filter shadow filters on the calling thread.)
	 */
	@Implements(android.widget.Filter.class)
	public static class FrameworkFilter {
	}
}
