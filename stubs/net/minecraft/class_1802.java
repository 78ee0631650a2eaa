// Stand-in for Minecraft's Items: the vanilla items the suite names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = item("air");
    public static final class_1792 field_8871 = item("gray_stained_glass_pane");
    public static final class_1792 field_8618 = item("egg");

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(path));
    }
}
