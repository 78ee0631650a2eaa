/*
 * Turns the block a player targets into a RegionSelector corner: getLookingAtBlock calls
 * method_5745 on the player with 5.0 and returns the hit position only for a field_1332 result,
 * and the two static setters forward it as pos1 or pos2.
 */
package me.ralronex.deadmansarena.managers;

import me.ralronex.deadmansarena.utils.RegionSelector;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public class RegionSelectionHandler {

    /**
     * Sets position 1 based on where the player is looking
     */
    public static void setPos1FromLook(class_3222 player) {
        class_2338 lookingAt = getLookingAtBlock(player);
        // A null target sends an error message and leaves the selection untouched.
        if (lookingAt == null) {
            player.method_43496(class_2561.method_43470("\u00a7cYou must be looking at a block!"));
            return;
        }

        RegionSelector.setPos1(player, lookingAt);
    }

    /**
     * Sets position 2 based on where the player is looking
     */
    public static void setPos2FromLook(class_3222 player) {
        class_2338 lookingAt = getLookingAtBlock(player);
        if (lookingAt == null) {
            player.method_43496(class_2561.method_43470("\u00a7cYou must be looking at a block!"));
            return;
        }

        RegionSelector.setPos2(player, lookingAt);
    }

    /**
     * Gets the block position that the player is looking at
     */
    public static class_2338 getLookingAtBlock(class_3222 player) {
        class_239 hitResult = player.method_5745(5.0, 0.0F, false);
        // Only a field_1332 result is cast to class_3965; any other result gives null, which the
        // setters report.
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHitResult = (class_3965) hitResult;
            return blockHitResult.method_17777();
        }
        return null;
    }
}
