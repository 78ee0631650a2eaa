// Stand-in for Minecraft's Blocks: the vanilla blocks the suite names.
package net.minecraft;

/**
 * Registers only air, iron block and oak planks, unlike Minecraft's Blocks, which registers every
 * vanilla block.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().method_51371());
    public static final class_2248 field_10085 = register("iron_block",
            class_4970.class_2251.method_9637().method_29292().method_9629(5.0F, 6.0F).method_9626(class_2498.field_11533));
    public static final class_2248 field_10161 = register("oak_planks",
            class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_9626(class_2498.field_11547));

    private static class_2248 register(String name, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(name), new class_2248(settings));
    }
}
