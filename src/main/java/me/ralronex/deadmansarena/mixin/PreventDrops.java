/*
 * Strips rewards from arena bosses by injecting at the start of three living-entity methods. Each
 * hook acts only on Pokémon entities that are not player-owned and whose persistent data both
 * contains the arena_boss key and has it set true. The first hook removes the held item and moves
 * the entity to Y -1000 at its current X and Z without cancelling the original method. The other
 * two cancel their target methods outright, so non-boss and player-owned Pokémon keep default
 * behaviour.
 */
package me.ralronex.deadmansarena.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class PreventDrops {

    @Inject(at = @At("HEAD"), method = "method_6078")
    public void onDeath(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof PokemonEntity pokemonEntity) {
            Pokemon pokemon = pokemonEntity.getPokemon();
            // Checked first so a player-owned Pokémon carrying the boss flag is left alone.
            if (!pokemon.isPlayerOwned()) {
                // Both the key's presence and its true value are required before anything is
                // changed.
                if (pokemon.getPersistentData().method_10545("arena_boss") && pokemon.getPersistentData().method_10577("arena_boss")) {
                    // Runs at the head of the target method, so the held item is gone before the
                    // method body runs.
                    pokemon.removeHeldItem();
                    // Move the boss out of the world so nothing is left behind
                    pokemonEntity.method_6082(pokemonEntity.method_23317(), -1000.0, pokemonEntity.method_23321(), false);
                }
            }
        }
    }

    @Inject(at = @At("HEAD"), method = "method_23883", cancellable = true)
    public void onDropXp(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof PokemonEntity pokemonEntity) {
            Pokemon pokemon = pokemonEntity.getPokemon();
            if (!pokemon.isPlayerOwned()) {
                if (pokemon.getPersistentData().method_10545("arena_boss") && pokemon.getPersistentData().method_10577("arena_boss")) {
                    // Cancelling skips the whole target method for bosses only.
                    ci.cancel();
                }
            }
        }
    }

    @Inject(at = @At("HEAD"), method = "method_16080", cancellable = true)
    public void onDrop(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof PokemonEntity pokemonEntity) {
            Pokemon pokemon = pokemonEntity.getPokemon();
            if (!pokemon.isPlayerOwned()) {
                if (pokemon.getPersistentData().method_10545("arena_boss") && pokemon.getPersistentData().method_10577("arena_boss")) {
                    // Same boss test as the other hooks; cancelling here skips this target method
                    // entirely.
                    ci.cancel();
                }
            }
        }
    }
}
