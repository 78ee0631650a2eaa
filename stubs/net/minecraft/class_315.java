// Stand-in for Minecraft's GameOptions: the key bindings and the hidden-HUD flag.
package net.minecraft;

public class class_315 {
    public class_304[] field_1839 = {new class_304("key.jump", 32, "key.categories.movement")};
    public boolean field_1842;
}
