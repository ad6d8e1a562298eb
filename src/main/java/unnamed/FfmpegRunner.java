package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import me.soltarix.WoppApp;

public class FfmpegRunner {

    String[] binaryNames = {"ffmpeg"};
    Context context;
    File binDir;
    boolean copyrightOk;
    /**
     * Static, so it is shared by all runners: acquired in encodeSquareVideo and released by
     * ForwardingCallback.onExit, letting one square encode run at a time.
     */
    static final Semaphore encodeLock = new Semaphore(1);

    private final String ffmpegPath;
    /**
     * Resolved once when the class loads, from the app context's files directory, where
     * FfmpegInstaller writes videomask.png.
     */
    private static final String watermarkPath = WoppApp.getAppContext().getFilesDir() + "/videomask.png";

    /**
     * crop=ih:ih:trunc((iw-ih)/2):0 cuts a centred square the size of the height from a wide
     * frame. For example, 1920x1080 gives a 1080 square starting at x 420, which is then
     * transposed and scaled to 480x480.
     */
    String[] landscapeVideoArgs = {"-vf", "movie=" + watermarkPath + " [watermark]; [in]crop=ih:ih:trunc((iw-ih)/2):0,transpose=1,scale=480:480 [sc] ;[sc][watermark]overlay=0:0 [out]", "-c:v", "libx264", "-c:a", "copy", "-r", "30", "-metadata:s:v", "rotate=0", "-coder", "0", "-subq", "0", "-b:v", "900k"};
    String[] landscapeThumbArgs = {"-vf", "movie=" + watermarkPath + " [watermark]; [in]crop=ih:ih:trunc((iw-ih)/2):0,transpose=1,scale=480:480 [sc] ;[sc][watermark]overlay=0:0 [out]", "-f", "image2", "-vframes", "1"};

    String[] portraitVideoArgs = {"-vf", "movie=" + watermarkPath + " [watermark]; [in]crop=iw:iw:trunc((ih-iw)/2):0 [sc] ;[sc][watermark]overlay=0:0 [out]", "-c:v", "libx264", "-c:a", "copy", "-r", "30", "-metadata:s:v", "rotate=0", "-coder", "0", "-subq", "0", "-preset", "veryfast"};
    String[] portraitThumbArgs = {"-vf", "movie=" + watermarkPath + " [watermark]; [in]crop=iw:iw:trunc((ih-iw)/2):0 [sc] ;[sc][watermark]overlay=0:0 [out]", "-f", "image2", "-vframes", "1"};

    public FfmpegRunner(Context _context) throws IOException {
        context = _context;
        binDir = context.getDir("bin", Context.MODE_PRIVATE);
        copyrightOk = false;

        // Installation is triggered only by a missing binary; the watermark image is written in
        // that same step.
        if (!new File(binDir, binaryNames[0]).exists()) {
            FfmpegInstaller fi = new FfmpegInstaller(context, binDir);
            fi.installAll();
        }

        // Used as the first element of every command list built below.
        ffmpegPath = new File(binDir, "ffmpeg").getAbsolutePath();
    }

    private void runWithChmod(List<String> commandsInAndArgs, ProcessListener listener) throws IOException, InterruptedException {
        String ffmpegBin = new File(binDir, "ffmpeg").getAbsolutePath();

        // The mode is set again before every run.
        Runtime.getRuntime().exec("chmod 700 " + ffmpegBin);

        execute(commandsInAndArgs, listener);
    }

    private int execute(List<String> commandsInAndArgs, ProcessListener listener) throws IOException, InterruptedException {

        ProcessBuilder pb = new ProcessBuilder(commandsInAndArgs);
        // The process runs with binDir as its working directory.
        pb.directory(binDir);

        StringBuffer cmdlog = new StringBuffer();

        for (String token : commandsInAndArgs) {
            cmdlog.append(token);
            cmdlog.append(' ');
        }

        Process process = pb.start();

        // Both streams are drained on their own threads, so ffmpeg does not stall on a full pipe
        // while waitFor blocks. The threads are not joined, so listener.onExit can arrive before
        // the last onLine or onFinished.
        StreamPumper errorGobbler = new StreamPumper(this, process.getErrorStream(), "ERROR", listener);
        StreamPumper outputGobbler = new StreamPumper(this, process.getInputStream(), "OUTPUT", listener);

        errorGobbler.start();
        outputGobbler.start();

        int ret = process.waitFor();


        // onExit is called on the thread that called execute, after the process has ended.
        if (listener != null) {
            listener.onExit(ret);
        }

        return ret;

    }

