/*
 * Diagnoses why a player's card count differs from other counts and prints the analysis to the
 * command source, without changing any data. checkPlayerData pools card ids from CardRegistry for
 * every generation in CardBinderItem.CARD_GENERATIONS, and also takes the keys of
 * Trading_card.TRADING_CARDS. It lowercases both sets, adding a _card suffix to registry ids and
 * stripping a trading_card: prefix from item keys. It takes the player's owned cards either live
 * from CardCollectionManager or from the saved JSON file through readCardsFromJson. It then
 * reports the counts, owned cards outside the registry, and registry cards with no registered
 * item, returning 1 on success and 0 after an error message.
 */
package harsh.trading_card.command;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import harsh.trading_card.CardBinderItem;
import harsh.trading_card.CardRegistry;
import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CheckCardCountsCommand {
    
    /**
     * Without an argument the caller's own collection is checked live. With player_uuid the saved
     * file is read instead, even if that player is online. Both forms need method_9259(2) to pass.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("checkcardcounts")
            .requires(source -> source.method_9259(2))
            .executes(CheckCardCountsCommand::executeForCurrentPlayer)
            .then(class_2170.method_9244("player_uuid", StringArgumentType.string())
                .executes(CheckCardCountsCommand::executeForUuid)));
    }
    
    private static int executeForCurrentPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // Any other kind of source gets the error below and 0, so it has to pass a UUID instead.
        if (source.method_9228() instanceof class_3222) {
            class_3222 player = (class_3222) source.method_9228();
            return checkPlayerData(source, player.method_5667(), true); // true = use live data
        } else {
            source.method_9213(class_2561.method_43470("This command can only be used by players when no UUID is specified"));
            return 0;
        }
    }
    
    private static int executeForUuid(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerUuid = StringArgumentType.getString(context, "player_uuid");
        
        UUID uuid;
        try {
            uuid = UUID.fromString(playerUuid);
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("§cInvalid UUID format. Use: /checkcardcounts <uuid>"));
            return 0;
        }
        
        return checkPlayerData(source, uuid, false); // false = use JSON file
    }
    
    private static int checkPlayerData(class_2168 source, UUID playerId, boolean useLiveData) {
        try {
            // Get registry cards (from all binder generations)
            Set<String> registryCards = new HashSet<>();
            // Ids from all generations go into one set, so an id listed in two generations counts
            // once.
            for (String generation : CardBinderItem.CARD_GENERATIONS) {
                List<String> genCards = CardRegistry.getCardsByGeneration(generation);
                registryCards.addAll(genCards);
            }
            
            // Get registered items
            Set<String> registeredItems = Trading_card.TRADING_CARDS.keySet();
            
            // Normalize card IDs for comparison
            Set<String> normalizedRegistryCards = new HashSet<>();
            // For example, registry id "pikachu" and item key "trading_card:Pikachu_card" both
            // become "pikachu_card", so the two compare equal in the set differences below.
            for (String cardId : registryCards) {
                String normalized = cardId.endsWith("_card") ? cardId : cardId + "_card";
                normalizedRegistryCards.add(normalized.toLowerCase());
            }
            
            Set<String> normalizedRegisteredItems = new HashSet<>();
            for (String cardId : registeredItems) {
                String normalized = cardId.startsWith("trading_card:") ? cardId.substring("trading_card:".length()) : cardId;
                normalizedRegisteredItems.add(normalized.toLowerCase());
            }
            
            Set<String> playerOwnedCards;
            int playerOwnedCount;
            
            if (useLiveData) {
                // Use live player data
                playerOwnedCards = new HashSet<>();
                playerOwnedCount = 0;
                
                // Live mode asks only about registry cards. So here owned cards are always a
                // subset of the registry, and the extra-cards list below is always empty. The
                // collection keeps each id's case, so it is asked with the id as registered.
                for (String cardId : registryCards) {
                    if (CardCollectionManager.hasCard(playerId, cardId)) {
                        playerOwnedCards.add(cardId.toLowerCase());
                        playerOwnedCount++;
                    }
                }
                
                source.method_9226(() -> class_2561.method_43470("§e=== LIVE PLAYER DATA ANALYSIS ==="), false);
            } else {
                // Read from the player's JSON file
                String filePath = "config/trading_card/players/" + playerId + ".json";
                File jsonFile = new File(filePath);
                if (!jsonFile.exists()) {
                    source.method_9213(class_2561.method_43470("§cPlayer collection file not found: " + filePath));
                    return 0;
                }
                
                try {
                    // File entries are lowercased, as live mode's are, to match the registry ids.
                    playerOwnedCards = new HashSet<>(readCardsFromJson(jsonFile).stream().map(String::toLowerCase).toList());
                    // This is the size after lowercasing, so file entries that differ only in case
                    // count once.
                    playerOwnedCount = playerOwnedCards.size();
                    
                    source.method_9226(() -> class_2561.method_43470("§e=== JSON FILE ANALYSIS ==="), false);
                    source.method_9226(() -> class_2561.method_43470("§fFile: " + jsonFile.getName()), false);
                } catch (Exception e) {
                    source.method_9213(class_2561.method_43470("§cError reading JSON file: " + e.getMessage()));
                    source.method_9213(class_2561.method_43470("§cFile may be corrupted. Try manually fixing the JSON."));
                    return 0;
                }
            }
            
            // Find discrepancies
            Set<String> missingFromItems = new HashSet<>(normalizedRegistryCards);
            missingFromItems.removeAll(normalizedRegisteredItems);
            
            // These are owned ids the normalized registry lacks. File entries are compared as
            // stored, apart from lowercasing, so an entry without the _card suffix is listed here
            // even if the registry has its bare form.
            Set<String> extraCards = new HashSet<>(playerOwnedCards);
            extraCards.removeAll(normalizedRegistryCards);
            
            // Final counts for lambdas
            int finalPlayerOwnedCount = playerOwnedCount;
            int finalRegistrySize = normalizedRegistryCards.size();
            int finalRegisteredItemsSize = normalizedRegisteredItems.size();
            
            // Show analysis
            source.method_9226(() -> class_2561.method_43470("§fPlayer owns: §a" + finalPlayerOwnedCount + " cards"), false);
            source.method_9226(() -> class_2561.method_43470("§fRegistry total: §a" + finalRegistrySize + " cards (binder denominator)"), false);
            source.method_9226(() -> class_2561.method_43470("§fRegistered items: §a" + finalRegisteredItemsSize + " cards (old unlock limit)"), false);
            source.method_9226(() -> class_2561.method_43470("§fBinder would show: §a" + finalPlayerOwnedCount + "/" + finalRegistrySize), false);
            
            if (!extraCards.isEmpty()) {
                int extraCardsSize = extraCards.size();
                source.method_9226(() -> class_2561.method_43470("§c" + extraCardsSize + " cards player has that aren't in registry:"), false);
                for (String cardId : extraCards) {
                    source.method_9226(() -> class_2561.method_43470("§7- " + cardId), false);
                }
            }
            
            if (!missingFromItems.isEmpty()) {
                int missingFromItemsSize = missingFromItems.size();
                source.method_9226(() -> class_2561.method_43470("§e" + missingFromItemsSize + " cards exist in registry but not as registered items:"), false);
                for (String cardId : missingFromItems) {
                    source.method_9226(() -> class_2561.method_43470("§7- " + cardId), false);
                }
            }
            
            // Explain the discrepancy
            if (finalPlayerOwnedCount != finalRegisteredItemsSize) {
                source.method_9226(() -> class_2561.method_43470("§c=== WHY THE DISCREPANCY? ==="), false);
                if (finalPlayerOwnedCount > finalRegisteredItemsSize) {
                    source.method_9226(() -> class_2561.method_43470("§fPlayer has " + finalPlayerOwnedCount + " cards (including unregistered ones)"), false);
                    source.method_9226(() -> class_2561.method_43470("§fOld /unlockallcards only unlocked " + finalRegisteredItemsSize + " registered items"), false);
                    source.method_9226(() -> class_2561.method_43470("§fBinder counts all " + finalRegistrySize + " registry cards as total"), false);
                    source.method_9226(() -> class_2561.method_43470("§aFixed /unlockallcards will now unlock all " + finalRegistrySize + " cards!"), false);
                } else {
                    source.method_9226(() -> class_2561.method_43470("§fPlayer has fewer cards than expected"), false);
                }
            } else {
                source.method_9226(() -> class_2561.method_43470("§aNo discrepancy found!"), false);
            }
            
            return 1;
            
        } catch (Exception e) {
            Trading_card.LOGGER.error("Error checking card counts: {}", e.getMessage(), e);
            source.method_9213(class_2561.method_43470("§cError checking card counts: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Applies the same trailing-text cut as CardFixCommand, then parses with Gson. It returns a
     * set, so exact duplicates in the file collapse into one.
     */
    private static Set<String> readCardsFromJson(File jsonFile) throws Exception {
        Set<String> cards = new HashSet<>();
        
        // Read the JSON file
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(jsonFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        
        String jsonContent = content.toString();
        
        // Strip anything after the last closing brace
        int lastBrace = jsonContent.lastIndexOf("}");
        if (lastBrace != -1) {
            String afterLastBrace = jsonContent.substring(lastBrace + 1).trim();
            if (!afterLastBrace.isEmpty()) {
                jsonContent = jsonContent.substring(0, lastBrace + 1);
            }
        }
        
        Gson gson = new Gson();
        // fromJson returns null for empty content, and the next call then throws; the caller
        // reports any exception as a read error.
        JsonObject jsonData = gson.fromJson(jsonContent, JsonObject.class);
        
        // Get cards from the cards array
        JsonArray cardsArray = jsonData.getAsJsonArray("cards");
        if (cardsArray != null) {
            for (int i = 0; i < cardsArray.size(); i++) {
                // getAsString throws for an object or array element; a number element comes back
                // as its text.
                cards.add(cardsArray.get(i).getAsString());
            }
        }
        
        // Fall back to cardCounts keys when the cards array gave nothing
        if (cards.isEmpty() && jsonData.has("cardCounts")) {
            JsonObject cardCounts = jsonData.getAsJsonObject("cardCounts");
            if (cardCounts != null) {
                // Only the keys are used and the count values are ignored, so even a key with a
                // count of 0 is reported as owned.
                cardCounts.keySet().forEach(cards::add);
            }
        }
        
        return cards;
    }
}
