// Stand-in for Minecraft's Items: the vanilla items the suite names (made by the item registry on first use).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = get("air");
    public static final class_1792 field_22020 = get("netherite_ingot");
    public static final class_1792 field_8871 = get("gray_stained_glass_pane");
    public static final class_1792 field_8618 = get("egg");

    private static class_1792 get(String name) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(name));
    }

    public static final class_1792 field_8840 = get("dragon_egg");
    public static final class_1792 field_8077 = get("barrier");
}
