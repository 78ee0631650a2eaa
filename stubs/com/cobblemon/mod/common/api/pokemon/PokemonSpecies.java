// Stand-in for Cobblemon's PokemonSpecies: the loaded species by name; the host adds them.
package com.cobblemon.mod.common.api.pokemon;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.cobblemon.mod.common.pokemon.Species;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<String, Species> species = new HashMap<>();

    public void register(Species added) {
        species.put(added.getName().toLowerCase(Locale.ROOT), added);
    }

    public Species getByName(String name) {
        return species.get(name.toLowerCase(Locale.ROOT));
    }
}
