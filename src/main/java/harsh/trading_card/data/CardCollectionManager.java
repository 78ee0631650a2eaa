/*
 * Keeps each player's card collection, a set of owned card ids plus a copy count per id, in a
 * static map keyed by UUID, backed by one pretty-printed JSON file per player under
 * config/trading_card/players. init creates the directories and then loads every parseable file.
 * getPlayerData loads or creates entries on first use, and addCard and removeCard write that
 * player's file at once through a temp-file-then-move save. The client overloads read and change
 * only a separate pair of static maps filled by updateClientCache, never the per-player map or
 * disk. PlayerCardData keeps its set and counts consistent through validateData, which runs on
 * every load and every save.
 */
package harsh.trading_card.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import harsh.trading_card.CardBinderItem;
import harsh.trading_card.CardRegistry;
import harsh.trading_card.Trading_card;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;

/**
 * Card Collection Manager storing player card collections as JSON files
 */
public class CardCollectionManager {
    /**
     * serializeNulls writes null fields as JSON null, and reading such a file gives null fields;
     * PlayerCardData's getters and validateData allow for that.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .create();
    
    /**
     * Relative paths, so the files sit under the process's working directory.
     */
    private static final String DATA_DIR = "config/trading_card";
    private static final String PLAYER_DATA_DIR = DATA_DIR + "/players";
    
    // Current player data cache
    private static Map<UUID, PlayerCardData> playerDataMap = new HashMap<>();
    
    // Client-side cache
    private static Map<String, List<String>> clientOwnedCards = new HashMap<>();
    /**
     * Copy count per card id, kept apart from the generation grouping in clientOwnedCards.
     */
    private static Map<String, Integer> clientCardCounts = new HashMap<>();
    
    /**
     * Initialize card data system
     */
    public static void init() {
        // Directories come first so the load finds the players folder; loadAllPlayerData would
        // also create them, but it would then load nothing.
        createDirectories();
        loadAllPlayerData();
    }
    
    /**
     * Create necessary directories
     */
    private static void createDirectories() {
        // mkdirs results are not checked; savePlayerData recreates the players folder on its own
        // if it is missing.
        File configDir = new File("config");
        if (!configDir.exists()) configDir.mkdirs();
        
        File modConfigDir = new File(DATA_DIR);
        if (!modConfigDir.exists()) modConfigDir.mkdirs();
        
        File playerDataDir = new File(PLAYER_DATA_DIR);
        if (!playerDataDir.exists()) playerDataDir.mkdirs();
    }
    
    /**
     * Load all player data files
     */
    public static void loadAllPlayerData() {
        File playerDataDir = new File(PLAYER_DATA_DIR);
        // A missing folder can hold no files, so the folders are created and nothing is loaded.
        if (!playerDataDir.exists()) {
            createDirectories();
            return;
        }
        
        // listFiles returns null on an I/O error or when the path is not a directory, so null is
        // treated like an empty folder.
        File[] playerFiles = playerDataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (playerFiles == null || playerFiles.length == 0) return;
        
        int loadedCount = 0;
        
        for (File playerFile : playerFiles) {
            String fileName = playerFile.getName();
            // Cuts the 5-character ".json" suffix, so "<uuid>.json" gives "<uuid>"; a name that is
            // not a UUID makes UUID.fromString throw, which is caught below, and the remaining
            // files still load.
            String uuidStr = fileName.substring(0, fileName.length() - 5); // Remove .json
            
            try {
                UUID playerUuid = UUID.fromString(uuidStr);
                PlayerCardData playerData = loadPlayerData(playerUuid);
                
                // Null covers missing, empty, malformed and unreadable files; such players are not
                // cached here, so getPlayerData tries the file again on first use.
                if (playerData != null) {
                    playerDataMap.put(playerUuid, playerData);
                    loadedCount++;
                }
            } catch (IllegalArgumentException e) {
                Trading_card.LOGGER.warn("Invalid player data filename: " + fileName);
            }
        }
        
        // Counts only files that parsed to a non-null object.
        Trading_card.LOGGER.info("Loaded card data for " + loadedCount + " players");
    }
    
