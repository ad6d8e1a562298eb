/*
 * Host.onCreate prepares the servers, the preferences and any seed data before it calls
 * WoppApp.onCreate, so the app's own start already finds them. The test then resolves the launcher
 * class by name, registers media info for the welcome clips, and captures the settled decor view
 * both as text and as pixels. The tab shadows from TestEnv are installed through @Config, as in
 * MainActivityTest.
 */
package me.soltarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import stub.TwitterApiStub;
import stubs.server.ApiServer;
import stubs.server.ApiStore;

/**
 * The start: runs the app on Robolectric against the stand-in servers of stubs/server, launches the
 * manifest's MAIN/LAUNCHER intent, prints the texts on screen and writes target/screen.png.
 * Run with {@code mvn -q test -Dtest=Launch} (no surefire pattern matches the name, so a plain
 * {@code mvn test} skips it). {@code -Dwopp.login=user:password} starts logged in as that account;
 * without it the start is logged out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Launch.Host.class, shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})
public class Launch {

	/**
	 * The app the manifest names, with the host's part done first: stand-ins up, the app pointed at
	 * them, and the "Login" preferences as a device would keep them from an earlier sign-in.
	 */
	public static class Host extends WoppApp {
		@Override
		public void onCreate() {
			ApiServer api = TestEnv.api(); // starts it and sets wopp.api.url to it
			try {
				TwitterApiStub.shared(); // starts it and sets the twitter4j.* properties to it
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// The Login preferences are cleared on every start, so a run without wopp.login is
			// logged out even if an earlier run signed in.
			getSharedPreferences("Login", MODE_PRIVATE).edit().clear().commit();
			String login = System.getProperty("wopp.login");
			if (login != null) {
				// A limit of 2 keeps any later colon in the password, so "a:b:c" gives user "a"
				// and password "b:c".
				String[] credentials = login.split(":", 2);
				ApiStore.Account account = TestEnv.login(this, credentials[0], credentials[1]);
				// The friend and the three uploads are created only when logging in, so a
				// logged-out start shows no seeded content.
				ApiStore.Account friend = api.store().addAccount("friend", "friend", "Friend", "friend@example.org");
				api.store().follow(account, friend);
				api.store().follow(friend, account); // an unread "following" item in the inbox
				for (int i = 1; i <= 3; i++) // a public event with the friend's wopps: a timeline row
					TestEnv.upload("friend", "friend", "Beach day", "Wave " + i);
			}
			// super.onCreate runs last so that the app starts against the servers and preferences
			// prepared above.
			super.onCreate();
		}
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher component comes from the manifest, so the test follows whichever activity
		// the manifest names.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		for (int video : new int[] {R.raw.video_pt_welcome, R.raw.video_es_welcome}) { // the device plays the welcome clips
			// Each clip is given 3000 ms of duration and no preparation delay, so the players can
			// prepare without failing.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
					Uri.parse("android.resource://" + app.getPackageName() + "/" + video)), new MediaInfo(3000, 0));
		}
		// setup drives the activity through create, start, resume and visible, and settle then
		// lets its first loads finish.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		TestEnv.settle();

		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// The bitmap takes the decor view's laid-out size, and native graphics mode makes the draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// Walks the tree depth first; isShown is false once the view or any ancestor is not visible,
	// so a hidden branch is skipped whole.
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
