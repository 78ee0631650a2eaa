// Stand-in for Cobblemon's PokemonSpecies: the loaded species by name, a few from the game's data to begin
// with; the host adds more.
package com.cobblemon.mod.common.api.pokemon;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<String, Species> species = new HashMap<>();

    private PokemonSpecies() {
        Object[][] data = {{"Bulbasaur", 1, "grass", "poison"}, {"Charmander", 4, "fire", null},
                {"Squirtle", 7, "water", null}, {"Rattata", 19, "normal", null}, {"Pikachu", 25, "electric", null},
                {"Eevee", 133, "normal", null}, {"Mewtwo", 150, "psychic", null, "legendary"},
                {"Lugia", 249, "psychic", "flying", "legendary"}, {"Rayquaza", 384, "dragon", "flying", "legendary"},
                {"Blastoise", 9, "water", null}, {"Alakazam", 65, "psychic", null}, {"Machamp", 68, "fighting", null},
                {"Gengar", 94, "ghost", "poison"}, {"Snorlax", 143, "normal", null}, {"Dragonite", 149, "dragon", "flying"},
                {"Skarmory", 227, "steel", "flying"}, {"Tyranitar", 248, "rock", "dark"}, {"Swampert", 260, "water", "ground"},
                {"Kyogre", 382, "water", null, "legendary"}, {"Groudon", 383, "ground", null, "legendary"}};
        for (Object[] row : data) {
            register(new Species((String) row[0], (Integer) row[1], ElementalTypes.INSTANCE.get((String) row[2]),
                    row[3] == null ? null : ElementalTypes.INSTANCE.get((String) row[3]),
                    row.length > 4 ? Set.of((String) row[4]) : Set.of()));
        }
        setBaseExperienceYields();
    }

    public void register(Species added) {
        species.put(added.getName().toLowerCase(Locale.ROOT), added);
    }

    public Species getByName(String name) {
        return species.get(name.toLowerCase(Locale.ROOT));
    }

    /** The base experience yields of the species above, as Cobblemon's species data gives them. */
    private void setBaseExperienceYields() {
        Object[][] yields = {{"Bulbasaur", 64}, {"Charmander", 62}, {"Squirtle", 63}, {"Rattata", 51}, {"Pikachu", 112},
                {"Eevee", 65}, {"Mewtwo", 340}, {"Lugia", 340}, {"Rayquaza", 340}};
        for (Object[] row : yields) {
            getByName((String) row[0]).getStandardForm().setBaseExperienceYield((Integer) row[1]);
        }
    }

    /** Every species loaded. */
    public java.util.Collection<Species> getImplemented() {
        return species.values();
    }
}
