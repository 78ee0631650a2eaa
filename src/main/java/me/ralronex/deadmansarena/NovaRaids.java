/*
 * Wires the arena mod into the game. At mod init it sets up the network receiver, commands,
 * placeholders and the movement and event handlers. On server start it loads arena.json and makes
 * the arena manager, the loot manager and the completion data, and the stopping hook shuts the two
 * managers down. Other code reaches all of these through INSTANCE and the getters, which answer
 * null until the server has started.
 */
package me.ralronex.deadmansarena;

import java.io.File;
import java.io.IOException;

import me.ralronex.deadmansarena.commands.DeadMansArenaCommands;
import me.ralronex.deadmansarena.commands.LootTestCommand;
import me.ralronex.deadmansarena.config.ArenaConfig;
import me.ralronex.deadmansarena.data.PlayerCompletionData;
import me.ralronex.deadmansarena.license.LicenseValidator;
import me.ralronex.deadmansarena.managers.ArenaEventHandler;
import me.ralronex.deadmansarena.managers.ArenaManager;
import me.ralronex.deadmansarena.managers.ArenaMovementHandler;
import me.ralronex.deadmansarena.managers.LootManager;
import me.ralronex.deadmansarena.network.LootDecisionPayload;
import me.ralronex.deadmansarena.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point of Dead Man's Arena. The arena's managers live from server start to server stop.
 */
public class NovaRaids implements ModInitializer {
    public static final String MOD_ID = "deadmansarena";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Static handle to the initialized entry point; it is null before onInitialize runs.
     */
    public static NovaRaids INSTANCE;

    private MinecraftServer server;
    private ArenaConfig arenaConfig;
    private ArenaManager arenaManager;
    private LootManager lootManager;
    private PlayerCompletionData completionData;

    @Override
    public void onInitialize() {
        // Assigned first, so the handlers built below, and anything they trigger, find it already
        // set.
        INSTANCE = this;

        NetworkHandler.registerPackets();
        // The loot screen's choice comes back here and is handled on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(LootDecisionPayload.ID, (payload, context) ->
                context.server().execute(() -> handleLootDecision(context.player(), payload.collectLoot())));

        DeadMansArenaCommands.register();
        // Unlike the other commands, the loot test command goes through Fabric's command callback,
        // so its register method runs each time the commands are built.
        CommandRegistrationCallback.EVENT.register(LootTestCommand::register);
        ArenaPlaceholders.register();
        ArenaMovementHandler.register();
        new ArenaEventHandler(this).register();

        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        // The null checks cover a stop that comes before onServerStarted has made the managers.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            if (arenaManager != null) {
                arenaManager.shutdown();
            }
            if (lootManager != null) {
                lootManager.shutdown();
            }
        });
    }

    private void onServerStarted(MinecraftServer server) {
        this.server = server;
        // A failed license check only sends the error; startup goes on either way.
        if (!LicenseValidator.validateLicense()) {
            LicenseValidator.sendLicenseError(server);
        }
        // The config is loaded before the managers are made; on an IOException the error is logged
        // and startup continues.
        try {
            reloadArenaConfig();
        } catch (IOException e) {
            logError("Failed to load arena config: " + e.getMessage());
        }
        // The managers are made anew on each server start, after server and arenaConfig are set,
        // so they can read both through this instance.
        arenaManager = new ArenaManager(this);
        lootManager = new LootManager(this, server);
        completionData = new PlayerCompletionData(this);
        logInfo("Dead Man's Arena started");
    }

    public MinecraftServer server() {
        return server;
    }

    public ArenaConfig arenaConfig() {
        return arenaConfig;
    }

    /**
     * The config is replaced only when loading succeeds; a thrown IOException leaves the previous
     * one, which is null on a first start.
     */
    public void reloadArenaConfig() throws IOException {
        arenaConfig = ArenaConfig.loadOrCreate(new File(getConfigDir(), "arena.json"));
    }

    /**
     * This is config/deadmansarena inside Fabric's config directory; the method only builds the
     * path and does not create the folder.
     */
    public File getConfigDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID).toFile();
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public LootManager getLootManager() {
        return lootManager;
    }

    public PlayerCompletionData getCompletionData() {
        return completionData;
    }

    /**
     * Passes the player's UUID on. A decision that arrives before the server has started and made
     * the arena manager is dropped.
     */
    public void handleLootDecision(class_3222 player, boolean collectLoot) {
        if (arenaManager != null) {
            arenaManager.handleLootDecision(player.method_5667(), collectLoot);
        }
    }

    public void logInfo(String message) {
        LOGGER.info(message);
    }

    public void logError(String message) {
        LOGGER.error(message);
    }

    public void logWarning(String message) {
        LOGGER.warn(message);
    }
}
