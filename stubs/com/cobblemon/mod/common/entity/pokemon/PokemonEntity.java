// Stand-in for Cobblemon's PokemonEntity: a Pokemon sent out into a world.
package com.cobblemon.mod.common.entity.pokemon;

public class PokemonEntity {
    private boolean removed;

    /** Takes the entity out of its world. */
    public void method_31472() {
        removed = true;
    }
}
