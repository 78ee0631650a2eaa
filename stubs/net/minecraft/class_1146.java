// Stand-in for Minecraft's WeightedSoundSet: a sound the client's sound manager knows.
package net.minecraft;

public class class_1146 {
}
