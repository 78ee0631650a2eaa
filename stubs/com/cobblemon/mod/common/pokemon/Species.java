// Stand-in for Cobblemon's Species: a species' name and its one or two types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;

    public Species(String name, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() {
        return name;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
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
}
