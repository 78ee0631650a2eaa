/*
 * Repairs one player's saved card collection by text searches instead of a full JSON parse, then
 * rewrites it with Gson. execute reads config/trading_card/players/<uuid>.json and cuts anything
 * after the last closing brace. It pulls out the cards array and the cardCounts object by
 * searching for their keys and brackets, drops case-insensitive duplicate cards, and keeps one
 * count per surviving card. It writes a .backup copy before overwriting the file, then has
 * CardCollectionManager reload that player and resends the collection if the player is online.
 * Every failure messages the source and returns 0; success returns 1.
 */
package harsh.trading_card.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;
import harsh.trading_card.network.CardCollectionPacket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CardFixCommand {
    
    /**
     * Adds /cardfix <player_uuid>. requires lets it through only when the source's method_9259(2)
     * is true. StringArgumentType.string() accepts one unquoted word or a quoted string, so a
     * plain UUID needs no quotes.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("cardfix")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("player_uuid", StringArgumentType.string())
                .executes(CardFixCommand::execute)));
    }
    
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerUuid = StringArgumentType.getString(context, "player_uuid");
        
        UUID uuid;
        try {
            // The parsed UUID is only used to reject bad input and to look up the online player
            // later; the file name below is built from the raw argument text.
            uuid = UUID.fromString(playerUuid);
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("§cInvalid UUID format. Use: /cardfix <uuid>"));
            return 0;
        }
        
        try {
            String playerDataDir = "config/trading_card/players";
            File jsonFile = new File(playerDataDir, playerUuid + ".json");
            
            if (!jsonFile.exists()) {
                source.method_9213(class_2561.method_43470("§cPlayer collection file not found: " + jsonFile.getAbsolutePath()));
                return 0;
            }
            
            // Lines are rejoined with \n, so the original line endings are not kept; this text
            // feeds the searches below and the backup.
            StringBuilder content = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new FileReader(jsonFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            }
            
            String jsonContent = content.toString();
            
            int lastBrace = jsonContent.lastIndexOf("}");
            // For example, '{...}xyz' becomes '{...}'. A file with no '}' at all is left as it is.
            if (lastBrace != -1) {
                String afterLastBrace = jsonContent.substring(lastBrace + 1).trim();
                if (!afterLastBrace.isEmpty()) {
                    jsonContent = jsonContent.substring(0, lastBrace + 1);
                    source.method_9226(() -> class_2561.method_43470("§eRemoved trailing garbage from JSON"), false);
                }
            }
            
            Set<String> uniqueCards = new HashSet<>();
            Set<String> duplicatesRemoved = new HashSet<>();
            Map<String, String> lowerToOriginal = new HashMap<>();
            
            // The quoted key is searched as plain text, first in double quotes and then in single
            // quotes. The surrounding quotes keep it from matching inside "cardCounts".
            int cardsStart = jsonContent.indexOf("\"cards\"");
            if (cardsStart == -1) cardsStart = jsonContent.indexOf("'cards'");
            
            if (cardsStart == -1) {
                source.method_9213(class_2561.method_43470("§cCould not find cards array in JSON"));
                return 0;
            }
            
            int arrayStart = jsonContent.indexOf("[", cardsStart);
            if (arrayStart == -1) {
                source.method_9213(class_2561.method_43470("§cCould not find cards array opening bracket"));
                return 0;
            }
            
            // The array ends at the first ']' after its '[', and only the raw text between the two
            // brackets is kept.
            int arrayEnd = jsonContent.indexOf("]", arrayStart);
            if (arrayEnd == -1) {
                source.method_9213(class_2561.method_43470("§cCould not find cards array closing bracket"));
                return 0;
            }
            
            String cardsSection = jsonContent.substring(arrayStart + 1, arrayEnd);
            // Entries are split on commas. For example, ' "a_card", 'B_card' ' yields a_card and
            // B_card once each piece is trimmed and all quote characters are stripped.
            String[] cardEntries = cardsSection.split(",");
            
            // Duplicates are matched without regard to case. The spelling the registry knows
            // (a key of TRADING_CARDS) wins; otherwise the first spelling seen is kept. For example,
            // ["pikachu_card", "Pikachu_card"] keeps "Pikachu_card" and reports "pikachu_card". An
            // exact repeat is reported once, since duplicatesRemoved is a set.
            for (String cardEntry : cardEntries) {
                String cardName = cardEntry.trim()
                    .replaceAll("\"", "")
                    .replaceAll("'", "")
                    .trim();
                
                // Empty pieces, such as those from an empty array or a trailing comma, are
                // skipped.
                if (!cardName.isEmpty()) {
                    String lowerCardName = cardName.toLowerCase();
                    if (lowerToOriginal.containsKey(lowerCardName)) {
                        String existingCard = lowerToOriginal.get(lowerCardName);
                        if (Trading_card.TRADING_CARDS.containsKey(cardName)) {
                            uniqueCards.remove(existingCard);
                            uniqueCards.add(cardName);
                            lowerToOriginal.put(lowerCardName, cardName);
                            duplicatesRemoved.add(existingCard);
                        } else {
                            duplicatesRemoved.add(cardName);
                        }
                    } else {
                        lowerToOriginal.put(lowerCardName, cardName);
                        uniqueCards.add(cardName);
                    }
                }
            }
            
            int countsStart = jsonContent.indexOf("\"cardCounts\"");
            if (countsStart == -1) countsStart = jsonContent.indexOf("'cardCounts'");
            
            if (countsStart == -1) {
                source.method_9213(class_2561.method_43470("§cCould not find cardCounts object in JSON"));
                return 0;
            }
            
            int countsObjectStart = jsonContent.indexOf("{", countsStart);
            if (countsObjectStart == -1) {
                source.method_9213(class_2561.method_43470("§cCould not find cardCounts object opening brace"));
                return 0;
            }
            
            // First closing brace after the opening one ends the cardCounts object
            int countsObjectEnd = jsonContent.indexOf("}", countsObjectStart);
            // The search starts at the '{' itself, so indexOf can only return -1 or a larger
            // index, and this test in effect rejects only a missing brace.
            if (countsObjectEnd <= countsObjectStart) {
                source.method_9213(class_2561.method_43470("§cCould not find cardCounts object closing brace"));
                return 0;
            }
            
            String countsSection = jsonContent.substring(countsObjectStart + 1, countsObjectEnd);
            
            StringBuilder cleanedCounts = new StringBuilder();
            String[] countEntries = countsSection.split(",");
            
            Map<String, String> processedCountKeys = new HashMap<>();
            
            // Each count entry is rewritten with the surviving spelling of its card as the key.
            // Keys are matched without regard to case, only the first entry per lowercased key is
            // kept, and a key whose card never appeared in the cards array is dropped. For
            // example, {"pikachu_card":3,"Pikachu_card":2}, with "Pikachu_card" surviving, yields
            // "Pikachu_card":3.
            for (String countEntry : countEntries) {
                if (countEntry.trim().isEmpty()) continue;
                
                // Only the first ':' separates key from value, and everything from that colon on
                // is copied unchanged, whitespace included.
                int colonIndex = countEntry.indexOf(":");
                if (colonIndex != -1) {
                    String keyPart = countEntry.substring(0, colonIndex).trim().replaceAll("\"", "");
                    String lowerKey = keyPart.toLowerCase();
                    
                    if (!processedCountKeys.containsKey(lowerKey)) {
                        if (cleanedCounts.length() > 0) cleanedCounts.append(",");
                        String originalKey = lowerToOriginal.get(lowerKey);
                        if (originalKey != null) {
                            cleanedCounts.append("\"").append(originalKey).append("\"")
                                         .append(countEntry.substring(colonIndex));
                            processedCountKeys.put(lowerKey, originalKey);
                        }
                    }
                }
            }
            
            // The cleaned counts text is parsed a second time into a map. The LinkedHashMap keeps
            // the file's order of counts, but the cards list follows the HashSet's iteration
            // order, so card order in the rewritten file is not preserved.
            Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
            Map<String, Object> jsonData = new LinkedHashMap<>();
            jsonData.put("cards", new ArrayList<>(uniqueCards));
            
            Map<String, Integer> cardCountsMap = new LinkedHashMap<>();
            String[] countEntriesArray = cleanedCounts.toString().split(",");
            for (String countEntry : countEntriesArray) {
                if (countEntry.trim().isEmpty()) continue;
                int colonIndex = countEntry.indexOf(":");
                if (colonIndex != -1) {
                    String keyPart = countEntry.substring(0, colonIndex).trim().replaceAll("\"", "");
                    String valuePart = countEntry.substring(colonIndex + 1).trim();
                    try {
                        // A value that is not a plain integer, such as 2.5 or a nested object,
                        // throws here and is left out, so that card loses its count entry.
                        int count = Integer.parseInt(valuePart);
                        cardCountsMap.put(keyPart, count);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            
            jsonData.put("cardCounts", cardCountsMap);
            
            String cleanedJson = prettyGson.toJson(jsonData);
            
            // The backup holds the text after the trailing cut, not the raw file, and it replaces
            // any earlier .backup. It is written before the real file, so the old content is
            // already saved when the overwrite starts.
            File backupFile = new File(jsonFile.getAbsolutePath() + ".backup");
            try (FileWriter backupWriter = new FileWriter(backupFile)) {
                backupWriter.write(jsonContent);
            }
            
            try (FileWriter writer = new FileWriter(jsonFile)) {
                writer.write(cleanedJson);
            }
            
            // The reload runs before the packet is sent. The packet is only sent when the lookup
            // by UUID returns a player.
            CardCollectionManager.reloadPlayerData(uuid);
            
            class_3222 player = source.method_9211().method_3760().method_14602(uuid);
            if (player != null) {
                CardCollectionPacket.sendCardCollection(player);
            }
            
            // Copied to effectively final locals so the message lambdas can capture them.
            int duplicateCount = duplicatesRemoved.size();
            int finalCardCount = uniqueCards.size();
            
            source.method_9226(() -> class_2561.method_43470("§fRemoved " + duplicateCount + " duplicate cards"), false);
            source.method_9226(() -> class_2561.method_43470("§fFinal collection size: " + finalCardCount + " unique cards"), false);
            source.method_9226(() -> class_2561.method_43470("§fBackup saved as: " + backupFile.getName()), false);
            
            if (!duplicatesRemoved.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§eDuplicates removed:"), false);
                // Only the first ten duplicates in set order are listed: 13 duplicates print ten
                // lines and then "... and 3 more". The loop still walks the whole set but prints
                // nothing after the tenth.
                int count = 0;
                for (String duplicate : duplicatesRemoved) {
                    if (count < 10) {
                        source.method_9226(() -> class_2561.method_43470("§7- " + duplicate), false);
                        count++;
                    }
                }
                if (duplicatesRemoved.size() > 10) {
                    source.method_9226(() -> class_2561.method_43470("§7... and " + (duplicatesRemoved.size() - 10) + " more"), false);
                }
            }
            
            Trading_card.LOGGER.info("Fixed collection for player {}: removed {} duplicates, {} cards remaining", 
                playerUuid, duplicateCount, finalCardCount);
            
            return 1;
            
        } catch (Exception e) {
            // Any I/O or parse failure after the UUID check ends here with 0. If it happens after
            // the backup write, the backup file already exists.
            Trading_card.LOGGER.error("Error fixing collection for player {}: {}", playerUuid, e.getMessage(), e);
            source.method_9213(class_2561.method_43470("§cError fixing collection: " + e.getMessage()));
            return 0;
        }
    }
}
