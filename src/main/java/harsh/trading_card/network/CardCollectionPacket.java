/*
 * Sends a player's card collection from the server to the client as one payload made of a UUID and
 * three delimited strings. sendCardCollection reads the collection from CardCollectionManager,
 * flattens the per-generation card lists and the per-card counts into text, and sends the result.
 * On the receiving side, parseData splits that text back into maps and returns them as a Pair.
 * register must run before any send so that the payload ID and its codec are known to the play S2C
 * registry. The string formats written by sendCardCollection and read by parseData must change
 * together.
 */
package harsh.trading_card.network;

import harsh.trading_card.data.CardCollectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class CardCollectionPacket {
    /**
     * The namespace and path here form the identifier that the payload's ID wraps, so changing
     * them changes which packet type the data travels as.
     */
    public static final class_2960 CARD_COLLECTION_PACKET_ID = class_2960.method_60655("trading_card", "card_collection");

    // Simple data container class to hold our custom data
    public record CardCollectionPayload(UUID playerId, String generations, String cardsByGeneration, String cardCounts) implements class_8710 {
        // Define the packet ID
        public static final class_8710.class_9154<CardCollectionPayload> ID = 
            new class_8710.class_9154<>(CARD_COLLECTION_PACKET_ID);

        // Define the codec for serialization/deserialization
        public static final class_9139<class_9129, CardCollectionPayload> CODEC = class_9139.method_56905(
            class_4844.field_48453, CardCollectionPayload::playerId,
            class_9135.field_48554, CardCollectionPayload::generations,
            class_9135.field_48554, CardCollectionPayload::cardsByGeneration,
            class_9135.field_48554, CardCollectionPayload::cardCounts,
            CardCollectionPayload::new
        );
        
        
        /**
         * Returns the single static ID, so every instance reports the same payload type that
         * register bound to CODEC.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
        
        // Helper methods to parse the data
        public Pair<Map<String, List<String>>, Map<String, Integer>> parseData() {
            // Parse generations
            List<String> generations = Arrays.asList(this.generations.split(","));
            
            // Parse cards by generation
            Map<String, List<String>> cardsByGen = new HashMap<>();
            // Generations are separated by '|' and each one is written as gen:card,card. For
            // example, "1:a,b|2:x" parses to {1=[a,b], 2=[x]}.
            String[] genEntries = this.cardsByGeneration.split("\\|");
            for (String entry : genEntries) {
                String[] parts = entry.split(":");
                // An entry that doesn't split into exactly two parts is skipped. This includes a
                // generation with no cards: "2:".split(":") drops the trailing empty string, so
                // that generation never appears in the map.
                if (parts.length == 2) {
                    String gen = parts[0];
                    List<String> cards = new ArrayList<>();
                    if (!parts[1].isEmpty()) {
                        // Arrays.asList returns a fixed-size view, so callers can't add to these
                        // lists, although the default empty ArrayList above is growable.
                        cards = Arrays.asList(parts[1].split(","));
                    }
                    cardsByGen.put(gen, cards);
                }
            }
            
            // Parse card counts
            Map<String, Integer> cardCounts = new HashMap<>();
            // Counts arrive as id:n pairs separated by commas, so "a:2,b:1" gives {a=2, b=1}. A
            // non-numeric n makes Integer.parseInt throw NumberFormatException out of parseData.
            String[] countEntries = this.cardCounts.split(",");
            for (String entry : countEntries) {
                String[] parts = entry.split(":");
                if (parts.length == 2) {
                    cardCounts.put(parts[0], Integer.parseInt(parts[1]));
                }
            }
            
            return new Pair<>(cardsByGen, cardCounts);
        }
    }
    
    // Simple Pair class
    public static class Pair<K, V> {
        private final K key;
        private final V value;
        
        public Pair(K key, V value) {
            this.key = key;
            this.value = value;
        }
        
        public K getKey() {
            return key;
        }
        
        public V getValue() {
            return value;
        }
    }

    /**
     * Must run before sendCardCollection, because sending needs the ID mapped to CODEC in the
     * server-to-client registry.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(CardCollectionPayload.ID, CardCollectionPayload.CODEC);
    }

    public static void sendCardCollection(class_1657 player) {
        // Only class_3222 instances can be sent to; for any other class_1657 the method does
        // nothing.
        if (player instanceof class_3222 serverPlayer) {
            UUID playerId = player.method_5667();
            
            // Get card collection data
            Map<String, List<String>> cardsByGen = CardCollectionManager.getPlayerCardsByGeneration(playerId);
            // Each count is looked up separately for every card in the manager's full card list,
            // not derived from cardsByGen.
            Map<String, Integer> cardCounts = new HashMap<>();
            
            // Collect counts for all cards
            for (String cardId : CardCollectionManager.getPlayerCards(playerId)) {
                cardCounts.put(cardId, CardCollectionManager.getCardCount(playerId, cardId));
            }
            
            // Convert to strings for simple serialization
            String generations = String.join(",", cardsByGen.keySet());
            // Builds the gen:card,card|gen:card text that parseData splits. A generation or card
            // name containing ',', ':' or '|' would not come back intact.
            StringBuilder cardsByGenBuilder = new StringBuilder();
            for (Map.Entry<String, List<String>> entry : cardsByGen.entrySet()) {
                if (cardsByGenBuilder.length() > 0) {
                    cardsByGenBuilder.append("|");
                }
                cardsByGenBuilder.append(entry.getKey()).append(":");
                cardsByGenBuilder.append(String.join(",", entry.getValue()));
            }
            
            // Builds comma-separated id:count pairs, the format parseData reads back into
            // cardCounts.
            StringBuilder cardCountsBuilder = new StringBuilder();
            for (Map.Entry<String, Integer> entry : cardCounts.entrySet()) {
                if (cardCountsBuilder.length() > 0) {
                    cardCountsBuilder.append(",");
                }
                cardCountsBuilder.append(entry.getKey()).append(":").append(entry.getValue());
            }
            
            // Create the payload
            CardCollectionPayload payload = new CardCollectionPayload(
                playerId, 
                generations, 
                cardsByGenBuilder.toString(), 
                cardCountsBuilder.toString()
            );
            
            // Send the packet
            ServerPlayNetworking.send(serverPlayer, payload);
        }
    }
}
