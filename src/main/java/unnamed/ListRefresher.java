/*
 * refresh() carries no arguments, so the implementer must read the row's new page itself.
 */
package unnamed;

/**
 * Told by a TimelineRow when its current page changes.
 */
public interface ListRefresher {
    void refresh();
}
