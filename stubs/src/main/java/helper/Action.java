// Stand-in for media3's analytics release task (kind 15): the stand-in collector holds nothing to release.
package helper;

import analytics.AnalyticsCollector;

public class Action implements Runnable {

    public Action(AnalyticsCollector collector, int kind) {
    }

    @Override
    public void run() {
    }
}
