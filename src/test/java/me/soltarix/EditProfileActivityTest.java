/*
 * Robolectric tests of the profile editor against the API server from TestEnv. One test enters
 * from the profile's edit button, renames the user, saves, and checks the server record and the
 * profile reloaded after the activity result. The other picks a gallery image, answers the crop
 * request with a bitmap, and checks that the uploaded avatar matches the cached JPEG.
 * TestEnv.settle runs the pending work after each step, and activities opened through TestEnv are
 * closed after every test.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.WoppApi;

/** Editing the profile: fields, avatar from the gallery through the crop, save, and the profile's reload. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

	/**
	 * Starts the API server once for the class; each test then logs in its own account.
	 */
	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@After
	public void close() {
		TestEnv.closeActivities();
	}

	/**
	 * Settles after opening so that the editor's first load has filled the fields before a test
	 * reads or changes them.
	 */
	private static EditProfileActivity edit(Intent intent) {
		EditProfileActivity activity = TestEnv.open(EditProfileActivity.class, intent).get();
		TestEnv.settle();
		return activity;
	}

	@Test
	public void aNewNameIsSavedAndTheProfileReloadsWithIt() {
		TestEnv.login(RuntimeEnvironment.getApplication(), "edna", "secret");
		ProfileActivity profile = ProfileActivityTest.open(WoppApi.getCurrentUser());
		profile.findViewById(R.id.editButton).performClick();
		IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
		// The profile starts the editor for a result under request code 25, and it is this started
		// intent that later receives the result.
		assertEquals(25, started.requestCode);

		EditProfileActivity activity = edit(started.intent);
		EditText name = (EditText) activity.findViewById(R.id.firstname);
		assertEquals("edna", name.getText().toString());
		name.setText("Edna Mode");
		activity.findViewById(R.id.edit).performClick();
		TestEnv.settle();
		// Saving finishes the editor with RESULT_OK, and a direct query to the server already
		// returns the new name.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Edna Mode", TestEnv.call("edna", "secret", "GET", "me", null).get("name").getAsString());

		// Robolectric does not hand a finished activity's result to its caller, so the test
		// delivers RESULT_OK to the profile itself, which then reloads.
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
		TestEnv.settle();
		assertEquals("reloaded with the stored credentials", "Edna Mode", ProfileActivityTest.text(profile, R.id.profileName));
	}

	@Test
	public void aPickedImageIsCroppedAndUploadedAsTheAvatar() throws Exception {
		TestEnv.login(RuntimeEnvironment.getApplication(), "ava", "secret");
		EditProfileActivity activity = edit(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
				.putExtra("objectId", 7L));
		// Tapping the avatar shows a source choice, and choosing the file source starts an
		// ACTION_PICK for a result.
		activity.findViewById(R.id.avatar).performClick();
		TestEnv.settle();
		activity.findViewById(R.id.image_source_file).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked content URI comes back as the result data and is forwarded unchanged as the
		// data of the crop request, which uses request code 3.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		TestEnv.settle();
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(Uri.parse("content://media/1"), crop.intent.getData());
		assertFalse("the choice closes", activity.findViewById(R.id.image_source_file) != null);

		// An 8-by-8 bitmap returned in the crop result's data extra is what the editor writes to
		// avatar.jpg in the cache path; that file's length is read before saving.
		Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
		long size = new java.io.File(WoppApp.getCachePath() + "avatar.jpg").length();
		activity.findViewById(R.id.edit).performClick();
		TestEnv.settle();
		JsonObject avatar = TestEnv.call("ava", "secret", "GET", "me", null).getAsJsonObject("avatar");
		// Downloads the medium avatar URL the server reports and compares its length with the
		// cached file; the bytes 0xFF 0xD8 are the JPEG start-of-image marker.
		byte[] served = EntityUtils.toByteArray(new DefaultHttpClient().execute(
				new HttpGet(avatar.get("medium").getAsString())).getEntity());
		assertEquals(size, served.length);
		assertEquals((byte) 0xFF, served[0]);
		assertEquals((byte) 0xD8, served[1]);
	}
}
