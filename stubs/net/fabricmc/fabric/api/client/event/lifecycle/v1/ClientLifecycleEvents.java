// Stand-in for Fabric API's client lifecycle events: the stand-in host fires CLIENT_STARTED as each
// player's client starts.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
    public static final Event<ClientStarted> CLIENT_STARTED = EventFactory.createArrayBacked(ClientStarted.class,
            listeners -> client -> {
                for (ClientStarted listener : listeners) {
                    listener.onClientStarted(client);
                }
            });

    public interface ClientStarted {
        void onClientStarted(class_310 client);
    }
}
