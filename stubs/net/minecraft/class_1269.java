// Stand-in for Minecraft's ActionResult.
package net.minecraft;

/**
 * Has fewer results than the game's enum.
 */
public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    field_5814;

    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }
}
