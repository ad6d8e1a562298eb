package unnamed;

import java.io.File;

class ThumbnailCallback implements ProcessListener {
    final FfmpegRunner runner;
    private final File inputFile;
    private final File destinationFile;
    private final boolean needLibs;
    private final int videoWidth;
    private final int videoHeight;
    private final int startTimeMillis;
    private final ProcessListener listener;

    ThumbnailCallback(FfmpegRunner runner, File inputFile, File destinationFile, boolean needLibs, int videoWidth, int videoHeight, int startTimeMillis, ProcessListener listener) {
        this.runner = runner;
        this.inputFile = inputFile;
        this.destinationFile = destinationFile;
        this.needLibs = needLibs;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.startTimeMillis = startTimeMillis;
        this.listener = listener;
    }

    @Override
    public void onLine(String line) {
        // As in SquareVideoCallback, token 3 of an indented line is the value, and a line with
        // fewer than four tokens throws.
        if (line.contains("rotate")) {
            String rotation = line.split("\\s+")[3];
            runner.rotationFilter = runner.buildRotationFilter(rotation);
        }
        if (line.contains("copyright"))
            runner.copyrightOk = "Wopp".compareTo(line.split("\\s+")[3]) == 0;

        // The whole line must match, ignoring case. encodeThumbnail then runs on this pumper
        // thread, and any exception it throws is printed rather than passed to the listener.
        if (line.equalsIgnoreCase("At least one output file must be specified"))
            try {
                runner.encodeThumbnail(inputFile, destinationFile, needLibs, videoWidth,videoHeight, startTimeMillis, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onExit(int exitCode) {

    }

    @Override
    public void onFinished() {

    }
}
