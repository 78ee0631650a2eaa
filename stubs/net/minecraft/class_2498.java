// Stand-in for Minecraft's BlockSoundGroup: the sounds of a block; the stand-in plays none.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11544 = new class_2498();
    public static final class_2498 field_11533 = new class_2498();
    public static final class_2498 field_11547 = new class_2498();
}
