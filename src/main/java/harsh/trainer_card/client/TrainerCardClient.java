package harsh.trainer_card.client;

import harsh.trainer_card.client.event.ChatClickHandler;
import harsh.trainer_card.client.network.ClientNetworkHandler;
import harsh.trainer_card.client.screen.Trainer_UI;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Client-only entrypoint, so it is never loaded on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public class TrainerCardClient implements ClientModInitializer {
    
    /**
     * Assigned once in onInitializeClient and read on every client tick after that.
     */
    private static class_304 openTrainerCardKey;
    
    @Override
    public void onInitializeClient() {
        // Register client packet receivers
        ClientNetworkHandler.registerPackets();
        
        // Initialize chat click handler
        ChatClickHandler.initialize();
        
        // Register keybinding for opening trainer card
        openTrainerCardKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.trainer_card.open",
            class_3675.class_307.field_1668,
            class_3675.field_16237.method_1444(),
            "category.trainer_card" // Custom category for mod keybindings
        ));
        
        // Register tick event to check for key presses
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Calls method_1436 until it returns false, so each press reported in one tick opens
            // the screen once.
            while (openTrainerCardKey.method_1436()) {
                openTrainerCard();
            }
        });
    }
    
    /**
     * Opens the trainer card for the current player
     */
    public static void openTrainerCard() {
        class_310 client = class_310.method_1551();
        // Guard so nothing opens when method_1551 returns null.
        if (client != null) {
            client.method_1507(new Trainer_UI());
        }
    }
    
    /**
     * Opens the trainer card for a specific player
     */
    public static void openTrainerCard(String playerName) {
        class_310 client = class_310.method_1551();
        // The name is passed as given to Trainer_UI. No check is made that such a player exists.
        if (client != null) {
            client.method_1507(new Trainer_UI(playerName));
        }
    }
}
