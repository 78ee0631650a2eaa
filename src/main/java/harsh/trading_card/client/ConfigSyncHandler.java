/*
 * Holds trade settings and a name pushed from the server, storing each received payload into
 * static fields that the getters return to client code. register must run before those packets
 * arrive. Until then, or if no packet comes, the getters return the defaults below.
 */
package harsh.trading_card.client;

import harsh.trading_card.network.ConfigSyncPacket;
import harsh.trading_card.network.EffectivePokemonSyncPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class ConfigSyncHandler {

    /**
     * Defaults used until the first ConfigSyncPacket arrives; each such packet overwrites all
     * three trade values together.
     */
    private static int syncedSuccessChance = 10;
    private static int syncedDailyLimit = 100;
    private static int syncedRemainingTrades = 100;
    /**
     * Stays null until an EffectivePokemonSyncPacket is received, so callers must handle null.
     */
    private static String syncedEffectivePokemonName = null;

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                new class_8710.class_9154<>(ConfigSyncPacket.ID),
                (payload, context) -> {
                    ConfigSyncPacket configPayload = (ConfigSyncPacket) payload;

                    syncedSuccessChance = configPayload.successChancePercent();
                    syncedDailyLimit = configPayload.dailyTradeLimit();
                    syncedRemainingTrades = configPayload.remainingTrades();
                }
        );

        // A separate channel, so the name can change without resending the trade settings.
        ClientPlayNetworking.registerGlobalReceiver(
                new class_8710.class_9154<>(EffectivePokemonSyncPacket.ID),
                (payload, context) -> {
                    EffectivePokemonSyncPacket pokemonPayload = (EffectivePokemonSyncPacket) payload;
                    syncedEffectivePokemonName = pokemonPayload.pokemonName();
                }
        );
    }

    public static int getSyncedSuccessChance() {
        return syncedSuccessChance;
    }

    public static int getSyncedDailyLimit() {
        return syncedDailyLimit;
    }

    public static int getSyncedRemainingTrades() {
        return syncedRemainingTrades;
    }

    public static String getSyncedEffectivePokemonName() {
        return syncedEffectivePokemonName;
    }
}
