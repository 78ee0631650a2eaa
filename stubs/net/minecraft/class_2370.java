// Stand-in for Minecraft's SimpleRegistry: ids to entries and back, in memory. It may make the game's own
// entries on first use (the stand-in has no lists of them).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2370<T> implements class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final Function<class_2960, T> builtIn;

    public class_2370(Function<class_2960, T> builtIn) {
        this.builtIn = builtIn;
    }

    @Override
    public void add(class_2960 id, T entry) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        byId.put(id, entry);
        ids.put(entry, id);
    }

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    @Override
    public T method_10223(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null && builtIn != null && (entry = builtIn.apply(id)) != null) {
            add(id, entry);
        }
        return entry;
    }
}
