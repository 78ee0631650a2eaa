// Stand-in for Minecraft's DefaultedRegistry: the values registered under ids, an unknown id answering the default
// one's value; the game's own values of a registry are made on their first use.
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

    private final Map<class_2960, T> values = new HashMap<>();
    private final class_2960 defaultId;
    private final Function<class_2960, T> builtIn;

    public class_2348() {
        this(null, id -> null);
    }

    /** builtIn makes the game's value of an id, or null when the game has none. */
    public class_2348(class_2960 defaultId, Function<class_2960, T> builtIn) {
        this.defaultId = defaultId;
        this.builtIn = builtIn;
    }

    @Override
    public T method_10223(class_2960 id) {
        T value = values.get(id);
        if (value == null && (value = builtIn.apply(id)) != null) {
            values.put(id, value);
            ids.put(value, id);
        }
        return value != null || defaultId == null ? value : method_10223(defaultId);
    }
}
