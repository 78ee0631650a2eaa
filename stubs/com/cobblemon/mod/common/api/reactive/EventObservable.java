// Stand-in for Cobblemon's EventObservable: emitting an event calls each subscriber in turn.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Function1<T, Unit>> handlers = new CopyOnWriteArrayList<>();

    public void subscribe(Function1<T, Unit> handler) {
        handlers.add(handler);
    }

    public void emit(T event) {
        for (Function1<T, Unit> handler : handlers) {
            handler.invoke(event);
        }
    }
}
