/*
 * Read-only view of a list item: a title, a subtitle and an untyped payload object.
 */
package unnamed;

public interface ItemInfo {
    public String getTitle();
    public String getSubtitle();
    public Object getPayload();
}
