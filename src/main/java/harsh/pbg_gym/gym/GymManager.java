package harsh.pbg_gym.gym;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.network.packets.SetGymPokemonPayload;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Holds every gym, each player's completed types and each leader's types, and mirrors them to
 * three JSON files under config/pbg_gym. Loads and saves log their failures and never throw to the
 * caller.
 */
public class GymManager {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Keyed by type, so there is at most one gym per type. promotePlayer refuses a type that is
     * already present here.
     */
    private final Map<GymType, Gym> gyms = new HashMap<>();
    private final Map<UUID, Set<GymType>> playerCompletions = new HashMap<>();
    /**
     * A leader's set can be left empty after demotion. The isGymLeader checks and the bulk setters
     * treat an empty set the same as no entry.
     */
    private final Map<UUID, Set<GymType>> gymLeaders = new HashMap<>();

    private final Path dataDirectory = Path.of("config", "pbg_gym");
    private final Path gymsFile = dataDirectory.resolve("gyms.json");
    private final Path completionsFile = dataDirectory.resolve("completions.json");
    private final Path leadersFile = dataDirectory.resolve("leaders.json");

    public GymManager() {
        // The directory is created up front so that later writes have a target. If this fails it
        // is only logged, and each save will then fail and log again.
        createDataDirectory();

    }

    private void createDataDirectory() {
        try {
            Files.createDirectories(dataDirectory);
        } catch (IOException e) {
            Pbg_gym.LOGGER.error("Failed to create data directory", e);
        }
    }

    public void loadData() {
        // Each loader returns early when its file is missing, which leaves the in-memory state
        // untouched. That is how a first start begins with nothing.
        loadGyms();
        loadCompletions();
        loadLeaders();
        Pbg_gym.LOGGER.info("Loaded gym system data");
    }

    public void saveData() {
        // Each call rewrites the whole of each file rather than appending to it.
        saveGyms();
        saveCompletions();
        saveLeaders();
        Pbg_gym.LOGGER.info("Saved gym system data");
    }

    private void loadGyms() {
        if (!Files.exists(gymsFile)) {
            return;
        }

        try {
            String json = Files.readString(gymsFile);
            Type type = new TypeToken<HashMap<GymType, Gym>>() {
            }.getType();
            HashMap<GymType, Gym> loadedGyms = gson.fromJson(json, type);
            // Gson yields null for an empty file, and the existing gyms are then kept. The map is
            // cleared only after the whole file has parsed.
            if (loadedGyms != null) {
                gyms.clear();
                gyms.putAll(loadedGyms);
            }
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to load gyms", e);
        }
    }

    private void saveGyms() {
        try {
            // Copy into a plain HashMap before serializing
            HashMap<GymType, Gym> simpleMap = new HashMap<>(gyms);
            String json = gson.toJson(simpleMap);
            Files.writeString(gymsFile, json);
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to save gyms", e);
        }
    }

