// Stand-in for Cobblemon's Species: a species' name, national dex number, one or two types, labels
// (such as legendary) and standard form.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.ArrayList;
import java.util.List;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import net.minecraft.class_2960;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Set<String> labels;
    private final FormData standardForm = new FormData("Normal");

    public Species(String name, int nationalPokedexNumber, ElementalType primaryType, ElementalType secondaryType,
            Set<String> labels) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.labels = labels;
    }

    /** A species known only by its name and types: no dex number, no labels. */
    public Species(String name, ElementalType primaryType, ElementalType secondaryType) {
        this(name, 0, primaryType, secondaryType, Set.of());
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    private final java.util.Set<com.cobblemon.mod.common.api.pokemon.egg.EggGroup> eggGroups = new java.util.HashSet<>();
    private int eggCycles = 20;

    public java.util.Set<com.cobblemon.mod.common.api.pokemon.egg.EggGroup> getEggGroups() {
        return eggGroups;
    }

    public int getEggCycles() {
        return eggCycles;
    }

    /** Untranslated, as the stand-in loads no languages: the species' translation key. */
    public net.minecraft.class_5250 getTranslatedName() {
        return net.minecraft.class_2561.method_43471("cobblemon.species." + name.toLowerCase(java.util.Locale.ROOT) + ".name");
    }

    /** The species' id, cobblemon:NAME in lower case. */
    public class_2960 getResourceIdentifier() {
        return class_2960.method_60655("cobblemon", name.toLowerCase(java.util.Locale.ROOT));
    }

    private final List<Evolution> evolutions = new ArrayList<>();

    /** The species' evolutions; the stand-in loads no evolution data, so none unless added. */
    public List<Evolution> getEvolutions() {
        return evolutions;
    }
}
