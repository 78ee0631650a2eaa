/*
 * Declares an empty trade_in payload and registers it for server-to-client use. It carries no
 * fields, so encode writes nothing and decode returns a new empty record; the payload's only
 * information is its type ID. isRegistered makes repeated register calls do nothing.
 */
package harsh.trading_card.network;

import harsh.trading_card.Trading_card;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class TradeInPacket {
    public static final class_2960 TRADE_IN_PACKET_ID = class_2960.method_60655("trading_card", "trade_in");
    private static boolean isRegistered = false;
    
    // Simple payload with no data
    public record TradeInPayload() implements class_8710 {
        public static final class_8710.class_9154<TradeInPayload> ID = 
            new class_8710.class_9154<>(TRADE_IN_PACKET_ID);
            
        public static final class_9139<class_2540, TradeInPayload> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, TradeInPayload payload) {
                // No data to write
            }
            
            @Override
            public TradeInPayload decode(class_2540 buf) {
                // Nothing is read, so every decoded instance is an empty record.
                return new TradeInPayload();
            }
        };
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * There is no try/catch here, so an exception from registration propagates to the caller and
     * leaves isRegistered false.
     */
    public static void register() {
        if (!isRegistered) {
            // Register the packet type so it can be used; no receiver is registered here
            PayloadTypeRegistry.playS2C().register(TradeInPayload.ID, TradeInPayload.CODEC);
            
            Trading_card.LOGGER.info("Registered Trade-in packet");
            isRegistered = true;
        }
    }
}
