/*
 * Client-side entry point that creates the teleport and favorites singletons, registers client
 * packet handlers and keybinds, and hooks the fade overlay into HUD rendering so it is drawn each
 * time the HUD renders.
 */
package harsh.advancedteleporter.client;

import harsh.advancedteleporter.client.keybinding.TeleportKeybinds;
import harsh.advancedteleporter.client.network.ClientNetworkHandler;
import harsh.advancedteleporter.client.ui.TeleportFadeOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AdvancedteleporterClient implements ClientModInitializer {
  private static final Logger LOGGER = LoggerFactory.getLogger("advancedteleporter-client");

  @Override
  public void onInitializeClient() {
    LOGGER.info("Initializing Advanced Teleporter Client");

    // Touching the singletons here makes them build their state, including reading the favorites
    // file, before packets or keybinds reach them.
    ClientTeleportManager.getInstance();
    FavoritesManager.getInstance();

    ClientNetworkHandler.registerClientPackets();

    TeleportKeybinds.register();

    HudRenderCallback.EVENT.register(TeleportFadeOverlay::render);

    LOGGER.info("Advanced Teleporter Client initialized successfully");
  }
}
