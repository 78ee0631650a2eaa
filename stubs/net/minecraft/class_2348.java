// Stand-in for Minecraft's DefaultedRegistry: a registry that answers an unknown id, or an entry it does not
// hold, with its default (air).
package net.minecraft;

import java.util.function.Function;

public class class_2348<T> extends class_2370<T> {
    private final class_2960 defaultId;

    public class_2348(class_2960 defaultId, Function<class_2960, T> builtIn) {
        super(builtIn);
        this.defaultId = defaultId;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }

    @Override
    public T method_10223(class_2960 id) {
        T entry = super.method_10223(id);
        return entry != null || id.equals(defaultId) ? entry : super.method_10223(defaultId);
    }
}
