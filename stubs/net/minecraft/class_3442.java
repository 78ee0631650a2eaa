// Stand-in for Minecraft's StatHandler: reads a player's custom statistics, as the player keeps them.
package net.minecraft;

public class class_3442 {
    private final class_1657 player;

    public class_3442(class_1657 player) {
        this.player = player;
    }

    /** A custom stat's count; 0 for other stat types, which the stand-in does not count. */
    public int method_15025(class_3445<?> stat) {
        return stat.type() == class_3468.field_15419 ? player.customStat((class_2960) stat.key()) : 0;
    }
}
