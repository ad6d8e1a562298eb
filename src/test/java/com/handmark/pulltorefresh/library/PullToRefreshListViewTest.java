package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gesture and the end-of-list signal the app's lists page and refresh by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView view;
    private ArrayAdapter<String> adapter;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity, null);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        adapter.addAll("a", "b", "c");
        view.getRefreshableView().setAdapter(adapter);
        view.setOnRefreshListener(refreshView -> events.add("refresh"));
        view.setOnLastItemVisibleListener(() -> events.add("last"));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
    }

    private void pull(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (float y = fromY + 20; y <= toY; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullFromTheTopRefreshesOnceUntilComplete() {
        View header = view.getChildAt(0);
        pull(10, 30);
        assertEquals("a short drag does not refresh", 0, events.size());

        pull(10, 250);
        assertEquals(List.of("refresh"), events);
        assertEquals(View.VISIBLE, header.getVisibility());
        pull(10, 250);
        assertEquals("no second refresh while one runs", 1, events.size());

        view.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
        pull(10, 250);
        assertEquals(2, events.size());
    }

    @Test
    public void noRefreshWhenDisabledOrScrolledDown() {
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        pull(10, 250);
        assertEquals(0, events.size());

        view.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        for (int i = 0; i < 50; i++) {
            adapter.add("row " + i);
        }
        view.getRefreshableView().setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        pull(10, 250);
        assertEquals(0, events.size());
    }

    @Test
    public void lastRowComingIntoViewIsReportedOncePerPage() {
        for (int i = 0; i < 50; i++) {
            adapter.add("row " + i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the last row is out of view", 0, events.size());

        view.getRefreshableView().setSelection(adapter.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        view.getRefreshableView().setSelection(adapter.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("last"), events);
    }
}
