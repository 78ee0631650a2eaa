// Stand-in for Minecraft's KeyBinding: a named action bound to a key, counting its presses; a press holds it down for one client tick.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    private class_3675.class_306 field_1655;
    private int field_1661;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.field_1655 = new class_3675.class_306(code);
    }

    public String method_1431() {
        return translationKey;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(field_1655.name());
    }

    public int getCode() {
        return field_1655.method_1444();
    }

    public void press() {
        field_1661++;
        pressed = true;
    }

    public boolean method_1436() {
        if (field_1661 == 0) {
            return false;
        }
        field_1661--;
        return true;
    }

    private boolean pressed;

    /** Held down: from a press until the end of the client tick that follows it. */
    public boolean method_1434() {
        return pressed;
    }

    public void release() {
        pressed = false;
    }
}
