// Stand-in for Cobblemon's PokemonStats (IVs, EVs): a value for each stat, 0 where none is set.
package com.cobblemon.mod.common.pokemon;

import java.util.EnumMap;
import java.util.Map;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

public class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    public void set(Stats stat, int value) {
        values.put(stat, value);
    }

    public int getOrDefault(Stats stat) {
        return values.getOrDefault(stat, 0);
    }

    /** The value set for a stat, or null where none is. */
    public Integer get(Stats stat) {
        return values.get(stat);
    }
}
