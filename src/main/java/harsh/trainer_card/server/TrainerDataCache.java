/*
 * Keeps a per-player snapshot of trainer card values in a memory map keyed by lowercased username,
 * backed by one pretty-printed JSON file per player, plus three UUID-keyed preference maps
 * (selected badge, selected background, first connection time), each stored in its own JSON file.
 * The static initializer creates the directory tree, loads the three preference files and
 * registers a disconnect handler that takes a snapshot without party data. cachePlayerData gathers
 * values from the helper utilities, the player's statistics and the Cobblemon party store, then
 * writes memory and disk. getCachedData reads memory first and falls back to disk, while each
 * preference setter rewrites its whole file on every change.
 */
package harsh.trainer_card.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import harsh.trainer_card.AdvancementUtil;
import harsh.trainer_card.BadgeUtil;
import harsh.trainer_card.GymLeaderUtil;
import harsh.trainer_card.PartyUtil;
import harsh.trainer_card.PlayerExperienceUtil;
import harsh.trainer_card.PlayerRankingUtil;
import harsh.trainer_card.PokedexUtil;
import harsh.trainer_card.TradingCardUtil;
import harsh.trainer_card.server.data.TrainerData;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

public class TrainerDataCache {

    private static final String CONFIG_DIR = "config";
    private static final String TRAINER_CARD_DIR = CONFIG_DIR + "/Trainer_Card";
    /**
     * Holds one file per player, named by the lowercased username plus ".json", written by
     * saveToFile and read by loadFromFile and cleanupOldCache.
     */
    private static final String CACHE_DIR = TRAINER_CARD_DIR + "/data";
    private static final String SELECTED_BADGES_FILE = TRAINER_CARD_DIR + "/selected_badges.json";
    private static final String SELECTED_BACKGROUNDS_FILE = TRAINER_CARD_DIR + "/selected_backgrounds.json";
    private static final String FIRST_CONNECTION_FILE = TRAINER_CARD_DIR + "/first_connections.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Keys are lowercased usernames, so lookups ignore case and match the snapshot file names on
     * disk.
     */
    private static final Map<String, CachedTrainerData> memoryCache = new ConcurrentHashMap<>();
    private static Map<UUID, String> selectedBadges = new HashMap<>();
    /**
     * Each loaded flag is set true by its load method even when reading fails, so a getter never
     * retries a failed read; the static initializer already runs all three loads before any getter
     * can be called.
     */
    private static boolean selectedBadgesLoaded = false;
    private static Map<UUID, String> selectedBackgrounds = new HashMap<>();
    private static boolean selectedBackgroundsLoaded = false;
    /**
     * Values are epoch milliseconds from System.currentTimeMillis, recorded once per UUID by
     * setFirstConnectionTime.
     */
    private static Map<UUID, Long> firstConnectionTimes = new HashMap<>();
    private static boolean firstConnectionTimesLoaded = false;

