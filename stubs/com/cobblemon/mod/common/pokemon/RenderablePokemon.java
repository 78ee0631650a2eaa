// Stand-in for Cobblemon's RenderablePokemon: what a model is drawn from, its species and shininess.
package com.cobblemon.mod.common.pokemon;

public record RenderablePokemon(Species species, boolean shiny) {
}
