// Stand-in for Minecraft's AbstractTexture.
package net.minecraft;

public abstract class class_1044 {
}
