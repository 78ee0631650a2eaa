/*
 * Carries three server config numbers (success chance percent, daily trade limit and remaining
 * trades) to one client as a server-to-client payload. register binds the ID to CODEC; after that,
 * sendToPlayer wraps the three values and sends them.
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
 * Packet pro synchronizaci server config hodnot na klienta
 */
public record ConfigSyncPacket(
    int successChancePercent,
    int dailyTradeLimit,
    int remainingTrades
) implements class_8710 {
    
    public static final class_2960 ID = class_2960.method_60655("trading_card", "config_sync");
    
    /**
     * The decoder reads the three ints in the same order the encoder writes them, so reordering
     * only one side would swap the values the client sees.
     */
    public static final class_9139<class_9129, ConfigSyncPacket> CODEC = class_9139.method_56438(
        (value, buf) -> {
            buf.method_53002(value.successChancePercent());
            buf.method_53002(value.dailyTradeLimit());
            buf.method_53002(value.remainingTrades());
        },
        buf -> new ConfigSyncPacket(
            buf.readInt(),
            buf.readInt(),
            buf.readInt()
        )
    );
    
    public static void register() {
        PayloadTypeRegistry.playS2C().register(
            new class_8710.class_9154<>(ID),
            CODEC
        );
    }
    
    /**
     * Odešle config sync packet hráči
     */
    public static void sendToPlayer(class_3222 player, int successChance, int dailyLimit, int remainingTrades) {
        // The caller's argument order (successChance, dailyLimit, remainingTrades) must match the
        // record's component order, since all three are plain ints.
        ConfigSyncPacket packet = new ConfigSyncPacket(successChance, dailyLimit, remainingTrades);
        ServerPlayNetworking.send(player, packet);
    }
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Builds a new type wrapper around the same ID on each call instead of keeping one in a
        // field.
        return new class_8710.class_9154<>(ID);
    }
}
