package unnamed;

import java.io.File;

class SquareVideoCallback implements ProcessListener {
    final FfmpegRunner runner;
    private final File inputFile;
    private final File outputFile;
    private final boolean needsLibFaac;
    private final int videoWidth;
    private final int videoHeight;
    private final int startTimeMillis;
    private final int durationSecs;
    private final ProcessListener listener;

    SquareVideoCallback(FfmpegRunner runner, File inputFile, File outputFile, boolean needsLibFaac, int videoWidth, int videoHeight, int startTimeMillis, int durationSecs, ProcessListener listener) {
        this.runner = runner;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.needsLibFaac = needsLibFaac;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.startTimeMillis = startTimeMillis;
        this.durationSecs = durationSecs;
        this.listener = listener;
    }

    @Override
    public void onLine(String line) {
        // Token 3 is the value for an indented line such as "    rotate     : 90", because the
        // leading whitespace yields an empty first token. A line with fewer than four tokens
        // throws ArrayIndexOutOfBoundsException.
        if (line.contains("rotate")) {
            String rotation = line.split("\\s+")[3];
            runner.rotationFilter = runner.buildRotationFilter(rotation);
        }
        if (line.contains("copyright"))
            runner.copyrightOk = "Wopp".compareTo(line.split("\\s+")[3]) == 0;

        if (line.equalsIgnoreCase("At least one output file must be specified"))
            try {
                runner.encodeSquareVideo(inputFile, outputFile, needsLibFaac, videoWidth,videoHeight, startTimeMillis, durationSecs, listener);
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
