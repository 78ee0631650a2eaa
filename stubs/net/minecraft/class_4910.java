// Stand-in for Minecraft's BlockStateModelGenerator: the suite makes no block models with it.
package net.minecraft;

public class class_4910 {
}
