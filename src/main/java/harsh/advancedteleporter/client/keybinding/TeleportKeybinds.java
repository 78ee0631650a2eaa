/*
 * Registers one key binding (default key code 78, the N key) and checks it at the end of every
 * client tick, opening the navigator's last screen when no screen is shown. register() must run
 * once: the tick listener reads the field it sets.
 */
package harsh.advancedteleporter.client.keybinding;

import harsh.advancedteleporter.client.gui.NavigatorState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * CLIENT-SIDE: Handles teleport-related keybinds
 */
@Environment(EnvType.CLIENT)
public class TeleportKeybinds {
    private static class_304 openTeleportGui;

    public static void register() {
        // Register the keybinding (default: N key)
        openTeleportGui = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.advancedteleporter.open_gui", // Translation key
                class_3675.class_307.field_1668, // Key type
                78, // Default key (N)
                "category.advancedteleporter.teleport" // Category
        ));

        // Handle key press events
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop consumes every press counted since the last tick, so presses made while a
            // screen is open are discarded rather than replayed after it closes.
            while (openTeleportGui.method_1436()) {
                if (client.field_1755 == null) {
                    NavigatorState.getInstance().openLastScreen(client);
                }
            }
        });
    }
}
