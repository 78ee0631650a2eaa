/*
 * Defines five rarity tiers, each carrying a rank from 1 to 5, a default weight, a colour as an
 * int and a display name. The default weights 62, 30, 5, 2 and 1 sum to 100. Both lookups fall
 * back to COMMON rather than failing.
 */
package me.ralronex.deadmansarena.data;

public enum Rarity {
    COMMON(1, 62, 0xFFFFFF, "Common"),
    UNCOMMON(2, 30, 0x00FF00, "Uncommon"),
    RARE(3, 5, 0x0070DD, "Rare"),
    EPIC(4, 2, 0xA335EE, "Epic"),
    LEGENDARY(5, 1, 0xFF8000, "Legendary");

    private final int numericValue;
    private final int defaultWeight;
    private final int color;
    private final String displayName;

    Rarity(int numericValue, int defaultWeight, int color, String displayName) {
        this.numericValue = numericValue;
        this.defaultWeight = defaultWeight;
        this.color = color;
        this.displayName = displayName;
    }

    public int getNumericValue() {
        return numericValue;
    }

    public int getDefaultWeight() {
        return defaultWeight;
    }

    public int getColor() {
        return color;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Any number outside 1..5, such as 0 or 6, yields COMMON.
     */
    public static Rarity fromNumericValue(int value) {
        for (Rarity rarity : values()) {
            if (rarity.numericValue == value) {
                return rarity;
            }
        }
        return COMMON;
    }

    /**
     * Case-insensitive, so "epic" gives EPIC and an unknown name gives COMMON; a null name throws
     * from toUpperCase outside the try.
     */
    public static Rarity fromString(String name) {
        try {
            return Rarity.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return COMMON;
        }
    }
}
