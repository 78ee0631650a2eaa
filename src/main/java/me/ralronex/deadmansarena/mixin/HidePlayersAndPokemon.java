/*
 * Decides, per viewing player, whether a Pokémon entity stays visible, by hooking the start of a
 * boolean entity method that takes a server player and forcing it to return false for entities to
 * hide. Only Pokémon entities are affected, and only while the arena manager exists. Bosses
 * flagged arena_boss in persistent data are hidden from players outside the arena and from arena
 * players other than the one whose current boss it is. Inside the arena, other arena players'
 * Pokémon and unowned Pokémon are hidden too; every other case falls through to the original
 * method.
 */
package me.ralronex.deadmansarena.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.managers.ArenaManager;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class HidePlayersAndPokemon {
    @Inject(method = "method_5680", at = @At("HEAD"), cancellable = true)
    private void hideEntitiesInArena(class_3222 spectator, CallbackInfoReturnable<Boolean> cir) {
        // The mixin instance is the target entity at runtime, so the cast through Object gives
        // typed access to it.
        class_1297 self = (class_1297) (Object) this;

        if (self instanceof PokemonEntity pokemonEntity) {
            ArenaManager arenaManager = NovaRaids.INSTANCE.getArenaManager();
            if (arenaManager != null) {
                // Computed once and shared by the boss branch and both ownership checks below.
                boolean spectatorInArena = arenaManager.isPlayerInArena(spectator.method_5667());

                Pokemon pokemon = pokemonEntity.getPokemon();
                if (pokemon != null) {
                    boolean isArenaBoss = pokemon.getPersistentData().method_10577("arena_boss");
                    if (isArenaBoss) {
                        if (!spectatorInArena) {
                            cir.setReturnValue(false);
                            return;
                        }

                        // Arena players only see the boss assigned to them
                        PokemonEntity spectatorBoss = arenaManager.getCurrentBoss(spectator.method_5667());
                        // Identity comparison: if getCurrentBoss returns null for this player,
                        // every boss differs from it and is hidden.
                        if (pokemonEntity != spectatorBoss) {
                            cir.setReturnValue(false);
                            return;
                        }
                        // Returning without setting a value leaves visibility of the player's own
                        // boss to the original method.
                        return;
                    }

                    UUID pokemonOwner = pokemon.getOwnerUUID();

                    // An arena player still sees their own Pokémon, and other owners' Pokémon stay
                    // visible when that owner is outside the arena; only Pokémon of other arena
                    // players are hidden.
                    if (spectatorInArena && pokemonOwner != null) {
                        if (!spectator.method_5667().equals(pokemonOwner)) {
                            if (arenaManager.isPlayerInArena(pokemonOwner)) {
                                cir.setReturnValue(false);
                                return;
                            }
                        }
                    }

                    // Unowned non-boss Pokémon are hidden only from arena players; players outside
                    // the arena see them normally.
                    if (spectatorInArena && pokemonOwner == null) {
                        cir.setReturnValue(false);
                        return;
                    }
                }
            }
        }
    }
}
