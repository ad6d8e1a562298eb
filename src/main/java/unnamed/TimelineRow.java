/*
 * Shows one row of items as a ViewPager whose pages come from a list adapter's getView. bind
 * replaces the whole pager each time, clears the page map and jumps to the start position without
 * animation. The page map then tracks the views currently attached, so getCurrentView can find the
 * one on screen. Every page change calls the refresher. When the height is not fixed, measuring
 * sizes each attached page at pageWidth and takes the tallest.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Horizontal pager over a list adapter: one page per global position below the total size, each
 * drawn by the adapter. Each bind builds a fresh pager, so its first pages are the ones around the
 * start position.
 */
public class TimelineRow<A extends BaseListAdapter<?>> extends FrameLayout {
    private final int pageWidth;
    private final ListRefresher refresher;
    /**
     * Maps a pager position to its attached view; filled in instantiateItem, emptied in
     * destroyItem and cleared on every bind.
     */
    private final SparseArray<View> pages = new SparseArray<View>();
    private ViewPager pager;

    public TimelineRow(Context context, int pageWidth, String name, ListRefresher refresher) {
        super(context);
        this.pageWidth = pageWidth;
        this.refresher = refresher;
        setTag(name);
    }

    public void bind(int startPosition, final A adapter, final int totalSize) {
        // The old pager and page map are dropped before the new pager is built, so views from an
        // earlier bind never show up in this row.
        removeAllViews();
        pages.clear();
        pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return totalSize;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page still waiting for its wopp stays with the adapter, so none is reused.
                View page = adapter.getView(position, null, TimelineRow.this);
                pages.put(position, page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The entry is removed only while it still points at this view, so a newer view
                // put at the same position is kept.
                if (pages.get(position) == object) {
                    pages.remove(position);
                }
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The page is set before the change listener is attached, so jumping to the start position
        // does not call the refresher.
        pager.setCurrentItem(startPosition, false);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresher.refresh();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getCurrentView() {
        // Needs bind to have run, because pager is set there; an unattached position gives null
        // from the map.
        return pages.get(pager.getCurrentItem());
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, or a row not yet bound, uses the plain FrameLayout measure.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || pager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Without a fixed height (a list row) the row is as tall as its tallest page.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only pages the pager has attached count; each is measured at exactly pageWidth with free
        // height, e.g. pages of 120 and 180 give 180, and the last pass fixes the row at that
        // height.
        int height = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            page.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, page.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
