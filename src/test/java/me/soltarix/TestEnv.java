package me.soltarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.WoppUser;
import me.soltarix.login.SignupActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ApiServer;
import stubs.server.ApiStore;

/**
 * What the tests share: the REST stand-in (started once, the app pointed at it through wopp.api.url),
 * a signed-in account, and letting the main looper and the request tasks run out.
 */
public final class TestEnv {

	private static ApiServer api;
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private TestEnv() {
	}

	/** Starts the stand-in once and points the app at it; call it in @BeforeClass, before the app starts. */
	public static synchronized ApiServer api() {
		if (api == null) {
			try {
				api = ApiServer.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("wopp.api.url", api.baseUrl());
		}
		return api;
	}

	/** Adds an account on the stand-in and stores its login as e-mail sign-up does. */
	public static ApiStore.Account login(Context context, String username, String password) {
		ApiStore.Account account = api().store().account(username);
		if (account == null)
			account = api().store().addAccount(username, password, username, username + "@example.org");
		WoppUser user = new WoppUser();
		user.username = account.username;
		user.name = account.name;
		user.email = account.email;
		user.avatar = new ImageWopp(account.avatar);
		SignupActivity.saveCredentials(context, user, password);
		return account;
	}

	/**
	 * Lets the main looper run, 100 ms of its time per round, until the request tasks have answered
	 * and nothing has been due for 1.5 s.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		int quiet = 0;
		for (int round = 0; round < 600 && quiet < 15; round++) {
			main.idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && main.isIdle();
			quiet = idle ? quiet + 1 : 0;
		}
	}

	/** Builds the activity from the intent and runs it to resumed; stopAll() stops it again. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		return controller.setup().get();
	}

	/**
	 * Pauses and stops what start() started (call it in @After), as leaving the screens does on a
	 * device, so the app's static state (analytics sessions) does not carry into the next test.
	 */
	public static void stopAll() {
		for (ActivityController<?> controller : started)
			controller.pause().stop();
		started.clear();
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
