// Stand-in for Cobblemon's Pokemon: one Pokemon, with its species, form and shiny flag; its types are its
// species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Pokemon {
    private Species species;
    private FormData form;
    private boolean shiny;

    public Species getSpecies() {
        return species;
    }

    /** A new species puts the Pokemon in that species' standard form. */
    public void setSpecies(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
    }

    public FormData getForm() {
        return form;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public boolean isLegendary() {
        return species.getLabels().contains("legendary");
    }

    public ElementalType getPrimaryType() {
        return species.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return species.getSecondaryType();
    }
}
