/*
 * Fabric entry point that sets up the gym system. On a dedicated server it first checks the
 * license; it then creates the config and a single GymManager, exposes that manager through the
 * public API, and registers placeholders, packets and commands. Gym data is loaded when the server
 * starts and saved when it stops. Other code reaches the manager and config through the static
 * getters, which return null until onInitialize has run.
 */
package harsh.pbg_gym;

import harsh.pbg_gym.api.PbgGymApiProvider;
import harsh.pbg_gym.commands.GymCommand;
import harsh.pbg_gym.config.GymConfig;
import harsh.pbg_gym.gym.GymManager;
import harsh.pbg_gym.license.LicenseManager;
import harsh.pbg_gym.network.GymNetworking;
import harsh.pbg_gym.placeholder.GymPlaceholders;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pbg_gym implements ModInitializer {

    public static final String MOD_ID = "pbg_gym";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static GymManager gymManager;
    private static GymConfig gymConfig;

    @Override
    public void onInitialize() {
        try {
            if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
                LicenseManager.enforceLicense();
                LOGGER.info("License validated - initializing PBG Gym System...");
            } else {
                LOGGER.info("Client side - skipping license check, initializing PBG Gym System...");
            }
        } catch (RuntimeException e) {
            LicenseManager.createSampleLicenseFile();
            throw e;
        }

        gymConfig = new GymConfig();

        gymManager = new GymManager();

        // The manager must already exist here, because the API keeps the reference it is given.
        PbgGymApiProvider.initialize(gymManager);

        GymPlaceholders.register();

        GymNetworking.registerServerPackets();

        CommandRegistrationCallback.EVENT.register(GymCommand::register);

        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            gymManager.loadData();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            gymManager.saveData();
        });

        LOGGER.info("PBG Gym System initialized successfully!");
    }

    public static GymManager getGymManager() {
        return gymManager;
    }

    public static GymConfig getConfig() {
        return gymConfig;
    }
}
