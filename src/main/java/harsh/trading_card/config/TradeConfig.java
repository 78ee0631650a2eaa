/*
 * Holds trade-in tuning as a Gson-backed singleton: success chances, daily limits, a card
 * blacklist, per-card success chance overrides and the cardToPokemonOverrides map. initialize
 * hooks loadConfig to server start, and loadConfig fixes configFile and the instance. reloadConfig
 * later swaps the instance from that same file, and each setter bounds its value where a bound
 * applies before saving the whole instance back. getSuccessChanceForCard picks a chance from the
 * per-card map, from the rarity of the matching TradingCardItem in Trading_card.TRADING_CARDS, or
 * from the base value.
 */
package harsh.trading_card.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

public class TradeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static TradeConfig instance;
    /**
     * Set only by loadConfig. While it is null, saveConfig writes nothing and reloadConfig returns
     * false, so setters called before server start change memory only.
     */
    private static File configFile;

    /**
     * These public fields are what Gson reads and writes. Deserialisation goes through the no-arg
     * constructor, so keys missing from the file keep these defaults.
     */
    public int successChancePercent = 10;
    public int legendarySuccessChancePercent = 5;
    public int dailyTradeLimit = 100;
    public int dailyLegendaryLimit = 1;
    public List<String> blacklistedCards = Arrays.asList(
            "trading_card:mothim_card",
            "trading_card:oranguru_card",
            "trading_card:gouging_fire_card",
            "trading_card:panpour_card",
            "trading_card:zygarde_card",
            "trading_card:mienfoo_card"
    );

    // Card-specific success chances (card ID -> success percent)
    public Map<String, Integer> cardSpecificSuccessChances = new HashMap<String, Integer>() {{
    put("trading_card:charizard_card", 10);
    put("trading_card:mewtwo_card", 10);
    }};
    public Map<String, String> cardToPokemonOverrides = new HashMap<String, String>() {};
    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            loadConfig(server);
        });
    }

    public static void loadConfig(MinecraftServer server) {
        try {
            // Get the config directory
            File configDir = new File("config");
            File tradingCardConfigDir = new File(configDir, "trading_card");
            tradingCardConfigDir.mkdirs();

            // configFile is assigned before the read, so even if parsing then fails, later saves
            // write to this path.
            configFile = new File(tradingCardConfigDir, "trading_card_config.json");

            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile)) {
                    instance = GSON.fromJson(reader, TradeConfig.class);
                    // An empty file makes Gson return null, which is replaced by defaults without
                    // rewriting the file.
                    if (instance == null) {
                        instance = new TradeConfig();
                    }
                }
            } else {
                instance = new TradeConfig();
                saveConfig();
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load trading card config: " + e.getMessage());
            // Any read or parse failure leaves default values in memory.
            instance = new TradeConfig();
        }
    }

    public static void saveConfig() {
        if (configFile != null && instance != null) {
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(instance, writer);
            } catch (IOException e) {
                System.err.println("Failed to save trading card config: " + e.getMessage());
            }
        }
    }

    // Re-reads the config file; keeps the current instance on failure
    public static boolean reloadConfig() {
        if (configFile != null && configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                TradeConfig newInstance = GSON.fromJson(reader, TradeConfig.class);
                if (newInstance != null) {
                    instance = newInstance;
                    return true;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("Failed to reload trading card config: " + e.getMessage());
            }
        }
        return false;
    }

    public static TradeConfig getInstance() {
        if (instance == null) {
            instance = new TradeConfig();
        }
        return instance;
    }

    // Getters
    public int getSuccessChancePercent() { return successChancePercent; }
    public int getLegendarySuccessChancePercent() { return legendarySuccessChancePercent; }
    public int getDailyTradeLimit() { return dailyTradeLimit; }
    public int getDailyLegendaryLimit() { return dailyLegendaryLimit; }
    public List<String> getBlacklistedCards() { return blacklistedCards; }
    /**
     * This is an exact, case-sensitive match against the full ID, such as
     * "trading_card:zygarde_card".
     */
    public boolean isCardBlacklisted(String cardId) {
        return blacklistedCards.contains(cardId);
    }

    public int getSuccessChanceForCard(String cardId) {

        // Precedence is per-card override, then legendary chance, then base chance. With the
        // defaults, charizard gives 10 from the map, a card whose rarity contains "legendary"
        // gives 5, and any other card gives 10. Map values read from the file are returned without
        // clamping.
        if (cardSpecificSuccessChances.containsKey(cardId)) {
            int overrideChance = cardSpecificSuccessChances.get(cardId);
            return overrideChance;
        }


        // Check if it's a legendary card by looking up the card definition
        if (isLegendaryCard(cardId)) {
            return legendarySuccessChancePercent;
        } else {
            return successChancePercent;
    }
    }

    private boolean isLegendaryCard(String cardId) {
        try {
            // "trading_card:mewtwo_card" becomes "mewtwo_card", matched against the TRADING_CARDS
            // keys regardless of case, since capitalised names keep their case there ("Kyogre_card").
            String shortCardId = cardId.contains(":") ? cardId.substring(cardId.indexOf(":") + 1) : cardId;

            TradingCardItem tradingCard = Trading_card.TRADING_CARDS.entrySet().stream()
                    .filter(card -> card.getKey().equalsIgnoreCase(shortCardId)).map(Map.Entry::getValue).findFirst().orElse(null);
            // Unknown IDs count as not legendary, so they fall back to the base chance.
            if (tradingCard == null) {
                return false;
            }
            String rarity = tradingCard.getRarity();
            // Any rarity containing the word in any case counts, such as " Legendary " or "Mythic
            // Legendary".
            boolean isLegendary = rarity != null && rarity.trim().toLowerCase().contains("legendary");

            return isLegendary;
        } catch (Exception e) {
            // Any exception, such as one from a null cardId, is treated as not legendary.
            return false;
        }
    }

    // Setters for card-specific configs
    public void setCardSuccessChance(String cardId, int percent) {
        // Clamped to 0 to 100, so 150 is stored as 100 and -5 as 0.
        cardSpecificSuccessChances.put(cardId, Math.max(0, Math.min(100, percent)));
        saveConfig();
    }

    public void removeCardSuccessChance(String cardId) {
        cardSpecificSuccessChances.remove(cardId);
        saveConfig();
    }

    public Map<String, Integer> getCardSpecificSuccessChances() {
        return cardSpecificSuccessChances;
    }

    public String getPokemonOverride(String cardId) {
        return cardToPokemonOverrides.get(cardId);
    }

    public void setCardPokemonOverride(String cardId, String pokemonName) {
        // Names are stored as given, with no check against known cards.
        cardToPokemonOverrides.put(cardId, pokemonName);
        saveConfig();
    }

    public void removeCardPokemonOverride(String cardId) {
        cardToPokemonOverrides.remove(cardId);
        saveConfig();
    }

    public Map<String, String> getCardToPokemonOverrides() {
        return cardToPokemonOverrides;
    }

    // Setters
    public void setSuccessChancePercent(int percent) {
        // The same 0 to 100 clamp applies here and in the legendary setter below.
        this.successChancePercent = Math.max(0, Math.min(100, percent));
        saveConfig();
    }

    public void setLegendarySuccessChancePercent(int percent) {
        this.legendarySuccessChancePercent = Math.max(0, Math.min(100, percent));
        saveConfig();
    }

    public void setDailyTradeLimit(int limit) {
        // Only a floor of 0 applies here, so any non-negative limit is kept as given.
        this.dailyTradeLimit = Math.max(0, limit);
        saveConfig();
    }

    public void setDailyLegendaryLimit(int limit) {
        this.dailyLegendaryLimit = Math.max(0, limit);
        saveConfig();
    }
}
