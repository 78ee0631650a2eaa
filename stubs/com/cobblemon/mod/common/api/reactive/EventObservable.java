// Stand-in for Cobblemon's EventObservable: emitting an event calls each subscriber in turn, those of a
// higher priority first.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cobblemon.mod.common.api.Priority;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Function1<T, Unit>> handlers = new CopyOnWriteArrayList<>();

    public void subscribe(Function1<T, Unit> handler) {
        subscribe(Priority.NORMAL, handler);
    }

    public void emit(T event) {
        for (Function1<T, Unit> handler : handlers) {
            handler.invoke(event);
        }
    }

    private final List<Priority> priorities = new CopyOnWriteArrayList<>();

    /** Placed after the subscribers of the same or a higher priority. */
    public synchronized void subscribe(Priority priority, Function1<T, Unit> handler) {
        int at = 0;
        while (at < priorities.size() && priorities.get(at).compareTo(priority) <= 0) {
            at++;
        }
        priorities.add(at, priority);
        handlers.add(at, handler);
    }
}
