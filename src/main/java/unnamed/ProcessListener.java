/*
 * Receives an external process's events: each output line, possibly from two reader threads, its
 * exit code, and the end of standard output.
 */
package unnamed;

public interface ProcessListener {
    void onLine(String line);
    void onExit(int exitCode);
    void onFinished();
}
