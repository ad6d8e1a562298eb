/*
 * refresh() takes no arguments, so the implementer reads the merged list from its own pager.
 */
package unnamed;

/**
 * Told by a WoppListPager after a loaded page was merged into its list.
 */
public interface PagerListener {
    void refresh();
}
