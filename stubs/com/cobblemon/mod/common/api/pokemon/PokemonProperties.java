// Stand-in for Cobblemon's PokemonProperties: a description of a Pokemon (its species, and any of gender,
// shininess, level, nature, ability, aspects and custom properties) that creates one, written and parsed as
// "species key=value ..." (other keys, such as uncatchable=true, are not kept).
package com.cobblemon.mod.common.api.pokemon;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonProperties {
    private String species;

    public void setSpecies(String species) {
        this.species = species;
    }

    /** Unset values: a random gender (even odds), not shiny, level 1. */
    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(species));
        // Even odds of male or female for every species, unlike Cobblemon, which rolls by the
        // species' male ratio and makes genderless species genderless.
        pokemon.setGender(gender != null ? gender : ThreadLocalRandom.current().nextBoolean() ? Gender.MALE : Gender.FEMALE);
        pokemon.setShiny(Boolean.TRUE.equals(shiny));
        pokemon.setLevel(level != null ? level : 1);
        customProperties.forEach(property -> property.apply(pokemon));
        if (nature != null) {
            pokemon.setNature(Natures.INSTANCE.getNature(nature));
        }
        if (ability != null) {
            pokemon.updateAbility(new Ability(new AbilityTemplate(ability), true, Priority.NORMAL));
        }
        pokemon.getAspects().addAll(aspects);
        pokemon.heal();
        return pokemon;
    }

    public static final Companion Companion = new Companion();
    private Gender gender;
    private Boolean shiny;
    private Integer level;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();

    public String getSpecies() {
        return species;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<CustomPokemonProperty> getCustomProperties() {
        return customProperties;
    }

    /**
     * Writes only species, gender, shiny, level and custom properties, leaving out nature, ability
     * and aspects, unlike Cobblemon, which writes every property that is set.
     */
    public String asString(String separator) {
        List<String> parts = new ArrayList<>();
        if (species != null) {
            parts.add(species);
        }
        if (gender != null) {
            parts.add("gender=" + gender.name().toLowerCase(Locale.ROOT));
        }
        if (shiny != null) {
            parts.add("shiny=" + shiny);
        }
        if (level != null) {
            parts.add("level=" + level);
        }
        customProperties.forEach(property -> parts.add(property.asString()));
        return String.join(separator, parts);
    }

    public static final class Companion {
        /** A word without "=" names the species when Cobblemon knows one by that name; any other key with a number is a
         * custom (int feature) property. */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String word : text.trim().split("\\s+")) {
                int eq = word.indexOf('=');
                if (eq < 0) {
                    if (PokemonSpecies.INSTANCE.getByName(word) != null) {
                        properties.species = word;
                    }
                    continue;
                }
                String key = word.substring(0, eq).toLowerCase(Locale.ROOT);
                String value = word.substring(eq + 1);
                switch (key) {
                    case "gender" -> properties.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                    case "shiny" -> properties.shiny = Boolean.parseBoolean(value);
                    case "level" -> properties.level = Integer.parseInt(value);
                    case "nature" -> {
                        if (Natures.INSTANCE.getNature(value) == null) {
                            throw new IllegalArgumentException("Unknown nature " + value);
                        }
                        properties.nature = value;
                    }
                    case "ability" -> properties.ability = value.toLowerCase(Locale.ROOT);
                    case "aspect" -> properties.aspects.add(value);
                    // Only numeric values become custom properties and other keys are dropped,
                    // unlike Cobblemon, whose registered custom properties (such as uncatchable)
                    // parse their own values.
                    default -> {
                        if (value.matches("-?\\d+")) {
                            properties.customProperties.add(new IntSpeciesFeature(key, Integer.parseInt(value)));
                        }
                    }
                }
            }
            return properties;
        }
    }

    private String nature;
    private String ability;
    private final Set<String> aspects = new LinkedHashSet<>();

    /** Kotlin's static form (the companion's parse is JvmStatic). */
    public static PokemonProperties parse(String text) {
        return Companion.parse(text);
    }
}
