/*
 * Passes every listener event to a delegate; on exit it first releases FfmpegRunner's static
 * encode lock so the next queued square encode can start.
 */
package unnamed;

class ForwardingCallback implements ProcessListener {
    final FfmpegRunner runner;
    private final ProcessListener delegate;

    ForwardingCallback(FfmpegRunner runner, ProcessListener delegate) {
        this.runner = runner;
        this.delegate = delegate;
    }

    @Override
    public void onLine(String line) {
        delegate.onLine(line);
    }

    @Override
    public void onExit(int exitCode) {
        // Released before delegating, so an exception thrown by the delegate still leaves the lock
        // free.
        FfmpegRunner.encodeLock.release();
        delegate.onExit(exitCode);
    }

    @Override
    public void onFinished() {
        delegate.onFinished();
    }
}
