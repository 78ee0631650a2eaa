// Stand-in for Cobblemon's player extensions: each player's party and PC, kept for the whole run.
package com.cobblemon.mod.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

public final class PlayerExtensionsKt {
    private static final Map<UUID, PlayerPartyStore> PARTIES = new HashMap<>();
    private static final Map<UUID, PCStore> PCS = new HashMap<>();

    public static PlayerPartyStore party(class_3222 player) {
        return PARTIES.computeIfAbsent(player.method_5667(), uuid -> new PlayerPartyStore());
    }

    public static PCStore pc(class_3222 player) {
        return PCS.computeIfAbsent(player.method_5667(), uuid -> new PCStore());
    }
}
