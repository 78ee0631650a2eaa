/*
 * Runs a wave-based boss arena for each player: entry starts a countdown, each countdown end
 * spawns one uncatchable boss, and each defeat either ends the run at wave 10 or offers the
 * accumulated loot before the next countdown. Per-player progress lives in PlayerArenaState
 * objects in a concurrent map keyed by player UUID, while the loot itself is held by the plugin's
 * loot manager. A server tick listener registered in the constructor drives loot-decision
 * timeouts, proximity battles and every wave countdown. A separate scheduler thread posts a
 * periodic check that removes Pokémon entities left in an arena with no players in it.
 * onBossDefeated and handleLootDecision only move a run forward while its state exists, so
 * handleArenaEntry must come first.
 */
package me.ralronex.deadmansarena.managers;

import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.config.ArenaConfig;
import me.ralronex.deadmansarena.data.AccumulatedLoot;
import me.ralronex.deadmansarena.data.LootItem;
import me.ralronex.deadmansarena.data.PlayerArenaState;
import me.ralronex.deadmansarena.data.PokemonConfig;
import me.ralronex.deadmansarena.data.PokemonStats;
import me.ralronex.deadmansarena.data.WaveBoss;
import me.ralronex.deadmansarena.network.LootChoicePayload;
import me.ralronex.deadmansarena.network.NetworkHandler;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5251;

public class ArenaManager {
    /**
     * Counts constructions across the JVM; each manager takes the next value as its instanceId, so
     * the first is 1, and the id is used only in log lines here.
     */
    private static int instanceCounter = 0;
    private final int instanceId;
    private final NovaRaids nr;
    /**
     * Keyed by player UUID; an entry exists from arena entry until exit or completion, and its
     * isInArena flag is what countdowns and startWave check. Being a ConcurrentHashMap, its
     * iteration order follows hashing rather than entry order, and getPlayerArenaIndex depends on
     * that order.
     */
    private final ConcurrentHashMap<UUID, PlayerArenaState> playerStates = new ConcurrentHashMap<>();
    /**
     * This class only ever removes entries from this map, on exit and on wave-10 completion.
     */
    private final java.util.HashMap<UUID, java.util.List<LootItem>> pendingLoot = new java.util.HashMap<>();
    /**
     * Used only to pick a boss from the wave's pool in startWave.
     */
    private final Random random = new Random();
    /**
     * Grey RGB color applied to the text that follows the prefix in arena chat messages.
     */
    public static final class_5251 ARENA_COLOR = class_5251.method_27717(0x8f8f8f);

    /**
     * Volatile so that any thread reading it sees the latest value. The
     * initial value of 0 means an empty arena after startup already exceeds the delay at the first
     * check.
     */
    private volatile long lastPlayerInArenaTime = 0;
    /**
     * Single background thread that only posts work to the server thread and never reads arena
     * state itself; shutdown stops it.
     */
    private final java.util.concurrent.ScheduledExecutorService cleanupScheduler = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
    /**
     * The region must hold no players for more than this long before orphan cleanup runs; with a
     * check every 15 s, cleanup comes roughly 30 to 45 s after the arena last held someone.
     */
    private static final long CLEANUP_DELAY_MS = 30000;

    /**
     * Gets this manager so its checks can read arena state; it is driven once per server tick
     * through checkProximityBattles.
     */
    private final ProximityBattleHandler proximityBattleHandler;
    /**
     * Each running countdown is keyed by its own one-element completed flag; arrays hash by
     * identity, so every countdown has a distinct entry even when flags hold the same value.
     * Insertion order makes countdowns run in the order they were started.
     */
    private final java.util.Map<boolean[], ServerTickEvents.EndTick> countdownTicks = new java.util.LinkedHashMap<>();

