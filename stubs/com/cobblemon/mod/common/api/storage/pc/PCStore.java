// Stand-in for Cobblemon's PCStore: a player's PC, its Pokemon in the order they went in.
package com.cobblemon.mod.common.api.storage.pc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCStore implements Iterable<Pokemon> {
    private final List<Pokemon> pokemon = new ArrayList<>();

    public boolean add(Pokemon added) {
        return pokemon.add(added);
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return pokemon.iterator();
    }
}
