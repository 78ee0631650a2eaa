// Stand-in for Minecraft's InputUtil: key codes (GLFW's) and their names.
package net.minecraft;

import java.util.Locale;
import java.util.Map;

public class class_3675 {
    private static final Map<String, Integer> NAMED = Map.of("space", 32, "escape", 256, "enter", 257, "tab", 258,
            "backspace", 259, "right", 262, "left", 263, "down", 264, "up", 265);

    /** The code of a key named like "key.keyboard.space" or "key.keyboard.j", or -1. */
    public static int codeOf(String translationKey) {
        String name = translationKey.substring(translationKey.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (NAMED.containsKey(name)) {
            return NAMED.get(name);
        }
        return name.length() == 1 && Character.isLetterOrDigit(name.charAt(0)) ? name.toUpperCase(Locale.ROOT).charAt(0) : -1;
    }

    public record class_306(int method_1444) {
        public String name() {
            for (Map.Entry<String, Integer> entry : NAMED.entrySet()) {
                if (entry.getValue() == method_1444) {
                    return Character.toUpperCase(entry.getKey().charAt(0)) + entry.getKey().substring(1);
                }
            }
            return String.valueOf((char) method_1444);
        }
    }

    public enum class_307 {
        field_1668
    }

    /** The "no key" key: an unbound key binding's default. */
    public static final class_306 field_16237 = new class_306(-1);
}
