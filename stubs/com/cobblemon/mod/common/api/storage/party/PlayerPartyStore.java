// Stand-in for Cobblemon's PlayerPartyStore: a player's party, which sends a Pokemon to that player's PC when it
// is full.
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore extends PartyStore {
    private final UUID playerUUID;

    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID);
        this.playerUUID = playerUUID;
    }

    /** Into the first free place, else into the player's PC. */
    @Override
    public boolean add(Pokemon pokemon) {
        return super.add(pokemon) || Cobblemon.INSTANCE.getStorage().getPC(playerUUID).add(pokemon);
    }
}
