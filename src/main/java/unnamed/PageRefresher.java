/*
 * Adds nothing to PagerListener, so implementers receive the same refresh() call after a page
 * merge.
 */
package unnamed;

public interface PageRefresher extends PagerListener {
}
