// Stand-in for Cobblemon's RenderablePokemon: what a model is drawn from, its species and shininess.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

public record RenderablePokemon(Species species, boolean shiny) {
    /** From the species and the aspects; "shiny" among them makes it shiny. */
    public RenderablePokemon(Species species, Set<String> aspects) {
        this(species, aspects.contains("shiny"));
    }
}
