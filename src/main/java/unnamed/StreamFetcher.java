package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides an input stream for the content of a given URI.
 *
 */
public interface StreamFetcher {

	/**
	 * Opens stream of URI.
	 * @param uri URI as a string.
	 * @param extra Any extra information yielded with URI.
	 * @return {@link InputStream stream} for URI.
	 * @throws IOException IO operation failed.
	 */
	InputStream openStream(String uri, Object extra) throws IOException;
}
