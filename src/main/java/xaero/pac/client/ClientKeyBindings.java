package xaero.pac.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

/**
 * The mod's key bindings, registered as the client starts.
 */
public class ClientKeyBindings {

	private static final String CATEGORY = "Open Parties and Claims";

	/** Opens the town menu (default '); the inventory's town button presses it by this name. */
	public final class_304 openModMenu = KeyBindingHelper.registerKeyBinding(new class_304("gui.xaero_pac_key_open_town_ui", 39, CATEGORY));
	/** Turns the claim border mode to the next one (default J); the introduction names it. */
	public final class_304 toggleBorders = KeyBindingHelper.registerKeyBinding(new class_304("xaero_pac_key_toggle_borders", 74, CATEGORY));

}
