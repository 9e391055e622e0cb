/*
 * Loads the recent table on a background thread, then builds the adapter on the UI thread. The
 * adapter is created only after items has been filled; kind is ignored. The search screen tests
 * poll for the adapter being set.
 */
package listeners;

import com.dallalor.videoplayer.activity.WebSearchActivity;

import adapter.RecentAdapter;
import model.RecentItem;

public class LoadTask {

    final WebSearchActivity activity;

    public LoadTask(WebSearchActivity activity, int kind) {
        this.activity = activity;
    }

    /** Reads the recents off the main thread, then shows them in the results list. */
    @SuppressWarnings("unchecked")
    public void execute() {
        new Thread(() -> {
            // read returns the newest recent first, so the list is in the same order as the table
            // read.
            activity.items.addAll(activity.recentStore.read("recent", RecentItem::new));
            activity.runOnUiThread(() -> {
                activity.adapter = new RecentAdapter(activity, activity.items, activity.recentStore);
                activity.resultsList.setAdapter(activity.adapter);
            });
        }).start();
    }
}
