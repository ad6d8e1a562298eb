/*
 * Wraps another StreamFetcher and refuses HTTP and HTTPS URIs. Every other scheme, including one
 * ImageDownloader.Scheme does not recognize, is passed to the wrapped fetcher unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Blocks network streams.
 *
 */
public class NoNetworkStreamFetcher implements StreamFetcher {
	
	private final StreamFetcher fetcher;
	
	public NoNetworkStreamFetcher(StreamFetcher fetcher) {
		this.fetcher = fetcher;
	}
	
	@Override
	public InputStream openStream(String uri, Object extra) throws IOException {
		switch (Scheme.ofUri(uri)) {
			case HTTP:
			case HTTPS:
				// This is an unchecked exception, not an IOException, so a caller that catches
				// only IOException will not catch it.
				throw new IllegalStateException();
			default:
				return fetcher.openStream(uri, extra);
		}
	}
}
