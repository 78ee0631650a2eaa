// Stand-in for Cobblemon's PlayerPartyStore: a player's party of up to six Pokémon, in memory.
package com.cobblemon.mod.common.api.storage.party;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PlayerPartyStore(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    /** Puts the Pokémon in the next free place; false when all six are taken. */
    public boolean add(Pokemon added) {
        return pokemon.size() < 6 && pokemon.add(added);
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return pokemon.iterator();
    }
}
