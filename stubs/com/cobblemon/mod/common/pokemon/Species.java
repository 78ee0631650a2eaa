// Stand-in for Cobblemon's Species: name, national dex number, primary type, labels and standard form.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final ElementalType primaryType;
    private final Set<String> labels;
    private final FormData standardForm = new FormData("Normal");

    public Species(String name, int nationalPokedexNumber, ElementalType primaryType, Set<String> labels) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.primaryType = primaryType;
        this.labels = labels;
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

    public Set<String> getLabels() {
        return labels;
    }

    public FormData getStandardForm() {
        return standardForm;
    }
}
