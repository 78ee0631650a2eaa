/*
 * Describes a tournament rulebook as a name, a description and a nested Rules object, loaded from
 * and saved to JSON with Gson. Rules holds level and party-size limits, clause flags, caps on
 * legendaries and mythicals, and sets of banned species, moves, abilities and items. Its ban
 * checks normalise the name they are given and look it up in the matching set, so set entries must
 * already be written in that normalised form to match.
 */
package harsh.cobbletournaments.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * JSON data structure for tournament rulebook files.
 */
public class TournamentRules {

    /**
     * Pretty-printing Gson shared by load and save.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * These three fields have no defaults, so any that the JSON omits stays null. In particular
     * getRules returns null when the file has no "rules" object.
     */
    private String name;
    private String description;
    private Rules rules;

    public String getName() { return name; }
    public String getDescription() { return description; }
    public Rules getRules() { return rules; }

    /**
     * The JSON keys for the level limits are maxPokemonLevel and minPokemonLevel, which differ
     * from the field names. Renaming a field alone keeps the file format unchanged, but changing a
     * SerializedName value breaks existing files.
     */
    public static class Rules {
        @SerializedName("maxPokemonLevel")
        private int maxLevel = 100;

        @SerializedName("minPokemonLevel")
        private int minLevel = 1;

        @SerializedName("minPartySize")
        private int minPartySize = 1;

        @SerializedName("maxPartySize")
        private int maxPartySize = 6;

        @SerializedName("speciesClause")
        private boolean speciesClause = false;

        @SerializedName("typeClause")
        private boolean typeClause = false;

        @SerializedName("noDuplicateTypes")
        private boolean noDuplicateTypes = false;

        @SerializedName("maxLegendaries")
        private int maxLegendaries = 6;

        @SerializedName("maxMythicals")
        private int maxMythicals = 6;

        @SerializedName("noDuplicateItems")
        private boolean noDuplicateItems = false;

        /**
         * Only lowercase entries with no spaces and no namespace prefix can match the species,
         * move and ability checks, because those checks normalise their input to that form. An
         * entry such as "Great Tusk" would never match.
         */
        @SerializedName("bannedPokemon")
        private Set<String> bannedPokemon = new HashSet<>();

        @SerializedName("bannedMoves")
        private Set<String> bannedMoves = new HashSet<>();

        @SerializedName("bannedAbilities")
        private Set<String> bannedAbilities = new HashSet<>();

        @SerializedName("bannedItems")
        private Set<String> bannedItems = new HashSet<>();

        @SerializedName("banTerastallization")
        private boolean banTerastallization = false;

        @SerializedName("banDynamax")
        private boolean banDynamax = false;

        @SerializedName("doubles")
        private boolean doubles = false;

        // --- Getters ---

        public int getMaxLevel() { return maxLevel; }
        public int getMinLevel() { return minLevel; }
        public int getMinPartySize() { return minPartySize; }
        public int getMaxPartySize() { return maxPartySize; }
        public boolean isSpeciesClause() { return speciesClause; }
        public boolean isTypeClause() { return typeClause; }
        public boolean isNoDuplicateTypes() { return noDuplicateTypes; }
        public boolean isNoDuplicateItems() { return noDuplicateItems; }
        public int getMaxLegendaries() { return maxLegendaries; }
        public int getMaxMythicals() { return maxMythicals; }
        public Set<String> getBannedPokemon() { return bannedPokemon; }
        public Set<String> getBannedMoves() { return bannedMoves; }
        public Set<String> getBannedAbilities() { return bannedAbilities; }
        public Set<String> getBannedItems() { return bannedItems; }
        public boolean getBanTerastallization() { return banTerastallization; }
        public boolean getBanDynamax() { return banDynamax; }
        public boolean isDoubles() { return doubles; }

