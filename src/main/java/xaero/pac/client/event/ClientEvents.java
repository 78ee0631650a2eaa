package xaero.pac.client.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/**
 * The client side's events.
 */
public class ClientEvents {

	/** Where addons register themselves; it fires once, on the client's first tick. */
	public final Event<Runnable> ADDON_REGISTER = EventFactory.createArrayBacked(Runnable.class, listeners -> () -> {
		for (Runnable listener : listeners) {
			listener.run();
		}
	});

	public void fireAddonRegisterEvent() {
		ADDON_REGISTER.invoker().run();
	}

}
