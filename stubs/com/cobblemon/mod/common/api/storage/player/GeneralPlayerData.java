// Stand-in for Cobblemon's GeneralPlayerData: a player's key items (such as the Tera Orb), by item id.
package com.cobblemon.mod.common.api.storage.player;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;

public class GeneralPlayerData {
    private final Set<class_2960> keyItems = new LinkedHashSet<>();

    public Set<class_2960> getKeyItems() {
        return keyItems;
    }
}
