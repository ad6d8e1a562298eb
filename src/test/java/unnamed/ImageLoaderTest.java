/*
 * Checks that images whose URLs come from the stub server are fetched, and then shown or stored,
 * by the app's ImageLoader setup. Accounts are created in the stub store, and some get an avatar
 * through the app's own upload request. A screen is then opened and the main looper idled
 * repeatedly while the loader's worker threads finish. Both tests poll for at most 100 rounds of
 * about 50 ms and assert only afterwards, so a slow or failed load ends in a failed assert, not a
 * hang.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.soltarix.EditProfileActivity;
import me.soltarix.InboxActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ApiStore;

/** Images named in server answers, loaded by the loader WoppApp sets up. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	/** Inbox rows by sender name: the avatar view of each. */
	private static void avatars(View view, Map<String, ImageView> out) {
		// An avatar view is keyed by the title text of its parent row, so a later pass replaces
		// the entry with the view that currently sits in that row.
		if (view.getId() == R.id.rowAvatar) {
			View row = (View) view.getParent();
			out.put(((TextView) row.findViewById(R.id.rowTitle)).getText().toString(), (ImageView) view);
		}
		// Walks the whole tree depth first, so avatars nested at any level inside the decor view
		// are found.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				avatars(((ViewGroup) view).getChildAt(i), out);
	}

	/** Signs in as a new account and uploads its avatar, as sign-up does. */
	private static void uploadAvatar(Context app, String username) {
		TestEnv.login(app, username, "pw");
		// Sends the placeholder image from the source tree as the avatar file; the path is
		// relative, so it resolves against the working directory the tests run from.
		new WriteRequest(app, "me/avatar", new File("src/main/res/drawable/placeholder.png")).start();
		TestEnv.settle();
	}

	private static void runLoader() throws InterruptedException {
		Thread.sleep(50); // the loader decodes on its own threads, then posts to the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inboxAvatarsShowTheServersImageOrThePlaceholder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		ApiStore store = TestEnv.api().store();
		ApiStore.Account eve = store.addAccount("eve", "pw", "Eve", "eve@example.org");
		// Fred follows eve but never uploads an avatar, so his row must fall back to the round
		// placeholder.
		store.follow(store.addAccount("fred", "pw", "Fred", "fred@example.org"), eve); // no avatar
		uploadAvatar(app, "dora"); // then follows eve
		store.follow(store.account("dora"), eve);

		TestEnv.login(app, "eve", "pw");
		ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class).setup();
		InboxActivity inbox = controller.get();
		TestEnv.settle();
		Map<String, ImageView> avatars = new HashMap<String, ImageView>();
		// Polls until dora's avatar holds a RoundedDrawable, which the rounded displayer produces,
		// and rescans the tree each round because rows may have been rebound.
		for (int i = 0; i < 100 && !(avatars.containsKey("dora")
				&& avatars.get("dora").getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
			runLoader();
			avatars(inbox.getWindow().getDecorView(), avatars);
		}
		assertTrue(avatars.get("dora").getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// The shadow records which resource the drawable was created from, which tells the
		// placeholder apart from a loaded image.
		assertEquals(R.drawable.round_placeholder, shadowOf(avatars.get("Fred").getDrawable()).getCreatedFromResId());
		controller.pause().stop().destroy();
	}

	@Test
	public void editProfileKeepsTheStoredAvatarAsAFile() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		uploadAvatar(app, "gus");
		TestEnv.login(app, "gus", "pw"); // the stored login now holds the avatar's URL
		ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
		EditProfileActivity edit = controller.get();
		// Polls until the file at EditProfileActivity's avatar path is non-empty; a file that does
		// not exist yet also reports length 0.
		File avatar = new File(EditProfileActivity.getAvatarPath(edit));
		for (int i = 0; i < 100 && avatar.length() == 0; i++)
			runLoader();
		assertTrue(avatar.length() > 0);
		controller.pause().stop().destroy();
	}
}
