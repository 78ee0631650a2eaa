/*
 * Ties Cobblemon battle and capture events, and player disconnects, to the per-player arena runs
 * kept by the arena manager. A player's run is found by UUID, and the arena manager is looked up
 * on each event, so a handler does nothing while it is null. Fainting of the player's tracked boss
 * reports a defeat, a lost battle ends the run, and a flee only clears the player's in-battle
 * flag. Balls that hit a Pokémon flagged as an arena boss cancel the capture and remove the boss
 * entity. register() must be called once, since each call subscribes the listeners again.
 */
package me.ralronex.deadmansarena.managers;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import kotlin.Unit;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.data.PlayerArenaState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;

public class ArenaEventHandler {
    /**
     * Main mod instance, used for the arena manager, config-free logging and nothing else; it is
     * read on each event rather than cached, so a manager created later is still seen.
     */
    private final NovaRaids nr;

    public ArenaEventHandler(NovaRaids nr) {
        this.nr = nr;
    }

    public void register() {
        // Runs for every disconnecting player, whether or not they are in an arena, and hands the
        // exit to the arena manager so no run outlives its player.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();

            // Clean up arena state
            if (nr.getArenaManager() != null) {
                nr.getArenaManager().handleArenaExit(player);
            }
        });

        // Boss defeat
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.HIGHEST, rawEvent -> {
            BattleFaintedEvent event = (BattleFaintedEvent) rawEvent;

            try {
                // Get the fainted Pokémon entity
                PokemonEntity faintedPokemonEntity = event.getKilled().getEffectedPokemon().getEntity();
                // A fainted Pokémon with no entity in the world cannot be a tracked boss, so the
                // event is ignored.
                if (faintedPokemonEntity == null) return Unit.INSTANCE;

                Pokemon faintedPokemon = faintedPokemonEntity.getPokemon();
                // Only Pokémon carrying the arena_boss flag in their persistent data go on to the
                // player search.
                boolean isArenaBoss = faintedPokemon.getPersistentData().method_10577("arena_boss");

                if (isArenaBoss) {
                    // Find the player who defeated the boss
                    PokemonBattle battle = event.getBattle();
                    ArenaManager arenaManager = nr.getArenaManager();
                    if (arenaManager == null) {
                        nr.logInfo("[ARENA] Arena manager is null!");
                        return Unit.INSTANCE;
                    }

                    // Find the player whose boss fainted
                    for (BattleActor actor : battle.getActors()) {
                        // Only player actors are checked; other actors in the battle are skipped.
                        if (actor instanceof PlayerBattleActor playerBattleActor) {
                            class_3222 player = playerBattleActor.getEntity();
                            if (player != null) {
                                UUID playerId = player.method_5667();

                                PokemonEntity playerBoss = arenaManager.getCurrentBoss(playerId);
                                // Identity comparison: the fainted entity must be the very boss
                                // instance the manager tracks for this player, so a flagged boss
                                // belonging to someone else does not count.
                                if (playerBoss == faintedPokemonEntity) {
                                    // This player defeated their boss
                                    arenaManager.onBossDefeated(playerId);
                                    // Stops after the first match, so one faint reports at most
                                    // one defeat.
                                    break;
                                }
                            } else {
                                nr.logInfo("[ARENA] Player entity is null");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Errors are printed and swallowed so the event chain still gets its return value.
                e.printStackTrace();
            }

            // Cobblemon listeners are Kotlin lambdas and must return Unit.
            return Unit.INSTANCE;
        });

        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, rawEvent -> {
            BattleVictoryEvent event = (BattleVictoryEvent) rawEvent;

            try {
                PokemonBattle battle = event.getBattle();
                if (battle == null) return Unit.INSTANCE;

                // Get our arena manager
                ArenaManager arenaManager = nr.getArenaManager();
                if (arenaManager == null) return Unit.INSTANCE;

                // Check each player in this battle for an arena battle
                for (BattleActor actor : battle.getActors()) {
                    if (actor instanceof PlayerBattleActor playerActor) {
                        // The state is looked up by the actor's UUID, so the battle flag is
                        // cleared even when the player entity is null; only the defeat branch
                        // needs the entity.
                        UUID playerId = playerActor.getUuid();
                        class_3222 player = playerActor.getEntity();
                        PlayerArenaState state = nr.getArenaManager().getPlayerState(playerId);

                        // The in-battle flag guards against handling the same battle twice: once
                        // cleared, a repeat event for this player does nothing.
                        if (state != null && state.isInBattle()) {
                            // Clear battle status
                            state.setInBattle(false);

                            if (state.isInArena() && player != null) {
                                // Check if the player won or lost
                                boolean playerWon = event.getWinners().contains(actor);

                                if (!playerWon) {
                                    nr.logInfo("[ARENA] Player " + player.method_5477().getString() + " lost battle in arena - ending run");
                                    player.method_43496(class_2561.method_43470("\u29fb \u29e4 ").method_10852(class_2561.method_43470("You were defeated!").method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
                                    // End the arena run for this player
                                    arenaManager.handleArenaExit(player);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                nr.logError("[AUTO-BATTLE] Error handling battle victory: " + e.getMessage());
            }

            return Unit.INSTANCE;
        });

        // Battle flee handler
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, rawEvent -> {
            BattleFledEvent event = (BattleFledEvent) rawEvent;

            try {
                PokemonBattle battle = event.getBattle();
                if (battle == null) return Unit.INSTANCE;

                // Clear battle status for every player in this battle
                for (BattleActor actor : battle.getActors()) {
                    if (actor instanceof PlayerBattleActor playerActor) {
                        UUID playerId = playerActor.getUuid();
                        PlayerArenaState state = nr.getArenaManager().getPlayerState(playerId);

                        if (state != null && state.isInBattle()) {
                            // Fleeing only clears the flag; unlike a loss, the arena run keeps
                            // going.
                            state.setInBattle(false);
                        }
                    }
                }
            } catch (Exception e) {
                nr.logError("[AUTO-BATTLE] Error handling battle flee: " + e.getMessage());
            }

            return Unit.INSTANCE;
        });

        // Runs at highest priority so the capture is cancelled before other listeners treat the
        // ball hit as a catch.
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.HIGHEST, rawEvent -> {
            ThrownPokeballHitEvent event = (ThrownPokeballHitEvent) rawEvent;
            // The hit Pokémon's data decides the case; ordinary Pokémon fall through and are
            // caught as usual.
            PokemonEntity pokemonEntity = event.getPokemon();
            Pokemon pokemon = pokemonEntity.getPokemon();

            // Check if this is an arena boss
            if (pokemon.getPersistentData().method_10577("arena_boss")) {
                // Immediately mark this Pokémon entity for removal
                pokemonEntity.method_5650(class_1297.class_5529.field_26999);

                // Cancel the capture event
                event.cancel();

                class_1297 thrower = event.getPokeBall().method_24921();
                if (thrower instanceof class_3222 player) {
                }
            }

            return Unit.INSTANCE;
        });
    }
}
