/*
 * Holds one gym's data in a shape Gson can serialize, using the @SerializedName keys: its type,
 * leader, name and image, location, rules, completion records, hearts, Pokémon team and
 * active/open flags. The collection getters and add methods replace a null collection with an
 * empty one, while the remove and has methods treat null as empty, so callers never get a null
 * collection back. Getters return the live collections, so changes made through them stay in the
 * gym. Completions are kept twice: a UUID list plus a UUID-to-name map that both update together.
 */
package harsh.pbg_gym.gym;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

public class Gym {
    @SerializedName("type")
    private GymType type;
    
    @SerializedName("leaderUuid")
    private UUID leaderUuid;
    
    @SerializedName("leaderName")
    private String leaderName;
    
    @SerializedName("name")
    private String name;
    
    @SerializedName("imageUrl")
    private String imageUrl;
    
    @SerializedName("coordinates")
    private GymCoordinates coordinates;
    
    @SerializedName("rules")
    private String rules;
    
    @SerializedName("completedPlayers")
    private List<UUID> completedPlayers;
    
    @SerializedName("completedPlayerNames")
    private Map<UUID, String> completedPlayerNames;
    
    @SerializedName("hearts")
    private Set<UUID> hearts;
    
    @SerializedName("pokemonTeam")
    private List<GymPokemon> pokemonTeam;
    
    @SerializedName("isActive")
    private boolean isActive;
    
    @SerializedName("isOpen")
    private boolean isOpen;
    
    public Gym() {
        this.completedPlayers = new ArrayList<>();
        this.completedPlayerNames = new HashMap<>();
        this.hearts = new HashSet<>();
        this.pokemonTeam = new ArrayList<>();
        // Rules start as an empty string rather than null, which matches what getRules returns for
        // a missing value.
        this.rules = "";
        // A new gym starts active but closed.
        this.isActive = true;
        this.isOpen = false;
    }
    
    public Gym(GymType type, UUID leaderUuid, String leaderName) {
        // Chaining to the no-argument constructor first gives the collections and flags their
        // defaults before the leader fields are set.
        this();
        this.type = type;
        this.leaderUuid = leaderUuid;
        this.leaderName = leaderName;
    }
    
    // Getters and Setters
    public GymType getType() {
        return type;
    }
    
    public void setType(GymType type) {
        this.type = type;
    }
    
    public UUID getLeaderUuid() {
        return leaderUuid;
    }
    
    public void setLeaderUuid(UUID leaderUuid) {
        this.leaderUuid = leaderUuid;
    }
    
    public String getLeaderName() {
        return leaderName;
    }
    
    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public GymCoordinates getCoordinates() {
        return coordinates;
    }
    
    public void setCoordinates(class_2338 pos, String dimension) {
        // Copies the three int values read from pos into x, y and z of a new GymCoordinates,
        // widened to double, with yaw defaulting to 0; any earlier coordinates are replaced.
        this.coordinates = new GymCoordinates(pos.method_10263(), pos.method_10264(), pos.method_10260(), dimension);
    }
    
    public void setCoordinates(class_2338 pos, String dimension, float yaw) {
        this.coordinates = new GymCoordinates(pos.method_10263(), pos.method_10264(), pos.method_10260(), dimension, yaw);
    }
    
    public String getRules() {
        return rules != null ? rules : "";
    }
    
    public void setRules(String rules) {
        this.rules = rules;
    }
    
    public List<UUID> getCompletedPlayers() {
        if (completedPlayers == null) {
            completedPlayers = new ArrayList<>();
        }
        return completedPlayers;
    }
    
    /**
     * The list check keeps each UUID only once, but the name map is written on every call, so
     * completing again refreshes the stored name without adding a second entry.
     */
    public void addCompletedPlayer(UUID playerUuid, String playerName) {
        if (completedPlayers == null) {
            completedPlayers = new ArrayList<>();
        }
        if (!completedPlayers.contains(playerUuid)) {
            completedPlayers.add(playerUuid);
        }
        
        if (completedPlayerNames == null) {
            completedPlayerNames = new HashMap<>();
        }
        completedPlayerNames.put(playerUuid, playerName);
    }
    
    /**
     * Removes from both the list and the name map; since addCompletedPlayer prevents duplicates,
     * List.remove's single-occurrence removal clears the player completely.
     */
    public void removeCompletedPlayer(UUID playerUuid) {
        if (completedPlayers != null) {
            completedPlayers.remove(playerUuid);
        }
        if (completedPlayerNames != null) {
            completedPlayerNames.remove(playerUuid);
        }
    }
    