    private void loadCompletions() {
        if (!Files.exists(completionsFile)) {
            return;
        }

        try {
            String json = Files.readString(completionsFile);
            Type type = new TypeToken<HashMap<String, HashSet<GymType>>>() {
            }.getType();
            HashMap<String, HashSet<GymType>> loadedCompletions = gson.fromJson(json, type);
            // A key that is not a valid UUID is skipped with a warning, so one bad entry does not
            // drop the rest.
            if (loadedCompletions != null) {
                playerCompletions.clear();
                for (var entry : loadedCompletions.entrySet()) {
                    try {
                        UUID uuid = UUID.fromString(entry.getKey());
                        playerCompletions.put(uuid, new HashSet<>(entry.getValue()));
                    } catch (IllegalArgumentException e) {
                        Pbg_gym.LOGGER.warn("Invalid UUID in completions file: " + entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to load completions", e);
        }
    }

    private void saveCompletions() {
        try {
            // Copy into plain string-keyed collections before serializing
            HashMap<String, HashSet<GymType>> simpleMap = new HashMap<>();
            for (var entry : playerCompletions.entrySet()) {
                simpleMap.put(entry.getKey().toString(), new HashSet<>(entry.getValue()));
            }
            String json = gson.toJson(simpleMap);
            Files.writeString(completionsFile, json);
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to save completions", e);
        }
    }

    private void loadLeaders() {
        if (!Files.exists(leadersFile)) {
            return;
        }

        try {
            String json = Files.readString(leadersFile);

            // The current format maps each UUID to a list of types. When a value is a single type
            // name instead of a list, this parse throws and the one-type-per-player format below
            // is tried. gymLeaders is cleared only after a parse has fully succeeded.
            try {
                // Try to load new format first
                Type type = new TypeToken<HashMap<String, HashSet<GymType>>>() {
                }.getType();
                HashMap<String, HashSet<GymType>> loadedLeaders = gson.fromJson(json, type);
                if (loadedLeaders != null) {
                    gymLeaders.clear();
                    for (var entry : loadedLeaders.entrySet()) {
                        try {
                            UUID uuid = UUID.fromString(entry.getKey());
                            gymLeaders.put(uuid, new HashSet<>(entry.getValue()));
                        } catch (IllegalArgumentException e) {
                            Pbg_gym.LOGGER.warn("Invalid UUID in leaders file: " + entry.getKey());
                        }
                    }
                }
            } catch (Exception e) {
                // If new format fails, try old format and migrate
                Pbg_gym.LOGGER.info("Failed to load leaders as new format, trying old format migration...");
                try {
                    Type oldType = new TypeToken<HashMap<String, GymType>>() {
                    }.getType();
                    // Each old entry becomes a one-element set.
                    HashMap<String, GymType> oldLoadedLeaders = gson.fromJson(json, oldType);
                    if (oldLoadedLeaders != null) {
                        gymLeaders.clear();
                        for (var entry : oldLoadedLeaders.entrySet()) {
                            try {
                                UUID uuid = UUID.fromString(entry.getKey());
                                Set<GymType> leaderTypes = new HashSet<>();
                                leaderTypes.add(entry.getValue());
                                gymLeaders.put(uuid, leaderTypes);
                            } catch (IllegalArgumentException ex) {
                                Pbg_gym.LOGGER.warn("Invalid UUID in leaders file: " + entry.getKey());
                            }
                        }
                        // Save in new format
                        saveLeaders();
                        Pbg_gym.LOGGER.info("Successfully migrated leaders data from old format to new format");
                    }
                } catch (Exception ex) {
                    Pbg_gym.LOGGER.error("Failed to load leaders in both old and new formats", ex);
                }
            }
        } catch (Exception e) {
            // Reached only when the file cannot be read. Parse errors are caught by the inner
            // handlers.
            Pbg_gym.LOGGER.error("Failed to read leaders file", e);
        }
    }

    private void saveLeaders() {
        try {
            // Copy into plain string-keyed collections before serializing
            HashMap<String, HashSet<GymType>> simpleMap = new HashMap<>();
            for (var entry : gymLeaders.entrySet()) {
                simpleMap.put(entry.getKey().toString(), new HashSet<>(entry.getValue()));
            }
            String json = gson.toJson(simpleMap);
            Files.writeString(leadersFile, json);
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to save leaders", e);
        }
    }

    // Gym leader management
    public boolean promotePlayer(UUID playerUuid, String playerName, GymType type) {
        // Check if this gym type already has a leader
        if (gyms.containsKey(type)) {
            return false; // Gym already has a leader
        }

        // The same player may lead several types. The type is added to the existing set.
        gymLeaders.computeIfAbsent(playerUuid, k -> new HashSet<>()).add(type);
        Gym gym = new Gym(type, playerUuid, playerName);

        // Populate gym's completed players from existing completions
        // This handles the case where players completed this gym before it was
        // promoted
        for (var entry : playerCompletions.entrySet()) {
            UUID challengerUuid = entry.getKey();
            Set<GymType> completedTypes = entry.getValue();

            if (completedTypes.contains(type)) {
                // Use name resolution system to get the player's actual name
                String challengerName = resolvePlayerName(challengerUuid, null);
                gym.addCompletedPlayer(challengerUuid, challengerName);
            }
        }

        gyms.put(type, gym);
        // Writes all three files, although only leaders and gyms change here.
        saveData(); // Save both leaders and gyms data
        return true;
    }

    public boolean demotePlayer(UUID playerUuid, GymType type) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes != null && leaderTypes.contains(type)) {
            // Leaves the set in place even when it becomes empty. Completions recorded for this
            // type are kept in playerCompletions.
            leaderTypes.remove(type);
            gyms.remove(type);
            saveData(); // Save both leaders and gyms data
            return true;
        }
        return false;
    }

    public boolean isGymLeader(UUID playerUuid) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        return leaderTypes != null && !leaderTypes.isEmpty();
    }

    // Check if a player is a leader for a specific gym type
    public boolean isGymLeader(UUID playerUuid, GymType type) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        return leaderTypes != null && leaderTypes.contains(type);
    }

