// Stand-in for Minecraft's SlotActionType: how a container slot was clicked.
package net.minecraft;

public enum class_1713 {
    field_7790
}
