// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC, in memory.
package com.cobblemon.mod.common.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();
    private final Map<UUID, PCStore> pcs = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
    }

    public PCStore getPC(class_3222 player) {
        return getPC(player.method_5667());
    }

    public PCStore getPC(UUID playerID) {
        // The PC is built with no owner UUID, unlike Cobblemon's PCStore, which takes one.
        return pcs.computeIfAbsent(playerID, id -> new PCStore());
    }
}
