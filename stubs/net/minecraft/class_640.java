// Stand-in for Minecraft's PlayerListEntry: an online player as the client's tab list knows them, with their skin.
package net.minecraft;

public record class_640(class_8685 method_52810) {
}
