/*
 * Decorates another StreamFetcher: the other fetcher does all the opening, and streams whose URI
 * Universal Image Loader's Scheme classes as http or https are wrapped in FlushedInputStream.
 * Streams of any other scheme come back exactly as opened.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps HTTP(S) streams in a {@link FlushedInputStream}.
 *
 */
public class SlowNetworkStreamFetcher implements StreamFetcher {
	
	private final StreamFetcher fetcher;
	
	public SlowNetworkStreamFetcher(StreamFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public InputStream openStream(String uri, Object extra) throws IOException {
		// The wrapped fetcher opens first, so its IOException propagates before any wrapping; only
		// HTTP and HTTPS results get wrapped.
		InputStream s = fetcher.openStream(uri, extra);
		switch (Scheme.ofUri(uri)) {
			case HTTP:
			case HTTPS:
				s = new FlushedInputStream(s);
				break;
			default:
				break;
		}
		return s;
	}
	
}
