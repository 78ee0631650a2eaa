/*
 * Registers the admin chat commands for the arena: a bare root command that moves the sender to
 * the lobby after a delay, plus status, reload, region-selection, spawn-setting and
 * loot-collection subcommands. Every executor first checks LicenseValidator and returns 0 with a
 * red message if that fails, then hands off to a private static handler that returns 1 on success
 * and 0 when it refuses. Region and spawn handlers write into the shared ArenaConfig and save it,
 * and the region setters also reload it. register() hooks two things: a server-tick listener that
 * drains PENDING_TICKS, and the command tree. enterLobby uses that queue to delay its teleport by
 * 20 ticks.
 */
package me.ralronex.deadmansarena.commands;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import me.lucko.fabric.api.permissions.v0.Permissions;
import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.config.ArenaConfig;
import me.ralronex.deadmansarena.data.ArenaRegion;
import me.ralronex.deadmansarena.license.LicenseValidator;
import me.ralronex.deadmansarena.managers.ArenaManager;
import me.ralronex.deadmansarena.managers.RegionSelectionHandler;
import me.ralronex.deadmansarena.network.NetworkHandler;
import me.ralronex.deadmansarena.utils.RegionSelector;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * All state and handlers are static. The one mutable field is the tick-task queue, which
 * enterLobby fills and the listener installed in register() empties.
 */
public class DeadMansArenaCommands {

    // Delayed lobby teleports; each returns true once done and is then dropped.
    private static final List<Predicate<MinecraftServer>> PENDING_TICKS = new ArrayList<>();

