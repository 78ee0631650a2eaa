// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, loaded from spawn data (the stand-in
// loads none, so it is empty).
package com.cobblemon.mod.common.api.spawning;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

public final class CobblemonSpawnPools {
    public static final List<SpawnDetail> WORLD_SPAWN_POOL = new ArrayList<>();
}
