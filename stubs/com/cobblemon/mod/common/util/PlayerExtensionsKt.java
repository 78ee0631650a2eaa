// Stand-in for Cobblemon's player extensions: each player's party (Cobblemon's store of it) and PC, kept for
// the whole run.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

public final class PlayerExtensionsKt {
    public static PlayerPartyStore party(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    public static PCStore pc(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getPC(player);
    }
}
