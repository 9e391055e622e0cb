// Stand-in for media3's bandwidth meter listener entry (HandlerAndListener).
package upstream;

public class BandwidthListenerEntry {

    public final Object listener;
    public boolean released;

    public BandwidthListenerEntry(Object listener) {
        this.listener = listener;
    }
}
