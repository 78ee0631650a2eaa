// Stand-in for Minecraft's ChatHud: the client's chat lines.
package net.minecraft;

public class class_338 {
}
