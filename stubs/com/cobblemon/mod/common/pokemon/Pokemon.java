// Stand-in for Cobblemon's Pokemon: one Pokemon; its types are its species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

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

    private int level = 1;
    private boolean shiny;
    private String nickname;

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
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
