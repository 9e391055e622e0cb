/*
 * One row of the web table as read back, with its id and url both as strings.
 */
package model;

public class WebItem {
    public final String id;
    public final String url;

    public WebItem(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