    // Get all gym types a player leads
    public Set<GymType> getPlayerLeaderTypes(UUID playerUuid) {
        // When the player has an entry, this is the stored set itself, so changes to it change the
        // manager's state. Otherwise it is a fresh empty set that is not stored.
        return gymLeaders.getOrDefault(playerUuid, new HashSet<>());
    }

    // Get a single gym type the player leads
    public GymType getPlayerLeaderType(UUID playerUuid) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        // With several types, which one comes back depends on HashSet iteration order.
        return leaderTypes != null && !leaderTypes.isEmpty() ? leaderTypes.iterator().next() : null;
    }

    public Gym getGym(GymType type) {
        return gyms.get(type);
    }

    public Map<GymType, Gym> getAllGyms() {
        // A shallow copy. The map is new, but the Gym objects are the ones the manager holds.
        return new HashMap<>(gyms);
    }

    // Gym management
    public boolean setGymCoordinates(UUID playerUuid, class_2338 pos, String dimension, float yaw) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        // Returns true for any non-empty leader set, even when none of its types has a gym yet.
        // Types without a gym are skipped.
        if (leaderTypes != null && !leaderTypes.isEmpty()) {
            // Update all gyms this player leads
            for (GymType leaderType : leaderTypes) {
                Gym gym = gyms.get(leaderType);
                if (gym != null) {
                    gym.setCoordinates(pos, dimension, yaw);
                }
            }
            saveGyms();
            return true;
        }
        return false;
    }

    public boolean setGymCoordinates(UUID playerUuid, class_2338 pos, String dimension) {
        // The overloads without a yaw store a yaw of 0.
        return setGymCoordinates(playerUuid, pos, dimension, 0.0f);
    }

    // Set coordinates for a specific gym by gym type
    public boolean setGymCoordinates(UUID playerUuid, GymType gymType, class_2338 pos, String dimension, float yaw) {
        // The type-specific overloads need the player to lead that exact type. They return false
        // when no gym exists for it.
        if (!isGymLeader(playerUuid, gymType)) {
            return false;
        }

        Gym gym = gyms.get(gymType);
        if (gym == null) {
            return false;
        }

        gym.setCoordinates(pos, dimension, yaw);
        saveGyms();
        return true;
    }

    public boolean setGymCoordinates(UUID playerUuid, GymType gymType, class_2338 pos, String dimension) {
        return setGymCoordinates(playerUuid, gymType, pos, dimension, 0.0f);
    }

    public boolean setGymRules(UUID playerUuid, String rules) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes != null && !leaderTypes.isEmpty()) {
            // Update all gyms this player leads
            for (GymType leaderType : leaderTypes) {
                Gym gym = gyms.get(leaderType);
                if (gym != null) {
                    gym.setRules(rules);
                }
            }
            saveGyms();
            return true;
        }
        return false;
    }

    public boolean setGymRules(UUID playerUuid, GymType gymType, String rules) {
        if (!isGymLeader(playerUuid, gymType)) {
            return false;
        }

        Gym gym = gyms.get(gymType);
        if (gym == null) {
            return false;
        }

        gym.setRules(rules);
        saveGyms();
        return true;
    }

    public boolean setGymName(UUID playerUuid, String name) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes != null && !leaderTypes.isEmpty()) {
            // Update all gyms this player leads
            for (GymType leaderType : leaderTypes) {
                Gym gym = gyms.get(leaderType);
                if (gym != null) {
                    gym.setName(name);
                }
            }
            saveGyms();
            return true;
        }
        return false;
    }

    public boolean setGymImage(UUID playerUuid, String imageUrl) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes != null && !leaderTypes.isEmpty()) {
            // Update all gyms this player leads
            for (GymType leaderType : leaderTypes) {
                Gym gym = gyms.get(leaderType);
                if (gym != null) {
                    gym.setImageUrl(imageUrl);
                }
            }
            saveGyms();
            return true;
        }
        return false;
    }

    // Player completion tracking
    public boolean completeGym(UUID challengerUuid, GymType gymType) {
        // This overload records the completion only in playerCompletions. The gym's own
        // completed-player list is changed only by the overload that takes a server.
        if (!gyms.containsKey(gymType)) {
            return false;
        }

        // Prevent gym leaders from completing their own gym types
        if (isGymLeader(challengerUuid, gymType)) {
            return false;
        }

        // A repeated completion is a no-op on the set, but the files are still rewritten.
        playerCompletions.computeIfAbsent(challengerUuid, k -> new HashSet<>()).add(gymType);
        saveCompletions();
        saveGyms();
        return true;
    }

    // Enhanced gym completion with name resolution and broadcasting
    public boolean completeGym(UUID challengerUuid, GymType gymType, MinecraftServer server) {
        if (!gyms.containsKey(gymType)) {
            return false;
        }

        // Prevent gym leaders from completing their own gym types
        if (isGymLeader(challengerUuid, gymType)) {
            return false;
        }

        // Get player name using our name resolution system
        String playerName = resolvePlayerName(challengerUuid, server);

        playerCompletions.computeIfAbsent(challengerUuid, k -> new HashSet<>()).add(gymType);
        // Update gym leader's badge list
        gyms.get(gymType).addCompletedPlayer(challengerUuid, playerName);

        // Broadcast completion message if enabled in config
        if (Pbg_gym.getConfig().shouldBroadcastCompletions()) {
            broadcastGymCompletion(challengerUuid, gymType, server);
        }

        saveCompletions();
        saveGyms();
        return true;
    }

    // Broadcast gym completion to all players
    private void broadcastGymCompletion(UUID challengerUuid, GymType gymType, MinecraftServer server) {
        String playerName = resolvePlayerName(challengerUuid, server);
        Gym gym = gyms.get(gymType);

        if (gym != null && server != null) {
            // Format the message: [Player] has completed the [Type] gym!
            // Note: Using the gym type name instead of leader's name
            String typeName = gymType.getDisplayName();

            // Parse hex color to integer for text color
            try {
                String hexColor = gymType.getHexColor();
                if (hexColor.startsWith("#")) {
                    hexColor = hexColor.substring(1);
                }
                // For example, "#FF8800" becomes "FF8800" and parses to 16746496. A value without
                // a leading '#' is parsed as it is.
                int colorValue = Integer.parseInt(hexColor, 16);

                class_2561 broadcastMessage = class_2561.method_43470("\u2150 \u2151 " + playerName + " has completed the ")
                        .method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(typeName)
                                .method_54663(colorValue))
                        .method_10852(class_2561.method_43470(" gym!").method_27692(class_124.field_1068));

                server.method_3760().method_43514(broadcastMessage, false);
                System.out.println("GymManager: Broadcasted completion message for " + playerName + " completing "
                        + typeName + " gym (color: #" + hexColor + ")");
            } catch (NumberFormatException e) {
                // Fallback to white text if hex parsing fails
                class_2561 broadcastMessage = class_2561
                        .method_43470("\u2150 \u2151 " + playerName + " has completed the " + typeName + " gym!")
                        .method_27692(class_124.field_1068);

                server.method_3760().method_43514(broadcastMessage, false);
                System.out.println("GymManager: Failed to parse hex color for " + gymType + ", using white text");
            }
        }
    }

    public boolean hasCompletedGym(UUID playerUuid, GymType gymType) {
        Set<GymType> completions = playerCompletions.get(playerUuid);
        return completions != null && completions.contains(gymType);
    }

    public Set<GymType> getCompletedGyms(UUID playerUuid) {
        // Like getPlayerLeaderTypes, this returns the live set when one exists and a throwaway
        // empty set otherwise.
        return playerCompletions.getOrDefault(playerUuid, new HashSet<>());
    }

    // Get list of players who have completed a specific gym
    public List<UUID> getCompletedPlayers(GymType gymType) {
        Gym gym = gyms.get(gymType);
        return gym != null ? gym.getCompletedPlayers() : new ArrayList<>();
    }

    // Get completed players with their cached names for a specific gym
    public Map<UUID, String> getCompletedPlayerNames(GymType gymType) {
        Gym gym = gyms.get(gymType);
        if (gym == null) {
            return new HashMap<>();
        }

        Map<UUID, String> playerNames = new HashMap<>();
        for (UUID playerUuid : gym.getCompletedPlayers()) {
            String name = gym.getCompletedPlayerName(playerUuid);
            // Players without a cached name in the gym are left out, so this map can be smaller
            // than getCompletedPlayers.
            if (name != null) {
                playerNames.put(playerUuid, name);
            }
        }
        return playerNames;
    }

    // Teleportation
    public boolean teleportToGym(class_3222 player, GymType gymType) {
        Gym gym = gyms.get(gymType);
        if (gym != null && gym.hasCoordinates()) {
            Gym.GymCoordinates coords = gym.getCoordinates();
            class_2338 pos = coords.toBlockPos();

            System.out.println("GymManager: Teleporting " + player.method_7334().getName() + " to " + gymType
                    + " gym at " + pos + " in dimension: " + coords.getDimension());

            // Get the server and target world
            MinecraftServer server = player.method_5682();
            if (server == null) {
                System.out.println("GymManager: Teleport failed - server is null");
                return false;
            }

            // Parse dimension name to get the correct world registry key
            class_5321<class_1937> worldKey = getWorldKeyFromName(coords.getDimension());
            if (worldKey == null) {
                System.out.println("GymManager: Teleport failed - could not resolve world key for dimension: "
                        + coords.getDimension());
                return false;
            }

            System.out.println(
                    "GymManager: Resolved world key: " + worldKey + " for dimension: " + coords.getDimension());

            // Get the target world
            var targetWorld = server.method_3847(worldKey);
            if (targetWorld == null) {
                System.out.println("GymManager: Teleport failed - world not loaded for dimension: "
                        + coords.getDimension());
                return false;
            }

            // Teleport player to the target world and position
            player.method_14251(
                    targetWorld,
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    coords.getYaw(),
                    player.method_36455()); // Use current pitch

            System.out.println("GymManager: Teleport completed successfully");
            return true;
        }
        System.out.println("GymManager: Teleport failed - gym is null or has no coordinates for " + gymType);
        return false;
    }

    // Helper method to convert dimension name to world registry key
    private class_5321<class_1937> getWorldKeyFromName(String dimensionName) {
        // A null or empty name falls back to the same key as an unknown name.
        if (dimensionName == null || dimensionName.isEmpty()) {
            return class_1937.field_25179; // Default to overworld
        }

        try {
            // Try to parse as a dimension identifier (e.g., "minecraft:overworld")
            class_2960 dimensionId = class_2960.method_12829(dimensionName);
            // When the name has a namespace and parses to a non-null identifier, its key is
            // returned directly. The switch below handles short names and failed parses.
            if (dimensionId != null && dimensionName.contains(":")) {
                return class_5321.method_29179(class_7924.field_41223, dimensionId);
            }
        } catch (Exception e) {
            System.out.println("GymManager: Failed to parse dimension identifier: " + dimensionName + " - "
                    + e.getMessage());
        }

        // Fallback: handle common dimension names
        switch (dimensionName.toLowerCase()) {
            case "overworld":
            case "minecraft:overworld":
                return class_1937.field_25179;
            case "nether":
            case "the_nether":
            case "minecraft:the_nether":
                return class_1937.field_25180;
            case "end":
            case "the_end":
            case "minecraft:the_end":
                return class_1937.field_25181;
            default:
                System.out.println("GymManager: Unknown dimension '" + dimensionName + "', defaulting to Overworld");
                return class_1937.field_25179;
        }
    }

    // Statistics
    public int getTotalGyms() {
        return gyms.size();
    }

    public int getTotalCompletions() {
        // Counts one per player per type. Two players with 3 and 1 completions give 4.
        return playerCompletions.values().stream().mapToInt(Set::size).sum();
    }

    // Gym open/close functionality
    public boolean openGym(UUID playerUuid, MinecraftServer server) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes == null || leaderTypes.isEmpty()) {
            return false; // Player is not a leader
        }

        // Open every gym this player leads
        if (!setGymsOpen(leaderTypes, true)) {
            return false; // No gym set up yet
        }

        saveGyms();

        // Broadcast gym open message
        for (GymType gymType : leaderTypes) {
            broadcastGymOpen(playerUuid, gymType, server);
        }
        return true;
    }

    /** Sets each set-up gym of these types open or closed; false when none of them is set up. */
    private boolean setGymsOpen(Set<GymType> gymTypes, boolean open) {
        boolean changed = false;
        for (GymType gymType : gymTypes) {
            Gym gym = gyms.get(gymType);
            if (gym != null) {
                gym.setOpen(open);
                changed = true;
            }
        }
        return changed;
    }

    public boolean closeGym(UUID playerUuid, MinecraftServer server) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        if (leaderTypes == null || leaderTypes.isEmpty()) {
            return false; // Player is not a leader
        }

        // Close every gym this player leads
        if (!setGymsOpen(leaderTypes, false)) {
            return false; // No gym set up yet
        }

        saveGyms();

        // Broadcast gym close message
        for (GymType gymType : leaderTypes) {
            broadcastGymClose(playerUuid, gymType, server);
        }
        return true;
    }

    // Broadcast gym open message
    private void broadcastGymOpen(UUID leaderUuid, GymType gymType, MinecraftServer server) {
        String playerName = resolvePlayerName(leaderUuid, server);
        Gym gym = gyms.get(gymType);

        if (gym != null) {
            // Format the message with proper styling
            String gymName = gym.getName() != null && !gym.getName().trim().isEmpty() ? gym.getName()
                    : gymType.getDisplayName() + " Gym";
            String typeName = gymType.getDisplayName();

            class_2561 broadcastMessage = class_2561.method_43470("\u2150 \u2151 ")
                    .method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(gymName)
                            .method_54663(Integer.parseInt(gymType.getHexColor().substring(1), 16)))
                    .method_10852(class_2561.method_43470(" is now open. ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(playerName)
                            .method_54663(Integer.parseInt(gymType.getHexColor().substring(1), 16)))
                    .method_10852(class_2561.method_43470(" awaits challengers who dare to face their ")
                            .method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(typeName)
                            .method_54663(Integer.parseInt(gymType.getHexColor().substring(1), 16)))
                    .method_10852(class_2561.method_43470(" lineup!").method_27692(class_124.field_1068));

            server.method_3760().method_43514(broadcastMessage, false);
        }
    }

    // Broadcast gym close message
    private void broadcastGymClose(UUID leaderUuid, GymType gymType, MinecraftServer server) {
        resolvePlayerName(leaderUuid, server);
        Gym gym = gyms.get(gymType);

        if (gym != null) {
            // Format the message with proper styling
            String gymName = gym.getName() != null && !gym.getName().trim().isEmpty() ? gym.getName()
                    : gymType.getDisplayName() + " Gym";

            class_2561 broadcastMessage = class_2561.method_43470("\u2150 \u2151 ")
                    .method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(gymName)
                            .method_54663(Integer.parseInt(gymType.getHexColor().substring(1), 16)))
                    .method_10852(class_2561.method_43470(" is now closed.").method_27692(class_124.field_1068));

            server.method_3760().method_43514(broadcastMessage, false);
        }
    }

    // Enhanced player name resolution system
    public UUID resolvePlayerUUID(String playerName, MinecraftServer server) {
        // First try: Check if player is currently online
        if (server != null) {
            class_3222 onlinePlayer = server.method_3760().method_14566(playerName);
            if (onlinePlayer != null) {
                return onlinePlayer.method_5667();
            }
        }

        // Second try: Check existing gym leaders for name mapping
        for (var entry : gymLeaders.entrySet()) {
            for (GymType type : entry.getValue()) {
                Gym gym = gyms.get(type);
                if (gym != null && gym.getLeaderName().equalsIgnoreCase(playerName)) {
                    return entry.getKey();
                }
            }
        }

        // Check leader names stored in gyms
        for (Gym gym : gyms.values()) {
            if (gym.getLeaderName().equalsIgnoreCase(playerName)) {
                return gym.getLeaderUuid();
            }
        }

        // Third try: Use Minecraft's built-in user cache system
        if (server != null) {
            try {
                // An empty result and a thrown exception both fall through to the next step.
                GameProfile profile = server.method_3793().method_14515(playerName).orElse(null);
                if (profile != null) {
                    return profile.getId();
                }
            } catch (Exception e) {
                // If user cache lookup fails, continue to fallback
                System.out.println("GymManager: Failed to lookup player in user cache: " + e.getMessage());
            }
        }

        // Fourth try: Generate consistent offline UUID based on player name
        // This creates a deterministic UUID that will be consistent across sessions
        try {
            // Use the same algorithm as Minecraft's OfflinePlayer system for consistency
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes("UTF-8"));
        } catch (Exception e) {
            // If UUID generation fails, return null
            System.out.println("GymManager: Failed to generate offline UUID for player: " + playerName);
            return null;
        }
    }

    /**
     * Resolve player name from UUID
     */
    public String resolvePlayerName(UUID playerUuid, MinecraftServer server) {
        // First try: Check if player is currently online
        if (server != null) {
            // With a null server, only leader names stored in gyms are consulted.
            class_3222 onlinePlayer = server.method_3760().method_14602(playerUuid);
            if (onlinePlayer != null) {
                return onlinePlayer.method_7334().getName();
            }
        }

        // Second try: Check gym data for cached name
        for (Gym gym : gyms.values()) {
            // Only leader names are cached here. A challenger who is offline and not a leader
            // resolves to their UUID string.
            if (gym.getLeaderUuid().equals(playerUuid)) {
                return gym.getLeaderName();
            }
        }

        // Fallback: return UUID as string
        return playerUuid.toString();
    }

    /**
     * Promote a player by name (with automatic UUID resolution)
     */
    public boolean promotePlayerByName(String playerName, GymType type, MinecraftServer server) {
        UUID playerUuid = resolvePlayerUUID(playerName, server);
        if (playerUuid == null) {
            return false; // Could not resolve player
        }

        // The name as typed is stored as the leader name, not the name the lookup found.
        return promotePlayer(playerUuid, playerName, type);
    }

    /**
     * Demote a player by name (with automatic UUID resolution)
     */
    public boolean demotePlayerByName(String playerName, GymType type, MinecraftServer server) {
        UUID playerUuid = resolvePlayerUUID(playerName, server);
        if (playerUuid == null) {
            return false; // Could not resolve player
        }

        // Because any name resolves to some UUID, a name that matches no leader gives false from
        // demotePlayer rather than here.
        return demotePlayer(playerUuid, type);
    }

    // Gym heart system methods
    public boolean toggleGymHeart(UUID playerUuid, GymType gymType) {
        Gym gym = gyms.get(gymType);
        if (gym == null) {
            return false;
        }

        // Any player can heart a gym, including its leader. Calling this twice restores the
        // original state.
        if (gym.hasHeart(playerUuid)) {
            gym.removeHeart(playerUuid);
        } else {
            gym.addHeart(playerUuid);
        }

        saveGyms();
        return true;
    }

    public int getGymHeartCount(GymType gymType) {
        Gym gym = gyms.get(gymType);
        return gym != null ? gym.getHearts().size() : 0;
    }

    public boolean hasPlayerHeartedGym(UUID playerUuid, GymType gymType) {
        Gym gym = gyms.get(gymType);
        return gym != null && gym.hasHeart(playerUuid);
    }

    // Gym Pokemon methods
    public boolean setGymPokemon(
            UUID playerUuid,
            List<SetGymPokemonPayload.PokemonData> pokemonDataList) {
        Set<GymType> leaderTypes = gymLeaders.get(playerUuid);
        // A null list throws in the loop below. An empty list clears every team this player leads.
        if (leaderTypes == null || leaderTypes.isEmpty()) {
            return false; // Player is not a leader
        }

        // Convert PokemonData to GymPokemon
        List<Gym.GymPokemon> gymPokemonList = new ArrayList<>();
        for (SetGymPokemonPayload.PokemonData data : pokemonDataList) {
            // One list of GymPokemon is built and then copied into each gym, so all of the
            // player's gyms get the same entries.
            gymPokemonList.add(new Gym.GymPokemon(data.species, data.displayName, data.level, data.shiny));
        }

        // Update all gyms this player leads
        for (GymType leaderType : leaderTypes) {
            Gym gym = gyms.get(leaderType);
            if (gym != null) {
                // Clear existing Pokemon and add new ones
                gym.getPokemonTeam().clear();
                gym.getPokemonTeam().addAll(gymPokemonList);
            }
        }

        saveGyms();
        // Returns true even when none of the player's types has a gym.
        return true;
    }
}
