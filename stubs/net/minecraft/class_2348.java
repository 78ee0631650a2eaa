// Stand-in for Minecraft's DefaultedRegistry: the values registered under ids (the stand-in registers none of its own).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2348<T> implements class_2378<T> {
    private final Map<T, class_2960> ids = new HashMap<>();

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
