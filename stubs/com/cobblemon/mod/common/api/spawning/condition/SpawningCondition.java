// Stand-in for Cobblemon's SpawningCondition: where a spawn may happen; its biome selectors (ids or tags), or null.
package com.cobblemon.mod.common.api.spawning.condition;

import java.util.Set;

public record SpawningCondition(Set<Object> biomes) {
    public Set<Object> getBiomes() {
        return biomes;
    }
}