    /**
     * Load player data from its file, backing up corrupted files
     */
    private static PlayerCardData loadPlayerData(UUID playerUuid) {
        File playerFile = getPlayerFile(playerUuid);
        if (!playerFile.exists()) return null;
        
        try (FileReader reader = new FileReader(playerFile)) {
            // Gson builds the object with the public no-argument constructor, so a missing key
            // keeps its empty default, while an explicit JSON null leaves that field null until
            // validateData replaces it.
            PlayerCardData playerData = GSON.fromJson(reader, PlayerCardData.class);
            // An empty file parses to null
            if (playerData == null) return null;
            // Repairs the set and counts before the object reaches the cache.
            playerData.validateData();
            return playerData;
        } catch (JsonSyntaxException e) {
            Trading_card.LOGGER.error("Malformed JSON in player card data file for {}: {}", playerUuid, e.getMessage());
            Trading_card.LOGGER.error("File path: {}", playerFile.getAbsolutePath());
            Trading_card.LOGGER.error("Skipping this player's data to prevent server crash. Please fix the JSON file manually.");
            
            // Create a backup of the corrupted file
            try {
                File backupFile = new File(playerFile.getAbsolutePath() + ".corrupted.backup");
                // REPLACE_EXISTING means each failed load overwrites the earlier backup, so only
                // the latest corrupted content is kept. The backup matters because getPlayerData
                // will then cache an empty collection for this player, and the next save replaces
                // the file.
                Files.copy(playerFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Trading_card.LOGGER.info("Created backup of corrupted file: {}", backupFile.getAbsolutePath());
            } catch (IOException backupError) {
                Trading_card.LOGGER.error("Failed to create backup of corrupted file", backupError);
            }
            
            return null; // Return null instead of crashing
        } catch (IOException e) {
            Trading_card.LOGGER.error("Failed to load player card data for " + playerUuid, e);
            return null;
        }
    }
    
    /**
     * Save all player data
     */
    public static void saveAllPlayerData() {
        int savedCount = 0;
        // Saves every cached player, including empty entries that were created only by reads; one
        // failed save does not stop the others.
        for (Map.Entry<UUID, PlayerCardData> entry : playerDataMap.entrySet()) {
            UUID playerUuid = entry.getKey();
            PlayerCardData playerData = entry.getValue();
            
            if (savePlayerData(playerUuid, playerData)) {
                savedCount++;
            }
        }
    }
    
    /**
     * Save player data via a temp file, with retries
     */
    private static boolean savePlayerData(UUID playerUuid, PlayerCardData playerData) {
        // Repairs the data first so the file never holds a set and counts that disagree.
        playerData.validateData();
        
        File playerFile = new File(PLAYER_DATA_DIR, playerUuid.toString() + ".json");
        // Sibling file "<uuid>.json.tmp" in the same folder, so the move stays within one
        // directory.
        File tempFile = new File(playerFile.getAbsolutePath() + ".tmp");
        
        try {
            // Recreates the players folder if it was removed after init.
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            
            // The writer is closed before the move is tried; a write failure throws to the outer
            // catch and leaves the existing player file untouched.
            try (FileWriter writer = new FileWriter(tempFile)) {
                GSON.toJson(playerData, writer);
                writer.flush();
            }
            
            // Try to rename with retries
            boolean success = false;
            Exception lastException = null;
            
            // Up to three move attempts, with a 100 ms pause before the second and the third, so
            // at most 200 ms of sleeping before the fallback.
            for (int attempt = 0; attempt < 3 && !success; attempt++) {
                try {
                    if (attempt > 0) {
                        Thread.sleep(100);
                    }
                    
                    // Files.move with REPLACE_EXISTING swaps in the new file, so the old file stays
                    // under the final name until the move succeeds.
                    boolean moved = false;
                    try {
                        Files.move(tempFile.toPath(), playerFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        moved = true;
                    } catch (IOException e) {
                        lastException = e;
                    }
                    
                    if (moved) {
                        success = true;
                    } else {
                        Trading_card.LOGGER.warn("Failed to rename temp file to player data file for " + 
                            playerUuid + " (attempt " + (attempt + 1) + ")");
                        
                        // Only after the third failed move, the temp file's characters are copied
                        // straight into the player file; unlike the move, opening the FileWriter
                        // truncates the player file before the copy begins.
                        if (attempt == 2) {
                            try (FileReader reader = new FileReader(tempFile);
                                 FileWriter directWriter = new FileWriter(playerFile)) {
                                
                                char[] buffer = new char[8192];
                                int read;
                                while ((read = reader.read(buffer)) != -1) {
                                    directWriter.write(buffer, 0, read);
                                }
                                directWriter.flush();
                                success = true;
                            } catch (IOException e) {
                                lastException = e;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying; success stays false, so the
                    // temp file is kept and false is returned.
                    Thread.currentThread().interrupt();
                    Trading_card.LOGGER.error("Thread interrupted while saving player data", e);
                    break;
                }
            }
            
            // After a successful rename the temp file no longer exists. After the copy fallback it
            // is removed here; after a failure it is kept so the new data stays on disk.
            if (success && tempFile.exists() && !tempFile.delete()) {
                Trading_card.LOGGER.warn("Failed to delete temp file after save for " + playerUuid);
            }
            
            return success;
        } catch (IOException e) {
            Trading_card.LOGGER.error("Failed to save player data for " + playerUuid, e);
            return false;
        }
    }
    
    /**
     * Get file for player data
     */
    private static File getPlayerFile(UUID playerUuid) {
        return new File(PLAYER_DATA_DIR, playerUuid.toString() + ".json");
    }
    
    /**
     * Add a card to a player's collection
     */
    public static boolean addCard(UUID playerId, String cardId) {
        // getPlayerData loads or creates the entry, so after this call the player is always
        // cached.
        PlayerCardData data = getPlayerData(playerId);
        int oldCount = data.getCardCount(cardId);
        boolean newCardAdded = data.addCard(cardId);
        
        int newCount = data.getCardCount(cardId);
        // PlayerCardData.addCard raises the count by one on every call, so a duplicate (count 2 →
        // 3) also counts as a change and is saved. The exception is a count at Integer.MAX_VALUE,
        // which wraps to a negative number, so nothing is saved and false is returned.
        boolean changed = newCardAdded || newCount > oldCount;
        
        if (changed) {
            // The in-memory change stands whatever happens on disk, because the boolean from
            // savePlayerData is not checked here.
            savePlayerData(playerId, data);
            return true;
        }
        
        return newCardAdded;
    }
    
    /**
     * Remove a card from a player's collection
     */
    public static boolean removeCard(UUID playerId, String cardId) {
        PlayerCardData data = getPlayerData(playerId);
        // Lowers the count by one, dropping the id entirely when the count was 1; an absent id
        // returns false and nothing is written.
        boolean removed = data.removeCard(cardId);
        if (removed) {
            savePlayerData(playerId, data);
        }
        return removed;
    }
    
    /**
     * Get the count of a specific card a player has
     */
    public static int getCardCount(UUID playerId, String cardId) {
        // Even a read goes through getPlayerData, so an unknown player gets an empty cached entry,
        // which saveAllPlayerData will later write to disk.
        PlayerCardData data = getPlayerData(playerId);
        return data.getCardCount(cardId);
    }
    
    /**
     * Check if a player has a specific card
     */
    public static boolean hasCard(UUID playerId, String cardId) {
        PlayerCardData data = getPlayerData(playerId);
        return data.hasCard(cardId);
    }
    
    /**
     * Get all cards owned by a player
     */
    public static Set<String> getPlayerCards(UUID playerId) {
        PlayerCardData data = getPlayerData(playerId);
        // Returns the cached set itself when it is non-null, so changes a caller makes to it alter
        // the stored collection without updating counts or saving.
        return data.getCards();
    }
    
    /**
     * Get cards sorted by generation
     */
    public static Map<String, List<String>> getPlayerCardsByGeneration(UUID playerId) {
        Map<String, List<String>> result = new HashMap<>();
        // Every generation in CardBinderItem.CARD_GENERATIONS gets a list, even an empty one; the
        // cards are grouped, not ordered, and each list follows the set's iteration order.
        for (String generation : CardBinderItem.CARD_GENERATIONS) {
            result.put(generation, new ArrayList<>());
        }
        
        Set<String> playerCards = getPlayerCards(playerId);
        for (String cardId : playerCards) {
            String generation = CardRegistry.getCardGeneration(cardId);
            // Cards whose generation the registry reports as null are left out of the result.
            if (generation != null) {
                result.get(generation).add(cardId);
            }
        }
        
        return result;
    }
    
    /**
     * Get PlayerCardData from a player
     */
    public static PlayerCardData getPlayerData(class_1657 player) {
        // Delegates to the UUID overload with the value from player.method_5667().
        return getPlayerData(player.method_5667());
    }
    
    /**
     * Get PlayerCardData from UUID
     */
    public static PlayerCardData getPlayerData(UUID playerUuid) {
        // Only the first access per UUID touches disk. When the load yields null, an empty
        // PlayerCardData is cached so the file is not read again, and that player's next save
        // overwrites whatever file was there.
        if (!playerDataMap.containsKey(playerUuid)) {
            PlayerCardData loadedData = loadPlayerData(playerUuid);
            if (loadedData != null) {
                playerDataMap.put(playerUuid, loadedData);
            } else {
                playerDataMap.put(playerUuid, new PlayerCardData());
            }
        }
        return playerDataMap.get(playerUuid);
    }
    
    /**
     * Save specific player's data
     */
    public static boolean savePlayerData(UUID playerId) {
        // Only a cached player can be saved; a UUID never accessed returns false without touching
        // disk.
        PlayerCardData data = playerDataMap.get(playerId);
        if (data != null) {
            return savePlayerData(playerId, data);
        }
        return false;
    }
    
    /**
     * Force reload a specific player's data
     */
    public static void reloadPlayerData(UUID playerId) {
        try {
            // Replaces the cached entry with the file's contents, dropping any change made to the
            // cached object but not yet saved; if the load yields null, the player's cache becomes
            // an empty collection.
            PlayerCardData freshData = loadPlayerData(playerId);
            if (freshData != null) {
                playerDataMap.put(playerId, freshData);
                Trading_card.LOGGER.info("Reloaded card data for player {}", playerId);
            } else {
                playerDataMap.put(playerId, new PlayerCardData());
                Trading_card.LOGGER.info("Created empty card data for player {}", playerId);
            }
        } catch (Exception e) {
            Trading_card.LOGGER.error("Failed to reload card data for player {}: {}", playerId, e.getMessage(), e);
        }
    }
    
    // CLIENT VERSIONS
    
    /**
     * Get all owned cards by generation for a player (client version)
     */
    public static Map<String, List<String>> getOwnedCards(class_1657 player) {
        // The player argument is ignored; this returns the shared client map itself, so callers
        // see and can alter the live cache.
        return clientOwnedCards;
    }
    
    /**
     * Get card count for a specific card (client version)
     */
    public static int getCardCount(class_1657 player, String cardId) {
        // The player argument is ignored; ids never received from the server read as 0.
        return clientCardCounts.getOrDefault(cardId, 0);
    }
    
    /**
     * Remove a card from a player's collection (client version)
     */
    public static boolean removeCard(class_1657 player, String cardId) {
        // Changes only the client cache, not the server's collection or any file.
        int currentCount = clientCardCounts.getOrDefault(cardId, 0);
        
        if (currentCount <= 0) {
            return false;
        }
        
        // The id stays in the counts map with 0 rather than being removed.
        clientCardCounts.put(cardId, currentCount - 1);
        
        // Only when the last copy goes is the id removed from every generation list. Replacing the
        // value of an existing key is not a structural change to the HashMap, so the put inside
        // the loop does not break the entry iteration.
        if (currentCount - 1 <= 0) {
            for (Map.Entry<String, List<String>> entry : clientOwnedCards.entrySet()) {
                String generation = entry.getKey();
                List<String> cards = entry.getValue();
                
                if (!(cards instanceof ArrayList)) {
                    List<String> modifiableList = new ArrayList<>(cards);
                    modifiableList.remove(cardId);
                    clientOwnedCards.put(generation, modifiableList);
                } else {
                    cards.remove(cardId);
                }
            }
        }
        
        return true;
    }
    
    /**
     * Update client-side card cache from server data
     */
    public static void updateClientCache(Map<String, List<String>> cards, Map<String, Integer> counts) {
        // Clearing first keeps generations and ids absent from the new data from lingering. Each
        // list is copied into a new ArrayList, so later client removals can modify it without
        // touching the caller's lists.
        clientOwnedCards.clear();
        for (Map.Entry<String, List<String>> entry : cards.entrySet()) {
            clientOwnedCards.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        
        clientCardCounts.clear();
        clientCardCounts.putAll(counts);
    }
    
    /**
     * Player card data container with built-in validation
     */
    public static class PlayerCardData {
        /**
         * Each owned id appears once here; cardCounts holds how many copies of it. After
         * validateData both hold the same ids and every count is at least 1.
         */
        private Set<String> cards = new HashSet<>();
        private Map<String, Integer> cardCounts = new HashMap<>();
        
        public PlayerCardData() {}
        
        public Set<String> getCards() {
            // A null field yields a fresh empty set that is not stored, so changes to it are lost.
            return cards != null ? cards : new HashSet<>();
        }
        
        public Map<String, Integer> getCardCounts() {
            return cardCounts != null ? cardCounts : new HashMap<>();
        }

        /**
         * Add a card to the collection
         */
        public boolean addCard(String cardId) {
            // Fields can be null after Gson reads an explicit JSON null, so they are recreated
            // before use.
            if (cards == null) cards = new HashSet<>();
            if (cardCounts == null) cardCounts = new HashMap<>();
            
            boolean added = cards.add(cardId);
            // First add of "x": the set add returns true and the count becomes 1; the second add
            // returns false, but the count still rises to 2.
            cardCounts.put(cardId, cardCounts.getOrDefault(cardId, 0) + 1);
            return added;
        }
        
        /**
         * Remove a card from the collection
         */
        public boolean removeCard(String cardId) {
            // No repair here: with either field null the card counts as absent.
            if (cards == null || cardCounts == null) return false;
            
            int count = cardCounts.getOrDefault(cardId, 0);
            // Count 3 → 2 returns true and keeps the id; count 1 removes it from both the map and
            // the set; count 0 or absent returns false.
            if (count > 1) {
                cardCounts.put(cardId, count - 1);
                return true;
            } else if (count == 1) {
                cardCounts.remove(cardId);
                cards.remove(cardId);
                return true;
            }
            return false;
        }
        
        /**
         * Get the count of a specific card
         */
        public int getCardCount(String cardId) {
            if (cardCounts == null) return 0;
            return cardCounts.getOrDefault(cardId, 0);
        }
        
        /**
         * Check if player has a card
         */
        public boolean hasCard(String cardId) {
            if (cards == null) return false;
            return cards.contains(cardId);
        }
        
        /**
         * Validate and repair data consistency
         */
        public void validateData() {
            if (cards == null) cards = new HashSet<>();
            if (cardCounts == null) cardCounts = new HashMap<>();
            
            // First pass gives each id in cards that has no count a count of 1. Example: cards
            // {a}, counts {b:2, c:0} becomes cards {a, b}, counts {a:1, b:2}, with c dropped by
            // the second pass.
            for (String cardId : cards) {
                if (!cardCounts.containsKey(cardId)) {
                    cardCounts.put(cardId, 1);
                }
            }
            
            Set<String> cardsToRemove = new HashSet<>();
            for (String cardId : cardCounts.keySet()) {
                // A positive count with no entry in cards adds the id to cards. Counts of zero or
                // less are collected and removed, with their ids, after the loop, so the map is not
                // changed while its keys are being iterated.
                if (!cards.contains(cardId) && cardCounts.get(cardId) > 0) {
                    cards.add(cardId);
                } else if (cardCounts.get(cardId) <= 0) {
                    cardsToRemove.add(cardId);
                }
            }
            
            for (String cardId : cardsToRemove) {
                cardCounts.remove(cardId);
                cards.remove(cardId);
            }
        }
    }
}
