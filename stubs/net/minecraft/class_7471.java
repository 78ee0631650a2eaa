// Stand-in for Minecraft's SignedMessage (the stand-in's chat is unsigned).
package net.minecraft;

public class class_7471 {
}
