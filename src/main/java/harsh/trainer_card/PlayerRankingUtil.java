package harsh.trainer_card;

import harsh.trainer_card.server.TrainerDataCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_3222;

/**
 * Utility class for calculating player rankings based on various metrics
 */
public class PlayerRankingUtil {

    /**
     * Calculate the ranking of a player based on total experience among all online players
     * and cached player data of offline players
     * @param targetPlayer The player to get the ranking for
     * @return The player's ranking (1st, 2nd, 3rd, etc.)
     */
    public static int getPlayerExperienceRank(class_3222 targetPlayer) {
        try {
            // A null targetPlayer throws here and is caught, giving rank 1 like every other
            // failure.
            net.minecraft.server.MinecraftServer server = targetPlayer.method_5682();
            if (server == null) {
                return 1; // Default rank if server is unavailable
            }

            int targetExp = PlayerExperienceUtil.getTotalExperience(targetPlayer);
            // The target is online, so its own entry is in the list, and the tie-break in the rank
            // loop stops on it.
            return calculateRankWithExperience(server, targetExp, targetPlayer.method_5477().getString());

        } catch (Exception e) {
            System.err.println("[TrainerCard] Error calculating player rank: " + e.getMessage());
            return 1; // Default to rank 1 on error
        }
    }

    /**
     * Calculate the ranking of an offline player using their cached experience data
     * @param server The server instance
     * @param playerName The name of the offline player to get the ranking for
     * @return The player's ranking, or 1 if not found
     */
    public static int getOfflinePlayerExperienceRank(net.minecraft.server.MinecraftServer server, String playerName) {
        try {
            // Try to get cached player data
            TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(playerName);
            if (cachedData == null || cachedData.trainerData == null) {
                return 1; // Default rank if not found in cache
            }

            // Extract experience from the cached trainer data's totalExpWithRank string
            // Format is "experience (#rank)"
            int cachedExp = extractExperienceFromRankString(cachedData.trainerData.totalExpWithRank);
            // Only -1 signals failure here. A cached 0 is passed on, even though offline players
            // with 0 are left out of the ranked list.
            if (cachedExp == -1) {
                return 1; // Default rank if parsing failed
            }

            return calculateRankWithExperience(server, cachedExp, playerName);

        } catch (Exception e) {
            System.err.println("[TrainerCard] Error calculating offline player rank: " + e.getMessage());
            return 1; // Default to rank 1 on error
        }
    }

