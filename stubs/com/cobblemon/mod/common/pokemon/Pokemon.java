// Stand-in for Cobblemon's Pokemon: one Pokemon, with its species, form and shiny flag; its types are its
// species'.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.UUID;
import com.cobblemon.mod.common.api.pokemon.evolution.EvolutionProxy;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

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

    private final UUID uuid = UUID.randomUUID();
    private int level = 1;
    private int experience = 1;
    private int currentHealth = 1;
    private class_1799 heldItem = class_1799.field_8037;
    private final OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private String originalTrainer;
    private final int friendship = 50;
    private UUID ownerUUID;

    public UUID getUuid() {
        return uuid;
    }

    public int getLevel() {
        return level;
    }

    /** A new level starts the Pokemon at that level's experience. */
    public void setLevel(int level) {
        this.level = level;
        this.experience = level * level * level;
    }

    /** Total experience, by the medium-fast group (level cubed) for every species. */
    public int getExperience() {
        return experience;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public class_1799 heldItem() {
        return heldItem;
    }

    public OriginalTrainerType getOriginalTrainerType() {
        return originalTrainerType;
    }

    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public int getFriendship() {
        return friendship;
    }

    /** The player whose party or PC holds this Pokemon, or null for a wild one. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public EvolutionProxy getEvolutionProxy() {
        return new EvolutionProxy(this);
    }

    /** Adds the experience and raises the level while the total reaches the next level's (up to 100). */
    public void addExperienceWithPlayer(class_3222 player, ExperienceSource source, int xp) {
        experience += xp;
        while (level < 100 && experience >= (level + 1) * (level + 1) * (level + 1)) {
            level++;
        }
    }

    public RenderablePokemon asRenderablePokemon() {
        return new RenderablePokemon(species, shiny);
    }
}
