/*
 * Loads badge definitions from a JSON config file into four category lists plus one combined list,
 * and works out which of those badges a player holds. The static initializer does the first load,
 * writing a default file first if none exists, and reloadBadges repeats the same load later.
 * Permission checks go through reflection, so the class still runs when the Bukkit or LuckPerms
 * classes are absent, and any failure counts as not holding the badge. A player's chosen badge
 * lives in TrainerDataCache under the player's UUID and is only read or written through it here.
 */
package harsh.trainer_card;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import harsh.trainer_card.server.TrainerDataCache;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class BadgeUtil {
    /**
     * A relative path, so File resolves it against the process working directory. The same path is
     * used both to write the defaults and to read the badges back.
     */
    private static final String BADGES_FILE = "config/Trainer_Card/badges.json";
    /**
     * Pretty printing only affects the default file written on first run, which keeps it readable
     * for hand edits. Reading accepts any JSON layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Map<UUID, List<String>> playerBadgeCache = new HashMap<>();

    // Badge class to hold badge data
    public static class Badge {
        /**
         * The permission string is the badge's identity. Lookups, ownership checks and the stored
         * selection all match on it with exact, case-sensitive equality.
         */
        private final String permission;
        private final String symbol;
        private final String name;
        private final String description;

        /**
         * Badges come either from this constructor, for the defaults, or from Gson filling the
         * fields when the file is read. Every field is final and exposed only through a getter, so
         * a badge can't be changed after creation.
         */
        public Badge(String permission, String symbol, String name, String description) {
            this.permission = permission;
            this.symbol = symbol;
            this.name = name;
            this.description = description;
        }

        public String getPermission() { return permission; }
        public String getSymbol() { return symbol; }
        public String getName() { return name; }
        public String getDescription() { return description; }
    }

    // Container class for badges in JSON
    public static class BadgeConfig {
        /**
         * Gson uses these field names as the JSON keys, so renaming a field stops its section of
         * the file from loading. A key that is absent from the file leaves the empty list set
         * here, and unknown keys are ignored.
         */
        private List<Badge> achievement_badges = new ArrayList<>();
        private List<Badge> staff_badges = new ArrayList<>();
        private List<Badge> donator_badges = new ArrayList<>();
        private List<Badge> nitro_badges = new ArrayList<>();

        public List<Badge> getAchievementBadges() { return achievement_badges; }
        public List<Badge> getStaffBadges() { return staff_badges; }
        public List<Badge> getDonatorBadges() { return donator_badges; }
        public List<Badge> getNitroBadges() { return nitro_badges; }
    }

    // All badges list - loaded from file or created with defaults
    private static List<Badge> ACHIEVEMENT_BADGES = new ArrayList<>();
    private static List<Badge> STAFF_BADGES = new ArrayList<>();
    private static List<Badge> DONATOR_BADGES = new ArrayList<>();
    private static List<Badge> NITRO_BADGES = new ArrayList<>();
    /**
     * Holds the four categories joined in the order achievement, staff, donator, nitro. This list
     * object is cleared and refilled on each load, while the four category fields are replaced
     * with the newly parsed lists.
     */
    private static List<Badge> ALL_BADGES = new ArrayList<>();

    static {
        // Runs once, on first use of the class. A missing file is written with defaults before it
        // is read. An empty or unparsable file leaves the lists empty instead of failing the class;
        // a reload reports such a file to its caller.
        try {
            // Only RuntimeExceptions reach this catch, because IOExceptions are handled inside the
            // load itself.
            loadBadgesFromFile();
        } catch (RuntimeException e) {
            System.err.println("Failed to load badges from file: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * If the file can't be opened, or the defaults can't be written, the catch below leaves every
     * list as it was. Parse errors are not caught here and pass to the caller.
     */
    private static void loadBadgesFromFile() {
        try {
            File badgesFile = new File(BADGES_FILE);

            // Only a missing file triggers the defaults. An existing file, even an empty one, is
            // never overwritten, so hand edits survive restarts.
            if (!badgesFile.exists()) {
                System.out.println("Badges file not found, creating default badges.json...");
                createDefaultBadgesFile(badgesFile);
            }

            try (FileReader reader = new FileReader(badgesFile)) {
                BadgeConfig config = GSON.fromJson(reader, BadgeConfig.class);

                ACHIEVEMENT_BADGES = config.getAchievementBadges();
                STAFF_BADGES = config.getStaffBadges();
                DONATOR_BADGES = config.getDonatorBadges();
                NITRO_BADGES = config.getNitroBadges();

                // Combine all badges into single list
                ALL_BADGES.clear();
                // Order within each category follows the file. Lookups that stop at the first
                // match therefore see achievement badges before staff, donator and nitro ones.
                ALL_BADGES.addAll(ACHIEVEMENT_BADGES);
                ALL_BADGES.addAll(STAFF_BADGES);
                ALL_BADGES.addAll(DONATOR_BADGES);
                ALL_BADGES.addAll(NITRO_BADGES);

                // The count covers all four categories, for example 18 for the default file.
                System.out.println("Loaded " + ALL_BADGES.size() + " badges from " + BADGES_FILE);
            }

        } catch (IOException e) {
            System.err.println("Failed to load badges from file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called only when the file is absent. It writes every default badge and then logs the total:
     * 13 achievement, 1 staff, 3 donator and 1 nitro badge make 18.
     */
    private static void createDefaultBadgesFile(File badgesFile) throws IOException {
        // Ensure directory exists
        badgesFile.getParentFile().mkdirs();

        BadgeConfig defaultConfig = new BadgeConfig();

        // Achievement entries appear in this order, and getPlayerBadges and the achievement
        // getters return them in the same order.
        defaultConfig.achievement_badges.add(new Badge("lpc.goldstar", "\ud83e\udcbb", "Diamond Medal","This player was the first to reach trainer level: 100!"));
        defaultConfig.achievement_badges.add(new Badge("lpc.silverstar", "\u2073", "Gold Medal","This player was the second to reach trainer level: 100!"));
        defaultConfig.achievement_badges.add(new Badge("lpc.bronzestar", "\u208f", "Silver Medal","This player was the third to reach trainer level: 100!"));
        defaultConfig.achievement_badges.add(new Badge("lpc.firstsingles.gold", "\u03a2", "Gold Medal","This player reached first place in #1 PBG Singles Tournament"));
        defaultConfig.achievement_badges.add(new Badge("lpc.firstsingles.silver", "\u215d", "Silver Medal","This player reached second place in #1 PBG Singles Tournament"));
        defaultConfig.achievement_badges.add(new Badge("lpc.firstsingles.bronze", "\u215f", "Bronze Medal","This player reached third place in #1 PBG Singles Tournament"));
        defaultConfig.achievement_badges.add(new Badge("lpc.red.medal", "\u2827", "Red Medal","This player reached first place in #1 Building Event"));
        defaultConfig.achievement_badges.add(new Badge("lpc.green.medal", "\u281e", "Green Medal","This player reached second place in #1 Building Event"));
        defaultConfig.achievement_badges.add(new Badge("lpc.purple.medal", "\u2877", "Purple Medal","This player reached third place in #1 Building Event"));
        defaultConfig.achievement_badges.add(new Badge("lpc.golden.egg", "\u2848", "Golden Egg","Winner of the 2025 Treasure Hunt"));
        defaultConfig.achievement_badges.add(new Badge("lpc.diamond.trophy", "\u2404", "Diamond Trophy","This player reached first place in #1 PBG Monotype Tournament"));
        defaultConfig.achievement_badges.add(new Badge("lpc.gold.trophy", "\u2418", "Gold Trophy","This player reached second place in #1 PBG Monotype Tournament"));
        defaultConfig.achievement_badges.add(new Badge("lpc.silver.trophy", "\u243b", "Silver Trophy","This player reached third place in #1 PBG Monotype Tournament"));

        defaultConfig.staff_badges.add(new Badge("lpc.staff", "\u24d4", "Staff","This player is a Staff Member"));

        // The donator tiers are written lowest first, so a caller that wants the highest tier a
        // player holds has to scan from the end of the list.
        defaultConfig.donator_badges.add(new Badge("lpc.donator.1", "\u24d8", "Donator I","This player is a Tier I Supporter"));
        defaultConfig.donator_badges.add(new Badge("lpc.donator.2", "\u24d6", "Donator II","This player is a Tier II Supporter"));
        defaultConfig.donator_badges.add(new Badge("lpc.donator.3", "\u24d5", "Donator III","This player is a Tier III Supporter"));

        defaultConfig.nitro_badges.add(new Badge("lpc.nitro", "\u259b", "Nitro Booster","This player is a Discord Server Booster"));

        // Try-with-resources closes the writer before the file is read back, so the load that
        // follows sees the complete JSON.
        try (FileWriter writer = new FileWriter(badgesFile)) {
            GSON.toJson(defaultConfig, writer);
        }

        int totalBadges = defaultConfig.achievement_badges.size() +
                defaultConfig.staff_badges.size() +
                defaultConfig.donator_badges.size() +
                defaultConfig.nitro_badges.size();
        System.out.println("Created default badges.json with " + totalBadges + " badges");
    }

    /**
     * Reloads badges from file (useful for runtime updates)
     */
    public static void reloadBadges() {
        // Runs the same load as class start-up. An I/O failure is only logged, and the badges
        // loaded earlier stay in use.
        loadBadgesFromFile();
    }

    /**
     * Get all achievement badges (in order)
     */
    public static List<Badge> getAchievementBadges() {
        // Each getter returns a fresh copy, so callers may sort or trim the result without
        // touching the loaded lists. The Badge objects inside are shared.
        return new ArrayList<>(ACHIEVEMENT_BADGES);
    }

    /**
     * Get all staff badges
     */
    public static List<Badge> getStaffBadges() {
        return new ArrayList<>(STAFF_BADGES);
    }

    /**
     * Get all donator badges
     */
    public static List<Badge> getDonatorBadges() {
        return new ArrayList<>(DONATOR_BADGES);
    }

    /**
     * Get all nitro badges
     */
    public static List<Badge> getNitroBadges() {
        return new ArrayList<>(NITRO_BADGES);
    }

    /**
     * Get all badges
     */
    public static List<Badge> getAllBadges() {
        return new ArrayList<>(ALL_BADGES);
    }

    /**
     * Get all badges that a player possesses (achievement badges only)
     */
    public static List<Badge> getPlayerBadges(class_3222 player) {
        // Scans only achievement badges, in file order, with one permission check per badge. With
        // the default file that is 13 checks per call, and each may go through reflection.
        List<Badge> playerBadges = new ArrayList<>();

        for (Badge badge : ACHIEVEMENT_BADGES) {
            if (hasPermission(player, badge.getPermission())) {
                playerBadges.add(badge);
            }
        }

        return playerBadges;
    }

    /**
     * Get all badges that a player possesses (all types)
     */
    public static List<Badge> getAllPlayerBadges(class_3222 player) {
        List<Badge> playerBadges = new ArrayList<>();

        // Same scan over every category, so an empty result can mean either that the player holds
        // no badges or that no badges were loaded.
        for (Badge badge : ALL_BADGES) {
            if (hasPermission(player, badge.getPermission())) {
                playerBadges.add(badge);
            }
        }

        return playerBadges;
    }

    /**
     * Find a badge by its permission string
     */
    public static Badge findBadgeByPermission(String permission) {
        // Linear search on exact permission match that returns the first hit. It returns null when
        // nothing matches, including when no badges are loaded, so callers must check for null.
        for (Badge badge : ALL_BADGES) {
            if (badge.getPermission().equals(permission)) {
                return badge;
            }
        }
        return null;
    }

    /**
     * Chooses which lookup path hasPermission takes. It returns true for permissions belonging to
     * an achievement or nitro badge, and false for everything else, including staff and donator
     * badges and strings that match no badge.
     */
    private static boolean requiresExplicitPermission(String permission) {
        // Achievement badges require explicit permissions
        for (Badge badge : ACHIEVEMENT_BADGES) {
            if (badge.getPermission().equals(permission)) {
                return true;
            }
        }

        // Also check Nitro badges - they require explicit permissions
        for (Badge badge : NITRO_BADGES) {
            if (badge.getPermission().equals(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if a player has a specific permission using Bukkit or LuckPerms.
     * Uses reflection to avoid Bukkit API dependencies.
     */
    public static boolean hasPermission(class_3222 player, String permission) {
        // Example: for a staff permission where the Bukkit player reports false, that answer is
        // returned at once and LuckPerms is never asked. LuckPerms is consulted only when the
        // Bukkit step throws, finds no player, or gets a null answer.
        try {
            // For achievement and Nitro badges, only use explicit LuckPerms permissions
            if (requiresExplicitPermission(permission)) {
                return hasExplicitLuckPermsPermission(player, permission);
            }

            // Try Bukkit API first
            try {
                // getBukkitEntity is looked up by name on the runtime player class. Where it
                // doesn't exist, getMethod throws and the catch moves on to LuckPerms.
                Object bukkitPlayer = player.getClass().getMethod("getBukkitEntity").invoke(player);
                if (bukkitPlayer != null) {
                    Boolean hasPermission = (Boolean) bukkitPlayer.getClass()
                            .getMethod("hasPermission", String.class)
                            .invoke(bukkitPlayer, permission);

                    if (hasPermission != null) {
                        return hasPermission;
                    }
                }
            } catch (Exception e) {
                // Bukkit API not available or failed, try LuckPerms API
            }

            // Fallback to LuckPerms API if Bukkit fails
            try {
                Class<?> luckPermsProviderClass = Class.forName("net.luckperms.api.LuckPermsProvider");
                // LuckPermsProvider.get is static, which is why invoke gets a null target.
                Object luckPermsApi = luckPermsProviderClass.getMethod("get").invoke(null);

                if (luckPermsApi == null) {
                    return false;
                }

                Object userManager = luckPermsApi.getClass().getMethod("getUserManager").invoke(luckPermsApi);
                // method_5667 supplies the player's UUID, which is the key for the user lookup. A
                // null user counts as no permission.
                Object user = userManager.getClass().getMethod("getUser", UUID.class)
                        .invoke(userManager, player.method_5667());

                if (user == null) {
                    return false;
                }

                Object cachedData = user.getClass().getMethod("getCachedData").invoke(user);
                Object permissionData = cachedData.getClass().getMethod("getPermissionData").invoke(cachedData);

                Object result = permissionData.getClass().getMethod("checkPermission", String.class)
                        .invoke(permissionData, permission);

                // Compare with TRUE result
                String resultString = result.toString();
                // The result is compared by its string form, so only a value that prints exactly
                // as TRUE grants the permission. Any other value, such as an unset one, counts as
                // denied.
                boolean hasPermission = "TRUE".equals(resultString);

                return hasPermission;

            } catch (Exception e) {
                // LuckPerms API failed, no permission
                return false;
            }

        } catch (Exception e) {
            // If anything fails, assume no permission
            System.err.println("[TrainerCard] Error checking permission: " + e.getMessage());
            // Reached only for failures outside the two inner attempts, whose own catches return
            // or fall through without logging.
            return false;
        }
    }

    /**
     * Check explicit LuckPerms permission for achievement badges.
     * This method only returns true if the user has the explicit permission set in LuckPerms.
     * Tries LuckPerms through a Bukkit player first, then LuckPermsProvider, then Bukkit hasPermission.
     */
    private static boolean hasExplicitLuckPermsPermission(class_3222 player, String permission) {
        // Each of the three stages returns as soon as it reaches a LuckPerms user or gets a Bukkit
        // answer. A stage that throws, or finds no API or no user, hands over to the next one.
        try {
            // Only proceeds when a Bukkit player is present
            try {
                Object bukkitPlayer = player.getClass().getMethod("getBukkitEntity").invoke(player);
                if (bukkitPlayer != null) {
                    // This stage looks up a static getApi method on net.luckperms.api.LuckPerms.
                    // If that class or method is absent, the exception is caught and the provider
                    // stage runs instead.
                    Class<?> luckPermsClass = Class.forName("net.luckperms.api.LuckPerms");
                    Method getApiMethod = luckPermsClass.getMethod("getApi");
                    Object luckPermsApi = getApiMethod.invoke(null);

                    if (luckPermsApi != null) {
                        Object userManager = luckPermsApi.getClass().getMethod("getUserManager").invoke(luckPermsApi);
                        Object user = userManager.getClass().getMethod("getUser", UUID.class)
                                .invoke(userManager, player.method_5667());

                        if (user != null) {
                            Object cachedData = user.getClass().getMethod("getCachedData").invoke(user);
                            Object permissionData = cachedData.getClass().getMethod("getPermissionData").invoke(cachedData);

                            Object result = permissionData.getClass().getMethod("checkPermission", String.class)
                                    .invoke(permissionData, permission);

                            String resultString = result.toString();
                            return "TRUE".equals(resultString);
                        }
                    }
                }
            } catch (Exception e) {
                // Bukkit API not available or failed, try LuckPerms API with LuckPermsProvider
            }

            // Fallback to LuckPerms API
            try {
                // Same lookup chain as the fallback in hasPermission, so both paths give the same
                // answer whenever LuckPerms is reachable through its provider.
                Class<?> luckPermsProviderClass = Class.forName("net.luckperms.api.LuckPermsProvider");
                Object luckPermsApi = luckPermsProviderClass.getMethod("get").invoke(null);

                if (luckPermsApi != null) {
                    Object userManager = luckPermsApi.getClass().getMethod("getUserManager").invoke(luckPermsApi);
                    Object user = userManager.getClass().getMethod("getUser", UUID.class)
                            .invoke(userManager, player.method_5667());

                    if (user != null) {
                        Object cachedData = user.getClass().getMethod("getCachedData").invoke(user);
                        Object permissionData = cachedData.getClass().getMethod("getPermissionData").invoke(cachedData);

                        Object result = permissionData.getClass().getMethod("checkPermission", String.class)
                                .invoke(permissionData, permission);

                        String resultString = result.toString();
                        return "TRUE".equals(resultString);
                    }
                }
            } catch (Exception e) {
                // LuckPerms API not available or failed
            }

            // Final fallback: Bukkit hasPermission
            try {
                // Reached only when neither LuckPerms stage found the user, so the platform's own
                // permission check decides.
                Object bukkitPlayer = player.getClass().getMethod("getBukkitEntity").invoke(player);
                if (bukkitPlayer == null) {
                    return false;
                }

                Boolean hasPermission = (Boolean) bukkitPlayer.getClass()
                        .getMethod("hasPermission", String.class)
                        .invoke(bukkitPlayer, permission);

                // A null answer is treated as false instead of being unboxed, which would throw.
                return hasPermission != null && hasPermission;
            } catch (Exception e) {
                return false;
            }

        } catch (Exception e) {
            // If anything fails, assume no permission (safer than giving access)
            System.err.println("[TrainerCard] Error checking explicit permission for " + permission + ": " + e.getMessage());
            // Each of the three stages catches its own exceptions, so this catch only sees
            // failures outside them.
            return false;
        }
    }

    /**
     * Format badge symbols as a space-separated string
     */
    public static String formatBadgeSymbols(List<Badge> badges) {
        // An empty list returns early with an empty string.
        if (badges.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Badge badge : badges) {
            sb.append(badge.getSymbol()).append(" ");
        }
        // Each symbol is followed by a space and trim drops the last one, so two badges with
        // symbols A and B give "A B".
        return sb.toString().trim();
    }

    /**
     * Get all achievement badges for display in settings
     */
    public static List<Badge> getAllAchievementBadges() {
        // Same contents as getAchievementBadges, returned as a separate copy.
        return new ArrayList<>(ACHIEVEMENT_BADGES);
    }

    /**
     * Get the player's selected badge permission from server-side storage
     */
    public static String getSelectedBadge(class_3222 player) {
        // Returns whatever TrainerDataCache holds for the player's UUID. The chat badge code
        // treats null, empty and the text "No Badge" as no selection, and otherwise resolves the
        // value with findBadgeByPermission.
        return TrainerDataCache.getPlayerSelectedBadge(player.method_5667());
    }

    /**
     * Set the player's selected badge permission on server-side storage
     */
    public static void setSelectedBadge(class_3222 player, String badgeName) {
        // Stores the value as given under the player's UUID. Nothing here checks it against the
        // loaded badges or against ownership, so callers must do that before calling.
        TrainerDataCache.updatePlayerSelectedBadge(player.method_5667(), badgeName);
    }

    /**
     * Get all staff badges for display
     */
    public static List<Badge> getAllStaffBadges() {
        return new ArrayList<>(STAFF_BADGES);
    }

    /**
     * Get all donator badges for display
     */
    public static List<Badge> getAllDonatorBadges() {
        // The copy keeps file order, lowest tier first in the default file, and the chat badge
        // code walks it from the end to pick the highest tier held.
        return new ArrayList<>(DONATOR_BADGES);
    }

    /**
     * Get all nitro badges for display
     */
    public static List<Badge> getAllNitroBadges() {
        // Nitro badges share the explicit-permission path with achievement badges, so holding one
        // depends on LuckPerms or on the final Bukkit check in hasExplicitLuckPermsPermission.
        return new ArrayList<>(NITRO_BADGES);
    }
}
