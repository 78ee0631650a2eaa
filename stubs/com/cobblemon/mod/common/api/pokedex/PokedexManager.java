// Stand-in for Cobblemon's PokedexManager: the species one player has caught. The national dex holds
// every species with a national number; the stand-in knows no other dex.
package com.cobblemon.mod.common.api.pokedex;

import java.util.LinkedHashSet;
import java.util.Set;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;

public class PokedexManager {
    public static final class_2960 NATIONAL = class_2960.method_60655("cobblemon", "national");
    private final Set<Species> caught = new LinkedHashSet<>();

    /** Records a caught Pokemon's species. */
    public void obtain(Pokemon pokemon) {
        caught.add(pokemon.getSpecies());
    }

    public <T> T getDexCalculatedValue(class_2960 dex, PokedexValueCalculator<T> calculator) {
        Set<Species> inDex = new LinkedHashSet<>();
        for (Species species : caught) {
            if (dex.equals(NATIONAL) && species.getNationalPokedexNumber() > 0) {
                inDex.add(species);
            }
        }
        return calculator.calculate(inDex);
    }
}
