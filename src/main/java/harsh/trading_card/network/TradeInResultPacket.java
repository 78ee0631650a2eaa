/*
 * Carries a server-to-client result of a card trade-in: a success flag and a message text.
 * register adds the payload type with CODEC to the server-to-client play registry, and that must
 * happen before sendToPlayer builds a packet and sends it to one player. encode and decode must
 * keep the same field order, the boolean first and then the string, or the client reads the wrong
 * fields.
 */
package harsh.trading_card.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TradeInResultPacket(boolean success, String message) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("trading_card", "trade_in_result");

    public static final class_9139<class_9129, TradeInResultPacket> CODEC =
            class_9139.method_56438(TradeInResultPacket::encode, TradeInResultPacket::decode);

    public static void register() {
        PayloadTypeRegistry.playS2C().register(new class_8710.class_9154<>(ID), CODEC);
    }

    public static void sendToPlayer(class_3222 player, boolean success, String message) {
        ServerPlayNetworking.send(player, new TradeInResultPacket(success, message));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Builds a new type key from ID on each call, so it always names the same payload type
        // that register added.
        return new class_8710.class_9154<>(ID);
    }

    private static TradeInResultPacket decode(class_9129 buf) {
        return new TradeInResultPacket(buf.readBoolean(), buf.method_19772());
    }

    private static void encode(TradeInResultPacket value, class_9129 buf) {
        buf.method_52964(value.success());
        buf.method_10814(value.message());
    }
}
