/*
 * Describes a Pokémon to spawn: species, form, shiny flag, and a stats object that the
 * constructors and setStats keep non-null. Species text is stored as given and normalised only on
 * read. getSpecies yields a lowercase alphanumeric name with any namespace kept, while
 * getRawSpecies drops the namespace and keeps the name as typed. The has-checks report which
 * optional stats fields carry real values.
 */
package me.ralronex.deadmansarena.data;

public class PokemonConfig {
    private String species;
    private String form;

    private boolean shiny;
    private PokemonStats stats;

    public PokemonConfig(String species, String form, boolean shiny) {
        this.species = species;
        this.form = form;
        this.shiny = shiny;
        this.stats = new PokemonStats(); // Default stats
    }

    public PokemonConfig(String species, String form, boolean shiny, PokemonStats stats) {
        this.species = species;
        this.form = form;
        this.shiny = shiny;
        this.stats = stats != null ? stats : new PokemonStats();
    }

    public PokemonConfig(PokemonConfig other) {
        this.species = other.species;
        this.form = other.form;
        this.shiny = other.shiny;
        // Stats are rebuilt through the PokemonStats copy constructor, so the two configs do not
        // share one stats object.
        this.stats = new PokemonStats(other.stats);
    }

    public static PokemonConfig withDefaults(String species, String form, boolean shiny) {
        return new PokemonConfig(species, form, shiny);
    }

    public static PokemonConfig withCustomStats(String species, String form, boolean shiny, PokemonStats stats) {
        return new PokemonConfig(species, form, shiny, stats);
    }

    // Getters and setters
    public String getSpecies() {
        if (this.species == null) return null;

        // Handle cases where species might have a namespace like "cobblemon:pikachu"
        if (this.species.contains(":")) {
            // The limit of 2 splits only at the first colon: "cobblemon:Roaring Moon" gives
            // "cobblemon:roaringmoon", and "a:b:c" keeps "a" and turns "b:c" into "bc".
            String[] parts = this.species.split(":", 2);
            return parts[0] + ":" + sanitizeSpeciesName(parts[1]);
        }

        // For non-namespaced species, just sanitize
        return sanitizeSpeciesName(this.species);
    }

    /**
     * Gets the raw species string without sanitizing
     */
    public String getRawSpecies() {
        if (this.species == null) return null;

        if (this.species.contains(":")) {
            String[] parts = this.species.split(":", 2);
            // Unlike getSpecies, this drops the namespace and leaves case and punctuation as
            // typed: "cobblemon:Roaring Moon" gives "Roaring Moon".
            return parts[1]; // Return the species part, not the namespace
        }
        return this.species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public boolean isShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public PokemonStats getStats() {
        return stats;
    }

    public void setStats(PokemonStats stats) {
        this.stats = stats != null ? stats : new PokemonStats();
    }

    // Helper methods
    public boolean hasCustomNature() {
        // Blank or whitespace-only strings count as unset, the same rule used for ability and held
        // item.
        return stats.getNature() != null && !stats.getNature().trim().isEmpty();
    }

    public boolean hasCustomAbility() {
        return stats.getAbility() != null && !stats.getAbility().trim().isEmpty();
    }

    public boolean hasCustomHeldItem() {
        return stats.getHeldItem() != null && !stats.getHeldItem().trim().isEmpty();
    }

    public boolean hasCustomMoveset() {
        return stats.getMoveset() != null && !stats.getMoveset().isEmpty();
    }

    public boolean hasValidEvSpread() {
        // Delegates entirely to the EV object from stats, which must therefore be non-null.
        return stats.getEvs().isValidEVSpread();
    }

    /**
     * Converts a species name to a normalized format:
     * - Removes ALL spaces: "Roaring Moon" → "roaringmoon"
     * - Converts to lowercase
     * - Removes special characters except alphanumeric
     */
    private static String sanitizeSpeciesName(String species) {
        if (species == null) return null;
        // After lowercasing, only a-z and 0-9 survive: "Ho-Oh" becomes "hooh", "Mr. Mime" becomes
        // "mrmime", and an all-symbol name becomes an empty string.
        return species.toLowerCase()
                .replace(" ", "")    // Remove spaces
                .replace("-", "")    // Remove dashes
                .replaceAll("[^a-z0-9]", ""); // Remove other special chars
    }

    @Override
    public String toString() {
        return String.format("PokemonConfig{species='%s', form='%s', shiny=%s, customNature=%s, customAbility=%s, heldItem=%s, customMoves=%d}",
                species, form, shiny, hasCustomNature(), hasCustomAbility(), hasCustomHeldItem(), stats.getMoveset().size());
    }
}
