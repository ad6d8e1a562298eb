package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekBarTest {

	private static final int WIDTH = 1000;
	private final int[] last = new int[2];

	private RangeSeekBar<Integer> bar(int max) {
		RangeSeekBar<Integer> bar = new RangeSeekBar<>(0, max, 21000, RuntimeEnvironment.getApplication());
		bar.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		bar.layout(0, 0, WIDTH, bar.getMeasuredHeight());
		bar.setOnRangeSeekBarChangeListener((b, min, maxVal) -> { last[0] = min; last[1] = maxVal; });
		return bar;
	}

	/** x of a value on the bar: thumbs of radius 12 px at density 1 sit inside the ends. */
	private static float x(int value, int max) {
		return 12 + (float) value / max * (WIDTH - 24);
	}

	private static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 10, 0));
	}

	@Test
	public void selectionStartsAtMostOneSpanLong() {
		assertEquals(21000, (int) bar(60000).getSelectedMaxValue());
		assertEquals(5000, (int) bar(5000).getSelectedMaxValue());
		assertEquals(0, (int) bar(5000).getSelectedMinValue());
	}

	@Test
	public void draggingAThumbPastTheSpanPushesTheOtherAndTellsTheListener() {
		RangeSeekBar<Integer> bar = bar(60000);
		drag(bar, x(21000, 60000), x(50000, 60000));
		assertEquals(29000, (int) bar.getSelectedMinValue());
		assertEquals(50000, (int) bar.getSelectedMaxValue());
		assertEquals(29000, last[0]);
		assertEquals(50000, last[1]);

		drag(bar, x(29000, 60000), x(2000, 60000));
		assertEquals(2000, last[0]);
		assertEquals(23000, last[1]);

		drag(bar, x(23000, 60000), x(10000, 60000));
		assertEquals(2000, last[0]);
		assertEquals(10000, last[1]);
	}
}
