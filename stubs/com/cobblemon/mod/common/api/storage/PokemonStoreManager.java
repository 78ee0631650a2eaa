// Stand-in for Cobblemon's PokemonStoreManager: each player's party, in memory, and their PC (the player
// extensions').
package com.cobblemon.mod.common.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
    }

    /** The player's PC, the one of the player extensions. */
    public PCStore getPC(class_3222 player) {
        return PlayerExtensionsKt.pc(player);
    }
}