    public boolean isCopyrightOk() {
        return copyrightOk;
    }

    /**
     * Runs ffmpeg with only -y -i and the input path, so it prints the input's stream details and
     * no output is written; the listener parses those lines.
     */
    public void probeFile(File inputFile, ProcessListener listener) throws IOException, InterruptedException {
        ArrayList<String> args = new ArrayList<>();

        args.add(ffmpegPath);
        args.add("-y");
        args.add("-i");
        args.add(inputFile.getAbsolutePath());

        runWithChmod(args, listener);

    }

    public void probeAndEncodeVideo(File inputFile, File outputFile, boolean needsLibFaac, int videoWidth, int videoHeight, int startTimeMillis, int durationSecs, boolean addMetadata, ProcessListener listener) throws IOException, InterruptedException {
        // The probe run's own exit is ignored by SquareVideoCallback; the caller's listener gets
        // events only from the encode that the callback starts.
        probeFile(inputFile, new SquareVideoCallback(this, inputFile, outputFile, needsLibFaac, videoWidth, videoHeight, startTimeMillis, durationSecs, listener));

    }

    public void encodeSquareVideo(File inputFile, File outputFile, boolean needsLibFaac, int videoWidth, int videoHeight, int startTimeMillis, int durationSecs, ProcessListener listener) throws InterruptedException {
        // Blocks until the previous square encode's ForwardingCallback has released the lock.
        encodeLock.acquire();

        ArrayList<String> args = new ArrayList<>();

        // For 1920x1080: scaleBase is 1080, startPointX is 420 and startPointY is 0.
        int scaleBase = Math.min(videoWidth, videoHeight);
        int startPointX = (videoWidth - scaleBase) / 2;
        int startPointY = (videoHeight - scaleBase) / 2;

        // Without a 90 or 270 degree tag the two offsets are swapped by add and subtract. For
        // 1920x1080, X becomes 0 and Y becomes 420, and the crop below, which lists startPointY
        // first as x, gets crop=1080:1080:420:0.
        if (!needRotation) {
            startPointX += startPointY;
            startPointY = startPointX - startPointY;
            startPointX = startPointX - startPointY;
        }

        args.add(ffmpegPath);
        args.add("-y");
        args.add("-i");
        args.add(inputFile.getAbsolutePath());

        String[] videoEncodeArgs = {"-vf", "movie=" + watermarkPath + " [watermark];  [in]crop=" + scaleBase + ":" + scaleBase + ":" + startPointY + ":" + startPointX + "," + rotationFilter + "scale=480:480 [sc] ;[sc][watermark]overlay=0:0 [out]", "-c:v", "libx264", "-c:a", "aac", "-ar", "44100", "-r", "30", "-metadata:s:v", "rotate=0", "-metadata", "copyright=Wopp", "-coder", "0", "-subq", "0", "-b:v", "900k"};
        for (String parm : videoEncodeArgs) {
            args.add(parm);
        }

        // startTimeMillis 61234 becomes -ss 61.234 and 5 becomes 0.005; zero or negative values
        // add no -ss.
        if (startTimeMillis > 0) {
            int startSecs = startTimeMillis / 1000;
            int startMillis = startTimeMillis % 1000;

            args.add("-ss");
            args.add(String.format(Locale.US, "%d.%03d", startSecs, startMillis));
        }

        // -t is always passed, even when durationSecs is 0.
        args.add("-t");
        args.add(durationSecs + "");

        // For the video, -strict -2 is added in every case.
        args.add("-strict");
        args.add("-2");
        // The outputFile path must contain a dot: "/a/clip.png" becomes "/a/clip.mp4". With no
        // dot, substring throws.
        args.add(outputFile.getAbsolutePath().substring(0, outputFile.getAbsolutePath().lastIndexOf(".")) + ".mp4");

        try {
            // ForwardingCallback releases encodeLock when ffmpeg exits, or here when it cannot be
            // run or waited for, and tells the listener of the failure.
            runWithChmod(args, new ForwardingCallback(this, listener));
        } catch (IOException e) {
            e.printStackTrace();
            new ForwardingCallback(this, listener).onExit(-1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            new ForwardingCallback(this, listener).onExit(-1);
        }
    }

    public void probeAndEncodeThumbnail(File inputFile, File destinationFile, boolean needLibs, int videoWidth, int videoHeight, int startTimeMillis, ProcessListener listener) throws IOException, InterruptedException {
        probeFile(inputFile, new ThumbnailCallback(this, inputFile, destinationFile, needLibs, videoWidth, videoHeight, startTimeMillis, listener));
    }

    /**
     * Uses the same crop and rotation steps as encodeSquareVideo but writes a single image2 frame
     * and takes no lock. IOException and InterruptedException propagate to the caller instead of
     * being turned into onExit(-1).
     */
    public void encodeThumbnail(File inputFile, File destinationFile, boolean needLibs, int videoWidth,int videoHeight, int startTimeMillis, ProcessListener listener) throws IOException, InterruptedException {
        ArrayList<String> args = new ArrayList<>();

        int scaleBase = Math.min(videoWidth, videoHeight);
        int startPointX = (videoWidth - scaleBase) / 2;
        int startPointY = (videoHeight - scaleBase) / 2;

        if (!needRotation) {
            startPointX += startPointY;
            startPointY = startPointX - startPointY;
            startPointX = startPointX - startPointY;
        }

        args.add(ffmpegPath);
        args.add("-y");
        args.add("-i");
        args.add(inputFile.getAbsolutePath());

        String[] thumbnailArgs = {"-vf", "movie=" + watermarkPath + " [watermark];  [in]crop=" + scaleBase + ":" + scaleBase + ":" + startPointY + ":" + startPointX + "," + rotationFilter + "scale=480:480 [sc] ;[sc][watermark]overlay=0:0 [out]", "-f", "image2", "-vframes", "1"};
        for (String parm : thumbnailArgs) {
            args.add(parm);
        }

        if (startTimeMillis > 0) {
            int startSecs = startTimeMillis / 1000;
            int startMillis = startTimeMillis % 1000;

            args.add("-ss");
            args.add(String.format(Locale.US, "%d.%03d", startSecs, startMillis));
        }

        // -strict -2 is added only when needLibs is true.
        if (needLibs) {
            args.add("-strict");
            args.add("-2");
        }

        // As with the video, the path must contain a dot; the part after the last dot is replaced
        // with jpeg.
        args.add(destinationFile.getAbsolutePath().substring(0, destinationFile.getAbsolutePath().lastIndexOf(".")) + ".jpeg");

        runWithChmod(args, listener);

    }

    /**
     * Both fields are written through probe callbacks and live on the runner, so they carry over
     * to later calls on the same instance.
     */
    private boolean needRotation = false;
    String rotationFilter = "";

    /**
     * Maps a rotation tag to a filter prefix ending in a comma: 90 gives transpose=1, 270 gives
     * transpose=2:6, and 180 gives hflip,vflip. needRotation is set only for 90 and 270. Null,
     * empty or any other number yields an empty prefix, and a non-numeric value throws
     * NumberFormatException.
     */
    final String buildRotationFilter(String value) {
        String ret = "";

        if (value == null || value.length() == 0)
            return ret;

        int degree = Integer.parseInt(value);

        switch (degree) {
            case 270:
                needRotation = true;
                ret = "transpose=2:6,";
                break;
            case 180:
                ret = "hflip,vflip,";
                break;
            case 90:
                needRotation = true;
                ret = "transpose=1,";
                break;
        }
        return ret;
    }
}
