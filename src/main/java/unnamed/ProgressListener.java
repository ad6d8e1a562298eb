/*
 * Receives the running total of bytes written so far, not per-write counts.
 */
package unnamed;

public interface ProgressListener {
	void onProgress(long bytesWritten);
}
