// Stand-in for Minecraft's ActionResult: how using something turned out.
package net.minecraft;

public enum class_1269 {
    field_5814
}
