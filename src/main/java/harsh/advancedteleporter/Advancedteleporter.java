/*
 * Server-side mod entry point that brings up the teleporter's services in a fixed order when the
 * loader calls onInitialize. The two config singletons are created first, then portal detection is
 * set up, then the server packet handlers are registered. The warps integration waits for the
 * server-starting event, and the atp command is attached each time the command registration
 * callback fires.
 */
package harsh.advancedteleporter;

import harsh.advancedteleporter.commands.AtpCommand;
import harsh.advancedteleporter.config.PortalConfig;
import harsh.advancedteleporter.config.TeleportConfig;
import harsh.advancedteleporter.integration.UltimateWarpsIntegration;
import harsh.advancedteleporter.network.NetworkHandler;
import harsh.advancedteleporter.portal.PortalDetector;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Advancedteleporter implements ModInitializer {

    public static final String MOD_ID = "advancedteleporter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Advanced Teleporter");

        // Calling getInstance only forces each config singleton to be created now, ahead of the
        // steps below.
        TeleportConfig.getInstance();
        PortalConfig.getInstance();

        PortalDetector.initialize();

        // Runs each time a server starts rather than at mod load.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            UltimateWarpsIntegration.initialize();
        });

        NetworkHandler.registerServerPackets();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            AtpCommand.register(dispatcher, registryAccess);
        });

        LOGGER.info("Advanced Teleporter initialized successfully");
    }
}