        // Record-style aliases
        public int maxLevel() { return maxLevel; }
        /**
         * These aliases return exactly the same fields as the getters above. The banned sets have
         * no alias.
         */
        public int minLevel() { return minLevel; }
        public int minPartySize() { return minPartySize; }
        public int maxPartySize() { return maxPartySize; }
        public boolean speciesClause() { return speciesClause; }
        public boolean typeClause() { return typeClause; }
        public boolean noDuplicateTypes() { return noDuplicateTypes; }
        public boolean noDuplicateItems() { return noDuplicateItems; }
        public int maxLegendaries() { return maxLegendaries; }
        public int maxMythicals() { return maxMythicals; }
        public boolean banTerastallization() { return banTerastallization; }
        public boolean banDynamax() { return banDynamax; }
        public boolean doubles() { return doubles; }

        // --- Ban checking helpers ---

        public boolean isPokemonBanned(String species) {
            // A null name counts as not banned. Normalising "Ns:Great Tusk" lowercases it, removes
            // the spaces and keeps only the text after the first colon, giving "greattusk".
            if (species == null) return false;
            String normalized = species.toLowerCase().replace(" ", "");
            if (normalized.contains(":")) {
                normalized = normalized.split(":", 2)[1];
            }
            return bannedPokemon.contains(normalized);
        }

        /**
         * Tries the plain species ban first, then checks each aspect as a "species:aspect" key.
         * For species "Vulpix" with aspects {"Alolan"}, the key "vulpix:alolan" is looked up, so a
         * set entry can ban a single form and leave the others allowed.
         */
        public boolean isPokemonBanned(String species, Set<String> aspects) {
            if (isPokemonBanned(species)) return true;
            if (aspects == null || aspects.isEmpty()) return false;
            // The species is normalised again here because the one-argument overload returns only
            // a boolean and not the normalised name.
            String normalizedSpecies = species.toLowerCase().replace(" ", "");
            if (normalizedSpecies.contains(":")) {
                normalizedSpecies = normalizedSpecies.split(":", 2)[1];
            }
            for (String aspect : aspects) {
                if (bannedPokemon.contains(normalizedSpecies + ":" + aspect.toLowerCase().replace(" ", ""))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Moves and abilities are normalised the same way as species: lowercase, no spaces, and
         * any prefix up to the first colon removed.
         */
        public boolean isMoveBanned(String move) {
            if (move == null) return false;
            String normalized = move.toLowerCase().replace(" ", "");
            if (normalized.contains(":")) {
                normalized = normalized.split(":", 2)[1];
            }
            return bannedMoves.contains(normalized);
        }

        public boolean isAbilityBanned(String ability) {
            if (ability == null) return false;
            String normalized = ability.toLowerCase().replace(" ", "");
            if (normalized.contains(":")) {
                normalized = normalized.split(":", 2)[1];
            }
            return bannedAbilities.contains(normalized);
        }

        /**
         * An item is banned if any of three forms appears in bannedItems: the id's toString form,
         * the method_12832 result as it is, or that result lowercased with spaces removed. Unlike
         * the other checks, the toString form is tried without stripping anything, so an entry may
         * match it directly.
         */
        public boolean isItemBanned(class_2960 itemId) {
            if (itemId == null) return false;
            String withNamespace = itemId.toString();
            String withoutNamespace = itemId.method_12832();
            return bannedItems.contains(withNamespace) ||
                    bannedItems.contains(withoutNamespace) ||
                    bannedItems.contains(itemId.method_12832().toLowerCase().replace(" ", ""));
        }
    }

    /**
     * Throws IOException if the file can't be read. Keys missing from the file keep the Rules
     * field defaults.
     */
    public static TournamentRules load(Path path) throws IOException {
        String json = Files.readString(path);
        return GSON.fromJson(json, TournamentRules.class);
    }

    /**
     * Creates the parent folders before writing and overwrites any existing file.
     */
    public void save(Path path) throws IOException {
        String json = GSON.toJson(this);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }
}
