// Stand-in for Cobblemon's player extensions: each player's party (Cobblemon's store of it) and PC, kept for
// the whole run.
package com.cobblemon.mod.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

public final class PlayerExtensionsKt {
    private static final Map<UUID, PCStore> PCS = new HashMap<>();

    public static PlayerPartyStore party(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    public static PCStore pc(class_3222 player) {
        return PCS.computeIfAbsent(player.method_5667(), uuid -> new PCStore());
    }
}
