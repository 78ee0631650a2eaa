// Stand-in for Minecraft's StateManager: every state of a block, one for each mix of its properties' values.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Lists each state of a block, one for each mix of its properties' values, in the order the
 * properties were added.
 */
public class class_2689<O, S> {
    private final List<S> states;

    private class_2689(List<S> states) {
        this.states = states;
    }

    public List<S> method_11662() {
        return states;
    }

    public S method_11664() {
        return states.get(0);
    }

    public static class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            // Takes duplicate or badly named properties without a check, where Minecraft's builder
            // throws.
            this.properties.addAll(List.of(properties));
            return this;
        }

        public class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            List<Map<class_2769<?>, Comparable<?>>> mixes = new ArrayList<>();
            mixes.add(new LinkedHashMap<>());
            for (class_2769<?> property : properties) {
                List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<class_2769<?>, Comparable<?>> mix : mixes) {
                    for (Comparable<?> value : property.method_11898()) {
                        Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(mix);
                        extended.put(property, value);
                        next.add(extended);
                    }
                }
                mixes = next;
            }
            List<S> states = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> mix : mixes) {
                states.add(factory.apply(owner, mix));
            }
            return new class_2689<>(states);
        }
    }
}
