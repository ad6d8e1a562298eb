/*
 * Drives the trimming editor on a real MP4 made with ffmpeg. The clip is served through a content
 * provider registered under the media store authority, so the picked uri resolves to the file's
 * path. openPrepared logs in, builds the clip, caches a Wopp and opens the editor. It then fires
 * the video view's prepared listener by hand with a 640x480 player, so the range bar and the size
 * are set. Tests drag the bar's thumbs with touches, tap the hint to start the copy and the
 * services, and follow the publish controls.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.service.PreviewGenerationService;
import me.soltarix.service.VideoEncodeService;
import me.soltarix.views.ResizableVideoView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	/** The device's media store: the picked uri's column (DATA for a file) names the clip. */
	private static Uri inGallery(File clip, String column) {
		// Every query answers one row with one column, whatever the uri or projection; the
		// column's name decides whether the editor finds a file path.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { column });
				c.addRow(new Object[] { clip.getAbsolutePath() });
				return c;
			}
			@Override public String getType(Uri u) { return "video/mp4"; }
			@Override public Uri insert(Uri u, ContentValues v) { return null; }
			@Override public int delete(Uri u, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// The uri is fixed; only the provider registered under its authority decides which clip it
		// names.
		return Uri.parse("content://media/external/video/media/7");
	}

	/** Opens the editor as the capture screen does after a pick, and lets the player prepare a 640x480 clip. */
	private VideoEditorActivity openPrepared(int seconds, Long eventKey) {
		TestEnv.login(RuntimeEnvironment.getApplication(), "vera", "secret1");
		// The clip is written under the app's external files directory, where the last test
		// deletes it to make the copy fail.
		File clip = TestEnv.mp4(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.mp4"), 640, 480, seconds);
		SystemClock.sleep(5);
		Wopp wopp = new Wopp();
		wopp.keyId = WoppApp.cacheObject(wopp);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
				.putExtra(Intent.EXTRA_STREAM, inGallery(clip, MediaStore.Video.Media.DATA)).putExtra("objectId", wopp.keyId);
		if (eventKey != null)
			intent.putExtra("event", eventKey);
		VideoEditorActivity a = TestEnv.open(VideoEditorActivity.class, intent).get();
		ShadowVideoView video = shadowOf((ResizableVideoView) a.findViewById(R.id.videoView));
		// The shadow reports this duration; with 30 seconds it is 30000 ms, the bar's full range.
		video.setDuration(seconds * 1000);
		// Calling the prepared listener directly takes the place of real preparation; the subclass
		// only reports the video size.
		video.getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override public int getVideoWidth() { return 640; }
			@Override public int getVideoHeight() { return 480; }
		});
		// Runs what the editor posted to the main looper while handling onPrepared.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@SuppressWarnings("unchecked")
	private static RangeSeekBar<Integer> bar(VideoEditorActivity a) {
		// The bar is read as the container's first child.
		return (RangeSeekBar<Integer>) ((ViewGroup) a.findViewById(R.id.timeline_seek_bar_container)).getChildAt(0);
	}

	/** Drags a thumb from one value to another on a bar over 30 s. */
	private static void drag(RangeSeekBar<Integer> bar, int from, int to) {
		// Values map linearly onto the bar's width minus a 12 dp margin at each end; for example,
		// on a 30 s bar, 15000 falls at r + w/2.
		float r = 12 * bar.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r;
		float x0 = r + w * from / 30000, x1 = r + w * to / 30000;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp at y 10: the down at x0 takes the thumb there, and
		// the move and up leave it at x1.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, 10, 0));
	}

	@Test
	public void trimExportAndPublish() {
		VideoEditorActivity a = openPrepared(30, null);
		RangeSeekBar<Integer> bar = bar(a);
		// With a 30 s clip the selection starts out ending at 21000 ms, the longest allowed.
		assertEquals(21000, (int) bar.getSelectedMaxValue());

		drag(bar, 21000, 27000); // the end thumb pushes the start along: at most 21 s
		// The range stays 21 s, so an end at 27000, for example, puts the start at 6000.
		assertEquals(bar.getSelectedMaxValue() - 21000, (int) bar.getSelectedMinValue());
		// The start thumb is then dragged back to 10000, and the player is expected to seek to the
		// new start.
		drag(bar, bar.getSelectedMinValue(), 10000);
		int s = bar.getSelectedMinValue(), e = bar.getSelectedMaxValue();
		assertEquals(s, ((ResizableVideoView) a.findViewById(R.id.videoView)).getCurrentPosition());

		// Tapping the hint starts the export; settle waits for the copy task and the services it
		// starts.
		a.findViewById(R.id.hintText).performClick();
		TestEnv.settle();

		Intent preview = shadowOf(a).getNextStartedService();
		Intent encode = shadowOf(a).getNextStartedService();
		assertEquals(PreviewGenerationService.class.getName(), preview.getComponent().getClassName());
		assertEquals(VideoEncodeService.class.getName(), encode.getComponent().getClassName());
		String name = encode.getStringExtra("file");
		// The encoded file name must refer to a non-empty copy in the app's cache directory.
		assertTrue(name, new File(WoppApp.getCachePath(), name).length() > 0);
		assertEquals(name, preview.getStringExtra("file"));
		assertEquals(s, encode.getIntExtra("offset", -1));
		assertEquals(s, preview.getIntExtra("offset", -1));
		// The duration is the selection length in whole seconds; a 17000 ms selection, for
		// example, gives 17.
		assertEquals((e - s) / 1000, encode.getIntExtra("duration", -1));
		assertEquals(640, encode.getIntExtra("width", 0));
		assertEquals(480, preview.getIntExtra("height", 0));
		// Without an event the continue button shows; with a private event the duration label
		// takes its place.
		assertEquals(View.VISIBLE, a.findViewById(R.id.continueButton).getVisibility());

		// The preview panel opens the public or private choice for a result, passing a Wopp that
		// holds the exported file name and the trimmed duration.
		a.findViewById(R.id.previewPanel).performClick();
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ChoosePrivateActivity.class.getName(), next.getComponent().getClassName());
		Wopp wopp = (Wopp) WoppApp.getCachedObject(next.getLongExtra("objectId", -1));
		assertEquals(name, wopp.videoUrl);
		assertEquals((e - s) / 1000, (int) wopp.duration);
	}

	@Test
	public void playbackPausesPastTheSelection() {
		VideoEditorActivity a = openPrepared(30, null);
		ResizableVideoView video = (ResizableVideoView) a.findViewById(R.id.videoView);
		// Tapping the overlay starts playback; after 400 ms of looper time the play button is
		// hidden.
		a.findViewById(R.id.overlayView).performClick();
		assertTrue(video.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.playButton).getVisibility());

		video.seekTo(21400); // the player has run past the 21 s selection
		// Another 400 ms lets the editor see the player past the selection end and pause it,
		// bringing the play button back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, a.findViewById(R.id.playButton).getVisibility());
	}

	@Test
	public void aShortClipFromAPrivateEventIsPublishedPrivatelyToIt() {
		// An event whose second value is "group" marks the target private, which shows as the
		// private selector background on the publish button.
		long event = WoppApp.cacheObject(new EventWopp("family", "group"));
		VideoEditorActivity a = openPrepared(12, event);
		assertEquals(12000, (int) bar(a).getSelectedMaxValue()); // the whole clip, shorter than 21 s
		assertEquals(R.drawable.form_video_private_selector,
				shadowOf(a.findViewById(R.id.preview_public_button).getBackground()).getCreatedFromResId());

		a.findViewById(R.id.hintText).performClick();
		TestEnv.settle();
		// The first service started is the preview one and is skipped; the second is the encode
		// service, with duration 12.
		shadowOf(a).getNextStartedService();
		assertEquals(12, shadowOf(a).getNextStartedService().getIntExtra("duration", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.durationLabel).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.continueButton).getVisibility());

		// Here the duration label is the publish control; it goes straight to private publishing
		// with the event key.
		a.findViewById(R.id.durationLabel).performClick();
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PrivatePublishActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(event, next.getLongExtra("event", 0));
		assertEquals(12, (int) ((Wopp) WoppApp.getCachedObject(next.getLongExtra("objectId", -1))).duration);
	}

	@Test
	public void aClipThatCannotBeReadClosesTheEditor() {
		VideoEditorActivity a = openPrepared(5, null);
		// Deleting the source after preparation makes the later copy fail.
		assertTrue(new File(a.getExternalFilesDir(null), "picked.mp4").delete());
		a.findViewById(R.id.hintText).performClick(); // the copy fails
		TestEnv.settle();
		assertTrue(a.isFinishing());
		// A failed copy finishes the editor with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

		// a document provider's pick has no DATA column
		Uri doc = inGallery(new File("clip.mp4"), "_display_name");
		// This editor is opened without an objectId or an event extra.
		a = TestEnv.open(VideoEditorActivity.class, new Intent(a, VideoEditorActivity.class).putExtra(Intent.EXTRA_STREAM, doc)).get();
		assertTrue(a.isFinishing());
	}
}
