// Stand-in for Minecraft's FontStorage (the glyphs of one font); the stand-in loads none.
package net.minecraft;

public class class_377 {
}
