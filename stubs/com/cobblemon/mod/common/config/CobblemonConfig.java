// Stand-in for Cobblemon's CobblemonConfig: the experience settings, at Cobblemon's defaults.
package com.cobblemon.mod.common.config;

/**
 * Fixed here; Cobblemon loads these from its config file.
 */
public class CobblemonConfig {
    private final double experienceShareMultiplier = 0.5;
    private final double luckyEggMultiplier = 1.5;
    private final float experienceMultiplier = 2f;

    public double getExperienceShareMultiplier() {
        return experienceShareMultiplier;
    }

    public double getLuckyEggMultiplier() {
        return luckyEggMultiplier;
    }

    public float getExperienceMultiplier() {
        return experienceMultiplier;
    }
}
