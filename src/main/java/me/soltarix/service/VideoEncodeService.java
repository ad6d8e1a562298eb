/*
 * Encodes one recorded video per intent on the IntentService worker thread. The "file" name
 * locates the source in the cache directory and the output in the files directory. Offset,
 * duration, size and the crop flag go with them to FfmpegRunner.probeAndEncodeVideo, whose
 * EncodeCallback gets the shared preferences and the runner. Static accessors let other classes
 * read the file name and source and ask for a copy into the gallery.
 */
package me.soltarix.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.soltarix.WoppApp;

import unnamed.EncodeCallback;
import unnamed.FfmpegRunner;
import unnamed.SemaphoreRegistry;

public class VideoEncodeService extends IntentService {

    private File sourceFile;
    private File encodedFile;
    private String fileName;

    public VideoEncodeService() {
        super("VideoEncodeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        fileName = intent.getStringExtra("file");
        int timeOffset = intent.getIntExtra("offset", 0);
        int duration = intent.getIntExtra("duration", 21);
        sourceFile = new File(WoppApp.getCachePath(), fileName);
        encodedFile = new File(WoppApp.getFilesPath(), fileName);
        int width = intent.getIntExtra("width", 640);
        int height = intent.getIntExtra("height", 480);
        // "isLocal" is passed on but not used: the runner always crops to a square.
        boolean doCrop = intent.getBooleanExtra("isLocal", false);
        boolean shouldFaststart = false;
        // The output path is registered with SemaphoreRegistry before encoding starts, keyed by
        // the files path and the name joined as plain strings.
        SemaphoreRegistry.register(WoppApp.getFilesPath() + fileName);
        // Any exception from creating the runner or from the encode call is only printed by the
        // catches below.
        try {
            FfmpegRunner ffmpegRunner = new FfmpegRunner(this);
            ffmpegRunner.probeAndEncodeVideo(sourceFile, encodedFile, shouldFaststart, width, height, timeOffset, duration, doCrop, new EncodeCallback(this, sharedPreferences, ffmpegRunner));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies encodedFile, which onHandleIntent must already have set, to DCIM/Wopp under the given
     * name, creating the folder as needed.
     */
    private void copyToGallery(String fileName){
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File videoDir = new File(dcimDir.getAbsolutePath() + "/Wopp");
        File videoFile = new File(videoDir, fileName);

        // Copy errors are caught below and dropped without a report.
        try {
            videoDir.mkdirs();
            InputStream in = new FileInputStream(encodedFile);
            OutputStream out = new FileOutputStream(videoFile);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            out.write(buffer);
            in.close();
            out.close();
            // let the media scanner pick up the copied video
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (IOException e) {}
    }

    public static String getFileName(VideoEncodeService s) {
        return s.fileName;
    }

    public static File getSourceFile(VideoEncodeService s) {
        return s.sourceFile;
    }

    /**
     * Works on the instance given, so it copies that instance's last encoded file.
     */
    public static void copyToGallery(VideoEncodeService s, String fileName) {
        s.copyToGallery(fileName);
    }
}
