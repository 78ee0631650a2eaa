package harsh.trading_card.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Handles daily trade limits for players with a JSON-based storage
 * Uses the GMT+1 date for daily reset
 */
public class PlayerTradeData {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    // File to store the player trade data
    private static File dataFile;
    
    // In-memory cache of player trade data
    private static Map<UUID, PlayerData> playerData = new HashMap<>();
    
    /**
     * Class to store player data
     */
    public static class PlayerData {
        /**
         * Holds LocalDate.toString text (yyyy-MM-dd). The counters only apply while this equals
         * today's GMT+1 date.
         */
        public String lastTradeDate;
        public int tradesUsedToday;
        public int legendariesObtainedToday; // Tracks legendary obtainments
        
        // Default constructor for GSON
        public PlayerData() {
            this.lastTradeDate = "";
            this.tradesUsedToday = 0;
            this.legendariesObtainedToday = 0;
        }
        
        // Constructor for creating new data
        public PlayerData(String date, int trades) {
            this.lastTradeDate = date;
            this.tradesUsedToday = trades;
            this.legendariesObtainedToday = 0;
        }
    }
    
    /**
     * Initialize the trade data system
     */
    public static void initialize() {
        // Register server lifecycle events
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // dataFile is only set once the server has started, so saveData does nothing before
            // then.
            loadData(server);
        });
        
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Also saved on server stop; recordTrade and recordLegendaryObtained already save
            // after each change.
            saveData();
        });
    }
    
    /**
     * Load player trade data from the JSON file
     */
    public static void loadData(MinecraftServer server) {
        try {
            // Make sure directory exists
            File configDir = new File("config");
            File tradingCardConfigDir = new File(configDir, "trading_card");
            tradingCardConfigDir.mkdirs();
            
            // Create file reference
            dataFile = new File(tradingCardConfigDir, "daily_trade_limits.json");
            
            // Load data if file exists
            if (dataFile.exists()) {
                try (FileReader reader = new FileReader(dataFile)) {
                    Type type = new TypeToken<Map<UUID, PlayerData>>(){}.getType();
                    Map<UUID, PlayerData> loadedData = GSON.fromJson(reader, type);
                    if (loadedData != null) {
                        // A file that parses to null, such as an empty one, keeps the current
                        // in-memory map.
                        playerData = loadedData;
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load player trade data: " + e.getMessage());
        }
    }
    
    /**
     * Save player trade data to the JSON file
     */
    public static void saveData() {
        if (dataFile == null) return;
        
        // FileWriter truncates the file and rewrites it in place on every record call.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(playerData, writer);
        } catch (IOException e) {
            System.err.println("Failed to save player trade data: " + e.getMessage());
        }
    }
    
    /**
     * Check if a player can trade today
     */
    public static boolean canPlayerTrade(UUID playerId, int dailyLimit) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get player data
        PlayerData data = playerData.get(playerId);
        
        // If no data, player hasn't traded yet today
        if (data == null) {
            // A player with no record is allowed without one being created here; recordTrade and
            // recordLegendaryObtained create it.
            return true;
        }
        
        // If it's a new day, player can trade and reset daily counter
        if (!today.equals(data.lastTradeDate)) {
            // Reset the counters
            data.lastTradeDate = today;
            // Both counters share one date, so a day change seen here also clears the legendary
            // count. The reset lives only in memory until the next saveData call.
            data.tradesUsedToday = 0;
            data.legendariesObtainedToday = 0;
            return true;
        }
        
        // Check if player has trades remaining
        return data.tradesUsedToday < dailyLimit;
    }
    
    /**
     * Check if a player can obtain more legendary cards today
     */
    public static boolean canPlayerObtainLegendary(UUID playerId, int dailyLegendaryLimit) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get player data
        PlayerData data = playerData.get(playerId);
        
        // If no data, player hasn't obtained any legendaries yet today
        if (data == null) {
            return true;
        }
        
        // If it's a new day, player can obtain legendaries and reset counters
        if (!today.equals(data.lastTradeDate)) {
            // Reset the counters
            data.lastTradeDate = today;
            // Same shared reset as in canPlayerTrade, so the trade count is cleared too.
            data.tradesUsedToday = 0;
            data.legendariesObtainedToday = 0;
            return true;
        }
        
        // Check if player hasn't reached their daily legendary limit
        return data.legendariesObtainedToday < dailyLegendaryLimit;
    }
    
    /**
     * Record a trade for a player
     */
    public static void recordTrade(UUID playerId) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get or create player data
        PlayerData data = playerData.computeIfAbsent(playerId, id -> new PlayerData());
        
        // If it's a new day, reset counters
        if (!today.equals(data.lastTradeDate)) {
            // A record dated before today is reset before the increment, so the first trade of a
            // new day always counts as one.
            data.lastTradeDate = today;
            data.tradesUsedToday = 0;
            data.legendariesObtainedToday = 0;
        }
        
        // Increment trades used today
        data.tradesUsedToday++;
        
        // Save data
        saveData();
    }
    
    /**
     * Record a legendary card obtained by a player
     */
    public static void recordLegendaryObtained(UUID playerId) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get or create player data
        PlayerData data = playerData.computeIfAbsent(playerId, id -> new PlayerData());
        
        // If it's a new day, reset counters
        if (!today.equals(data.lastTradeDate)) {
            data.lastTradeDate = today;
            data.tradesUsedToday = 0;
            data.legendariesObtainedToday = 0;
        }
        
        // Increment legendary cards obtained today
        data.legendariesObtainedToday++;
        
        // Save data
        saveData();
    }
    
    /**
     * Get number of remaining trades for a player
     */
    public static int getRemainingTrades(UUID playerId, int dailyLimit) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get player data
        PlayerData data = playerData.get(playerId);
        
        // If no data or it's a new day, player has full trades
        if (data == null || !today.equals(data.lastTradeDate)) {
            // Reports the full allowance on a new day without resetting the stored counters.
            // Below, the result is floored at zero, so a limit of 3 with 5 used gives 0.
            return dailyLimit;
        }
        
        // Calculate remaining trades
        return Math.max(0, dailyLimit - data.tradesUsedToday);
    }
    
    /**
     * Get number of remaining legendary card obtainments for a player
     */
    public static int getRemainingLegendaryObtainments(UUID playerId, int dailyLegendaryLimit) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get player data
        PlayerData data = playerData.get(playerId);
        
        // If no data or it's a new day, player has full legendary obtainments
        if (data == null || !today.equals(data.lastTradeDate)) {
            return dailyLegendaryLimit;
        }
        
        // Calculate remaining legendary obtainments
        return Math.max(0, dailyLegendaryLimit - data.legendariesObtainedToday);
    }
    
    /**
     * Get trades used by a player today
     */
    public static int getTradesUsedToday(UUID playerId) {
        // Get today's date in GMT+1
        String today = LocalDate.now(ZoneId.of("GMT+1")).toString();
        
        // Get player data
        PlayerData data = playerData.get(playerId);
        
        // If no data or it's a new day, 0 trades used
        if (data == null || !today.equals(data.lastTradeDate)) {
            return 0;
        }
        
        return data.tradesUsedToday;
    }
    
    /**
     * Calculate time until midnight (GMT+1)
     */
    public static String getTimeUntilReset() {
        // Get current time and next midnight in GMT+1
        ZoneId gmt1 = ZoneId.of("GMT+1");
        // GMT+1 is a fixed offset with no daylight saving, so the daily reset falls at 23:00 UTC
        // all year.
        LocalDateTime now = LocalDateTime.now(gmt1);
        // Counts to the start of the next day. At 22:35:10 the duration is 1h 24m 50s, and the
        // result is "1h 24m".
        LocalDateTime nextMidnight = now.toLocalDate().plusDays(1).atStartOfDay();
        
        // Calculate duration between now and next midnight
        Duration duration = Duration.between(now, nextMidnight);
        
        // Format the duration
        long hours = duration.toHours();
        // Seconds are dropped, so the final minute before reset reads "0m".
        long minutes = duration.toMinutes() % 60;
        
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else {
            return minutes + "m";
        }
    }
}
