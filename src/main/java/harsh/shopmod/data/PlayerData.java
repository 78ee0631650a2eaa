/*
 * Holds each player's balance and transaction history in a static map keyed by UUID, saved as one
 * pretty-printed JSON file per player under config/shopmod/data/players. init must run first: it
 * creates the directories, moves an old single-file map into per-player files if one exists, and
 * then loads every player file into the map. A lookup creates an empty record on demand without
 * saving it. recordTransaction and setPlayerData change a record and then write that player's file
 * at once, while saveData writes every record. PlayerShopData caps balances from above and keeps
 * at most 2500 transactions.
 */
package harsh.shopmod.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;

public class PlayerData {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_DIR = "config/shopmod/data";
    private static final String PLAYERS_DIR = "config/shopmod/data/players";
    private static final String PLAYER_DATA_FILE = "config/shopmod/data/player_data.json"; // Legacy file for migration
    /**
     * Single in-memory copy of all records. loadData adds to it without clearing, so a second init
     * keeps existing entries and overwrites those that have a file.
     */
    private static Map<UUID, PlayerShopData> playerDataMap = new HashMap<>();
    
    public static void init() {
        createDirectories();
        loadData();
    }
    
    private static void createDirectories() {
        File dataDir = new File(DATA_DIR);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        
        File playersDir = new File(PLAYERS_DIR);
        if (!playersDir.exists()) {
            playersDir.mkdirs();
        }
        
        // Migrate legacy data if it exists
        File legacyFile = new File(PLAYER_DATA_FILE);
        // Migration runs here, before loadData and after the players directory exists, so it can
        // write per-player files.
        if (legacyFile.exists()) {
            migrateLegacyData();
        }
    }
    
