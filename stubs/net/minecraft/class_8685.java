// Stand-in for Minecraft's SkinTextures: a player's skin textures; the code reads the elytra texture.
package net.minecraft;

public record class_8685(class_2960 comp_1628) {
}
