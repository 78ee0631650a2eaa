// Stand-in for Minecraft's GameRules: one set of rule values for each server, built from the registered types.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_1928 {
    private static final Map<String, Registered<?>> TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    /** Called by the game rule registry. */
    public static <T extends class_4315<T>> class_4313<T> register(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (TYPES.putIfAbsent(name, new Registered<>(key, type)) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    public static Map<String, class_4313<?>> keys() {
        Map<String, class_4313<?>> keys = new LinkedHashMap<>();
        TYPES.forEach((name, registered) -> keys.put(name, registered.key()));
        return keys;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        // Each rule value is made on the first read of its key, while Minecraft makes every
        // registered rule when the rules object is built.
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k.method_20771()).type().factory().get());
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    private record Registered<T extends class_4315<T>>(class_4313<T> key, class_4314<T> type) {
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final class_5198 category;

        class_4313(String name, class_5198 category) {
            this.name = name;
            this.category = category;
        }

        public String method_20771() {
            return name;
        }

        public class_5198 method_27334() {
            return category;
        }
    }

    public record class_4314<T extends class_4315<T>>(Supplier<T> factory) {
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        /** Sets the rule from its text form, as /gamerule does. */
        public abstract void parse(String value);

        public abstract String method_20779();
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(boolean value) {
            this.value = value;
        }

        public boolean method_20753() {
            return value;
        }

        /**
         * The server argument is ignored, so no change callback runs here, unlike Minecraft, which
         * runs the rule's callback with it.
         */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) {
            this.value = value;
        }

        @Override
        public void parse(String value) {
            if (!value.equals("true") && !value.equals("false")) {
                throw new IllegalArgumentException("Invalid boolean, expected 'true' or 'false' but found '" + value + "'");
            }
            this.value = Boolean.parseBoolean(value);
        }

        @Override
        public String method_20779() {
            return Boolean.toString(value);
        }
    }

    public enum class_5198 {
        field_24098
    }
}
