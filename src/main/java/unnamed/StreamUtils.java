/*
 * Static stream helpers. copy moves every byte from an input stream to an output stream in
 * 8192-byte chunks until end of stream and leaves both streams open. closeQuietly closes a stream
 * and discards any exception.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common stream utils.
 */
public final class StreamUtils {

	public static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		// read may return fewer than 8192 bytes, and only n bytes are written. A 10000-byte
		// stream, for example, takes chunks of 8192 and 1808.
		for (int n; (n = is.read(buffer, 0, 8192)) != -1;) {
			os.write(buffer, 0, n);
		}
	}
	
	public static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (Exception e) {
		}
	}
}
