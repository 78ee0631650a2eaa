// Stand-in for Minecraft's SlotActionType: how a slot is clicked.
package net.minecraft;

public enum class_1713 {
    field_7790, field_7794
}