    /**
     * Copies each legacy record into the map and writes its own file. Only a non-empty parse sets
     * migrated, so an empty legacy file or a read error leaves the file in place to be tried again
     * on the next init.
     */
    private static void migrateLegacyData() {
        boolean migrated = false;
        try (FileReader reader = new FileReader(PLAYER_DATA_FILE)) {
            Type type = new TypeToken<Map<UUID, PlayerShopData>>(){}.getType();
            Map<UUID, PlayerShopData> legacyData = GSON.fromJson(reader, type);
            
            if (legacyData != null && !legacyData.isEmpty()) {
                System.out.println("[ShopMod] Migrating " + legacyData.size() + " player records to individual files...");
                
                for (Map.Entry<UUID, PlayerShopData> entry : legacyData.entrySet()) {
                    playerDataMap.put(entry.getKey(), entry.getValue());
                    savePlayerData(entry.getKey());
                }
                
                migrated = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (migrated) {
            // Rename the legacy file as backup, once the reader is closed
            File backupFile = new File(PLAYER_DATA_FILE + ".backup");
            new File(PLAYER_DATA_FILE).renameTo(backupFile);
            System.out.println("[ShopMod] Legacy data migration complete. Old file backed up.");
        }
    }
    
    private static void loadData() {
        File playersDir = new File(PLAYERS_DIR);
        File[] playerFiles = playersDir.listFiles((dir, name) -> name.endsWith(".json"));
        
        if (playerFiles != null) {
            for (File file : playerFiles) {
                try {
                    String fileName = file.getName();
                    // Drops the five characters of ".json" and parses the rest as a UUID; a file
                    // such as notes.json throws, and the per-file catch logs it and moves on to
                    // the next file.
                    UUID uuid = UUID.fromString(fileName.substring(0, fileName.length() - 5));
                    
                    try (FileReader reader = new FileReader(file)) {
                        PlayerShopData data = GSON.fromJson(reader, PlayerShopData.class);
                        // An empty file parses to null and is skipped, so that player gets a fresh
                        // record on first access.
                        if (data != null) {
                            playerDataMap.put(uuid, data);
                        }
                    }
                } catch (Exception e) {
                    System.err.println("[ShopMod] Error loading player data from " + file.getName());
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Writes only players already in the map, to a file named by the UUID's standard string form,
     * which loadData parses back. I/O errors are printed, not thrown.
     */
    private static void savePlayerData(UUID uuid) {
        PlayerShopData data = playerDataMap.get(uuid);
        if (data == null) return;
        
        File playerFile = new File(PLAYERS_DIR + "/" + uuid.toString() + ".json");
        try (FileWriter writer = new FileWriter(playerFile)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void saveData() {
        // Rewrites every player's file, including untouched records and records created only by
        // lookups.
        for (UUID uuid : playerDataMap.keySet()) {
            savePlayerData(uuid);
        }
    }
    
    public static void savePlayerData(class_1657 player) {
        savePlayerData(player.method_5667());
    }
    
    public static Map<UUID, PlayerShopData> getAllPlayerData() {
        // Shallow copy: the map is new, but its PlayerShopData values are the live records.
        return new HashMap<>(playerDataMap);
    }
    
    public static PlayerShopData getPlayerData(class_1657 player) {
        return getPlayerData(player.method_5667());
    }
    
    public static PlayerShopData getPlayerData(UUID playerUuid) {
        // Unknown players get a fresh zero-balance record that is not saved here; it reaches disk
        // on that player's next save or on saveData.
        playerDataMap.putIfAbsent(playerUuid, new PlayerShopData());
        return playerDataMap.get(playerUuid);
    }
    
    public static void setPlayerData(UUID playerUuid, PlayerShopData data) {
        playerDataMap.put(playerUuid, data);
        savePlayerData(playerUuid);
    }
    
    public static void recordTransaction(class_1657 player, String itemId, String itemName, int quantity, int cost, TransactionType type) {
        // Defaults to dollars when no currency key is given.
        recordTransaction(player, itemId, itemName, quantity, cost, type, "impactor:dollars");
    }

    /**
     * Stamps the current wall-clock time in milliseconds and appends through addTransaction, which
     * may trim the history. Then it writes only this player's file.
     */
    public static void recordTransaction(class_1657 player, String itemId, String itemName, int quantity, int cost, TransactionType type, String currencyKey) {
        PlayerShopData data = getPlayerData(player);
        Transaction transaction = new Transaction(System.currentTimeMillis(), itemId, itemName, quantity, cost, type, currencyKey);
        data.addTransaction(transaction);
        savePlayerData(player.method_5667());
    }
    
    public static class Transaction {
        private long timestamp;
        private String itemId;
        private String itemName;
        private int quantity;
        private int amount;
        private TransactionType type;
        // Which currency was used for this transaction (Impactor currency id or chaos:gems)
        private String currencyKey;
        
        public Transaction(long timestamp, String itemId, String itemName, int quantity, int amount, TransactionType type) {
            this(timestamp, itemId, itemName, quantity, amount, type, "impactor:dollars");
        }

        public Transaction(long timestamp, String itemId, String itemName, int quantity, int amount, TransactionType type, String currencyKey) {
            this.timestamp = timestamp;
            this.itemId = itemId;
            this.itemName = itemName;
            this.quantity = quantity;
            this.amount = amount;
            this.type = type;
            // Null is replaced with the dollars key at construction, but records Gson reads from
            // older files can still hold null, which getCurrencyLabel handles.
            this.currencyKey = (currencyKey != null) ? currencyKey : "impactor:dollars";
        }
        
        public long getTimestamp() { return timestamp; }
        public String getItemId() { return itemId; }
        public String getItemName() { return itemName; }
        public int getQuantity() { return quantity; }
        public int getAmount() { return amount; }
        public TransactionType getType() { return type; }

        private String getCurrencyLabel() {
            if (currencyKey == null || currencyKey.equals("impactor:dollars")) return "Dollars";
            if (currencyKey.equals("chaos:gems")) return "Gems";
            // Other keys use the part after the first colon with its first letter capitalised:
            // shop:tokens gives Tokens, and a key with no colon uses the whole string.
            String[] parts = currencyKey.split(":", 2);
            String path = parts.length > 1 ? parts[1] : parts[0];
            return Character.toUpperCase(path.charAt(0)) + path.substring(1);
        }
        
        @Override
        public String toString() {
            // Formats in the JVM default time zone, with a new formatter on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date(timestamp));
            String label = getCurrencyLabel();
            // Every type other than BUY, ADMIN included, takes the Sold wording and prints the
            // amount negated, so an amount of -50 shows as 50.
            if (type == TransactionType.BUY) {
                return String.format("[%s] Bought %dx %s for %d %s", date, quantity, itemName, amount, label);
            } else {
                return String.format("[%s] Sold %dx %s for %d %s", date, quantity, itemName, -amount, label);
            }
        }
    }
    
    public enum TransactionType {
        BUY, SELL, ADMIN
    }
    
    public static class PlayerShopData {
        private int currency = 0;
        private List<Transaction> transactions = new ArrayList<>();
        /**
         * Upper bound applied by setCurrency and addCurrency.
         */
        private static final int MAX_CURRENCY = 2137483647;
        
        public int getCurrency() {
            return currency;
        }

        public String getFormattedCurrency() {
            // Inserts a dot before each group of three digits counted from the end: 1234567
            // becomes 1.234.567, and 999 stays 999.
            return String.format("%d", currency).replaceAll("(\\d)(?=(\\d{3})+$)", "$1.");
        }
        
        public void setCurrency(int currency) {
            // Only the upper bound is applied; values below zero pass through unchanged.
            this.currency = Math.min(currency, MAX_CURRENCY);
        }
        
        public void addCurrency(int amount) {
            // Compares against MAX_CURRENCY - amount instead of adding first, so the test itself
            // cannot overflow. A balance of 2137483000 plus 1000 passes the limit of 2137482647
            // and is set to MAX_CURRENCY. Amounts of zero or less skip the test and are added
            // directly.
            if (amount > 0 && currency > MAX_CURRENCY - amount) {
                currency = MAX_CURRENCY;
            } else {
                currency += amount;
            }
        }
        
        public boolean removeCurrency(int amount) {
            // All or nothing: a balance of 30 with an amount of 50 returns false and stays at 30.
            if (currency >= amount) {
                currency -= amount;
                return true;
            }
            return false;
        }
        
        public void addTransaction(Transaction transaction) {
            // Guards against a null list, which Gson sets when a saved file has transactions:
            // null.
            if (transactions == null) {
                transactions = new ArrayList<>();
            }
            transactions.add(transaction);
            // Keep only the last 2500 transactions
            if (transactions.size() > 2500) {
                // Copies the tail into a new list so the dropped head is released: at 2501 entries
                // it keeps indices 1 to 2500.
                transactions = new ArrayList<>(transactions.subList(transactions.size() - 2500, transactions.size()));
            }
        }
        
        public List<Transaction> getTransactions() {
            if (transactions == null) {
                transactions = new ArrayList<>();
            }
            // Returns the live list, so a caller's changes alter the record directly.
            return transactions;
        }
        
        public List<Transaction> getRecentTransactions(int limit) {
            if (transactions == null || transactions.isEmpty()) {
                return Collections.emptyList();
            }
            int startIndex = Math.max(0, transactions.size() - limit);
            // Returns a view of the live list, oldest first: a limit of 10 on 25 entries gives
            // indices 15 to 24, and a limit above the size returns everything.
            return transactions.subList(startIndex, transactions.size());
        }
    }
}
