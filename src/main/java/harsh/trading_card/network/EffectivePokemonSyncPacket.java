/*
 * Sends one optional name to a client as a single-string payload. The wire string can't carry
 * null, so null is encoded as an empty string and decoded back to null; an empty name and no name
 * therefore arrive as the same value. register must run before sendToPlayer.
 */
package harsh.trading_card.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Synchronizuje effectivePokemon na klienta
 */
public record EffectivePokemonSyncPacket(String pokemonName) implements class_8710 {
    
    public static final class_2960 ID = class_2960.method_60655("trading_card", "effective_pokemon_sync");
    
    public static final class_9139<class_9129, EffectivePokemonSyncPacket> CODEC = class_9139.method_56438(
        // Encoder
        (value, buf) -> {
            // Substitutes "" for null so that a string is always written; the decoder below turns
            // "" back into null.
            buf.method_10814(value.pokemonName() != null ? value.pokemonName() : "");
        },
        // Decoder  
        buf -> {
            String name = buf.method_19772();
            return new EffectivePokemonSyncPacket(name.isEmpty() ? null : name);
        }
    );
    
    public static void register() {
        PayloadTypeRegistry.playS2C().register(new class_9154<>(ID), CODEC);
    }
    
    /**
     * Odešle packet hráči
     */
    public static void sendToPlayer(class_3222 player, String pokemonName) {
        EffectivePokemonSyncPacket packet = new EffectivePokemonSyncPacket(pokemonName);
        ServerPlayNetworking.send(player, packet);
    }
    
    @Override
    public class_9154<? extends class_8710> method_56479() {
        return new class_9154<>(ID);
    }
}
