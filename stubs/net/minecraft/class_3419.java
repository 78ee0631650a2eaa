// Stand-in for Minecraft's SoundCategory: the volume slider a sound plays under.
package net.minecraft;

public enum class_3419 {
    field_15250, field_15251
}
