// Stand-in for Cobblemon's Stats: the six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats;

import java.util.EnumSet;
import java.util.Set;

public enum Stats {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    public static final Set<Stats> PERMANENT = EnumSet.allOf(Stats.class);
}
