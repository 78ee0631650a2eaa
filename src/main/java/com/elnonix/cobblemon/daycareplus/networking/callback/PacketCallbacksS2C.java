package com.elnonix.cobblemon.daycareplus.networking.callback;

import com.elnonix.cobblemon.daycareplus.gui.DaycareScreen;
import com.elnonix.cobblemon.daycareplus.networking.OpenDaycareScreenS2C;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class PacketCallbacksS2C {
    private PacketCallbacksS2C() {
    }

    /**
     * A packet that says to open opens a new daycare screen; any other one refreshes the daycare
     * screen that is open, if there is one.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(OpenDaycareScreenS2C.ID, (payload, context) -> {
            if (payload.shouldOpen()) {
                context.client().method_1507(new DaycareScreen(payload));
            } else if (context.client().field_1755 instanceof DaycareScreen screen) {
                screen.updateData(payload);
            }
        });
    }
}
