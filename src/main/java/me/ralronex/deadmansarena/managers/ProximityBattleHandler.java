package me.ralronex.deadmansarena.managers;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.config.ArenaConfig;
import me.ralronex.deadmansarena.data.PlayerArenaState;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * On each check, starts a Cobblemon battle between a player and their current boss when they are
 * close enough, at most once per cooldown.
 */
public class ProximityBattleHandler {
    private final NovaRaids nr;
    private final ArenaManager arenaManager;

    public ProximityBattleHandler(NovaRaids nr, ArenaManager arenaManager) {
        this.nr = nr;
        this.arenaManager = arenaManager;
    }

    /**
     * Check all players for proximity to their respective bosses
     */
    public void checkProximityBattles(MinecraftServer server) {
        if (server == null || server.method_3760() == null) return;

        List<class_3222> players = server.method_3760().method_14571();

        for (class_3222 player : players) {
            checkProximityBattle(player);
        }
    }

    /**
     * Check a single player for proximity to their boss
     */
    public void checkProximityBattle(class_3222 player) {
        try {
            ArenaConfig config = nr.arenaConfig();
            if (config == null || !config.getAutoBattleEnabled()) return;

            UUID playerId = player.method_5667();
            PlayerArenaState state = arenaManager.getPlayerState(playerId);

            // Skip if player is not in arena, already in battle, or has no active boss
            if (state == null || !state.isInArena() || state.isInBattle() || state.getCurrentBoss() == null) {
                return;
            }

            // Check cooldown to avoid spam attempts
            long currentTime = System.currentTimeMillis();
            if (currentTime - state.getLastAutoBattleAttempt() < config.getAutoBattleCooldownMs()) {
                return;
            }

            PokemonEntity boss = state.getCurrentBoss();
            if (boss == null || boss.method_31481()) {
                return;
            }

            // Calculate distance between player and boss
            class_243 playerPos = player.method_19538();
            class_243 bossPos = boss.method_19538();
            // Straight-line distance including height. A distance equal to the limit still counts
            // as in range.
            double distance = playerPos.method_1022(bossPos);

            // If within proximity distance, try to start battle
            if (distance <= config.getAutoBattleProximityDistance()) {
                attemptBattleStart(player, boss, state);
                // The cooldown restarts after every in-range attempt, whether or not a battle
                // started, so failures retry only after the cooldown.
                state.setLastAutoBattleAttempt(currentTime);
            }

        } catch (Exception e) {
            nr.logError("[AUTO-BATTLE] Error checking proximity battle for player " + player.method_5477().getString() + ": " + e.getMessage());
        }
    }

    /**
     * Attempt to start a battle between the player and boss
     */
    private void attemptBattleStart(class_3222 player, PokemonEntity boss, PlayerArenaState state) {
        try {
            // Check if player has usable Pokemon
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            boolean hasUsablePokemon = false;

            // One non-fainted party member is enough. Null slots are skipped.
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null && !pokemon.isFainted()) {
                    hasUsablePokemon = true;
                    break;
                }
            }

            if (!hasUsablePokemon) return;

            // Check if boss is already in battle
            if (boss.getBattleId() != null) return;

            // Check if player is already in battle
            BattleRegistry registry = BattleRegistry.INSTANCE;
            PokemonBattle existingBattle = BattleRegistry.getBattleByParticipatingPlayer(player);
            if (existingBattle != null) return;

            // Attempt to start the battle
            boolean battleStarted = boss.forceBattle(player);

            if (battleStarted) {
                // This handler only ever sets the flag to true, and only when forceBattle reports
                // success.
                state.setInBattle(true);
            } else nr.logError("[AUTO-BATTLE] Failed to start battle for player " + player.method_5477().getString() + " - forceBattle returned false");

        } catch (Exception e) {
            nr.logError("[AUTO-BATTLE] Failed to start battle for player " + player.method_5477().getString() + ": " + e.getMessage());
            e.printStackTrace();
        }
    }
}