    public boolean hasCompletedPlayer(UUID playerUuid) {
        return completedPlayers != null && completedPlayers.contains(playerUuid);
    }
    
    /**
     * Returns null both when the player never completed the gym and when the name map is absent.
     */
    public String getCompletedPlayerName(UUID playerUuid) {
        if (completedPlayerNames != null) {
            return completedPlayerNames.get(playerUuid);
        }
        return null;
    }
    
    // Heart system methods
    public Set<UUID> getHearts() {
        if (hearts == null) {
            hearts = new HashSet<>();
        }
        return hearts;
    }
    
    /**
     * Backed by a set, so a second heart from the same player changes nothing and each player
     * counts once.
     */
    public void addHeart(UUID playerUuid) {
        if (hearts == null) {
            hearts = new HashSet<>();
        }
        hearts.add(playerUuid);
    }
    
    public void removeHeart(UUID playerUuid) {
        if (hearts != null) {
            hearts.remove(playerUuid);
        }
    }
    
    public boolean hasHeart(UUID playerUuid) {
        return hearts != null && hearts.contains(playerUuid);
    }
    
    // Pokemon team methods
    public List<GymPokemon> getPokemonTeam() {
        if (pokemonTeam == null) {
            pokemonTeam = new ArrayList<>();
        }
        return pokemonTeam;
    }
    
    /**
     * Unlike completions, the team list accepts duplicates and keeps insertion order.
     */
    public void addPokemonToTeam(GymPokemon pokemon) {
        if (pokemonTeam == null) {
            pokemonTeam = new ArrayList<>();
        }
        pokemonTeam.add(pokemon);
    }
    
    /**
     * GymPokemon does not override equals, so remove and contains match only the same instance,
     * not a different object with the same species, name, level and shiny flag.
     */
    public void removePokemonFromTeam(GymPokemon pokemon) {
        if (pokemonTeam != null) {
            pokemonTeam.remove(pokemon);
        }
    }
    
    public boolean hasPokemonInTeam(GymPokemon pokemon) {
        return pokemonTeam != null && pokemonTeam.contains(pokemon);
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public void setActive(boolean active) {
        isActive = active;
    }
    
    public boolean isOpen() {
        return isOpen;
    }
    
    public void setOpen(boolean open) {
        isOpen = open;
    }
    
    public boolean hasCoordinates() {
        return coordinates != null;
    }
    
    /**
     * Positions are stored as doubles with a dimension string and a yaw angle; yaw is 0 when the
     * four-argument constructor is used.
     */
    public static class GymCoordinates {
        @SerializedName("x")
        private double x;
        
        @SerializedName("y")
        private double y;
        
        @SerializedName("z")
        private double z;
        
        @SerializedName("dimension")
        private String dimension;
        
        @SerializedName("yaw")
        private float yaw;
        
        /**
         * Gives Gson a no-argument constructor to create instances before filling the fields from
         * JSON.
         */
        public GymCoordinates() {}
        
        public GymCoordinates(double x, double y, double z, String dimension) {
            this(x, y, z, dimension, 0.0f);
        }
        
        public GymCoordinates(double x, double y, double z, String dimension, float yaw) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.yaw = yaw;
        }
        
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
        public String getDimension() { return dimension; }
        public float getYaw() { return yaw; }
        
        /**
         * The casts truncate toward zero, so a stored x of -3.7 becomes -3, not -4; values set
         * through Gym.setCoordinates are already whole numbers.
         */
        public class_2338 toBlockPos() {
            return new class_2338((int) x, (int) y, (int) z);
        }
    }
    
    public static class GymPokemon {
        @SerializedName("species")
        private String species;
        
        @SerializedName("displayName")
        private String displayName;
        
        @SerializedName("level")
        private int level;
        
        @SerializedName("shiny")
        private boolean shiny;
        
        /**
         * Lets Gson build an empty instance and then fill its fields.
         */
        public GymPokemon() {}
        
        public GymPokemon(String species, String displayName, int level, boolean shiny) {
            this.species = species;
            this.displayName = displayName;
            this.level = level;
            this.shiny = shiny;
        }
        
        public String getSpecies() { return species; }
        public String getDisplayName() { return displayName; }
        public int getLevel() { return level; }
        public boolean isShiny() { return shiny; }
    }
}
