// Stand-in for Cobblemon's PlayerInstancedDataStoreManager: each player's data, kept in memory by UUID.
package com.cobblemon.mod.common.api.storage.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import net.minecraft.class_3222;

public class PlayerInstancedDataStoreManager {
    /**
     * Each player's data lives only in these maps and is lost when the game stops, unlike
     * Cobblemon, which saves it to storage.
     */
    private final Map<UUID, PokedexManager> pokedexes = new HashMap<>();

    public PokedexManager getPokedexData(class_3222 player) {
        return pokedexes.computeIfAbsent(player.method_5667(), uuid -> new PokedexManager());
    }

    private final Map<UUID, GeneralPlayerData> generalData = new HashMap<>();

    public GeneralPlayerData getGenericData(class_3222 player) {
        return getGenericData(player.method_5667());
    }

    public GeneralPlayerData getGenericData(UUID uuid) {
        return generalData.computeIfAbsent(uuid, id -> new GeneralPlayerData());
    }
}
