// Stand-in for Minecraft's TooltipType (basic or advanced tooltips).
package net.minecraft;

public interface class_1836 {
}
