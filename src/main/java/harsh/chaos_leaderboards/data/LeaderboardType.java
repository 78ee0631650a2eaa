package harsh.chaos_leaderboards.data;

/**
 * The leaderboards, in the order of their tabs. The ordinal is what goes over the wire.
 */
public enum LeaderboardType {
    POKEMON_CAPTURED("Captured"),
    POKEMON_DEFEATED("Defeated"),
    POKEDEX_COMPLETION("Pok\u00e9dex"),
    LEGENDARY_CAPTURED("Legendary"),
    SHINY_CAPTURED("Shiny");

    private final String displayName;

    LeaderboardType(String displayName) {
        this.displayName = displayName;
    }

    public static LeaderboardType fromOrdinal(int ordinal) {
        return values()[ordinal];
    }

    public String getDisplayName() {
        return displayName;
    }
}
