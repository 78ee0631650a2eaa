// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown ball, with whoever threw it.
package com.cobblemon.mod.common.entity.pokeball;

import java.util.UUID;

import net.minecraft.class_1297;

public class EmptyPokeBallEntity extends class_1297 {
    private final class_1297 owner;

    public EmptyPokeBallEntity(class_1297 owner) {
        super("Poke Ball", UUID.randomUUID());
        this.owner = owner;
    }

    public class_1297 method_24921() {
        return owner;
    }
}
