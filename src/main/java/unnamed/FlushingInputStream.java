package unnamed;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.InputStream;

public class FlushingInputStream extends FlushedInputStream {

	public FlushingInputStream(InputStream inputStream) {
		super(inputStream);
	}
}
