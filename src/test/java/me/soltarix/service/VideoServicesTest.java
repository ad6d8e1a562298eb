package me.soltarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.soltarix.TestEnv;
import me.soltarix.WoppApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FfmpegRunner;
import unnamed.ProcessListener;
import unnamed.SemaphoreRegistry;

@RunWith(RobolectricTestRunner.class)
public class VideoServicesTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	private static Intent job(Class<?> service, String name, int offset) {
		// The offset is in milliseconds; width and height default to 640x480 and tests override
		// them for rotated clips.
		return new Intent(RuntimeEnvironment.getApplication(), service).putExtra("file", name).putExtra("offset", offset)
				.putExtra("width", 640).putExtra("height", 480);
	}

	/** ffprobe's answer for one file: keys such as width, height, rotation, duration, TAG:copyright, and the luma of the first frame's centre. */
	private static String probe(File f) throws Exception {
		String path = f.getAbsolutePath();
		Process p = new ProcessBuilder("sh", "-c", "ffprobe -v error -show_entries stream=width,height:stream_side_data=rotation:format=duration:format_tags=copyright"
				+ " -of default=nw=1 '" + path + "'; ffprobe -v error -f lavfi -i \"movie=" + path
				+ ",crop=32:32,signalstats\" -read_intervals %+#1 -show_entries frame_tags=lavfi.signalstats.YAVG -of default=nw=1")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	private static double value(String probe, String key) {
		// Takes the first line whose key matches exactly up to the equals sign; a missing key
		// fails the test with the whole probe output.
		for (String line : probe.split("\n"))
			if (line.startsWith(key + "="))
				return Double.parseDouble(line.substring(key.length() + 1));
		throw new AssertionError(key + " missing in " + probe);
	}

	private static void waitFor(File f, long length) throws InterruptedException {
		// Polls for at most 300 × 100 ms = 30 s and returns without failing, so the assertion that
		// follows reports a timeout.
		for (int i = 0; i < 300 && f.length() < length; i++)
			Thread.sleep(100);
	}

	@Test
	public void encodeTrimsSquaresTagsAndCopiesToTheGallery() throws Exception {
		String name = "20240102030405.mp4";
		File source = TestEnv.mp4(new File(WoppApp.getCachePath(), name), 640, 480, 6);
		Robolectric.buildIntentService(VideoEncodeService.class,
				job(VideoEncodeService.class, name, 1050).putExtra("duration", 3).putExtra("isLocal", false)).create().handleIntent();
		String key = WoppApp.getFilesPath() + name;
		// await runs on its own thread under a 60 s limit, so an encode that never finishes fails
		// the test instead of hanging it.
		assertEquals(key, Executors.newSingleThreadExecutor().submit(() -> SemaphoreRegistry.await(key)).get(60, TimeUnit.SECONDS));

		File encoded = new File(WoppApp.getFilesPath(), name);
		String info = probe(encoded);
		assertEquals(480, value(info, "width"), 0);
		// The square side is the shorter side of the 640x480 source: 480.
		assertEquals(480, value(info, "height"), 0);
		assertTrue(info, info.contains("TAG:copyright=Wopp"));
		assertEquals(3, value(info, "duration"), 0.1);
		// The expected luma grows 40 per second from 16, so the frame at 1.05 s gives 16 + 42 =
		// 58. A frame a few hundredths of a second off still lies within the tolerance of 3, but
		// the untrimmed first frame would not.
		assertEquals(16 + 40 * 1.05, value(info, "TAG:lavfi.signalstats.YAVG"), 3); // first frame is the source's at 1.05 s
		File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Wopp/" + name);
		// The gallery copy is written after the encode is released, so its length is polled until
		// it matches.
		waitFor(gallery, encoded.length());
		assertEquals(encoded.length(), gallery.length());
		// A successful encode removes the recording from the cache.
		assertFalse(source.exists());

		// a clip the app encoded before is not copied to the gallery again
		String again = "20240102030406.mp4";
		Files.copy(encoded.toPath(), new File(WoppApp.getCachePath(), again).toPath());
		Robolectric.buildIntentService(VideoEncodeService.class, job(VideoEncodeService.class, again, 0).putExtra("duration", 2)).create().handleIntent();
		String key2 = WoppApp.getFilesPath() + again;
		Executors.newSingleThreadExecutor().submit(() -> SemaphoreRegistry.await(key2)).get(60, TimeUnit.SECONDS);
		// A short pause gives a gallery copy, if any were made, time to appear before its absence
		// is asserted.
		Thread.sleep(500);
		assertTrue(new File(WoppApp.getFilesPath(), again).exists());
		assertFalse(new File(gallery.getParentFile(), again).exists());

		// a failed encode (the job's size is not the clip's) keeps the recording and copies nothing
		String failed = "20240102030409.mp4";
		File kept = TestEnv.mp4(new File(WoppApp.getCachePath(), failed), 64, 48, 1);
		Robolectric.buildIntentService(VideoEncodeService.class, job(VideoEncodeService.class, failed, 0)).create().handleIntent();
		String key3 = WoppApp.getFilesPath() + failed;
		Executors.newSingleThreadExecutor().submit(() -> SemaphoreRegistry.await(key3)).get(60, TimeUnit.SECONDS);
		Thread.sleep(500);
		assertTrue(kept.exists());
		assertFalse(new File(gallery.getParentFile(), failed).exists());
	}

	/** The luma of a 32x32 square at the centre column, from the given row of the file's first frame as stored. */
	private static double luma(File f, int row) throws Exception {
		String path = f.getAbsolutePath();
		// Column 224 centres the 32-wide crop in a 480-wide square (240 − 16); the row chooses its
		// top edge.
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + path + ",crop=32:32:224:" + row + ",signalstats",
				"-read_intervals", "%+#1", "-show_entries", "frame_tags=lavfi.signalstats.YAVG", "-of", "default=nw=1:nk=1").start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return Double.parseDouble(out.trim().split("\n")[0]);
	}

	@Test
	public void aRotatedRecordingIsEncodedAndPreviewedUprightAndCentred() throws Exception {
		// a phone's portrait recording: 640x480 frames, dark left half, light right half, and the
		// rotation of setOrientationHint(90); the job gets the size a player reports for it, 480x640
		String name = "20240102030408.mp4";
		File stored = new File(WoppApp.getCachePath(), "stored.mp4");
		File source = new File(WoppApp.getCachePath(), name);
		assertEquals(0, new ProcessBuilder("sh", "-c", "ffmpeg -y -v error -f lavfi -i 'color=c=0x404040:s=320x480[l];color=c=0xc0c0c0:s=320x480[r];[l][r]hstack'"
				+ " -t 2 -r 20 -c:v libx264 -preset ultrafast -pix_fmt yuv420p '" + stored + "' && ffmpeg -y -v error -i '" + stored
				+ "' -c copy -metadata:s:v rotate=270 '" + source + "'").inheritIO().start().waitFor());
		Robolectric.buildIntentService(PreviewGenerationService.class, job(PreviewGenerationService.class, name, 0)
				.putExtra("width", 480).putExtra("height", 640)).create().handleIntent();
		File jpeg = new File(WoppApp.getFilesPath(), "20240102030408.jpeg");
		waitFor(jpeg, 1);
		// waitFor only sees the first byte of the JPEG, so this pause lets the file be written in
		// full.
		Thread.sleep(300);
		Robolectric.buildIntentService(VideoEncodeService.class, job(VideoEncodeService.class, name, 0)
				.putExtra("width", 480).putExtra("height", 640).putExtra("duration", 1)).create().handleIntent();
		String key = WoppApp.getFilesPath() + name;
		Executors.newSingleThreadExecutor().submit(() -> SemaphoreRegistry.await(key)).get(60, TimeUnit.SECONDS);

		File encoded = new File(WoppApp.getFilesPath(), name);
		String info = probe(encoded);
		assertEquals(480, value(info, "width"), 0);
		assertEquals(480, value(info, "height"), 0);
		assertTrue(info, info.contains("TAG:copyright=Wopp"));
		assertFalse(info, info.contains("rotation=")); // played as stored
		for (File square : new File[] {encoded, jpeg}) {
			assertTrue(luma(square, 0) < 100); // the stored left half is on top
			assertTrue(luma(square, 200) < 100);
			assertTrue(luma(square, 248) > 150); // and ends at the middle
			assertTrue(luma(square, 448) > 150);
		}
	}

	@Test
	public void previewIsOneSquareFrameAtTheOffset() throws Exception {
		String name = "20240102030407.mp4";
		TestEnv.mp4(new File(WoppApp.getCachePath(), name), 640, 480, 4);
		Robolectric.buildIntentService(PreviewGenerationService.class, job(PreviewGenerationService.class, name, 2050)).create().handleIntent();
		File jpeg = new File(WoppApp.getFilesPath(), "20240102030407.jpeg");
		waitFor(jpeg, 1);
		Thread.sleep(300);
		String info = probe(jpeg);
		assertEquals(480, value(info, "width"), 0);
		assertEquals(480, value(info, "height"), 0);
		// The frame at 2.05 s has video-range luma 16 + 82; the full range used by the JPEG
		// stretches 16–235 to 0–255, so (98 − 16) × 255 / 219 ≈ 95.5.
		assertEquals(40 * 2.05 * 255 / 219, value(info, "TAG:lavfi.signalstats.YAVG"), 3); // the source's frame at 2.05 s, in the JPEG's full-range luma
	}

	@Test
	public void anEncodeThatCannotStartIsReportedAndLetsTheNextOneRun() throws Exception {
		FfmpegRunner runner = new FfmpegRunner(RuntimeEnvironment.getApplication());
		// The runner is built first and the delete must succeed, so the binary exists until this
		// point and each encode must then fail to start.
		assertTrue(new File(RuntimeEnvironment.getApplication().getDir("bin", 0), "ffmpeg").delete());
		List<Integer> exits = new CopyOnWriteArrayList<>();
		ProcessListener listener = new ProcessListener() {
			@Override public void onLine(String line) {}
			@Override public void onExit(int code) { exits.add(code); }
			@Override public void onFinished() {}
		};
		File clip = new File(WoppApp.getCachePath(), "20240102030410.mp4");
		for (int i = 0; i < 2; i++) // the second waits for the permit of the first
			Executors.newSingleThreadExecutor().submit(() -> {
				runner.encodeSquareVideo(clip, clip, false, 640, 480, 0, 1, listener);
				return null;
			}).get(20, TimeUnit.SECONDS);
		// Both runs report exit code −1.
		assertEquals(Arrays.asList(-1, -1), exits);
	}
}
