// Stand-in for Cobblemon's Pokemon: one Pokemon, with its species, form and shiny flag (its types are its
// species'), gender, level and features, saved to and loaded from NBT. It carries its health, IVs and EVs, nature,
// ability, moves, held item, aspects and persistent data, and can be sent out into a world.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.EvolutionProxy;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

/**
 * Unlike Cobblemon's class, changes here notify no observers or events, health and experience use
 * simplified formulas, and saves keep only the UUID, species, gender, shiny flag, level and
 * integer features.
 */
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

    public static final Companion Companion = new Companion();
    private UUID uuid = UUID.randomUUID();
    private Gender gender = Gender.GENDERLESS;
    private int level = 1;
    private final List<SpeciesFeature> features = new ArrayList<>();
    private String nickname;
    private final PokemonStats ivs = new PokemonStats();
    private final PokemonStats evs = new PokemonStats();
    private int currentHealth = getMaxHealth();
    private Nature nature = Natures.INSTANCE.getRandomNature();
    /** Cobblemon's placeholder ability until one is given. */
    private Ability ability = new Ability(new AbilityTemplate("dummy"), false, Priority.LOWEST);
    private final MoveSet moveSet = new MoveSet();
    private class_1799 heldItem = class_1799.field_8037;
    private final Set<String> aspects = new LinkedHashSet<>();
    private class_2487 persistentData = new class_2487();
    private float scaleModifier = 1f;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();
    private UUID ownerUUID;
    private PokemonEntity entity;
    private int experience = 1;
    private final OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private String originalTrainer;
    private final int friendship = 50;

    public UUID getUuid() {
        return uuid;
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

    /** A new level starts the Pokemon at that level's experience. */
    public void setLevel(int level) {
        this.level = level;
        this.experience = level * level * level;
    }

    /** Total experience, by the medium-fast group (level cubed) for every species. */
    public int getExperience() {
        return experience;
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

    public EvolutionProxy getEvolutionProxy() {
        return new EvolutionProxy(this);
    }

    /** Adds the experience and raises the level while the total reaches the next level's (up to 100). */
    public void addExperienceWithPlayer(class_3222 player, ExperienceSource source, int xp) {
        // Cobblemon's version also posts level-up events, teaches new moves and returns a result;
        // here only the experience and level change.
        experience += xp;
        while (level < 100 && experience >= (level + 1) * (level + 1) * (level + 1)) {
            level++;
        }
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /**
     * Cobblemon also saves health, IVs, EVs, nature, ability, moves, held item, experience and
     * nickname; here those are dropped, so a loaded Pokemon starts from defaults with a new random
     * nature.
     */
    public class_2487 saveToNBT(class_5455 registries, class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getName());
        nbt.method_10582("Gender", gender.name());
        nbt.method_10556("Shiny", shiny);
        nbt.method_10569("Level", level);
        class_2499 saved = new class_2499();
        for (SpeciesFeature feature : features) {
            // Other feature kinds are skipped, and loading rebuilds every saved one as an
            // IntSpeciesFeature; Cobblemon saves each feature in its own format.
            if (feature instanceof IntSpeciesFeature intFeature) {
                class_2487 featureNbt = new class_2487();
                featureNbt.method_10582("Name", intFeature.getName());
                featureNbt.method_10569("Value", intFeature.getValue());
                saved.add(featureNbt);
            }
        }
        nbt.method_10566("Features", saved);
        return nbt;
    }

    /** The same values as saveToNBT, as JSON. */
    public JsonObject saveToJSON(class_5455 registries, JsonObject json) {
        json.addProperty("UUID", uuid.toString());
        json.addProperty("Species", species.getName());
        json.addProperty("Gender", gender.name());
        json.addProperty("Shiny", shiny);
        json.addProperty("Level", level);
        JsonArray saved = new JsonArray();
        for (SpeciesFeature feature : features) {
            if (feature instanceof IntSpeciesFeature intFeature) {
                JsonObject featureJson = new JsonObject();
                featureJson.addProperty("Name", intFeature.getName());
                featureJson.addProperty("Value", intFeature.getValue());
                saved.add(featureJson);
            }
        }
        json.add("Features", saved);
        return json;
    }

    @Override
    public String toString() {
        return species.getName() + " " + gender.name().toLowerCase() + (shiny ? " shiny" : "") + " lv" + level;
    }

    public static final class Companion {
        /** Fails for a species that is not loaded. */
        public Pokemon loadFromNBT(class_5455 registries, class_2487 nbt) {
            Pokemon pokemon = new Pokemon();
            Species species = PokemonSpecies.INSTANCE.getByName(nbt.method_10558("Species"));
            if (species == null) {
                throw new IllegalStateException("Unknown species " + nbt.method_10558("Species"));
            }
            pokemon.setSpecies(species);
            pokemon.uuid = nbt.method_25926("UUID");
            pokemon.gender = Gender.valueOf(nbt.method_10558("Gender"));
            pokemon.shiny = nbt.method_10577("Shiny");
            // Experience is not saved, so setLevel resets it to level cubed: a level 20 Pokemon
            // with 8500 experience comes back with 8000.
            pokemon.setLevel(nbt.method_10550("Level"));
            for (class_2520 element : nbt.method_10554("Features", 10)) {
                class_2487 featureNbt = (class_2487) element;
                pokemon.features.add(new IntSpeciesFeature(featureNbt.method_10558("Name"), featureNbt.method_10550("Value")));
            }
            return pokemon;
        }

        /** Fails for a species that is not loaded. */
        public Pokemon loadFromJSON(class_5455 registries, JsonObject json) {
            Pokemon pokemon = new Pokemon();
            Species species = PokemonSpecies.INSTANCE.getByName(json.get("Species").getAsString());
            if (species == null) {
                throw new IllegalStateException("Unknown species " + json.get("Species").getAsString());
            }
            pokemon.setSpecies(species);
            pokemon.uuid = UUID.fromString(json.get("UUID").getAsString());
            pokemon.gender = Gender.valueOf(json.get("Gender").getAsString());
            pokemon.shiny = json.get("Shiny").getAsBoolean();
            pokemon.setLevel(json.get("Level").getAsInt());
            for (JsonElement element : json.getAsJsonArray("Features")) {
                JsonObject featureJson = element.getAsJsonObject();
                pokemon.features.add(new IntSpeciesFeature(featureJson.get("Name").getAsString(), featureJson.get("Value").getAsInt()));
            }
            return pokemon;
        }
    }

    public PokemonStats getIvs() {
        return ivs;
    }

    public PokemonStats getEvs() {
        return evs;
    }

    public void setIV(Stats stat, int value) {
        ivs.set(stat, value);
    }

    public void setEV(Stats stat, int value) {
        evs.set(stat, value);
    }

    /** The game's HP formula with the species' base stat left out (the stand-in species have none). */
    public int getMaxHealth() {
        return (ivs.getOrDefault(Stats.HP) + evs.getOrDefault(Stats.HP) / 4) * level / 100 + level + 10;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = Math.max(0, Math.min(currentHealth, getMaxHealth()));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** Full health again. */
    public void heal() {
        currentHealth = getMaxHealth();
    }

    /**
     * Cobblemon returns a minted nature in place of the nature when there is one; this stub has no
     * mints.
     */
    public Nature getEffectiveNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public class_1799 heldItem() {
        return heldItem;
    }

    /** Kotlin's name for the internal setter of the held item. */
    public void setHeldItem$common(class_1799 stack) {
        this.heldItem = stack;
    }

    public void removeHeldItem() {
        this.heldItem = class_1799.field_8037;
    }

    /** Gives the Pokemon a new held item and hands back the one it held; nothing is taken from or dropped for anyone. */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean shouldDrop) {
        class_1799 old = heldItem;
        heldItem = stack;
        return old;
    }

    public class_1799 swapHeldItem(class_1799 stack, boolean decrement) {
        return swapHeldItem(stack, decrement, true);
    }

    public List<ElementalType> getTypes() {
        List<ElementalType> types = new ArrayList<>();
        types.add(getPrimaryType());
        if (getSecondaryType() != null) {
            types.add(getSecondaryType());
        }
        return types;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    public void setPersistentData$common(class_2487 data) {
        this.persistentData = data;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public List<CustomPokemonProperty> getCustomProperties() {
        return customProperties;
    }

    /** The player whose party or PC holds this Pokemon, or null for a wild one. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /** Set by the store that takes the Pokemon in. */
    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public boolean isPlayerOwned() {
        return ownerUUID != null;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    /** Sends the Pokemon out as an entity at a place in the world; the mutation is run on it before it is added. */
    public PokemonEntity sendOut(class_3218 world, class_243 position, Object illusion, Function1<PokemonEntity, Unit> mutation) {
        PokemonEntity sent = new PokemonEntity(world, this);
        sent.method_5808(position.field_1352, position.field_1351, position.field_1350, 0f, 0f);
        mutation.invoke(sent);
        world.method_8649(sent);
        entity = sent;
        return sent;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname if it has one, else the species' name (its translation key, which no language file here holds). */
    public class_5250 getDisplayName(boolean showTitle) {
        return nickname != null ? class_2561.method_43470(nickname)
                : class_2561.method_43471("cobblemon.species." + species.getName().toLowerCase() + ".name");
    }

    public RenderablePokemon asRenderablePokemon() {
        return new RenderablePokemon(species, shiny);
    }

    /** A copy with all the same values but a new UUID (the moves are copied too). */
    public Pokemon clone(boolean useJSON) {
        Pokemon copy = new Pokemon();
        copy.setSpecies(getSpecies());
        copy.setShiny(getShiny());
        copy.gender = gender;
        copy.level = level;
        // Features, nickname, experience, owner, persistent data, scale and custom properties are
        // not copied, whereas Cobblemon's clone round-trips the whole saved state.
        for (Stats stat : Stats.PERMANENT) {
            copy.ivs.set(stat, ivs.getOrDefault(stat));
            copy.evs.set(stat, evs.getOrDefault(stat));
        }
        copy.currentHealth = currentHealth;
        copy.nature = nature;
        copy.ability = ability;
        for (Move move : moveSet) {
            copy.moveSet.add(move.getTemplate().create());
        }
        copy.heldItem = heldItem;
        copy.aspects.addAll(aspects);
        return copy;
    }

    /**
     * Fixed values with no setters, like friendship and original trainer type above: every Pokemon
     * here is in a Poke Ball and tradeable, where Cobblemon lets these change.
     */
    private final PokeBall caughtBall = new PokeBall(class_2960.method_60655("cobblemon", "poke_ball"));
    private final boolean tradeable = true;

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public boolean getTradeable() {
        return tradeable;
    }

    public Nature getNature() {
        return nature;
    }
}
