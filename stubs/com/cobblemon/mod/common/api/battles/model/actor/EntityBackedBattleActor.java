// Stand-in for Cobblemon's EntityBackedBattleActor: an actor standing in the world as an entity, and where
// it stood when the battle began.
package com.cobblemon.mod.common.api.battles.model.actor;

import net.minecraft.class_1309;
import net.minecraft.class_243;

public interface EntityBackedBattleActor<T extends class_1309> {
    T getEntity();

    class_243 getInitialPos();
}
