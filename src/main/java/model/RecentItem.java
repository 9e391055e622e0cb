/*
 * One row of the recent table as read back, with its id and url both as strings.
 */
package model;

public class RecentItem {
    public final String id;
    public final String url;

    public RecentItem(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
