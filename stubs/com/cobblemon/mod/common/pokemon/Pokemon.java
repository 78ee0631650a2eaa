// Stand-in for Cobblemon's Pokemon: one Pokemon, with its species, form and shiny flag; its types are its
// species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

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

    private int level = 1;
    private String nickname;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname if it has one, else the species' name (a translation key; the stand-in loads no languages). */
    public class_5250 getDisplayName(boolean showTitle) {
        return nickname != null ? class_2561.method_43470(nickname)
                : class_2561.method_43471("cobblemon.species." + species.getName().toLowerCase() + ".name");
    }

    public RenderablePokemon asRenderablePokemon() {
        return new RenderablePokemon(species, shiny);
    }
}
