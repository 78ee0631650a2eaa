// Stand-in for Minecraft's DefaultedRegistry: the values registered under ids (the stand-in registers none of its own,
// but a registry may make the game's entries on their first use); an unknown id gives the default entry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2348<T> implements class_2378<T> {
    private final Map<T, class_2960> ids = new HashMap<>();

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    private final Map<class_2960, T> byId = new HashMap<>();
    private final class_2960 defaultId;
    private final Function<class_2960, T> builtIn;

    public class_2348() {
        this(null, id -> null);
    }

    /** builtIn makes the entries of the game itself on first use (the stand-in has no lists of them). */
    public class_2348(class_2960 defaultId, Function<class_2960, T> builtIn) {
        this.defaultId = defaultId;
        this.builtIn = builtIn;
    }

    @Override
    public T method_10223(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null && (entry = builtIn.apply(id)) != null) {
            byId.put(id, entry);
            ids.put(entry, id);
        }
        return entry != null || defaultId == null || id.equals(defaultId) ? entry : method_10223(defaultId);
    }
}
