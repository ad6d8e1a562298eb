/*
 * Runs one thumbnail job per intent on the IntentService worker thread. The "file" extra names
 * both the source in the cache directory and the output in the files directory. Width, height and
 * offset, defaulting to 640, 480 and 0, go with them to FfmpegRunner.probeAndEncodeThumbnail, and
 * the result is reported through PreviewGenerationCallback.
 */
package me.soltarix.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;

import me.soltarix.WoppApp;

import unnamed.FfmpegRunner;
import unnamed.PreviewGenerationCallback;

public class PreviewGenerationService extends IntentService {

    private File sourceFile;
    private File previewFile;
    private String fileName;

    public PreviewGenerationService() {
        super("PreviewGenerationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("DO_PREVIEW", "Started "+Build.MANUFACTURER);
        fileName = intent.getStringExtra("file");
        int timeOffset = intent.getIntExtra("offset", 0);
        sourceFile = new File(WoppApp.getCachePath(), fileName);
        previewFile = new File(WoppApp.getFilesPath(), fileName);
        boolean shouldFaststart = false;
        int width = intent.getIntExtra("width", 640);
        int height = intent.getIntExtra("height", 480);

        FfmpegRunner ffmpegRunner = null;
        try {
            ffmpegRunner = new FfmpegRunner(this);
            ffmpegRunner.probeAndEncodeThumbnail(sourceFile, previewFile, shouldFaststart, width, height, timeOffset, new PreviewGenerationCallback(this));
        } catch (Exception e) {
            // Any exception from creating the runner or starting the job is only printed here.
            e.printStackTrace();
        }
    }
}
