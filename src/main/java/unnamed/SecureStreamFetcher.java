package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps HTTP(S) streams in a {@link FlushingInputStream}.
 *
 */
public class SecureStreamFetcher implements StreamFetcher {
	
	private final StreamFetcher fetcher;
	
	public SecureStreamFetcher(StreamFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public InputStream openStream(String uri, Object extra) throws IOException {
		// The wrapped fetcher opens first, so its IOException propagates before any wrapping; only
		// HTTP and HTTPS results get wrapped.
		InputStream s = fetcher.openStream(uri, extra);
		switch (UriScheme.ofUri(uri)) {
			case HTTP:
			case HTTPS:
				s = new FlushingInputStream(s);
				break;
			default:
				break;
		}
		return s;
	}
	
}
