/*
 * Client entry point whose only work is initializing the chat click handler.
 */
package harsh.trainer_card.client;

import harsh.trainer_card.client.event.ChatClickHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Trainer_cardClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ChatClickHandler.initialize();
    }
}
