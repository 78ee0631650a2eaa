// Stand-in for Cobblemon's SpawnDetail: one spawn of a Pokemon, by id, with its conditions.
package com.cobblemon.mod.common.api.spawning.detail;

import java.util.List;

import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

public record SpawnDetail(String id, List<SpawningCondition> conditions) {
    public String getId() {
        return id;
    }

    public List<SpawningCondition> getConditions() {
        return conditions;
    }
}
