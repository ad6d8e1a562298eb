// Stand-in for the Android-PullToRefresh library's PullToRefreshBase: a header over a list or grid that a pull down from its first row refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes; the library also has a pull-up mode and one for both ends.
     */
    public enum Mode {
        DISABLED,
        PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * A fixed 60 dp pull triggers the refresh. The library measures against its header's height
     * and scrolls the content with the finger, while this class only shows or hides the header.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final LinearLayout header;
    private final TextView headerText;
    private final TextView lastUpdatedText;
    private final T refreshableView;
    private final int touchSlop;
    private final int pullDistance;

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float startY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        header.addView(headerText);
        header.addView(lastUpdatedText);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Built from the element's attributes (e.g. numColumns), then given an id of its own.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.generateViewId());
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Hides the header at once, where the library animates it back out of view.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** The inner list or grid shows its first row at its top. */
    private boolean isReadyForPull() {
        AbsListView list = (AbsListView) refreshableView;
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = isReadyForPull() ? event.getY() : -1;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && event.getY() - startY > touchSlop && isReadyForPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = isReadyForPull() ? event.getY() : -1;
                return startY >= 0;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    return false;
                }
                dragging = true;
                header.setVisibility(event.getY() > startY ? VISIBLE : GONE);
                // Fixed English labels; the library reads its labels from string resources and
                // lets the app change them.
                headerText.setText(event.getY() - startY >= pullDistance ? "Release to refresh" : "Pull to refresh");
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulledFarEnough = dragging && startY >= 0 && event.getY() - startY >= pullDistance;
                dragging = false;
                startY = -1;
                if (!pulledFarEnough) {
                    header.setVisibility(GONE);
                    return true;
                }
                refreshing = true;
                headerText.setText("Refreshing\u2026");
                header.setVisibility(VISIBLE);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                startY = -1;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
