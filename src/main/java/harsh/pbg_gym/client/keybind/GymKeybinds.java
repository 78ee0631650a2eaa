package harsh.pbg_gym.client.keybind;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.screen.GymLeaderScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Handles all keybind registrations for the gym mod.
 * Separates keybind logic from the main client initializer for better organization.
 */
@Environment(EnvType.CLIENT)
public class GymKeybinds {

    private static class_304 openGymLeaderMenu;

    /**
     * Register the gym leader menu keybind and its tick handler.
     * Should be called during client initialization.
     */
    public static void register() {
        // The default key code 74 is J. The category and name are translation keys, not display
        // text.
        openGymLeaderMenu = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.pbg_gym.open_gym_leader_menu",           // Translation key
            class_3675.class_307.field_1668,              // Key type
            74,                                           // Default key (J)
            "category.pbg_gym.keybinds"                   // Category translation key
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The handler runs once for each time method_1436 returns true in this tick.
            while (openGymLeaderMenu.method_1436()) {
                handleGymLeaderMenuKeybind(client);
            }
        });
    }

    /**
     * Handle gym leader menu keybind input.
     * Opens the gym leader menu only if the player is a gym leader.
     *
     * @param client The Minecraft client instance
     */
    private static void handleGymLeaderMenuKeybind(class_310 client) {
        // Don't handle keybinds if player is not in game
        if (client == null || client.field_1724 == null) {
            // Presses made while no world is loaded are ignored.
            return;
        }

        // Check if player is a gym leader
        if (!ClientGymData.isPlayerGymLeader()) {
            // Leader status comes from the cached data, so the key does nothing until the server
            // has answered at least once.
            return;
        }

        // Only open menu if no other screen is open
        if (client.field_1755 == null) {
            // The menu never replaces a screen that is already open.
            client.method_1507(new GymLeaderScreen());
        }
    }
}
