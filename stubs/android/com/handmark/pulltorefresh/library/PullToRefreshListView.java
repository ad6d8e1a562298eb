// Stand-in for the Android-PullToRefresh library's PullToRefreshListView: a pull-to-refresh ListView that reports when its last row comes into view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private int lastTotal;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener fires from onScroll as soon as the last row is in view, even mid-fling, and
        // onScrollStateChanged does nothing. The library's list view instead fires only when
        // scrolling settles to idle with the last item visible.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListView list = getRefreshableView();
                int rowsEnd = totalItemCount - list.getFooterViewsCount();
                boolean visible = rowsEnd > list.getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= rowsEnd;
                // Once each time the last row comes into view, and again after the list has grown.
                if (visible && (!lastItemVisible || totalItemCount != lastTotal) && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                lastItemVisible = visible;
                lastTotal = totalItemCount;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }
}
