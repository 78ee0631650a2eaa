// Stand-in for Minecraft's TooltipType: whether a tooltip is the basic or the advanced one.
package net.minecraft;

public interface class_1836 {
}
