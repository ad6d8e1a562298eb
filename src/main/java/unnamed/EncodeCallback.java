/*
 * Listener for one video encode run that ignores output lines and stream end and acts only on
 * exit. It signals SemaphoreRegistry under a key built from the files path and the service's file
 * name. Then, on exit code 0, it deletes the source recording and may copy the result to the
 * gallery.
 */
package unnamed;

import android.content.SharedPreferences;

import me.soltarix.WoppApp;
import me.soltarix.service.VideoEncodeService;

public class EncodeCallback implements ProcessListener {
    final VideoEncodeService service;
    private final SharedPreferences preferences;
    private final FfmpegRunner encoder;

    public EncodeCallback(VideoEncodeService service, SharedPreferences preferences, FfmpegRunner encoder) {
        this.service = service;
        this.preferences = preferences;
        this.encoder = encoder;
    }

    @Override
    public void onLine(String line) {

    }

    @Override
    public void onExit(int exitCode) {
        // Signalled before the exit-code check, so a waiter on this key is woken even when the
        // encode fails.
        SemaphoreRegistry.signal(WoppApp.getFilesPath() + VideoEncodeService.getFileName(service));
        // A failed encode keeps the recording and copies nothing.
        if (exitCode != 0)
            return;

        VideoEncodeService.getSourceFile(service).delete();

        if (preferences.getBoolean("pref_storage_wopp", true)&& !encoder.isCopyrightOk())
            VideoEncodeService.copyToGallery(service, VideoEncodeService.getFileName(service));
    }

    @Override
    public void onFinished() {

    }
}
