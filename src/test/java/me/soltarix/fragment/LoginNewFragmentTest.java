/*
 * Opens MainActivity with no one logged in and checks its "Tab1" fragment, the login chooser. The
 * welcome clip must play from the app's raw resource, and each login control must start its own
 * login screen for a result.
 */
package me.soltarix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.camera.WoppPlayerWelcome;
import me.soltarix.login.LoginEmailActivity;
import me.soltarix.login.LoginFacebookActivity;
import me.soltarix.login.LoginTwitterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LoginNewFragmentTest {

	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	@Test
	public void loggedOutHomePlaysTheWelcomeClipAndEachControlStartsItsLogin() {
		// The URI is built from the package and the raw resource id, so the DataSource equals the
		// one the fragment's player was given.
		String clip = "android.resource://me.soltarix/" + R.raw.video_pt_welcome;
		DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip));
		// Registering media info for exactly this source lets the shadow player prepare it and
		// reach the playing state.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity main = TestEnv.open(MainActivity.class, null).get();
		TestEnv.settle();

		LoginNewFragment chooser = (LoginNewFragment) main.getSupportFragmentManager().findFragmentByTag("Tab1");
		MediaPlayer player = ((WoppPlayerWelcome) chooser.getView().findViewById(R.id.videoView)).mediaPlayer;
		assertTrue(player.isPlaying());
		assertEquals(source, shadowOf(player).getDataSource());

		ShadowActivity screen = shadowOf(main);
		chooser.getView().findViewById(R.id.emailLogin).performClick();
		ShadowActivity.IntentForResult email = screen.getNextStartedActivityForResult();
		assertEquals(LoginEmailActivity.class.getName(), email.intent.getComponent().getClassName());
		// The e-mail login is started with request code 1. It carries a loginSuccessIntent aimed
		// at MainActivity.
		assertEquals(1, email.requestCode);
		Intent success = email.intent.getParcelableExtra("loginSuccessIntent");
		assertEquals(MainActivity.class.getName(), success.getComponent().getClassName());

		chooser.getView().findViewById(R.id.facebookLogin).performClick();
		// The Facebook button shows a progress dialog while its login activity is started.
		assertTrue(LoginNewFragment.getProgressDialog(chooser).isShowing());
		assertEquals(LoginFacebookActivity.class.getName(),
				screen.getNextStartedActivityForResult().intent.getComponent().getClassName());
		chooser.getView().findViewById(R.id.twitterLogin).performClick();
		assertEquals(LoginTwitterActivity.class.getName(),
				screen.getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
