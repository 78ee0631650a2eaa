// Stand-in for Cobblemon's Pokemon: one Pokemon; its types are its species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Pokemon {
    private Species species;

    public void setSpecies(Species species) {
        this.species = species;
    }

    public ElementalType getPrimaryType() {
        return species.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return species.getSecondaryType();
    }
}
