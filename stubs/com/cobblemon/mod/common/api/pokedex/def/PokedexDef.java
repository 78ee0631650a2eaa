// Stand-in for Cobblemon's PokedexDef: one dex definition and the species it lists.
package com.cobblemon.mod.common.api.pokedex.def;

import java.util.List;

import com.cobblemon.mod.common.pokemon.Species;

public interface PokedexDef {
    List<Species> getEntries();
}
