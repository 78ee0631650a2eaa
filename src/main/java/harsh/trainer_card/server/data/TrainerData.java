/*
 * Holds the data for one trainer's card: level, experience, completion text, gym standing and an
 * offline flag, plus lists of badges, party Pokémon and recent advancements built from the nested
 * PokemonData and AdvancementData value types. The full constructor copies each incoming list, and
 * the list getters hand back fresh copies. This means later edits to a passed-in or returned list
 * do not change the card's stored lists.
 */
package harsh.trainer_card.server.data;

import java.util.ArrayList;
import java.util.List;

public class TrainerData {
    /**
     * The level, experience, completion and gym fields are public and mutable, so other code can
     * change them after construction, while isOffline can only be read through its getter.
     */
    public int level;
    public int currentExp;
    public String totalExpWithRank;
    public String pokedexCompletion;
    public String tradingCardCompletion;
    public int completedGyms;
    public boolean isGymLeader;
    public String gymName;
    public String gymType;
    private boolean isOffline;

    public final String partyName;
    /**
     * Kept private so the party can only be reached through getPartyPokemon, which returns a copy.
     */
    private final List<PokemonData> partyPokemon;
    public final List<AdvancementData> recentAdvancements;

    /**
     * Builds an empty card: numbers are zero, flags are false, every string is empty and every
     * list is a new empty ArrayList, so no field is null and the list getters work at once.
     */
    public TrainerData() {
        this.level = 0; this.currentExp = 0; this.totalExpWithRank = ""; this.pokedexCompletion = ""; this.tradingCardCompletion = "";
        this.completedGyms = 0; this.isGymLeader = false; this.gymName = ""; this.gymType = ""; this.isOffline = false;
        this.partyName = ""; this.badges = new ArrayList<>(); this.selectedBadge = ""; this.partyPokemon = new ArrayList<>(); this.recentAdvancements = new ArrayList<>();
    }
    /**
     * Declared after the no-arg constructor but still assigned by both constructors, as Java
     * requires for final fields.
     */
    public final List<String> badges;
    public final String selectedBadge;

    /**
     * Strings are stored as given, so a null string stays null here, unlike the empty strings the
     * no-arg constructor sets.
     */
    public TrainerData(int level, int currentExp, String totalExpWithRank, String pokedexCompletion, String tradingCardCompletion, int completedGyms, boolean isGymLeader, String gymName, String gymType, boolean isOffline, String partyName, List<String> badges, String selectedBadge, List<PokemonData> partyPokemon, List<AdvancementData> recentAdvancements) {
        this.level = level;
        this.currentExp = currentExp;
        this.totalExpWithRank = totalExpWithRank;
        this.pokedexCompletion = pokedexCompletion;
        this.tradingCardCompletion = tradingCardCompletion;
        this.completedGyms = completedGyms;
        this.isGymLeader = isGymLeader;
        this.gymName = gymName;
        this.gymType = gymType;
        this.isOffline = isOffline;
        this.partyName = partyName;
        // A null list becomes an empty one, and a non-null list is copied. For example, if a
        // caller passes two badges and later adds a third to its own list, this card still holds
        // two.
        this.badges = badges != null ? new ArrayList<>(badges) : new ArrayList<>();
        this.selectedBadge = selectedBadge;
        this.partyPokemon = partyPokemon != null ? new ArrayList<>(partyPokemon) : new ArrayList<>();
        this.recentAdvancements = recentAdvancements != null ? new ArrayList<>(recentAdvancements) : new ArrayList<>();
    }

    public int getLevel() { return level; }
    public int getCurrentExp() { return currentExp; }
    public String getTotalExpWithRank() { return totalExpWithRank; }
    public String getPokedexCompletion() { return pokedexCompletion; }
    public String getTradingCardCompletion() { return tradingCardCompletion; }
    public int getCompletedGyms() { return completedGyms; }
    public boolean isGymLeader() { return isGymLeader; }
    public String getGymName() { return gymName; }
    public String getGymType() { return gymType; }
    public boolean isOffline() { return isOffline; }
    public String getPartyName() { return partyName; }
    /**
     * Returns a new copy on each call, so changes to the result do not alter the card.
     */
    public List<String> getBadges() { return new ArrayList<>(badges); }
    public String getSelectedBadge() { return selectedBadge; }
    public List<PokemonData> getPartyPokemon() { return new ArrayList<>(partyPokemon); }
    public List<AdvancementData> getRecentAdvancements() { return new ArrayList<>(recentAdvancements); }

    /**
     * A party entry holding a species, a name to show and a level, all fixed at construction.
     */
    public static class PokemonData {
        public final String species;
        public final String displayName;
        public final int level;

        public PokemonData(String species, String displayName, int level) {
            this.species = species;
            this.displayName = displayName;
            this.level = level;
        }
    }

    /**
     * An advancement entry with an id, title, description, and the icon's item and NBT as strings,
     * all fixed at construction.
     */
    public static class AdvancementData {
        public final String id;
        public final String title;
        public final String description;
        public final String iconItem;
        public final String iconNbt;

        public AdvancementData(String id, String title, String description, String iconItem, String iconNbt) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.iconItem = iconItem;
            this.iconNbt = iconNbt;
        }
    }
}