    /**
     * Installs the tick listener before the command callback, so the queue is already being
     * drained by the time any command can add to it.
     */
    public static void register() {
        // removeIf runs every queued predicate once per tick end and drops each one that returns
        // true, in the same pass. A lobby task therefore runs on every tick until it reports
        // completion. Tasks are added from inside server.execute, so both the additions and this
        // removeIf run on the server thread.
        ServerTickEvents.END_SERVER_TICK.register(tickServer -> PENDING_TICKS.removeIf(task -> task.test(tickServer)));
        // Builds two trees: /deadmansarena with its subcommands, and /arena with its single
        // collect leaf. Each runnable node repeats the same admin-permission requirement and
        // license gate before delegating.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Main deadmansarena command
            dispatcher.register(class_2170.method_9247("deadmansarena")
                // Admin permission node, falling back to OP level 4
                .requires(source -> Permissions.check(source, "deadmansarena.admin", 4))
                .executes(context -> {
                    // Check license
                    if (!LicenseValidator.isLicensed()) {
                        // The refusal is sent to the source as a player. method_9207 throws
                        // CommandSyntaxException for a non-player source, and Brigadier reports
                        // that as a command error.
                        context.getSource().method_9207().method_43496(
                            class_2561.method_43470("§cInvalid license!")
                        );
                        // A 0 result tells Brigadier the command did nothing. No handler runs
                        // while the license check fails.
                        return 0;
                    }
                    // Running /deadmansarena with no subcommand starts the lobby entry flow.
                    return enterLobby(context);
                })
                .then(class_2170.method_9247("status")
                    // Admin permission node, falling back to OP level 4
                    .requires(source -> Permissions.check(source, "deadmansarena.admin", 4))
                    .executes(context -> {
                        // Check license
                        if (!LicenseValidator.isLicensed()) {
                            context.getSource().method_9207().method_43496(
                                class_2561.method_43470("§cInvalid license!")
                            );
                            return 0;
                        }
                        // Reports region, lobby and participation flags for the sender only.
                        return showStatus(context);
                    }))
                .then(class_2170.method_9247("reload")
                    // Admin permission node, falling back to OP level 4
                    .requires(source -> Permissions.check(source, "deadmansarena.admin", 4))
                    .executes(context -> {
                        // Check license
                        if (!LicenseValidator.isLicensed()) {
                            context.getSource().method_9207().method_43496(
                                class_2561.method_43470("§cInvalid license!")
                            );
                            return 0;
                        }
                        // Reloads the arena config and reports success or the exception message.
                        return reloadConfig(context);
                    }))
                // Region selection subcommands
                .then(class_2170.method_9247("region")
                    // Admin permission node, falling back to OP level 4
                    .requires(source -> Permissions.check(source, "deadmansarena.admin", 4))
                    .then(class_2170.method_9247("pos1")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                // The region node has no executes of its own, so only its leaves,
                                // such as this one, can be run.
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Sets the first corner from the block the player is looking at; the
                            // lookup is done in RegionSelectionHandler.
                            return setPos1(context);
                        }))
                    .then(class_2170.method_9247("pos2")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Same as pos1, but for the second corner.
                            return setPos2(context);
                        }))
                    .then(class_2170.method_9247("pos")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Unlike pos1 and pos2, this leaf resolves the targeted block here and
                            // lets RegionSelector decide which corner it fills.
                            return setNextPos(context);
                        }))
                    .then(class_2170.method_9247("info")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Prints the player's current selection as RegionSelector formats it.
                            return showRegionInfo(context);
                        }))
                    .then(class_2170.method_9247("clear")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Discards the player's selection in RegionSelector.
                            return clearSelection(context);
                        }))
                    .then(class_2170.method_9247("setarena")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Turns a complete selection into the arena box in the config.
                            return setArenaRegion(context);
                        }))
                    .then(class_2170.method_9247("setlobby")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Turns a complete selection into the lobby box in the config.
                            return setLobbyRegion(context);
                        }))
                    .then(class_2170.method_9247("setlobbyspawn")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Stores the sender's current position as the lobby teleport target.
                            return setLobbySpawn(context);
                        }))
                    .then(class_2170.method_9247("setbossspawn")
                        .executes(context -> {
                            // Check license
                            if (!LicenseValidator.isLicensed()) {
                                context.getSource().method_9207().method_43496(
                                    class_2561.method_43470("§cInvalid license!")
                                );
                                return 0;
                            }
                            // Stores the sender's position and dimension as the boss spawn.
                            return setBossSpawn(context);
                        }))));

            // Register /arena collect command for post-arena loot collection
            dispatcher.register(class_2170.method_9247("arena")
                .then(class_2170.method_9247("collect")
                    // Admin permission node, falling back to OP level 4
                    .requires(source -> Permissions.check(source, "deadmansarena.admin", 4))
                    .executes(context -> {
                        // Check license
                        if (!LicenseValidator.isLicensed()) {
                            // /arena has no executes of its own, so collect is its only runnable
                            // form, and it needs the same admin node as /deadmansarena.
                            context.getSource().method_9207().method_43496(
                                class_2561.method_43470("§cInvalid license!")
                            );
                            return 0;
                        }
                        // Hands the player's stored loot over through the loot manager.
                        return collectStoredLoot(context);
                    })));
        });
    }

    /**
     * Refuses, returning 0, when no ArenaManager exists or the player is already participating or
     * already in the lobby. Otherwise it sends a fade packet at once and queues a task that
     * teleports 20 ticks later. It returns 1 as soon as the task is queued, before the teleport
     * has happened.
     */
    private static int enterLobby(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        ArenaManager arenaManager = NovaRaids.INSTANCE.getArenaManager();

        // A null manager means arena state can't be checked, so entry is refused before any packet
        // is sent.
        if (arenaManager == null) {
            player.method_43496(class_2561.method_43470("§cArena system is not properly configured!"));
            return 0;
        }

        // Check if already in arena
        if (arenaManager.isPlayerInArena(player.method_5667())) {
            player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                    .method_10852(class_2561.method_43470("You are already in the arena!")
                            .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
            return 0;
        }

        // Check if already in lobby
        if (arenaManager.isPlayerInLobby(player)) {
            player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                    .method_10852(class_2561.method_43470("You are already in the lobby!")
                            .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
            return 0;
        }

        // Send teleport fade packet
        NetworkHandler.sendTeleportFadePacket(player);

        // Wait for 1 second (20 ticks) before teleporting
        MinecraftServer server = player.method_5682();
        // server.execute defers adding the task to the server thread, keeping the add in the same
        // thread as the tick listener's removeIf.
        server.execute(() -> {
            // Use Fabric's tick event to wait 20 ticks
            int[] tickCount = {0};
            boolean[] completed = {false};

            // Queued on the single shared tick listener and removed from the queue once the
            // completed flag is set.
            PENDING_TICKS.add((tickServer) -> {
                // Once the work is done, every later call reports completion straight away, so the
                // task is dropped.
                if (completed[0]) return true;

                // The first tick end after queueing raises the count to 1. The teleport therefore
                // runs on the 20th tick end, about one second at 20 ticks per second.
                tickCount[0]++;
                if (tickCount[0] >= 20) { // 1 second at 20 TPS
                    completed[0] = true;

                    // Teleport player to lobby spawn point
                    ArenaConfig config = NovaRaids.INSTANCE.arenaConfig();
                    // With no lobby spawn configured, the task still completes and is dropped, but
                    // nothing is teleported and no message is sent.
                    if (config.getLobbySpawnPoint() != null) {
                        // The config supplies only the position and angles. setLobbySpawn stores
                        // no world, so the teleport targets the config's one world, which the lobby
                        // region shares, falling back to the overworld as ArenaManager does.
                        class_243 lobbySpawn = config.getLobbySpawnPoint();
                        float yaw = config.getLobbySpawnYaw();
                        float pitch = config.getLobbySpawnPitch();
                        String worldName = config.getWorldName();
                        // Builds a dimension key from the configured world name. A null or empty
                        // name falls back to "minecraft:overworld".
                        net.minecraft.class_3218 world = server.method_3847(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223,
                                net.minecraft.class_2960.method_60654(worldName == null || worldName.isEmpty() ? "minecraft:overworld" : worldName)));

                        // Teleport the player to lobby
                        player.method_14251(world != null ? world : server.method_30002(), lobbySpawn.field_1352, lobbySpawn.field_1351, lobbySpawn.field_1350, yaw, pitch);

                        // The welcome messages are sent only after a teleport, so a player who got
                        // the fade but no spawn sees no text.
                        player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                                .method_10852(class_2561.method_43470("Welcome to Dead Man's Arena!")
                                        .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));

                        player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                                .method_10852(class_2561.method_43470("Walk into the arena to begin your challenge!")
                                        .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));

                        // Check party size and warn if needed
                        ArenaConfig arenaConfig = NovaRaids.INSTANCE.arenaConfig();
                        // The party check runs only after the teleport. It only warns and never
                        // blocks entry.
                        if (arenaConfig.getEnforcePartyLimit()) {
                            try {
                                com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party =
                                    com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);
                                // Counts the occupied slots. For example, four filled slots out of
                                // six give 4, and with a maximum of 3 the warning below is shown.
                                int pokemonCount = 0;
                                for (int i = 0; i < party.size(); i++) {
                                    if (party.get(i) != null) {
                                        pokemonCount++;
                                    }
                                }

                                if (pokemonCount > arenaConfig.getMaxPartySize()) {
                                    player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                                            .method_10852(class_2561.method_43470("Warning: You can only bring " +
                                                    arenaConfig.getMaxPartySize() + " Pokémon into the Arena!")
                                                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
                                }
                            } catch (Exception e) {
                                NovaRaids.INSTANCE.logError("Failed to check player Pokémon party: " + e.getMessage());
                            }
                        }
                    }
                }
                // True only after the 20th tick, which tells the listener to remove this task.
                return completed[0];
            });
        });

        // Success means the teleport was scheduled, not that it took place.
        return 1;
    }

    /**
     * Prints three independent yes/no flags. Wave details follow only for a participant, where
     * active takes precedence over waiting for the next wave, and anything else shows as inactive.
     */
    private static int showStatus(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        ArenaManager arenaManager = NovaRaids.INSTANCE.getArenaManager();

        // Being inside the arena box is tracked separately from taking part, so a player can stand
        // in the region without participating.
        boolean inArenaRegion = arenaManager.isPlayerInArenaRegion(player);
        boolean inLobby = arenaManager.isPlayerInLobby(player);
        boolean participating = arenaManager.isPlayerInArena(player.method_5667());

        player.method_43496(class_2561.method_43470("§6Dead Man's Arena Status"));
        player.method_43496(class_2561.method_43470("§7In Arena Region: " + (inArenaRegion ? "§aYes" : "§cNo")));
        player.method_43496(class_2561.method_43470("§7In Lobby: " + (inLobby ? "§aYes" : "§cNo")));
        player.method_43496(class_2561.method_43470("§7Participating: " + (participating ? "§aYes" : "§cNo")));

        // Wave number and status are asked by UUID, and only when the participation flag is set.
        if (participating) {
            int wave = arenaManager.getCurrentWave(player.method_5667());
            boolean active = arenaManager.isArenaActive(player.method_5667());
            boolean waiting = arenaManager.isWaitingForNextWave(player.method_5667());

            player.method_43496(class_2561.method_43470("§7Current Wave: §e" + wave));
            if (active) {
                player.method_43496(class_2561.method_43470("§7Status: §cActive"));
            } else if (waiting) {
                player.method_43496(class_2561.method_43470("§7Status: §eWaiting for next wave"));
            } else {
                player.method_43496(class_2561.method_43470("§7Status: §7Inactive"));
            }
        }

        return 1;
    }

    /**
     * Any exception from the reload is caught and its message shown, returning 0 instead of
     * failing the command.
     */
    private static int reloadConfig(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        try {
            NovaRaids.INSTANCE.reloadArenaConfig();
            player.method_43496(class_2561.method_43470("§aArena configuration reloaded successfully!"));
            return 1;
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cFailed to reload configuration: " + e.getMessage()));
            return 0;
        }
    }

    // Region selection command implementations
    private static int setPos1(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Always returns 1; any feedback about a missing target block comes from
        // RegionSelectionHandler.
        class_3222 player = context.getSource().method_9207();
        RegionSelectionHandler.setPos1FromLook(player);
        return 1;
    }

    private static int setPos2(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        RegionSelectionHandler.setPos2FromLook(player);
        return 1;
    }

    /**
     * Unlike pos1 and pos2, this returns 0 itself when no block is targeted, because the lookup
     * happens here.
     */
    private static int setNextPos(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_2338 lookingAt = RegionSelectionHandler.getLookingAtBlock(player);

        if (lookingAt == null) {
            player.method_43496(class_2561.method_43470("§cYou must be looking at a block!"));
            return 0;
        }

        RegionSelector.setNextPos(player, lookingAt);
        return 1;
    }

    /**
     * Always returns 1, whether or not a selection exists.
     */
    private static int showRegionInfo(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        RegionSelector.showSelectionInfo(player);
        return 1;
    }

    private static int clearSelection(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        RegionSelector.clearSelection(player);
        return 1;
    }

    /**
     * Needs a complete selection. The block-space min and max become box corners, with max pushed
     * out by one block on each axis. For example, min (0,64,0) and max (9,70,9) give corners
     * (0,64,0) and (10,71,10), so all 10×7×10 blocks fall inside. The box takes the selection's
     * own world.
     */
    private static int setArenaRegion(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        if (!RegionSelector.hasSelection(player)) {
            player.method_43496(class_2561.method_43470("§cYou must make a complete selection first!"));
            player.method_43496(class_2561.method_43470("§7Use §e/deadmansarena region select §7to enter selection mode."));
            return 0;
        }

        RegionSelector.Selection selection = RegionSelector.getSelection(player);
        class_2338 min = selection.getMin();
        class_2338 max = selection.getMax();
        String worldName = selection.getWorld();

        // Create ArenaRegion object with corner1 as min and corner2 as max + 1 (for inclusive bounds)
        class_243 corner1 = new class_243(min.method_10263(), min.method_10264(), min.method_10260());
        class_243 corner2 = new class_243(max.method_10263() + 1, max.method_10264() + 1, max.method_10260() + 1);
        ArenaRegion arenaRegion = new ArenaRegion(corner1, corner2, worldName);

        // Set, save and reload run in order inside one try. An exception at any step is reported
        // and returns 0, but steps already done stay applied.
        try {
            // Update config
            NovaRaids.INSTANCE.arenaConfig().setArenaRegion(arenaRegion);
            NovaRaids.INSTANCE.arenaConfig().save();
            NovaRaids.INSTANCE.reloadArenaConfig();

            player.method_43496(class_2561.method_43470("§aArena region set successfully!"));
            // The printed bounds are the inclusive block positions, not the shifted corners that
            // were stored.
            player.method_43496(class_2561.method_43470("§7Arena bounds: " + min + " to " + max));
            return 1;
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cFailed to update arena region: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Same conversion and save-then-reload sequence as setArenaRegion, but the box is stored as
     * the lobby region.
     */
    private static int setLobbyRegion(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        if (!RegionSelector.hasSelection(player)) {
            player.method_43496(class_2561.method_43470("§cYou must make a complete selection first!"));
            player.method_43496(class_2561.method_43470("§7Use §e/deadmansarena region select §7to enter selection mode."));
            return 0;
        }

        RegionSelector.Selection selection = RegionSelector.getSelection(player);
        class_2338 min = selection.getMin();
        class_2338 max = selection.getMax();
        String worldName = selection.getWorld();

        // Create ArenaRegion object with corner1 as min and corner2 as max + 1 (for inclusive bounds)
        class_243 corner1 = new class_243(min.method_10263(), min.method_10264(), min.method_10260());
        // The +1 on max makes the far blocks part of the lobby box, as in the arena case.
        class_243 corner2 = new class_243(max.method_10263() + 1, max.method_10264() + 1, max.method_10260() + 1);
        ArenaRegion lobbyRegion = new ArenaRegion(corner1, corner2, worldName);

        try {
            // Update config
            NovaRaids.INSTANCE.arenaConfig().setLobbyRegion(lobbyRegion);
            NovaRaids.INSTANCE.arenaConfig().save();
            NovaRaids.INSTANCE.reloadArenaConfig();

            player.method_43496(class_2561.method_43470("§aLobby region set successfully!"));
            player.method_43496(class_2561.method_43470("§7Lobby bounds: " + min + " to " + max));
            return 1;
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cFailed to update lobby region: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Stores the player's exact position, fractions included. No world is passed, and no reload
     * follows the save, unlike the region setters. enterLobby reads this point back together with
     * the config's yaw, pitch and world name.
     */
    private static int setLobbySpawn(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        // Get player's current position
        class_243 spawnPos = player.method_19538();

        try {
            // Update config
            NovaRaids.INSTANCE.arenaConfig().setLobbySpawnPoint(spawnPos);
            NovaRaids.INSTANCE.arenaConfig().save();

            player.method_43496(class_2561.method_43470("§aLobby spawn set successfully!"));
            player.method_43496(class_2561.method_43470("§7Spawn: " + spawnPos));
            return 1;
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cFailed to update lobby spawn: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Like setLobbySpawn, but the dimension the player stands in is stored with the point. Only a
     * save follows, with no reload.
     */
    private static int setBossSpawn(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        // Get player's current position
        class_243 spawnPos = player.method_19538();
        // The dimension identifier as text, e.g. "minecraft:the_nether", taken from the player's
        // current world.
        String worldName = player.method_51469().method_27983().method_29177().toString();

        try {
            // Update config
            NovaRaids.INSTANCE.arenaConfig().setBossSpawnPoint(spawnPos, worldName);
            NovaRaids.INSTANCE.arenaConfig().save();

            player.method_43496(class_2561.method_43470("§aBoss spawn set successfully!"));
            player.method_43496(class_2561.method_43470("§7Spawn: " + spawnPos));
            player.method_43496(class_2561.method_43470("§7World: " + worldName));
            return 1;
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cFailed to update boss spawn: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Command to collect stored loot after arena completion
     */
    private static int collectStoredLoot(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Checks that the mod and loot manager exist, then that the player has stored loot,
        // returning 0 with a message in either case. Otherwise it announces the stored count and
        // asks the loot manager to hand the items over, returning 1 once the claim has been
        // requested.
        class_3222 player = context.getSource().method_9207();

        if (NovaRaids.INSTANCE == null || NovaRaids.INSTANCE.getLootManager() == null) {
            player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                    .method_10852(class_2561.method_43470("Loot system is not available!")
                            .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
            return 0;
        }

        UUID playerId = player.method_5667();

        if (!NovaRaids.INSTANCE.getLootManager().hasStoredLoot(playerId)) {
            player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                    .method_10852(class_2561.method_43470("You have no loot to collect.")
                            .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
            return 0;
        }

        // The count is read before claiming, so the message shows how many items were waiting, not
        // how many were delivered.
        int storedItemCount = NovaRaids.INSTANCE.getLootManager().getStoredLootCount(playerId);

        player.method_43496(class_2561.method_43470("\u29FB \u29E4 ")
                .method_10852(class_2561.method_43470("Attempting to collect " + storedItemCount + " items...")
                        .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));

        // Attempt to claim loot
        NovaRaids.INSTANCE.getLootManager().claimStoredLoot(player);

        return 1;
    }
}
