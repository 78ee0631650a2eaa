package com.elnonix.cobblemon.daycareplus.breeding;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions;
import com.elnonix.cobblemon.daycareplus.feature.FertilityFeature;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public final class BreedingUtils {
    private BreedingUtils() {
    }

    /**
     * The offspring of two parents: a female and a male sharing an egg group give the female's
     * species; Ditto pairs with any other breedable Pokémon and gives that one's species. Two Dittos,
     * the Undiscovered group, other pairs, and (in competitive breeding) a parent with no fertility
     * left give none.
     */
    public static Optional<PotentialPokemonProperties> getOffspring(Pokemon parent1, Pokemon parent2) {
        Set<EggGroup> groups1 = parent1.getSpecies().getEggGroups();
        Set<EggGroup> groups2 = parent2.getSpecies().getEggGroups();
        if (groups1.contains(EggGroup.UNDISCOVERED) || groups2.contains(EggGroup.UNDISCOVERED)) return Optional.empty();
        if (DaycarePlusOptions.doCompetitiveBreeding() && (FertilityFeature.get(parent1) <= 0 || FertilityFeature.get(parent2) <= 0)) {
            return Optional.empty();
        }

        boolean ditto1 = groups1.contains(EggGroup.DITTO);
        boolean ditto2 = groups2.contains(EggGroup.DITTO);
        Pokemon mother;
        if (ditto1 && ditto2) {
            return Optional.empty();
        } else if (ditto1 || ditto2) {
            mother = ditto1 ? parent2 : parent1;
        } else if (Collections.disjoint(groups1, groups2)) {
            return Optional.empty();
        } else if (parent1.getGender() == Gender.FEMALE && parent2.getGender() == Gender.MALE) {
            mother = parent1;
        } else if (parent2.getGender() == Gender.FEMALE && parent1.getGender() == Gender.MALE) {
            mother = parent2;
        } else {
            return Optional.empty();
        }
        return Optional.of(new PotentialPokemonProperties(mother.getSpecies()));
    }
}
