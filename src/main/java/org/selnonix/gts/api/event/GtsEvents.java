package org.selnonix.gts.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.selnonix.gts.api.event.events.AddEvent;

/**
 * The station's events, for other mods to listen to.
 */
public class GtsEvents {
    public static final Event<AddEvent> ADD = new Event<>();

    /**
     * Calls each listener with the event, in the order they subscribed.
     */
    public static class Event<T> {
        private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

        public void subscribe(Consumer<T> listener) {
            listeners.add(listener);
        }

        public void trigger(T event) {
            listeners.forEach(listener -> listener.accept(event));
        }
    }
}
