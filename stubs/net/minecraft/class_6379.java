// Stand-in for Minecraft's Selectable (a widget that narration can select).
package net.minecraft;

public interface class_6379 {
}
