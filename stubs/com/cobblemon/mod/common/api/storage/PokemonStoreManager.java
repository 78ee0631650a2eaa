// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC (those of the player extensions).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    public PlayerPartyStore getParty(class_3222 player) {
        return PlayerExtensionsKt.party(player);
    }

    public PCStore getPC(class_3222 player) {
        return PlayerExtensionsKt.pc(player);
    }
}