    static {
        // Ensure config directories exist
        File configDir = new File(CONFIG_DIR);
        // The directories must exist before any save, because FileWriter does not create missing
        // parent folders and the save methods would then only log an IOException.
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        File trainerCardDir = new File(TRAINER_CARD_DIR);
        if (!trainerCardDir.exists()) {
            trainerCardDir.mkdirs();
        }
        File cacheDir = new File(CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Loading here means the getters, and the badge default in cachePlayerData, see saved
        // choices from the very first call.
        loadSelectedBadges();
        loadSelectedBackgrounds();
        loadFirstConnectionTimes();
        // Cache a snapshot (without party data) on the server thread when a player leaves
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The player is taken from the handler now, because the snapshot itself runs later
            // inside the scheduled task.
            var player = handler.method_32311();
            server.method_20493(() -> {
                try {
                    // Passing false skips the party lookup, so the stored snapshot has an empty
                    // party list and replaces any earlier entry for that name in memory and on
                    // disk, including one that held party data.
                    cachePlayerData(player, false);
                } catch (Exception e) {
                    System.err.println("[TrainerCard] Error caching player data on disconnect: " + e.getMessage());
                }
            });
        });
    }

    /**
     * The body is empty; calling it only forces the class to load, which runs the static
     * initializer exactly once.
     */
    public static void init() {
    }

    /**
     * Same as the two-argument form with party Pokémon included.
     */
    public static void cachePlayerData(class_3222 player) {
        cachePlayerData(player, true);
    }

    /**
     * An exception from any unguarded step is caught at the end, so nothing is stored and the
     * previous memory entry and file stay as they were; party and advancement failures are caught
     * separately and only leave those lists empty or partly filled.
     */
    public static void cachePlayerData(class_3222 player, boolean includePokemonData) {
        try {
            String username = player.method_7334().getName();
            UUID uuid = player.method_5667();

            int playerLevel = PlayerExperienceUtil.getPlayerLevel(player);
            int currentExp = PlayerExperienceUtil.getCurrentExperience(player);
            String totalExpWithRank = PlayerRankingUtil.getFormattedExperienceWithRank(player);

            String pokedexCompletion = PokedexUtil.getPokedexCompletionString(player);
            String tradingCardCompletion = TradingCardUtil.getTradingCardCompletionString(player);

            int completedGyms = GymLeaderUtil.getCompletedGymCount(player);
            boolean isGymLeader = GymLeaderUtil.isGymLeader(player);
            String gymName = GymLeaderUtil.getGymName(player);
            // The gym type is stored by its name(), or as an empty string when the player has
            // none.
            String gymType = GymLeaderUtil.getGymType(player) != null ? GymLeaderUtil.getGymType(player).name()
                    : "";

            String partyName = PartyUtil.getPlayerPartyName(player);

            // Get available badges
            java.util.List<String> badgePermissions = new java.util.ArrayList<>();
            // Badge permissions keep the order BadgeUtil returns, which decides the default badge
            // below.
            java.util.List<harsh.trainer_card.BadgeUtil.Badge> playerBadges = BadgeUtil.getPlayerBadges(player);
            for (harsh.trainer_card.BadgeUtil.Badge badge : playerBadges) {
                badgePermissions.add(badge.getPermission());
            }

            // Get selected badge (from saved preference or default to first available)
            String selectedBadge = getPlayerSelectedBadge(player.method_5667());
            // A saved choice wins; otherwise the first owned badge is used, and the value stays
            // null when nothing is saved and no badge is owned.
            if (selectedBadge == null && !badgePermissions.isEmpty()) {
                selectedBadge = badgePermissions.get(0);
            }

            java.util.List<TrainerData.PokemonData> partyPokemon = new java.util.ArrayList<>();
            if (includePokemonData) {
                try {
                    PokemonStoreManager storage = Cobblemon.INSTANCE.getStorage();
                    PlayerPartyStore party = storage.getParty(player);
                    if (party != null) {
                        // At most six slots are read and empty slots are skipped, so the list can
                        // be shorter than the party and loses slot positions; with only slots 0
                        // and 2 filled it holds two entries.
                        for (int i = 0; i < Math.min(party.size(), 6); i++) {
                            Pokemon pokemon = party.get(i);
                            if (pokemon != null) {
                                String species = pokemon.getSpecies().getName();
                                String displayName = pokemon.getDisplayName(true).getString();
                                int level = pokemon.getLevel();
                                partyPokemon.add(new TrainerData.PokemonData(species, displayName, level));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Entries added before the failure stay in the list, and the snapshot is still
                    // stored.
                    System.err
                            .println("[TrainerCard] Warning: Could not load Pokemon party data for " + username
                                    + " (possibly corrupted data file)");
                }
            }
            java.util.List<TrainerData.AdvancementData> recentAdvancementsList = new java.util.ArrayList<>();
            try {
                // A limit of 50 is passed; each returned entry is copied field by field into
                // TrainerData's own advancement type.
                java.util.List<harsh.trainer_card.network.RecentAdvancementsPayload.AdvancementEntry> recentAdvancements = AdvancementUtil
                        .getRecentCompletedAdvancements(player, 50);
                for (harsh.trainer_card.network.RecentAdvancementsPayload.AdvancementEntry adv : recentAdvancements) {
                    recentAdvancementsList.add(new TrainerData.AdvancementData(
                            adv.id(), adv.title(), adv.description(), adv.iconItem(), adv.iconNbt()));
                }
            } catch (Exception e) {
                System.err.println("[TrainerCard] Warning: Could not load advancement data for " + username);
            }

            TrainerData trainerData = new TrainerData(
                    playerLevel, currentExp, totalExpWithRank, pokedexCompletion, tradingCardCompletion,
                    completedGyms, isGymLeader, gymName, gymType, false,
                    partyName, badgePermissions, selectedBadge, partyPokemon, recentAdvancementsList);

            // The same timestamp sets both lastUpdated and lastOnline.
            CachedTrainerData cachedData = new CachedTrainerData(username, uuid, trainerData,
                    System.currentTimeMillis());

            net.minecraft.class_3442 stats = player.method_14248();
            // The value read here is handed to formatPlayTime, which treats it as ticks at 20 per
            // second.
            int playTimeTicks = stats
                    .method_15025(class_3468.field_15419.method_14956(class_3468.field_15417));
            cachedData.timePlayed = formatPlayTime(playTimeTicks);

            // These three counters are looked up by "cobblemon" identifiers and overwrite the zero
            // defaults set by the constructor.
            cachedData.pokemonCaptured = stats
                    .method_15025(class_3468.field_15419.method_14956(
                            class_7923.field_41183.method_10223(
                                    class_2960.method_60655("cobblemon", "captured"))));
            cachedData.pokemonBattlesTotal = stats
                    .method_15025(class_3468.field_15419.method_14956(
                            class_7923.field_41183.method_10223(
                                    class_2960.method_60655("cobblemon", "battles_total"))));
            cachedData.pokemonBattlesFled = stats
                    .method_15025(class_3468.field_15419.method_14956(
                            class_7923.field_41183.method_10223(
                                    class_2960.method_60655("cobblemon", "battles_fled"))));

            // The memory entry is written before the file, so a failed save still leaves the new
            // snapshot readable until restart.
            memoryCache.put(username.toLowerCase(), cachedData);

            saveToFile(username, cachedData);

        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to cache player data: " + e.getMessage());
        }
    }

    /**
     * A file hit is remembered in memory; a miss returns null and is not remembered, so each later
     * miss reads the disk again.
     */
    public static CachedTrainerData getCachedData(String username) {
        String lowerUsername = username.toLowerCase();

        CachedTrainerData cached = memoryCache.get(lowerUsername);
        if (cached != null) {
            return cached;
        }

        cached = loadFromFile(username);
        if (cached != null) {
            memoryCache.put(lowerUsername, cached);
        }

        return cached;
    }

    /**
     * As a side effect, a snapshot found on disk is loaded into memory.
     */
    public static boolean hasCachedData(String username) {
        return getCachedData(username) != null;
    }

    private static void saveToFile(String username, CachedTrainerData data) {
        try {
            // The lowercased name matches loadFromFile and the memory key, so "Ash" and "ash"
            // share one file; an existing file is overwritten.
            File file = new File(CACHE_DIR, username.toLowerCase() + ".json");
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("[TrainerCard] Failed to save cache file for " + username + ": " + e.getMessage());
        }
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed, logging only in the
     * second case.
     */
    private static CachedTrainerData loadFromFile(String username) {
        try {
            File file = new File(CACHE_DIR, username.toLowerCase() + ".json");
            if (!file.exists()) {
                return null;
            }

            try (FileReader reader = new FileReader(file)) {
                return GSON.fromJson(reader, CachedTrainerData.class);
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to load cache file for " + username + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The age test matches CachedTrainerData.isStale; with maxAgeMs of 604,800,000 (seven days), a
     * snapshot last updated eight days ago has its file deleted and its memory entry dropped.
     */
    public static void cleanupOldCache(long maxAgeMs) {
        File cacheDir = new File(CACHE_DIR);
        if (!cacheDir.exists())
            return;

        long currentTime = System.currentTimeMillis();

        File[] files = cacheDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                try {
                    // File names are already lowercase, so passing the bare name reads the same
                    // file, and the same string serves as the memory key.
                    CachedTrainerData data = loadFromFile(file.getName().replace(".json", ""));
                    if (data != null && (currentTime - data.lastUpdated) > maxAgeMs) {
                        file.delete();
                        String username = file.getName().replace(".json", "");
                        memoryCache.remove(username);
                        System.out.println("[TrainerCard] Cleaned up old cache for: " + username);
                    }
                } catch (Exception e) {
                    // loadFromFile catches its own read and parse errors and returns null, so such
                    // a file reaches neither branch and is kept.
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns null when the player has never chosen a badge.
     */
    public static String getPlayerSelectedBadge(UUID uuid) {
        if (!selectedBadgesLoaded) {
            loadSelectedBadges();
        }
        return selectedBadges.get(uuid);
    }

    /**
     * The whole map is rewritten to disk on every call.
     */
    public static void updatePlayerSelectedBadge(UUID uuid, String selectedBadge) {
        selectedBadges.put(uuid, selectedBadge);
        saveSelectedBadges();
    }

    public static String getPlayerSelectedBackground(UUID uuid) {
        if (!selectedBackgroundsLoaded) {
            loadSelectedBackgrounds();
        }
        // Falls back to the string "background" when no choice is stored; that default is never
        // written to the file.
        return selectedBackgrounds.getOrDefault(uuid, "background");
    }

    /**
     * The whole map is rewritten to disk on every call.
     */
    public static void setSelectedBackground(class_3222 player, String selectedBackground) {
        selectedBackgrounds.put(player.method_5667(), selectedBackground);
        saveSelectedBackgrounds();
    }

    private static void loadSelectedBackgrounds() {
        try {
            File file = new File(SELECTED_BACKGROUNDS_FILE);
            if (!file.exists()) {
                return;
            }

            try (FileReader reader = new FileReader(file)) {
                // The TypeToken carries the generic key and value types, so Gson builds UUID keys
                // and String values instead of a raw map.
                java.lang.reflect.Type mapType = new TypeToken<Map<UUID, String>>() {
                }.getType();

                Map<UUID, String> loadedBackgrounds = GSON.fromJson(reader, mapType);
                if (loadedBackgrounds != null) {
                    // putAll merges into the existing map instead of replacing it; entries already
                    // present survive unless the file holds the same UUID, in which case the
                    // file's value wins.
                    selectedBackgrounds.putAll(loadedBackgrounds);
                }
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to load selected backgrounds: " + e.getMessage());
        } finally {
            // Set in finally so a missing or broken file still counts as loaded.
            selectedBackgroundsLoaded = true;
        }
    }

    private static void saveSelectedBackgrounds() {
        try {
            File file = new File(SELECTED_BACKGROUNDS_FILE);
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(selectedBackgrounds, writer);
            }
        } catch (IOException e) {
            System.err.println("[TrainerCard] Failed to save selected backgrounds: " + e.getMessage());
        }
    }

    /**
     * Returns null for a UUID that was never recorded.
     */
    public static Long getFirstConnectionTime(UUID uuid) {
        if (!firstConnectionTimesLoaded) {
            loadFirstConnectionTimes();
        }
        return firstConnectionTimes.get(uuid);
    }

    public static void setFirstConnectionTime(class_3222 player) {
        UUID uuid = player.method_5667();
        // Only the first call per UUID stores a time and writes the file; later calls change
        // nothing.
        if (!firstConnectionTimes.containsKey(uuid)) {
            firstConnectionTimes.put(uuid, System.currentTimeMillis());
            saveFirstConnectionTimes();
        }
    }

    private static void loadFirstConnectionTimes() {
        try {
            File file = new File(FIRST_CONNECTION_FILE);
            if (!file.exists()) {
                return;
            }

            try (FileReader reader = new FileReader(file)) {
                // The TypeToken carries the generic key and value types, so Gson builds UUID keys
                // and Long values instead of a raw map.
                java.lang.reflect.Type mapType = new TypeToken<Map<UUID, Long>>() {
                }.getType();
                Map<UUID, Long> loadedTimes = GSON.fromJson(reader, mapType);
                if (loadedTimes != null) {
                    firstConnectionTimes.putAll(loadedTimes);
                }
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to load first connection times: " + e.getMessage());
        } finally {
            firstConnectionTimesLoaded = true;
        }
    }

    private static void saveFirstConnectionTimes() {
        try {
            File file = new File(FIRST_CONNECTION_FILE);
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(firstConnectionTimes, writer);
            }
        } catch (IOException e) {
            System.err.println("[TrainerCard] Failed to save first connection times: " + e.getMessage());
        }
    }

    /**
     * Days, hours and minutes come from whole seconds; 1,800,000 ticks is 90,000 seconds, giving 1
     * day, 1 hour and 0 minutes, so "1d 1h 0m", while 1,199 ticks is 59 seconds and yields "0m".
     */
    private static String formatPlayTime(int ticks) {
        int totalSeconds = ticks / 20;
        int days = totalSeconds / 86400;
        int hours = (totalSeconds % 86400) / 3600;
        // Taking seconds modulo 3600 keeps minutes below 60, independent of days and hours.
        int minutes = (totalSeconds % 3600) / 60;

        // Larger units are shown only when nonzero, so 72,000 ticks (3,600 seconds) gives "1h 0m"
        // with no day part.
        if (days > 0) {
            return days + "d " + hours + "h " + minutes + "m";
        } else if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else {
            return minutes + "m";
        }
    }

    /**
     * Same pattern as the other two loaders: a missing file leaves the map empty, and file entries
     * are merged into whatever is already present.
     */
    private static void loadSelectedBadges() {
        try {
            File file = new File(SELECTED_BADGES_FILE);
            if (!file.exists()) {
                return;
            }

            try (FileReader reader = new FileReader(file)) {
                java.lang.reflect.Type mapType = new TypeToken<Map<UUID, String>>() {
                }.getType();

                Map<UUID, String> loadedBadges = GSON.fromJson(reader, mapType);
                if (loadedBadges != null) {
                    selectedBadges.putAll(loadedBadges);
                }
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to load selected badges: " + e.getMessage());
        } finally {
            selectedBadgesLoaded = true;
        }
    }

    /**
     * The whole map is written each time, replacing the previous file contents.
     */
    private static void saveSelectedBadges() {
        try {
            File file = new File(SELECTED_BADGES_FILE);
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(selectedBadges, writer);
            }
        } catch (IOException e) {
            System.err.println("[TrainerCard] Failed to save selected badges: " + e.getMessage());
        }
    }

    /**
     * Gson writes and reads these public fields by name, so renaming a field would stop existing
     * snapshot files from filling it.
     */
    public static class CachedTrainerData {
        public String username;
        public UUID uuid;
        public TrainerData trainerData;
        public long lastUpdated;
        /**
         * Set only by the constructor, so it always equals the moment the snapshot was taken,
         * which may be a disconnect.
         */
        public long lastOnline;

        public String timePlayed;
        public int pokemonCaptured;
        public int pokemonBattlesTotal;
        public int pokemonBattlesFled;

        public CachedTrainerData(String username, UUID uuid, TrainerData trainerData, long timestamp) {
            this.username = username;
            this.uuid = uuid;
            this.trainerData = trainerData;
            this.lastUpdated = timestamp;
            this.lastOnline = timestamp;
            // Placeholder values that cachePlayerData overwrites right after construction; an
            // entry read from a file keeps whatever that file held.
            this.timePlayed = "Not Available";
            this.pokemonCaptured = 0;
            this.pokemonBattlesTotal = 0;
            this.pokemonBattlesFled = 0;
        }

        /**
         * Stale means strictly older than maxAgeMs; an entry exactly maxAgeMs old is still fresh.
         */
        public boolean isStale(long maxAgeMs) {
            return (System.currentTimeMillis() - lastUpdated) > maxAgeMs;
        }

        /**
         * Whole days take precedence over hours; a difference of 90,000,000 ms is 1 day plus 1
         * hour, giving "1 day ago", while anything under an hour gives "Recently".
         */
        public String getLastSeenText() {
            long timeDiff = System.currentTimeMillis() - lastOnline;
            long days = timeDiff / (24 * 60 * 60 * 1000);
            long hours = (timeDiff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);

            if (days > 0) {
                // The plural "s" is added only for counts above one, so 2 days gives "2 days ago".
                return days + " day" + (days > 1 ? "s" : "") + " ago";
            } else if (hours > 0) {
                return hours + " hour" + (hours > 1 ? "s" : "") + " ago";
            } else {
                return "Recently";
            }
        }
    }
}
