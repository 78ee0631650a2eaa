// Stand-in for Minecraft's RegistryEntry: a registered value; a Reference also knows its key.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        public class_5321<T> method_40237() {
            return key;
        }
    }
}
