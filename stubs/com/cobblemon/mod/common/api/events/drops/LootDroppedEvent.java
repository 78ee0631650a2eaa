// Stand-in for Cobblemon's LootDroppedEvent: loot about to drop, for a player or for none; cancelling it
// drops nothing.
package com.cobblemon.mod.common.api.events.drops;

import com.cobblemon.mod.common.api.events.Cancelable;
import net.minecraft.class_3222;

public class LootDroppedEvent extends Cancelable {
    private final class_3222 player;

    public LootDroppedEvent(class_3222 player) {
        this.player = player;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
