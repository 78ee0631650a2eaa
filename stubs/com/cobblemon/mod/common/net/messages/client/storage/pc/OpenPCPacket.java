// Stand-in for Cobblemon's OpenPCPacket: tells a player's client to open a PC; the stand-in client has no PC
// screen, so sending it shows nothing.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import java.util.UUID;

import net.minecraft.class_3222;

public class OpenPCPacket {
    private final UUID storeID;

    public OpenPCPacket(UUID storeID) {
        this.storeID = storeID;
    }

    public void sendToPlayer(class_3222 player) {
    }
}
