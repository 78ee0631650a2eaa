// Stand-in for Cobblemon's Dexes: the loaded dex definitions by id; the stand-in knows the national dex only.
package com.cobblemon.mod.common.api.pokedex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.cobblemon.mod.common.api.pokedex.def.PokedexDef;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;

public final class Dexes {
    /** The national dex lists every loaded species with a national number. */
    public static final Map<class_2960, PokedexDef> dexEntryMap = Map.of(PokedexManager.NATIONAL, () -> {
        List<Species> entries = new ArrayList<>();
        for (Species species : PokemonSpecies.INSTANCE.getImplemented()) {
            if (species.getNationalPokedexNumber() > 0) {
                entries.add(species);
            }
        }
        return entries;
    });

    private Dexes() {
    }
}
