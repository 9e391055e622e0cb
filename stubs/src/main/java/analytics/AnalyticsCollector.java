// Stand-in for ExoPlayer's analytics collector: it collects nothing, it has only its handler.
package analytics;

import util.HandlerWrapper;

public class AnalyticsCollector {

    public final HandlerWrapper handler;

    public AnalyticsCollector(HandlerWrapper handler) {
        this.handler = handler;
    }
}
