// Stand-in for Cobblemon's PokemonProperties: a description of a Pokemon that creates one, parsed from
// "species key=value ..." (species, level, shiny, nature, ability and aspect; other keys, such as
// uncatchable, are not kept).
package com.cobblemon.mod.common.api.pokemon;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonProperties {
    private String species;

    public void setSpecies(String species) {
        this.species = species;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(species));
        if (level != null) {
            pokemon.setLevel(level);
        }
        if (shiny != null) {
            pokemon.setShiny(shiny);
        }
        if (nature != null) {
            pokemon.setNature(Natures.INSTANCE.getNature(nature));
        }
        if (ability != null) {
            pokemon.updateAbility(new Ability(new AbilityTemplate(ability), true));
        }
        pokemon.getAspects().addAll(aspects);
        pokemon.heal();
        return pokemon;
    }

    private Integer level;
    private Boolean shiny;
    private String nature;
    private String ability;
    private final Set<String> aspects = new LinkedHashSet<>();

    /** The species, when Cobblemon knows one by that name. */
    public String getSpecies() {
        return species != null && PokemonSpecies.INSTANCE.getByName(species) != null ? species : null;
    }

    /** Each word without "=" names the species; an unknown nature or a bad number throws. */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        for (String word : text.trim().split("\\s+")) {
            int eq = word.indexOf('=');
            if (eq < 0) {
                properties.species = word;
                continue;
            }
            String value = word.substring(eq + 1);
            switch (word.substring(0, eq).toLowerCase(Locale.ROOT)) {
                case "level" -> properties.level = Integer.parseInt(value);
                case "shiny" -> properties.shiny = Boolean.parseBoolean(value);
                case "nature" -> {
                    if (Natures.INSTANCE.getNature(value) == null) {
                        throw new IllegalArgumentException("Unknown nature " + value);
                    }
                    properties.nature = value;
                }
                case "ability" -> properties.ability = value.toLowerCase(Locale.ROOT);
                case "aspect" -> properties.aspects.add(value);
                default -> {
                }
            }
        }
        return properties;
    }
}
