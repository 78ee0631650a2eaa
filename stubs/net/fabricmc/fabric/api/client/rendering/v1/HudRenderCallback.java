// Stand-in for Fabric API's HUD render callback, called by the stand-in HUD that "hud" prints.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
            listeners -> (context, tickCounter) -> {
                for (HudRenderCallback listener : listeners) {
                    listener.onHudRender(context, tickCounter);
                }
            });

    void onHudRender(class_332 context, class_9779 tickCounter);
}
