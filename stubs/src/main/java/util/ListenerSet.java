// Stand-in for media3's ListenerSet: queued events go to the player's listeners on flush.
package util;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

import player.BasePlayer;

public class ListenerSet {

    /** An event, told to each listener. */
    public interface Event {
        void invoke(BasePlayer.Listener listener);
    }

    private final CopyOnWriteArraySet<BasePlayer.Listener> listeners = new CopyOnWriteArraySet<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void add(BasePlayer.Listener listener) {
        listeners.add(listener);
    }

    /**
     * eventFlag is ignored; media3 records it for its iteration-finished callback.
     */
    public void queueEvent(int eventFlag, Event event) {
        for (BasePlayer.Listener listener : listeners) {
            queue.add(() -> event.invoke(listener));
        }
    }

    public void flushEvents() {
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

    public void sendEvent(int eventFlag, Event event) {
        queueEvent(eventFlag, event);
        flushEvents();
    }

    public void release() {
        listeners.clear();
        queue.clear();
    }
}
