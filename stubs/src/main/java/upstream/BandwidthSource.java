// Stand-in for media3's BandwidthMeter interface.
package upstream;

public interface BandwidthSource {

    /**
     * No handler argument, unlike media3's addEventListener(Handler, EventListener).
     */
    void addEventListener(Object listener);
}
