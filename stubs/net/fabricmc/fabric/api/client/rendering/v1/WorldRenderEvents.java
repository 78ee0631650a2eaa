// Stand-in for Fabric API's world render events, fired by the stand-in host's "world" as it draws a frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = EventFactory.createArrayBacked(AfterTranslucent.class,
            listeners -> context -> {
                for (AfterTranslucent listener : listeners) {
                    listener.afterTranslucent(context);
                }
            });

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