    /**
     * Helper method to calculate rank when given a target experience and player name
     * Includes both online players and cached offline players with data
     */
    private static int calculateRankWithExperience(net.minecraft.server.MinecraftServer server, int targetExp, String targetPlayerName) {
        // Get all online players and their experiences
        List<PlayerExperience> allPlayerExperience = new ArrayList<>();
        // Names are stored lowercased so that an online player is not counted again from a cache
        // file whose name differs only in case.
        Set<String> processedPlayers = new HashSet<>(); // Track processed players to avoid duplicates

        for (class_3222 player : server.method_3760().method_14571()) {
            int playerExp = PlayerExperienceUtil.getTotalExperience(player);
            String playerName = player.method_5477().getString();
            allPlayerExperience.add(new PlayerExperience(playerName, playerExp));
            processedPlayers.add(playerName.toLowerCase()); // Use lowercase for case-insensitive matching
        }

        // Add cached players who are offline and have trainer data
        try {
            // Get all cached files from the data directory
            File cacheDir = new File("config/Trainer_Card/data");
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] cacheFiles = cacheDir.listFiles((dir, name) -> name.endsWith(".json"));
                if (cacheFiles != null) {
                    for (File cacheFile : cacheFiles) {
                        try {
                            // replace removes every ".json" occurrence, not just the suffix. The
                            // result serves both as the cache key and as the ranked name.
                            String playerName = cacheFile.getName().replace(".json", "");
                            // Only process if this player is NOT currently online
                            if (!processedPlayers.contains(playerName.toLowerCase())) {
                                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(playerName);
                                if (cachedData != null && cachedData.trainerData != null) {
                                    // Extract experience from cached data
                                    int cachedExp = extractExperienceFromRankString(cachedData.trainerData.totalExpWithRank);
                                    // Zero and unparsable values are both skipped, so offline
                                    // players without experience never count toward anyone's rank.
                                    if (cachedExp > 0) { // Only add if we successfully parsed experience
                                        allPlayerExperience.add(new PlayerExperience(playerName, cachedExp));
                                        processedPlayers.add(playerName.toLowerCase());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.err.println("[TrainerCard] Error processing cached file: " + cacheFile.getName());
                            // Continue processing other files
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Error accessing cache directory for ranking: " + e.getMessage());
            // Continue with online players only
        }

        // Sort by experience in descending order
        allPlayerExperience.sort((a, b) -> {
            // The sort is by descending experience, then by case-insensitive name. The rank loop
            // below tests ties the same way and relies on this order to stop early.
            int expCompare = Integer.compare(b.experience, a.experience);
            if (expCompare == 0) {
                // If experiences are equal, sort by name alphabetically for consistency
                return a.playerName.compareToIgnoreCase(b.playerName);
            }
            return expCompare;
        });

        // Find the rank of the target: count players sorted ahead of it
        int rank = 1;
        // The loop counts the entries sorted ahead of the target, and the target need not be in
        // the list. Example: with Bob 900, amy 500 and Cara 500, target Cara at 500 gets 1 + Bob +
        // amy = rank 3, stopping at Cara's own entry.
        for (PlayerExperience playerExp : allPlayerExperience) {
            if (playerExp.experience > targetExp) {
                rank++;
            } else if (playerExp.experience == targetExp) {
                // Among players with same experience, find the alphabetical position
                if (playerExp.playerName.compareToIgnoreCase(targetPlayerName) < 0) {
                    rank++;
                } else {
                    // The target sorts before or at this player
                    break;
                }
            } else {
                // Experience is lower, we've found our position
                break;
            }
        }

        return rank;
    }

    /**
     * Helper class to store player experience data
     */
    private static class PlayerExperience {
        String playerName;
        int experience;

        PlayerExperience(String playerName, int experience) {
            this.playerName = playerName;
            this.experience = experience;
        }
    }

    /**
     * Extract experience value from the formatted rank string "experience (#rank)"
     * @param totalExpWithRank The formatted string from cached data
     * @return The experience value, or -1 if parsing failed
     */
    private static int extractExperienceFromRankString(String totalExpWithRank) {
        // Null and the "Not Available" placeholder are both treated as missing and give -1.
        if (totalExpWithRank == null || totalExpWithRank.equals("Not Available")) {
            return -1;
        }

        try {
            // Format is "experience (#rank)" - extract the experience part
            int spaceIndex = totalExpWithRank.indexOf(" (#");
            // Example: "1500 (#3)" has " (#" at index 4, giving 1500. A string without a rank
            // part, such as "1500", falls through to a whole-string parse. Grouped digits such as
            // "1,500" fail and yield -1.
            if (spaceIndex > 0) {
                String expPart = totalExpWithRank.substring(0, spaceIndex);
                return Integer.parseInt(expPart);
            }
            // If no rank part found, try to parse the whole string as a number
            return Integer.parseInt(totalExpWithRank.trim());
        } catch (NumberFormatException e) {
            System.err.println("[TrainerCard] Failed to parse experience from: " + totalExpWithRank);
            return -1;
        }
    }

    /**
     * Calculate experience with current rank for a player (regardless of online status)
     * @param server The server instance
     * @param playerName The name of the player
     * @param experience The player's experience
     * @return Formatted string "experience (#currentRank)"
     */
    public static String getFormattedExperienceWithCurrentRank(net.minecraft.server.MinecraftServer server, String playerName, int experience) {
        // The rank is computed live from current online and cached data, not read from any stored
        // rank.
        int currentRank = calculateRankWithExperience(server, experience, playerName);
        return experience + " (#" + currentRank + ")";
    }

    /**
     * Get the formatted experience string with rank for a player
     * @param player The player to get data for
     * @return Formatted string "experience (#rank)"
     */
    public static String getFormattedExperienceWithRank(class_3222 player) {
        int totalExp = PlayerExperienceUtil.getTotalExperience(player);
        // The rank comes through getPlayerExperienceRank, which fetches the experience a second
        // time.
        int rank = getPlayerExperienceRank(player);
        return totalExp + " (#" + rank + ")";
    }

    /**
     * Extracts the rank number from a formatted experience string
     * @param expWithRank The formatted string "experience (#rank)"
     * @return The rank number, or -1 if parsing failed
     */
    public static int extractRankFromString(String expWithRank) {
        if (expWithRank == null || expWithRank.equals("Not Available")) {
            return -1;
        }

        try {
            // Format is "experience (#rank)" - extract the rank number
            int startIndex = expWithRank.indexOf("(#");
            int endIndex = expWithRank.indexOf(")", startIndex);
            // Example: "1500 (#3)" gives startIndex 5 and endIndex 8, so the rank text is "3".
            // startIndex must be above 0, so a string beginning with "(#" yields -1.
            if (startIndex > 0 && endIndex > startIndex) {
                String rankPart = expWithRank.substring(startIndex + 2, endIndex);
                return Integer.parseInt(rankPart);
            }
            return -1;
        } catch (NumberFormatException e) {
            System.err.println("[TrainerCard] Failed to parse rank from: " + expWithRank);
            return -1;
        }
    }

    /**
     * Get top online players by experience (for leaderboard display)
     * @param server The server instance
     * @param limit Maximum number of players to return
     * @return List of player names, sorted by experience in descending order
     */
    public static List<String> getTopPlayersByExperience(net.minecraft.server.MinecraftServer server, int limit) {
        // Only online players are considered here, unlike the rank methods, which also read cached
        // files.
        try {
            Map<String, Integer> playerExperience = new HashMap<>();

            // Collect all player experiences
            for (class_3222 player : server.method_3760().method_14571()) {
                int exp = PlayerExperienceUtil.getTotalExperience(player);
                // Names are map keys, so a repeated name keeps the last value. Ties come out in
                // HashMap order, which is unspecified.
                playerExperience.put(player.method_5477().getString(), exp);
            }

            // Sort and limit
            return playerExperience.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(limit)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        } catch (Exception e) {
            // A negative limit makes Stream.limit throw IllegalArgumentException, which ends up
            // here as an empty list.
            System.err.println("[TrainerCard] Error getting top players: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Get the formatted Pokédex completion string with rank for a player
     * @param server The server instance
     * @param playerName The name of the player
     * @param pokedexCompletion The formatted Pokédex completion string "count/total"
     * @return Formatted string "count/total (#rank)"
     */
    public static String getFormattedPokedexWithRank(net.minecraft.server.MinecraftServer server, String playerName, String pokedexCompletion) {
        // Null and placeholders are returned unchanged, with no rank suffix.
        if (pokedexCompletion == null || pokedexCompletion.equals("Not Available")) {
            return pokedexCompletion;
        }

        try {
            // Extract the completion count from the string (format: "count/total")
            int completionCount = extractCompletionCount(pokedexCompletion);
            if (completionCount < 0) {
                return pokedexCompletion; // Return original if parsing failed
            }

            // Calculate rank based on Pokédex completion
            int rank = calculateCompletionRank(server, completionCount, playerName, "pokedex");
            // Example: "152/1025" at rank 4 becomes "152/1025 (#4)".
            return pokedexCompletion + " (#" + rank + ")";

        } catch (Exception e) {
            System.err.println("[TrainerCard] Error calculating Pokédex rank: " + e.getMessage());
            return pokedexCompletion; // Return original string on error
        }
    }

    /**
     * Get the formatted Binder completion string with rank for a player
     * @param server The server instance
     * @param playerName The name of the player
     * @param binderCompletion The formatted Binder completion string "count/total"
     * @return Formatted string "count/total (#rank)"
     */
    public static String getFormattedBinderWithRank(net.minecraft.server.MinecraftServer server, String playerName, String binderCompletion) {
        if (binderCompletion == null || binderCompletion.equals("Not Available")) {
            return binderCompletion;
        }

        try {
            // Extract the completion count from the string (format: "count/total")
            int completionCount = extractCompletionCount(binderCompletion);
            if (completionCount < 0) {
                return binderCompletion; // Return original if parsing failed
            }

            // Calculate rank based on Binder completion
            int rank = calculateCompletionRank(server, completionCount, playerName, "binder");
            return binderCompletion + " (#" + rank + ")";

        } catch (Exception e) {
            System.err.println("[TrainerCard] Error calculating Binder rank: " + e.getMessage());
            return binderCompletion; // Return original string on error
        }
    }

    /**
     * Calculate rank based on completion count (works for both Pokédex and Binder)
     * @param server The server instance
     * @param targetCompletion The completion count of the target player
     * @param targetPlayerName The name of the target player
     * @param completionType Either "pokedex" or "binder" to indicate which completion type to use
     * @return The rank (1st, 2nd, 3rd, etc.)
     */
    private static int calculateCompletionRank(net.minecraft.server.MinecraftServer server, int targetCompletion, String targetPlayerName, String completionType) {
        // Collect completion data from all players (online and offline)
        List<PlayerCompletion> allPlayerCompletions = new ArrayList<>();
        Set<String> processedPlayers = new HashSet<>(); // Track processed players to avoid duplicates

        // Get completion data from online players
        for (class_3222 player : server.method_3760().method_14571()) {
            String playerName = player.method_5477().getString();
            // Any type other than "pokedex" or "binder" leaves completion at 0, and that value is
            // still added.
            int completion = 0;

            if (completionType.equals("pokedex")) {
                String pokedexString = PokedexUtil.getPokedexCompletionString(player);
                completion = extractCompletionCount(pokedexString);
            } else if (completionType.equals("binder")) {
                String binderString = TradingCardUtil.getTradingCardCompletionString(player);
                completion = extractCompletionCount(binderString);
            }

            // Online players with an unparsable string are left out and not marked as processed,
            // so a cache file may then supply their value.
            if (completion >= 0) { // Only add valid completion data
                allPlayerCompletions.add(new PlayerCompletion(playerName, completion));
                processedPlayers.add(playerName.toLowerCase());
            }
        }

        // Add cached players who are offline and have trainer data
        try {
            // Get all cached files from the data directory
            java.io.File cacheDir = new java.io.File("config/Trainer_Card/data");
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                java.io.File[] cacheFiles = cacheDir.listFiles((dir, name) -> name.endsWith(".json"));
                if (cacheFiles != null) {
                    for (java.io.File cacheFile : cacheFiles) {
                        try {
                            String playerName = cacheFile.getName().replace(".json", "");
                            // Only process if this player is NOT currently online
                            if (!processedPlayers.contains(playerName.toLowerCase())) {
                                harsh.trainer_card.server.TrainerDataCache.CachedTrainerData cachedData =
                                    harsh.trainer_card.server.TrainerDataCache.getCachedData(playerName);
                                if (cachedData != null && cachedData.trainerData != null) {
                                    // A null cached field leaves completion at 0, so that offline
                                    // player is ranked with zero rather than skipped.
                                    int completion = 0;

                                    if (completionType.equals("pokedex")) {
                                        if (cachedData.trainerData.pokedexCompletion != null) {
                                            completion = extractCompletionCount(cachedData.trainerData.pokedexCompletion);
                                        }
                                    } else if (completionType.equals("binder")) {
                                        if (cachedData.trainerData.tradingCardCompletion != null) {
                                            completion = extractCompletionCount(cachedData.trainerData.tradingCardCompletion);
                                        }
                                    }

                                    // Unlike the experience ranking, zero completions are kept
                                    // here; only -1 is dropped.
                                    if (completion >= 0) { // Only add valid completion data
                                        allPlayerCompletions.add(new PlayerCompletion(playerName, completion));
                                        processedPlayers.add(playerName.toLowerCase());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.err.println("[TrainerCard] Error processing cached file for " + completionType + ": " + cacheFile.getName());
                            // Continue processing other files
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[TrainerCard] Error accessing cache directory for " + completionType + " ranking: " + e.getMessage());
            // Continue with online players only
        }

        // Sort completions in descending order
        allPlayerCompletions.sort((a, b) -> {
            // Primary sort: by completion count (descending)
            int completionCompare = Integer.compare(b.completion, a.completion);
            if (completionCompare == 0) {
                // Secondary sort: by name alphabetically for ties
                return a.playerName.compareToIgnoreCase(b.playerName);
            }
            return completionCompare;
        });

        // Find the rank of the target player
        int rank = 1;
        // The counting matches the experience rank: entries ahead of the target by count, then by
        // case-insensitive name.
        for (PlayerCompletion playerCompletion : allPlayerCompletions) {
            if (playerCompletion.completion > targetCompletion) {
                rank++;
            } else if (playerCompletion.completion == targetCompletion) {
                // Among players with same completion, find alphabetical position
                if (playerCompletion.playerName.compareToIgnoreCase(targetPlayerName) < 0) {
                    rank++;
                } else {
                    // The target sorts before or at this player
                    break;
                }
            } else {
                // Completion is lower, we've found our position
                break;
            }
        }

        return rank;
    }

    /**
     * Extract completion count from formatted string (format: "count/total")
     * @param completionString The formatted completion string
     * @return The completion count, or -1 if parsing failed
     */
    private static int extractCompletionCount(String completionString) {
        if (completionString == null || completionString.equals("Not Available")) {
            return -1;
        }

        try {
            // Format is "count/total" - extract the count part
            int slashIndex = completionString.indexOf("/");
            // Example: "152/1025" gives 152, with surrounding spaces trimmed. A leading "/" or no
            // slash at all gives -1.
            if (slashIndex > 0) {
                String countPart = completionString.substring(0, slashIndex).trim();
                return Integer.parseInt(countPart);
            }
            return -1;
        } catch (NumberFormatException e) {
            System.err.println("[TrainerCard] Failed to parse completion count from: " + completionString);
            return -1;
        }
    }

    /**
     * Helper class to store player completion data
     */
    private static class PlayerCompletion {
        String playerName;
        int completion;

        PlayerCompletion(String playerName, int completion) {
            this.playerName = playerName;
            this.completion = completion;
        }
    }
}
