/*
 * Wraps an output stream, counts the bytes that pass through it and reports the running total to a
 * listener after each write.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

	private final ProgressListener listener;
	private long bytesWritten; 

	public ProgressOutputStream(final OutputStream out, final ProgressListener listener) {
		super(out);
		this.listener = listener;
		bytesWritten = 0;
	}

	@Override
	public void write(byte[] buffer, int offset, int bytesToSend) throws IOException {
		// The whole chunk is forwarded in one call, because the FilterOutputStream default would
		// write it byte by byte.
		out.write(buffer, offset, bytesToSend);
		bytesWritten += bytesToSend;
		listener.onProgress(bytesWritten);
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten++;
		listener.onProgress(bytesWritten);
	}
}
