// Stand-in for Cobblemon's PokeBall: a kind of ball, by its id.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.class_2960;

public class PokeBall {
    private final class_2960 name;

    public PokeBall(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }
}
