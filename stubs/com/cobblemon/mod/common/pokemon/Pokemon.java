// Stand-in for Cobblemon's Pokemon: one Pokemon, with its species, form and shiny flag; its types are its
// species'.
package com.cobblemon.mod.common.pokemon;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokeball.PokeBall;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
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

    private UUID ownerUUID;
    private Gender gender = Gender.GENDERLESS;
    private int level = 1;
    private final PokemonStats ivs = new PokemonStats();
    private final PokemonStats evs = new PokemonStats();
    private final Nature nature = new Nature(class_2960.method_60655("cobblemon", "hardy"));
    private final Ability ability = new Ability(new AbilityTemplate("runaway"), false);
    private final PokeBall caughtBall = new PokeBall(class_2960.method_60655("cobblemon", "poke_ball"));
    private final boolean tradeable = true;

    /** The player whose party or PC holds this Pokemon, or null for a wild one. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /** Set by the store that takes the Pokemon in. */
    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public PokemonStats getIvs() {
        return ivs;
    }

    public PokemonStats getEvs() {
        return evs;
    }

    public Nature getNature() {
        return nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public boolean getTradeable() {
        return tradeable;
    }

    public class_5250 getDisplayName(boolean showTitle) {
        return class_2561.method_43470(species.getName());
    }

    /** Its species' types, the second only where it has one. */
    public Iterable<ElementalType> getTypes() {
        return species.getSecondaryType() == null ? List.of(species.getPrimaryType())
                : List.of(species.getPrimaryType(), species.getSecondaryType());
    }

    /** What its model is drawn with: "shiny" when it is, and its gender. */
    public Set<String> getAspects() {
        Set<String> aspects = new HashSet<>();
        if (shiny) {
            aspects.add("shiny");
        }
        if (gender != Gender.GENDERLESS) {
            aspects.add(gender.name().toLowerCase(Locale.ROOT));
        }
        return aspects;
    }
}
