// Stand-in for Cobblemon's PartyStore: six party places of one owner, who then owns the Pokemon put in them; a
// Pokemon leaving one leaves a gap, and going through the party passes over the gaps.
package com.cobblemon.mod.common.api.storage.party;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PartyStore implements Iterable<Pokemon> {
    private final Pokemon[] slots = new Pokemon[6];
    private final UUID uuid;

    public PartyStore(UUID uuid) {
        this.uuid = uuid;
    }

    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    public PartyPosition getFirstAvailablePosition() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return new PartyPosition(i);
            }
        }
        return null;
    }

    /** Into the first free place; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        PartyPosition position = getFirstAvailablePosition();
        if (position == null) {
            return false;
        }
        slots[position.slot()] = pokemon;
        pokemon.setOwnerUUID(uuid);
        return true;
    }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    /** The number of places, taken or not. */
    public int size() {
        return slots.length;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        List<Pokemon> taken = new ArrayList<>();
        for (Pokemon pokemon : slots) {
            if (pokemon != null) {
                taken.add(pokemon);
            }
        }
        return taken.iterator();
    }

    /** The number of places taken. */
    public int occupied() {
        int taken = 0;
        for (Pokemon pokemon : slots) {
            if (pokemon != null) {
                taken++;
            }
        }
        return taken;
    }

    /** The six places in order, null where one is free. */
    public List<Pokemon> toGappyList() {
        return Arrays.asList(slots.clone());
    }
}