    /**
     * Sets up two recurring jobs: the 15-second scheduler task and the tick listener. The listener
     * is never unregistered in this class, so its identity check against the plugin's current
     * manager is what keeps an old instance idle.
     */
    public ArenaManager(NovaRaids novaRaids) {
        this.instanceId = ++instanceCounter;
        this.nr = novaRaids;
        this.proximityBattleHandler = new ProximityBattleHandler(nr, this);

        nr.logInfo("[LOOT DEBUG] ArenaManager[" + instanceId + "] constructor called");

        // The scheduler thread posts the cleanup check to the server thread through execute.
        cleanupScheduler.scheduleAtFixedRate(
            () -> {
                // nr.server() can be null while no server is running, and then that check is
                // simply skipped.
                net.minecraft.server.MinecraftServer server = nr.server();
                if (server != null) {
                    server.execute(this::performArenaCleanupCheck);
                }
            },
            15,
            15,
            java.util.concurrent.TimeUnit.SECONDS
        );

        // Runs every server tick: loot timeouts first, then proximity battles, then wave
        // countdowns. Fabric keeps the
        // listener after a server stop, so only the running server's manager acts.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (nr.getArenaManager() != this) return;
            checkLootTimeouts();
            checkProximityBattles(server);
            // Iterates over a copy of the values, so the map can change while countdowns run
            // without breaking the loop.
            for (ServerTickEvents.EndTick countdown : new java.util.ArrayList<>(countdownTicks.values())) {
                countdown.onEndTick(server);
            }
            // Finished countdowns are removed only after the loop, so a countdown that sets its
            // flag still finishes the tick in which it did so.
            countdownTicks.keySet().removeIf(done -> done[0]);
        });
    }

    /**
     * Scans every state each tick for an expired loot decision; a timeout of 0 means none is
     * pending. On expiry the player is told, the client loot screen is closed, both flags are
     * cleared before the decision runs so the next tick can't fire again, and the loot is
     * declined, which continues to the next wave. Example: a defeat at time T sets the deadline to
     * T + 60000, so the first tick after that triggers this.
     */
    private void checkLootTimeouts() {
        long currentTime = System.currentTimeMillis();

        for (PlayerArenaState state : playerStates.values()) {
            if (state.isWaitingForLootDecision() && state.getLootDecisionTimeout() > 0) {
                if (currentTime > state.getLootDecisionTimeout()) {
                    // Null when the player is offline; the timeout is still cleared in that case.
                    class_3222 player = nr.server().method_3760().method_14602(state.getPlayerId());
                    if (player != null) {
                        player.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("Time is up! Continuing to the next wave.").method_10862(class_2583.field_24360.method_27703(ARENA_COLOR))));

                        // Close the loot UI on the client
                        LootChoicePayload closeUIPayload =
                            new LootChoicePayload(
                                new java.util.ArrayList<>(), 0, 0
                            );
                        // The close signal is an empty item list with wave 0 and 0 waves survived.
                        NetworkHandler.sendLootChoicePacket(player, closeUIPayload);
                    }

                    state.setLootDecisionTimeout(0);
                    state.setWaitingForLootDecision(false);

                    // The decline path runs only while loot is still held; if the player already
                    // chose, the loot manager holds nothing and only a log line results.
                    AccumulatedLoot accumulated = nr.getLootManager().getPlayerLoot(state.getPlayerId());
                    if (accumulated != null && !accumulated.getItems().isEmpty()) {
                        if (player != null) {
                            // An online player's decline goes through the plugin's
                            // handleLootDecision; the offline path calls this class's UUID
                            // overload instead.
                            nr.handleLootDecision(player, false);
                        } else {
                            handleLootDecision(state.getPlayerId(), false);
                        }
                    } else {
                        nr.logInfo("[LOOT DEBUG] Timeout triggered but no loot found - player may have already made a decision");
                    }
                }
            }
        }
    }

    /**
     * True only when an arena region is configured and the player stands inside it in the same
     * world, compared by the world's registry id string such as minecraft:overworld.
     */
    public boolean isPlayerInArenaRegion(class_3222 player) {
        ArenaConfig config = nr.arenaConfig();
        if (config.getArenaRegion() == null) return false;
        String playerWorld = player.method_51469().method_27983().method_29177().toString();
        return config.getArenaRegion().contains(player.method_19538(), playerWorld);
    }

    /**
     * Same test as isPlayerInArenaRegion, against the lobby region; false when no lobby is set.
     */
    public boolean isPlayerInLobbyRegion(class_3222 player) {
        ArenaConfig config = nr.arenaConfig();
        if (config.getLobbyRegion() == null) return false;
        String playerWorld = player.method_51469().method_27983().method_29177().toString();
        return config.getLobbyRegion().contains(player.method_19538(), playerWorld);
    }

    /**
     * Starts a fresh run at wave 1 behind a 10-second countdown. Order matters: the party limit
     * can refuse entry first, then a player already in the arena only has their client state
     * resent, and only after that is a stale state's pending start and boss cleared before a new
     * state replaces it.
     */
    public void handleArenaEntry(class_3222 player) {
        UUID playerId = player.method_5667();
        ArenaConfig config = nr.arenaConfig();

        if (config.getEnforcePartyLimit()) {
            try {
                com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party = com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);

                int pokemonCount = 0;
                // Counts occupied party slots; empty slots come back null and are skipped.
                // Example: with a limit of 3 and four Pokémon, entry is refused with a warning and
                // no state is created.
                for (int i = 0; i < party.size(); i++) {
                    if (party.get(i) != null) {
                        pokemonCount++;
                    }
                }

                if (pokemonCount > config.getMaxPartySize()) {
                    player.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("Warning: You can only bring " + config.getMaxPartySize() + " Pokémon into the Arena!").method_10862(class_2583.field_24360.method_27703(ARENA_COLOR))));
                    return;
                }
            } catch (Exception e) {
                // A failure while reading the party is only logged and entry continues, so the
                // limit is not applied in that case.
                nr.logError("Failed to check player Pokémon party: " + e.getMessage());
            }
        }

        PlayerArenaState existingState = playerStates.get(playerId);
        // A second entry during an active run keeps the existing wave and countdown; only the
        // client is told the current state again.
        if (existingState != null && existingState.isInArena()) {
            nr.logInfo("[ARENA] Player already in arena, ignoring duplicate entry: " + player.method_5477().getString());
            NetworkHandler.sendArenaStatePacket(player, true, false, existingState.getCurrentWave());
            return;
        }

        // A leftover state that is no longer in the arena may still have a scheduled start or a
        // live boss; both are cleared so the new run starts without them.
        if (existingState != null) {
            existingState.cancelScheduledWaveStart();
            PokemonEntity boss = existingState.getCurrentBoss();
            if (boss != null && !boss.method_31481()) {
                boss.method_5650(class_1297.class_5529.field_26999);
            }
        }

        // Replaces any earlier state entirely, so wave number and start time begin fresh.
        PlayerArenaState state = new PlayerArenaState(playerId);
        state.setInArena(true);
        state.setCurrentWave(1);
        state.setWaveStartTime(System.currentTimeMillis());
        playerStates.put(playerId, state);

        NetworkHandler.sendArenaStatePacket(player, true, false, 1);

        String countdownMessage = "{time}";
        // The 10 here matches the 10000 ms passed next, which scheduleWaveStart turns into a
        // 10-second countdown.
        NetworkHandler.sendCountdownPacket(player, countdownMessage, 10, true, state.generateNewCountdownId());
        scheduleWaveStart(player, 1, 10000);
    }

    /**
     * Ends a run: the client is told it left in every case, then any pending wave start and live
     * boss are cleared, pending and accumulated loot are dropped, and the state is removed. Loot
     * must be paid out before this call, as onBossDefeated and handleLootDecision do, because
     * clearPlayerLoot discards it.
     */
    public void handleArenaExit(class_3222 player) {
        UUID playerId = player.method_5667();
        PlayerArenaState state = playerStates.get(playerId);

        if (state != null) {
            NetworkHandler.sendArenaStatePacket(player, false, false, 0);
            state.cancelScheduledWaveStart();
            PokemonEntity boss = state.getCurrentBoss();
            if (boss != null && !boss.method_31481()) {
                boss.method_5650(class_1297.class_5529.field_26999);
            }

            java.util.List<LootItem> playerLoot = pendingLoot.remove(playerId);
            if (playerLoot != null && !playerLoot.isEmpty()) {
            }

            if (nr.getLootManager() != null) {
                nr.getLootManager().clearPlayerLoot(playerId);
            }

            playerStates.remove(playerId);

            // Counts players physically inside the region rather than tracked states; when none
            // remain, the cleanup timer starts from now.
            if (getPlayersInArenaCount() == 0) {
                lastPlayerInArenaTime = System.currentTimeMillis();
            }
        } else {
            NetworkHandler.sendArenaStatePacket(player, false, false, 0);
        }
    }

    /**
     * Builds the boss Pokémon from its config and spawns it in the configured world. Nature,
     * ability, held item and moveset each sit in their own try, so a bad value is logged and
     * skipped without stopping the spawn; any other failure is reported to the player and logged.
     * On success the entity is stored as the state's current boss, which onBossDefeated later
     * requires.
     */
    private void spawnBoss(UUID playerId, PokemonConfig pokemonConfig, int level) {
        ArenaConfig config = nr.arenaConfig();

        if (config == null || config.getBossSpawnPoint() == null) {
            broadcastToArena(playerId, "§cArena not properly configured!");
            return;
        }

        PlayerArenaState state = playerStates.get(playerId);
        if (state == null) return;

        try {
            net.minecraft.server.MinecraftServer server = nr.server();
            String worldName = config.getWorldName();
            // A missing world name falls back to the overworld id, and an id that doesn't resolve
            // to a loaded world falls back to the server's default world.
            if (worldName == null || worldName.isEmpty()) {
                worldName = "minecraft:overworld";
                nr.logWarning("[ARENA] World name not set in config, defaulting to overworld");
            }

            net.minecraft.class_5321<net.minecraft.class_1937> worldKey = net.minecraft.class_5321.method_29179(
                    net.minecraft.class_7924.field_41223,
                    net.minecraft.class_2960.method_60654(worldName)
            );

            net.minecraft.class_3218 world = server.method_3847(worldKey);
            if (world == null) {
                nr.logError("[ARENA] Failed to find world: " + worldName + ", defaulting to overworld");
                world = server.method_30002();
            }

            Pokemon pokemon = new Pokemon();
            pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(pokemonConfig.getSpecies().toLowerCase()));
            // The boss gets the uncatchable property, the wave's level and the configured shiny
            // flag, then IVs and EVs are copied stat by stat from its config.
            pokemon.getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
            pokemon.setLevel(level);
            pokemon.setShiny(pokemonConfig.isShiny());

            PokemonStats.IVConfig ivs = pokemonConfig.getStats().getIvs();
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.HP, ivs.getHp());
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.ATTACK, ivs.getAttack());
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.DEFENCE, ivs.getDefense());
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_ATTACK, ivs.getSpecialAttack());
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_DEFENCE, ivs.getSpecialDefense());
            pokemon.setIV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPEED, ivs.getSpeed());

            PokemonStats.EVConfig evs = pokemonConfig.getStats().getEvs();
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.HP, evs.getHp());
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.ATTACK, evs.getAttack());
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.DEFENCE, evs.getDefense());
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_ATTACK, evs.getSpecialAttack());
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_DEFENCE, evs.getSpecialDefense());
            pokemon.setEV(com.cobblemon.mod.common.api.pokemon.stats.Stats.SPEED, evs.getSpeed());

            if (pokemonConfig.hasCustomNature()) {
                try {
                    // The nature name is lowercased for lookup; an unknown name returns null and
                    // the default nature stays.
                    com.cobblemon.mod.common.pokemon.Nature nature = com.cobblemon.mod.common.api.pokemon.Natures.INSTANCE.getNature(pokemonConfig.getStats().getNature().toLowerCase());
                    if (nature != null) {
                        pokemon.setNature(nature);
                    }
                } catch (Exception e) {
                    nr.logError("Failed to apply nature '" + pokemonConfig.getStats().getNature() + "': " + e.getMessage());
                }
            }

            if (pokemonConfig.hasCustomAbility()) {
                try {
                    com.cobblemon.mod.common.api.abilities.AbilityTemplate abilityTemplate = com.cobblemon.mod.common.api.abilities.Abilities.INSTANCE.get(pokemonConfig.getStats().getAbility().toLowerCase());
                    // An unknown ability name yields null and leaves the Pokémon's existing
                    // ability in place.
                    if (abilityTemplate != null) {
                        com.cobblemon.mod.common.api.abilities.Ability ability = new com.cobblemon.mod.common.api.abilities.Ability(abilityTemplate, false, com.cobblemon.mod.common.api.Priority.NORMAL);
                        pokemon.updateAbility(ability);
                    }
                } catch (Exception e) {
                    nr.logError("Failed to apply ability '" + pokemonConfig.getStats().getAbility() + "': " + e.getMessage());
                }
            }

            if (pokemonConfig.hasCustomHeldItem()) {
                try {
                    String itemName = pokemonConfig.getStats().getHeldItem();
                    // The item id is tried first in the minecraft namespace, then in cobblemon; a
                    // lookup that misses returns the registry's default item, which is why that
                    // value counts as not found. A name resolving in neither leaves the boss
                    // without an item and logs a warning.
                    net.minecraft.class_1792 item = net.minecraft.class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60655("minecraft", itemName));
                    if (item != null && item != net.minecraft.class_1802.field_8162) {
                        net.minecraft.class_1799 itemStack = new net.minecraft.class_1799(item, 1);
                        pokemon.setHeldItem$common(itemStack);
                    } else {
                        item = net.minecraft.class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60655("cobblemon", itemName));
                        if (item != null && item != net.minecraft.class_1802.field_8162) {
                            net.minecraft.class_1799 itemStack = new net.minecraft.class_1799(item, 1);
                            pokemon.setHeldItem$common(itemStack);
                        } else {
                            nr.logWarning("[ARENA] Invalid held item '" + itemName + "' - skipping to prevent crashes");
                        }
                    }
                } catch (Exception e) {
                    nr.logError("Failed to apply held item '" + pokemonConfig.getStats().getHeldItem() + "' - skipping to prevent server crash: " + e.getMessage());
                }
            }

            if (pokemonConfig.hasCustomMoveset()) {
                try {
                    com.cobblemon.mod.common.api.moves.MoveSet moveSet = pokemon.getMoveSet();
                    java.util.List<String> customMoves = pokemonConfig.getStats().getMoveset();
                    // Only the first four configured moves are used, each in the slot matching its
                    // list position; an unknown name is logged and that slot keeps the move it
                    // already had. Example: five names fill slots 0 to 3 and the fifth is ignored.
                    for (int i = 0; i < Math.min(4, customMoves.size()); i++) {
                        String moveName = customMoves.get(i);
                        com.cobblemon.mod.common.api.moves.MoveTemplate moveTemplate = com.cobblemon.mod.common.api.moves.Moves.INSTANCE.getByName(moveName.toLowerCase());
                        if (moveTemplate != null) {
                            moveSet.setMove(i, moveTemplate.create());
                        } else {
                            nr.logError("Failed to find move: " + moveName);
                        }
                    }
                } catch (Exception e) {
                    nr.logError("Failed to apply custom moveset: " + e.getMessage());
                }
            }

            if (pokemonConfig.getForm() != null && !pokemonConfig.getForm().isEmpty()) {
            }

            net.minecraft.class_243 baseSpawnPos = config.getBossSpawnPoint();

            net.minecraft.class_243 safeSpawnPos;
            // With offsets on, the player at index 0 in map order uses the base point and later
            // players are moved along X or Z so their bosses are spread apart.
            if (config.getUseBossSpawnOffset()) {
                int playerIndex = getPlayerArenaIndex(playerId);

                if (playerIndex == 0) {
                    safeSpawnPos = clampToArenaRegion(baseSpawnPos, config);
                } else {
                    double offsetDistance = config.getBossSpawnOffsetDistance();
                    double offsetX = 0;
                    double offsetZ = 0;

                    // Players cycle through four directions, and each full cycle of four adds one
                    // more offset distance. Example: with distance 5, index 1 gives +5 X, index 2
                    // gives -5 X, index 3 gives -5 Z, index 4 gives +5 Z, and index 5 gives +10 X.
                    // An index of -1 gives pattern -2, which matches no case and leaves the
                    // position unchanged.
                    int offsetPattern = (playerIndex - 1) % 4;
                    int offsetMagnitude = ((playerIndex - 1) / 4) + 1;
                    double actualOffset = offsetDistance * offsetMagnitude;

                    switch (offsetPattern) {
                        case 0 -> offsetX = actualOffset;
                        case 1 -> offsetX = -actualOffset;
                        case 2 -> offsetZ = -actualOffset;
                        case 3 -> offsetZ = actualOffset;
                    }

                    safeSpawnPos = new net.minecraft.class_243(
                        baseSpawnPos.field_1352 + offsetX,
                        baseSpawnPos.field_1351,
                        baseSpawnPos.field_1350 + offsetZ
                    );

                    // The shifted position is pulled back inside the arena's X and Z bounds, so a
                    // large offset can land on the region's edge.
                    safeSpawnPos = clampToArenaRegion(safeSpawnPos, config);
                }
            } else {
                safeSpawnPos = clampToArenaRegion(baseSpawnPos, config);
            }

            net.minecraft.class_2487 data = new net.minecraft.class_2487();
            // The persistent data is tagged with arena_boss and the scale set to 1.5 before the
            // Pokémon is sent out.
            data.method_10556("arena_boss", true);
            pokemon.setPersistentData$common(data);
            pokemon.setScaleModifier(1.5f);

            // The callback configures the new entity before use: it zeroes velocity, sets several
            // entity flags, replaces its drops with an empty DropTable and turns it toward the
            // configured direction.
            var boss = pokemon.sendOut(world, safeSpawnPos, null, entity -> {
                entity.method_5684(true);
                entity.setDrops(new DropTable());
                entity.method_5875(true);
                entity.method_5977(true);
                entity.method_18800(0, 0, 0);
                entity.field_6037 = true;

                String direction = config.getBossFacingDirection();
                // Direction names match case-insensitively; any other value gets the SOUTH yaw of
                // 0. The same yaw is passed to three rotation setters.
                float yaw = switch (direction.toUpperCase()) {
                    case "NORTH" -> 180f;
                    case "SOUTH" -> 0f;
                    case "EAST" -> 270f;
                    case "WEST" -> 90f;
                    default -> 0f;
                };
                entity.method_36456(yaw);
                entity.method_5636(yaw);
                entity.method_5847(yaw);

                return null;
            });

            // A null result means no entity was created, so no boss is recorded and the wave has
            // nothing to defeat.
            if (boss != null) {
                state.setCurrentBoss(boss);

                playBossAmbientSound(world, safeSpawnPos, boss, playerId);

                // The summary logs the configured values, not what was applied, so a nature or
                // item that was skipped above still appears here.
                String configSummary = String.format("Boss spawned with config: EVs=%d/%d/%d/%d/%d/%d, Nature=%s, Ability=%s, HeldItem=%s, Moves=%d",
                    pokemonConfig.getStats().getEvs().getHp(),
                    pokemonConfig.getStats().getEvs().getAttack(),
                    pokemonConfig.getStats().getEvs().getDefense(),
                    pokemonConfig.getStats().getEvs().getSpecialAttack(),
                    pokemonConfig.getStats().getEvs().getSpecialDefense(),
                    pokemonConfig.getStats().getEvs().getSpeed(),
                    pokemonConfig.hasCustomNature() ? pokemonConfig.getStats().getNature() : "default",
                    pokemonConfig.hasCustomAbility() ? pokemonConfig.getStats().getAbility() : "default",
                    pokemonConfig.hasCustomHeldItem() ? pokemonConfig.getStats().getHeldItem() : "none",
                    pokemonConfig.hasCustomMoveset() ? pokemonConfig.getStats().getMoveset().size() : 0
                );
                nr.logInfo("[ARENA] " + configSummary);
            } else {
                broadcastToArena(playerId, "§cFailed to spawn boss!");
                nr.logError("Failed to spawn Pokemon entity for: " + pokemonConfig.getSpecies());
            }
        } catch (Exception e) {
            broadcastToArena(playerId, "§cFailed to spawn boss: " + e.getMessage());
            nr.logError("Error spawning boss: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clamps X and Z into the region's bounds and keeps Y as given. Example: x = 120 in a region
     * spanning 0 to 100 becomes 100. With no region the position is returned unchanged.
     */
    private net.minecraft.class_243 clampToArenaRegion(net.minecraft.class_243 pos, ArenaConfig config) {
        var region = config.getArenaRegion();
        if (region == null) return pos;

        double x = Math.min(Math.max(pos.field_1352, region.getMinX()), region.getMaxX());
        double y = pos.field_1351;
        double z = Math.min(Math.max(pos.field_1350, region.getMinZ()), region.getMaxZ());

        return new net.minecraft.class_243(x, y, z);
    }

    /**
     * Plays the sound with id cobblemon:pokemon.<species>.cry to the run's player only, at volume
     * 1.5 and pitch 0.8; an offline player hears nothing, and any failure is just logged so the
     * spawn is not affected.
     */
    private void playBossAmbientSound(net.minecraft.class_3218 world, net.minecraft.class_243 pos, com.cobblemon.mod.common.entity.pokemon.PokemonEntity boss, UUID playerId) {
        try {
            net.minecraft.class_3222 player = world.method_8503().method_3760().method_14602(playerId);
            if (player == null) return;

            String speciesName = boss.getPokemon().getSpecies().getName().toLowerCase();

            net.minecraft.class_2960 crySound = net.minecraft.class_2960.method_60655("cobblemon", "pokemon." + speciesName + ".cry");
            net.minecraft.class_3414 pokemonCryEvent = net.minecraft.class_3414.method_47908(crySound);

            player.method_17356(
                pokemonCryEvent,
                net.minecraft.class_3419.field_15251,
                1.5f,
                0.8f
            );

        } catch (Exception e) {
            nr.logError("Error playing boss cry sound: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Closes the current wave. Both the state and a recorded boss must exist, so a repeated call
     * after the boss is cleared does nothing. Wave 10 or above ends the run; an earlier wave adds
     * that wave's loot and opens a 60-second loot decision, or moves straight on when no loot is
     * held.
     */
    public void onBossDefeated(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);

        if (state == null) {
            nr.logInfo("[ARENA] Player state is null for: " + playerId);
            return;
        }

        com.cobblemon.mod.common.entity.pokemon.PokemonEntity boss = state.getCurrentBoss();

        if (boss == null) {
            nr.logInfo("[ARENA] Player boss is null for: " + playerId);
            return;
        }

        int currentWave = state.getCurrentWave();
        net.minecraft.class_3222 player = nr.server().method_3760().method_14602(playerId);

        if (player != null) {
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("Wave " + currentWave + " completed!").method_10862(class_2583.field_24360.method_27703(ARENA_COLOR))));
        }

        // Clearing the boss here is what makes a second call for the same defeat return early.
        state.setCurrentBoss(null);
        state.setWaveCompleted(true);

        // Example: defeating the wave-10 boss records completion, plays a sound and pays out all
        // accumulated loot before the run ends.
        if (currentWave >= 10) {
            if (player != null) {
                nr.getCompletionData().recordCompletion(player);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_14773, net.minecraft.class_3419.field_15250, 1.0f, 1.0f);
                nr.getLootManager().distributeLootToPlayer(player);
            }

            if (player != null) {
                handleArenaExit(player);
            } else {
                // With the player offline there is no completion record or payout; the state is
                // torn down directly, matching handleArenaExit without the client packet.
                state.cancelScheduledWaveStart();
                pendingLoot.remove(playerId);
                if (nr.getLootManager() != null) {
                    nr.getLootManager().clearPlayerLoot(playerId);
                }
                playerStates.remove(playerId);
            }
            nr.logInfo("[ARENA] Player " + (player != null ? player.method_5477().getString() : playerId) + " completed all waves!");
            return;
        }

        if (player != null) {
            // This wave's loot is added to what earlier waves gave, so the payload carries the
            // items of the whole run.
            java.util.List<LootItem> waveLoot = nr.getLootManager().generateLootForWave(currentWave);
            nr.getLootManager().addLootToPlayer(playerId, waveLoot, currentWave);

            AccumulatedLoot accumulated = nr.getLootManager().getPlayerLoot(playerId);

            if (accumulated == null || accumulated.getItems().isEmpty()) {
                nr.getLootManager().addLootToPlayer(playerId, waveLoot, currentWave);
                accumulated = nr.getLootManager().getPlayerLoot(playerId);
            }

            state.setWaitingForLootDecision(true);
            // Example: a defeat at time T gives a deadline of T + 60000 ms, enforced by
            // checkLootTimeouts.
            state.setLootDecisionTimeout(System.currentTimeMillis() + 60000);

            if (accumulated != null && !accumulated.getItems().isEmpty()) {
                LootChoicePayload lootPacket =
                    new LootChoicePayload(
                        accumulated.getItems(),
                        currentWave,
                        accumulated.getTotalWavesSurvived()
                    );
                NetworkHandler.sendLootChoicePacket(player, lootPacket);

                // The client is shown the next wave number while the choice is open; the state's
                // own wave stays unchanged until continueToNextWave.
                NetworkHandler.sendArenaStatePacket(player, true, false, currentWave + 1);
            } else {
                continueToNextWave(playerId, currentWave);
            }
        } else {
            // An offline player skips loot; the wave counter still advances, but no countdown is
            // scheduled.
            continueToNextWave(playerId, currentWave);
        }
    }

    /**
     * Raises the stored wave by one and, for an online player, shows it and schedules its
     * 10-second countdown. Example: currentWave 4 stores 5 and counts down to wave 5. For an
     * offline player only the counter changes.
     */
    public void continueToNextWave(UUID playerId, int currentWave) {
        PlayerArenaState state = playerStates.get(playerId);
        if (state == null) {
            return;
        }

        net.minecraft.class_3222 player = nr.server().method_3760().method_14602(playerId);
        state.setCurrentWave(currentWave + 1);

        int nextWave = currentWave + 1;
        if (player != null) {
            NetworkHandler.sendArenaStatePacket(player, true, false, nextWave);
            scheduleWaveStart(player, nextWave, 10000);
        }
    }

    /**
     * Applies the player's choice after a wave. It needs an online player, held loot and a
     * position inside the arena region; otherwise it returns with nothing changed, leaving any
     * timeout in place. Collecting pays out and ends the run; declining resumes from the loot's
     * wave tally rather than the state's wave.
     */
    public void handleLootDecision(UUID playerId, boolean collectLoot) {
        net.minecraft.class_3222 player = nr.server().method_3760().method_14602(playerId);
        if (player == null) {
            return;
        }

        AccumulatedLoot accumulated = nr.getLootManager().getPlayerLoot(playerId);

        if (accumulated == null || accumulated.getItems().isEmpty()) {
            return;
        }

        if (!isPlayerInArenaRegion(player)) {
            return;
        }

        PlayerArenaState state = playerStates.get(playerId);
        if (state != null) {
            state.setWaitingForLootDecision(false);
            state.setLootDecisionTimeout(0);
        }

        if (collectLoot) {
            nr.getLootManager().distributeLootToPlayer(player);
            handleArenaExit(player);
        } else {
            // Example: loot covering 3 survived waves gives nextWave 4, and continueToNextWave
            // with 3 then stores wave 4 and schedules its countdown.
            int nextWave = accumulated.getTotalWavesSurvived() + 1;

            // A missing state is recreated so the wave can continue; the new state is not marked
            // as in the arena here.
            if (state == null) {
                state = new PlayerArenaState(playerId);
                playerStates.put(playerId, state);
            }

            // Clearing the completed flag makes isWaitingForNextWave false during the coming
            // countdown.
            state.setCurrentWave(nextWave);
            state.setWaveCompleted(false);

            int completedWave = nextWave - 1;
            continueToNextWave(playerId, completedWave);
        }
    }

    /**
     * Sends the message only to the given player, and drops it without notice when they are
     * offline.
     */
    private void broadcastToArena(UUID playerId, String message) {
        net.minecraft.server.MinecraftServer server = nr.server();
        net.minecraft.class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            player.method_43496(class_2561.method_43470(message));
        }
    }

    /**
     * Every Pokémon entity inside the region is removed, not only bosses, and only in the configured
     * world, falling back to the default one. The box built from the corners narrows the search, and
     * contains() gives the exact test.
     */
    public void cleanupOrphanedBosses() {
        try {
            ArenaConfig config = nr.arenaConfig();
            if (config == null || config.getArenaRegion() == null) {
                return;
            }

            net.minecraft.server.MinecraftServer server = nr.server();
            if (server == null) {
                return;
            }

            String worldName = config.getWorldName();
            if (worldName == null || worldName.isEmpty()) {
                worldName = "minecraft:overworld";
            }
            net.minecraft.class_3218 world = server.method_3847(net.minecraft.class_5321.method_29179(
                    net.minecraft.class_7924.field_41223,
                    net.minecraft.class_2960.method_60654(worldName)
            ));
            if (world == null) {
                world = server.method_30002();
            }
            var region = config.getArenaRegion();

            java.util.List<com.cobblemon.mod.common.entity.pokemon.PokemonEntity> pokemonInArena =
                world.method_8390(
                    com.cobblemon.mod.common.entity.pokemon.PokemonEntity.class,
                    new net.minecraft.class_238(region.getCorner1(), region.getCorner2()),
                    entity -> region.contains(entity.method_19538())
                );

            int removedCount = 0;
            for (com.cobblemon.mod.common.entity.pokemon.PokemonEntity pokemon : pokemonInArena) {
                pokemon.method_31472();
                removedCount++;
            }

            if (removedCount > 0) {
                nr.logInfo("[ARENA CLEANUP] Removed " + removedCount + " orphaned Pokemon entities from arena after 30s timeout");
            }

        } catch (Exception e) {
            // Any failure is only logged, so the next scheduled check simply tries again.
            nr.logError("Error during arena cleanup: " + e.getMessage());
        }
    }

    /**
     * Stops only the scheduler thread, allowing 5 s for a running task before forcing it; the tick
     * listener stays registered and goes idle once the plugin reports a different manager.
     */
    public void shutdown() {
        if (cleanupScheduler != null && !cleanupScheduler.isShutdown()) {
            cleanupScheduler.shutdown();
            try {
                if (!cleanupScheduler.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS)) {
                    cleanupScheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                cleanupScheduler.shutdownNow();
            }
        }
    }

    /**
     * Counts players in the resolved arena world whose position lies in the region. The world name
     * passed to contains comes from the world actually used, so after a fallback the region is
     * tested against that world's id. Any error counts as zero players, which lets cleanup go
     * ahead.
     */
    private int getPlayersInArenaCount() {
        try {
            ArenaConfig config = nr.arenaConfig();
            if (config == null || config.getArenaRegion() == null) {
                return 0;
            }

            net.minecraft.server.MinecraftServer server = nr.server();
            if (server == null) {
                return 0;
            }

            String worldName = config.getWorldName();
            if (worldName == null || worldName.isEmpty()) {
                worldName = "minecraft:overworld";
            }

            net.minecraft.class_5321<net.minecraft.class_1937> worldKey = net.minecraft.class_5321.method_29179(
                    net.minecraft.class_7924.field_41223,
                    net.minecraft.class_2960.method_60654(worldName)
            );

            net.minecraft.class_3218 world = server.method_3847(worldKey);
            if (world == null) {
                world = server.method_30002();
            }

            var region = config.getArenaRegion();
            String finalWorldName = world.method_27983().method_29177().toString();

            return (int) world.method_18456().stream()
                    .filter(player -> region.contains(player.method_19538(), finalWorldName))
                    .count();
        } catch (Exception e) {
            nr.logError("Error checking players in arena: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Runs on the server thread every 15 s. An occupied arena refreshes the timestamp; an empty
     * one triggers cleanup once more than CLEANUP_DELAY_MS have passed since the arena was last
     * seen occupied or emptied by an exit. Cleanup then repeats on every later check while the
     * arena stays empty, because the timestamp isn't refreshed.
     */
    private void performArenaCleanupCheck() {
        if (getPlayersInArenaCount() == 0) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPlayerInArenaTime > CLEANUP_DELAY_MS) {
                net.minecraft.server.MinecraftServer server = nr.server();
                if (server != null) {
                    // Queued as its own server task rather than called inline.
                    server.execute(this::cleanupOrphanedBosses);
                }
            }
        } else {
            lastPlayerInArenaTime = System.currentTimeMillis();
        }
    }

    private void checkProximityBattles(net.minecraft.server.MinecraftServer server) {
        proximityBattleHandler.checkProximityBattles(server);
    }

    public com.cobblemon.mod.common.entity.pokemon.PokemonEntity getCurrentBoss(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);
        return state != null ? state.getCurrentBoss() : null;
    }

    /**
     * Returns a copy of the tracked UUIDs, which can include states not marked as in the arena.
     */
    public java.util.Set<UUID> getPlayersInArena() {
        return new java.util.HashSet<>(playerStates.keySet());
    }

    public int getCurrentWave(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);
        // 0 when the player has no state.
        return state != null ? state.getCurrentWave() : 0;
    }

    public boolean isArenaActive(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);
        return state != null && state.isInArena();
    }

    public boolean isWaitingForNextWave(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);
        // True between a boss defeat and the next spawn; startWave clears the completed flag once
        // the boss is out.
        return state != null && state.isWaveCompleted() && state.getCurrentBoss() == null;
    }

    public PlayerArenaState getPlayerState(UUID playerId) {
        return playerStates.get(playerId);
    }

    public boolean isPlayerInArena(UUID playerId) {
        // Same answer as isArenaActive.
        return isArenaActive(playerId);
    }

    /**
     * Same test as isPlayerInLobbyRegion.
     */
    public boolean isPlayerInLobby(class_3222 player) {
        ArenaConfig config = nr.arenaConfig();
        if (config.getLobbyRegion() == null) {
            return false;
        }

        String playerWorld = player.method_51469().method_27983().method_29177().toString();
        return config.getLobbyRegion().contains(player.method_19538(), playerWorld);
    }

    /**
     * Clears any previous start handle, then turns the delay into whole seconds for the countdown:
     * 10000 ms becomes 10, and a delay under 1000 ms becomes 0, which still waits 20 ticks before
     * the wave starts.
     */
    private void scheduleWaveStart(net.minecraft.class_3222 player, int wave, long delayMs) {
        UUID playerId = player.method_5667();
        PlayerArenaState state = playerStates.get(playerId);
        if (state == null) return;

        state.cancelScheduledWaveStart();

        int countdownSeconds = (int)(delayMs / 1000);
        startCountdown(player, wave, countdownSeconds);
    }

    /**
     * Each call adds its own countdown to the constructor's tick listener; it counts down once per 20 ticks and stops
     * itself when the player's state is gone, no longer in the arena, or carries a newer countdown
     * id. A newer countdown therefore supersedes any older one. For example, with seconds = 10,
     * packets show 9 down to 1, and the wave starts on the tenth decrement.
     */
    private void startCountdown(net.minecraft.class_3222 player, int wave, int seconds) {
        UUID playerId = player.method_5667();
        PlayerArenaState state = playerStates.get(playerId);
        if (state == null) return;

        state.cancelScheduledWaveStart();
        // A fresh id marks this countdown as current; the tick lambda compares against it to
        // detect being replaced.
        int countdownId = state.generateNewCountdownId();

        String countdownMessage = "{time}";
        NetworkHandler.sendCountdownPacket(player, countdownMessage, seconds, true, countdownId);

        // One-element arrays let the tick lambda change these values, since captured locals must
        // be effectively final.
        final int[] currentTime = {seconds};
        final boolean[] completed = {false};
        final int[] tickCount = {0};

        countdownTicks.put(completed, server -> {
            // Once completed is set the countdown is dropped after this tick, and while another
            // server's manager runs it returns at once.
            if (completed[0] || nr.getArenaManager() != this) return;

            tickCount[0]++;
            // 20 server ticks make one countdown second at the normal tick rate, so 10 seconds
            // take 200 ticks.
            if (tickCount[0] >= 20) {
                tickCount[0] = 0;
                currentTime[0]--;

                if (!playerStates.containsKey(playerId)) {
                    completed[0] = true;
                    return;
                }

                PlayerArenaState currentState = playerStates.get(playerId);
                if (currentState == null || !currentState.isInArena() ||
                    currentState.getCurrentCountdownId() != countdownId) {
                    completed[0] = true;
                    return;
                }

                if (currentTime[0] > 0) {
                    net.minecraft.class_3222 currentPlayer = server.method_3760().method_14602(playerId);
                    if (currentPlayer != null && currentState.getCurrentCountdownId() == countdownId) {
                        NetworkHandler.sendCountdownPacket(currentPlayer, countdownMessage, currentTime[0], true, countdownId);
                    }
                } else {
                    completed[0] = true;
                    // The flag is already set, so this countdown can't start a wave twice, and the
                    // state is checked once more before starting.
                    PlayerArenaState finalState = playerStates.get(playerId);
                    if (finalState != null && finalState.isInArena() &&
                        finalState.getCurrentCountdownId() == countdownId) {

                        net.minecraft.class_3222 currentPlayer = nr.server().method_3760().method_14602(playerId);
                        if (currentPlayer != null) {
                            ArenaConfig config = nr.arenaConfig();
                            // The party limit is checked again at the moment the wave would start;
                            // a player over it is told and removed from the run instead of
                            // fighting.
                            if (config.getEnforcePartyLimit()) {
                                try {
                                    com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party = com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(currentPlayer);

                                    int pokemonCount = 0;
                                    for (int i = 0; i < party.size(); i++) {
                                        if (party.get(i) != null) {
                                            pokemonCount++;
                                        }
                                    }

                                    if (pokemonCount > config.getMaxPartySize()) {
                                        currentPlayer.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("You can only bring " + config.getMaxPartySize() + " Pokémon into the Arena!").method_10862(class_2583.field_24360.method_27703(ARENA_COLOR))));
                                        handleArenaExit(currentPlayer);
                                        return;
                                    }
                                } catch (Exception e) {
                                    // A failed party read is only logged, and the wave starts
                                    // anyway.
                                    nr.logError("Failed to check player Pokémon party during countdown: " + e.getMessage());
                                }
                            }
                        }

                        startWave(playerId);
                    }
                }
            }
        });

        java.util.concurrent.CompletableFuture<Void> future = new java.util.concurrent.CompletableFuture<>();
        future.complete(null);
        state.setScheduledWaveStart(future);
    }

    /**
     * Spawns the boss for the state's current wave at level wave × 10, so wave 3 gets a level 30
     * boss and wave 10 a level 100 one. The boss is picked uniformly from the wave's pool; its
     * detailed config is looked up by species, and a basic config is built from the pool entry
     * when none exists. An empty pool tells the player and leaves the run without a boss.
     */
    private void startWave(UUID playerId) {
        PlayerArenaState state = playerStates.get(playerId);
        if (state == null || !state.isInArena()) {
            return;
        }

        net.minecraft.class_3222 player = nr.server().method_3760().method_14602(playerId);
        if (player == null) {
            return;
        }

        int wave = state.getCurrentWave();
        int pokemonLevel = wave * 10;

        ArenaConfig config = nr.arenaConfig();

        var pokemonPool = config.getPokemonPoolForWave(wave);
        if (pokemonPool.isEmpty()) {
            nr.logError("[ARENA] No pokemon configured for wave " + wave);
            player.method_43496(class_2561.method_43470("§cError: No pokemon configured for wave " + wave));
            return;
        }

        WaveBoss selectedPokemon = pokemonPool.get(random.nextInt(pokemonPool.size()));

        PokemonConfig pokemonConfig = config.getPokemonConfigForWave(wave, selectedPokemon.getSpeciesName());
        if (pokemonConfig == null) {
            pokemonConfig = new PokemonConfig(selectedPokemon.getSpeciesName(), selectedPokemon.getForm(), selectedPokemon.isShiny());
        }

        String rawSpecies = pokemonConfig.getRawSpecies();
        // The announcement uses the raw species string, title-cased for display.
        String displayName = toTitleCase(rawSpecies);

        player.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("A Lv. " + pokemonLevel + " " + displayName + " has appeared!").method_10862(class_2583.field_24360.method_27703(ARENA_COLOR))));
        nr.logInfo("[ARENA] Starting wave " + wave + " for " + player.method_5477().getString() + " - Spawning LV." + pokemonLevel + " " + displayName);

        // The only state packet in this class that passes true as the second flag, sent as the
        // wave begins.
        NetworkHandler.sendArenaStatePacket(player, true, true, wave);

        spawnBoss(playerId, pokemonConfig, pokemonLevel);

        // The start time and completed flag are reset after the spawn attempt, even if it failed.
        state.setWaveStartTime(System.currentTimeMillis());
        state.setWaveCompleted(false);
    }

    /**
     * A new map holding the same state objects that this manager keeps using.
     */
    public java.util.Map<UUID, PlayerArenaState> getPlayerStates() {
        return new java.util.HashMap<>(playerStates);
    }

    /**
     * Replaces all tracked states with the given ones; countdowns already running and bosses
     * already spawned are left as they are.
     */
    public void restorePlayerStates(java.util.Map<UUID, PlayerArenaState> states) {
        playerStates.clear();
        playerStates.putAll(states);
        nr.logInfo("[LOOT DEBUG] ArenaManager - restored " + states.size() + " player states");
    }

    /**
     * Position of the player's entry in the map's iteration order, counting from 0, or -1 if
     * absent. Since that order follows hashing, a player's index can change as others enter or
     * leave.
     */
    private int getPlayerArenaIndex(UUID playerId) {
        int index = 0;
        for (var state : playerStates.values()) {
            if (state.getPlayerId().equals(playerId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Splits on runs of whitespace, capitalises each word's first character and lowercases the
     * rest. Example: "MR MIME" becomes "Mr Mime". Leading whitespace produces an empty first word,
     * so " pikachu" comes back as " Pikachu"; null and empty input are returned unchanged.
     */
    private String toTitleCase(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        String[] words = input.split("\\s+");
        StringBuilder titleCase = new StringBuilder();

        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                titleCase.append(" ");
            }

            String word = words[i];
            if (!word.isEmpty()) {
                titleCase.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    titleCase.append(word.substring(1).toLowerCase());
                }
            }
        }

        return titleCase.toString();
    }
}
