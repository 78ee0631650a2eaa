/*
 * Packs a player's most recent shop transactions into one server-to-client payload and unpacks it
 * again. sendTransactionData reads the history from PlayerData, joins each field into its own
 * pipe-separated string, and sends the payload. The four strings stay aligned by position, and
 * count gives the number of entries. parseTransactions rebuilds the records from these strings by
 * index. register() must run first, so the payload type and codec are known before any send.
 */
package harsh.shopmod.network;

import harsh.shopmod.data.PlayerData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet for syncing player transaction data to client
 */
public class TransactionDataPacket {
    
    public static final class_2960 TRANSACTION_DATA_PACKET_ID = 
            class_2960.method_60655("shopmod", "transaction_data");
    
    /**
     * Upper bound handed to getRecentTransactions, so a payload carries at most ten entries.
     */
    private static final int MAX_TRANSACTIONS = 10;
    
    /**
     * Record representing transaction data for network transmission
     */
    public record TransactionData(
        String item, 
        int quantity, 
        int price, 
        boolean isBuy
    ) {}
    
    /**
     * Payload record for transaction data packet
     */
    public record TransactionDataPayload(
        int count,
        String items, // Pipe-separated list of item names
        String quantities, // Pipe-separated list of quantities
        String prices, // Pipe-separated list of amounts
        String types // Pipe-separated list of transaction types (true = buy)
    ) implements class_8710 {
        public static final class_8710.class_9154<TransactionDataPayload> ID = 
                new class_8710.class_9154<>(TRANSACTION_DATA_PACKET_ID);
        
        /**
         * Fields are written and read in this order: count first, then the four strings. The order
         * must match the record's constructor, which is what TransactionDataPayload::new receives.
         */
        public static final class_9139<class_2540, TransactionDataPayload> CODEC = class_9139.method_56906(
                class_9135.field_49675, TransactionDataPayload::count,
                class_9135.field_48554, TransactionDataPayload::items,
                class_9135.field_48554, TransactionDataPayload::quantities,
                class_9135.field_48554, TransactionDataPayload::prices,
                class_9135.field_48554, TransactionDataPayload::types,
                TransactionDataPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }

        /**
         * Parse the packet data into a list of TransactionData objects
         * @return List of TransactionData objects
         */
        public List<TransactionData> parseTransactions() {
            List<TransactionData> result = new ArrayList<>();
            
            // split takes a regex, so the pipe is escaped. With count 0 the strings are empty and
            // split returns one empty element, but the loop below never reads it.
            String[] itemArray = items.split("\\|");
            String[] quantityArray = quantities.split("\\|");
            String[] priceArray = prices.split("\\|");
            String[] typeArray = types.split("\\|");
            
            // Loops by count rather than by array length, so every array must hold at least count
            // entries. Otherwise indexing throws.
            for (int i = 0; i < count; i++) {
                // Booleans were written as "true"/"false"; Boolean.parseBoolean maps any other
                // text to false.
                result.add(new TransactionData(
                    itemArray[i], 
                    Integer.parseInt(quantityArray[i]), 
                    Integer.parseInt(priceArray[i]), 
                    Boolean.parseBoolean(typeArray[i])
                ));
            }
            
            return result;
        }
    }

    /**
     * Register the payload type
     */
    public static void register() {
        // Registers the payload for the play phase, server to client, pairing the ID with CODEC so
        // ServerPlayNetworking.send can encode it.
        PayloadTypeRegistry.playS2C().register(TransactionDataPayload.ID, TransactionDataPayload.CODEC);
    }

    /**
     * Send transaction data to a player
     * 
     * @param player The player to send transaction data to
     */
    public static void sendTransactionData(class_1657 player) {
        // Only a class_3222 instance can be sent to; any other player returns without sending.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        
        PlayerData.PlayerShopData shopData = PlayerData.getPlayerData(player);
        List<PlayerData.Transaction> transactions = shopData.getRecentTransactions(MAX_TRANSACTIONS);
        
        // Build the transaction data strings
        StringBuilder itemNames = new StringBuilder();
        StringBuilder quantities = new StringBuilder();
        StringBuilder amounts = new StringBuilder();
        StringBuilder isBuys = new StringBuilder();
        
        for (int i = 0; i < transactions.size(); i++) {
            PlayerData.Transaction transaction = transactions.get(i);
            
            // A separator goes before every entry except the first, so three transactions give
            // "a|b|c" in each builder and the four lists stay aligned.
            if (i > 0) {
                itemNames.append("|");
                quantities.append("|");
                amounts.append("|");
                isBuys.append("|");
            }
            
            itemNames.append(transaction.getItemName());
            quantities.append(transaction.getQuantity());
            // The sign is dropped, so -50 is sent as "50"; the buy/sell direction travels
            // separately in isBuys.
            amounts.append(Math.abs(transaction.getAmount()));
            isBuys.append(transaction.getType() == PlayerData.TransactionType.BUY);
        }
        
        // Create and send the packet
        TransactionDataPayload payload = new TransactionDataPayload(
                transactions.size(),
                itemNames.toString(),
                quantities.toString(),
                amounts.toString(),
                isBuys.toString()
        );
        
        // count equals transactions.size(), matching the number of joined entries in each string.
        ServerPlayNetworking.send(serverPlayer, payload);
    }
}
