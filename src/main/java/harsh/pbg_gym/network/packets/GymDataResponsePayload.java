/*
 * Carries the server's snapshot of every gym plus the receiving player's own status: the gyms they
 * have completed and the gym type they lead, if any. The codec hands off to write and read, which
 * go through the record in a fixed order: gym count and entries, completion count and types, a
 * presence flag with the optional leader type, and finally the response type string. Each gym
 * entry is serialized by GymInfo.write and rebuilt by GymInfo.read, and those two must use exactly
 * the same field order. GymPacketHandlers builds one of these per player and sends it.
 */
package harsh.pbg_gym.network.packets;

import harsh.pbg_gym.gym.GymType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * write calls size() on gyms and playerCompletions, so both must be non-null. playerLeaderType is
 * the only component guarded by a flag and may be null.
 */
public record GymDataResponsePayload(Map<GymType, GymDataResponsePayload.GymInfo> gyms, Set<GymType> playerCompletions, GymType playerLeaderType, String responseType) implements class_8710 {
    public static final class_8710.class_9154<GymDataResponsePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "gym_data_response"));

    // Custom codec implementation
    public static final class_9139<class_2540, GymDataResponsePayload> CODEC = new class_9139<class_2540, GymDataResponsePayload>() {
        @Override
        public GymDataResponsePayload decode(class_2540 buf) {
            return read(buf);
        }

        @Override
        public void encode(class_2540 buf, GymDataResponsePayload payload) {
            write(buf, payload);
        }
    };

    /**
     * Writes values in exactly the order read consumes them. Inserting or moving a value on one
     * side without the other shifts every later read. Counts are written so that read gets them
     * back with readInt.
     */
    private static void write(class_2540 buf, GymDataResponsePayload payload) {
        // Write gyms map
        buf.method_53002(payload.gyms().size());
        for (Map.Entry<GymType, GymInfo> entry : payload.gyms().entrySet()) {
            // Each entry is a GymType key followed at once by its GymInfo, and read depends on
            // this interleaving to know where one gym ends.
            buf.method_10817(entry.getKey());
            entry.getValue().write(buf);
        }

        // Write completions set
        buf.method_53002(payload.playerCompletions().size());
        for (GymType completion : payload.playerCompletions()) {
            buf.method_10817(completion);
        }

        // Write player leader type (can be null)
        buf.method_52964(payload.playerLeaderType() != null);
        // The boolean just written tells read whether a GymType follows. A player who leads no gym
        // costs only that one flag.
        if (payload.playerLeaderType() != null) {
            buf.method_10817(payload.playerLeaderType());
        }

        // Write response type
        buf.method_10814(payload.responseType());
    }

    /**
     * Rebuilds the collections as a HashMap and a HashSet, so the sender's iteration order is not
     * kept. A GymType that repeats in the stream keeps only its last GymInfo. A count of zero or
     * less skips the loop and yields an empty collection.
     */
    private static GymDataResponsePayload read(class_2540 buf) {
        // Read gyms map
        int gymCount = buf.readInt();
        Map<GymType, GymInfo> gyms = new HashMap<>();
        for (int i = 0; i < gymCount; i++) {
            // The key is read back by its class, mirroring how write emitted it.
            GymType type = (GymType) buf.method_10818(GymType.class);
            GymInfo info = GymInfo.read(buf);
            gyms.put(type, info);
        }

        // Read completions set
        int completionCount = buf.readInt();
        Set<GymType> completions = new HashSet<>();
        for (int i = 0; i < completionCount; i++) {
            completions.add((GymType) buf.method_10818(GymType.class));
        }

        // Read player leader type (can be null)
        GymType leaderType = null;
        // Only a true flag is followed by a GymType; otherwise leaderType stays null, matching
        // what write produced for a null leader.
        if (buf.readBoolean()) {
            leaderType = (GymType) buf.method_10818(GymType.class);
        }

        // Read response type
        String responseType = buf.method_19772();

        return new GymDataResponsePayload(gyms, completions, leaderType, responseType);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Holds one gym's details as seen by a single player. playerHasHearted depends on who receives
     * the data, while the other fields describe the gym itself. completedPlayerNames maps a player
     * UUID string to a name.
     */
    public static class GymInfo {
        public final String leaderName;
        public final String leaderUuid;
        public final String name;
        public final String imageUrl;
        public final boolean hasCoordinates;
        public final String rules;
        public final int completedCount;
        public final double x, y, z;
        public final String dimension;
        public final boolean isOpen;
        public final Map<String, String> completedPlayerNames;
        public final int heartCount;
        public final boolean playerHasHearted;
        public final List<SetGymPokemonPayload.PokemonData> pokemonTeam;

        public GymInfo(String leaderName, String leaderUuid, String name, String imageUrl, boolean hasCoordinates, String rules, int completedCount,
                       double x, double y, double z, String dimension, boolean isOpen, Map<String, String> completedPlayerNames, int heartCount, boolean playerHasHearted,
                       List<SetGymPokemonPayload.PokemonData> pokemonTeam) {
            this.leaderName = leaderName;
            this.leaderUuid = leaderUuid;
            this.name = name;
            this.imageUrl = imageUrl;
            this.hasCoordinates = hasCoordinates;
            this.rules = rules;
            this.completedCount = completedCount;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.isOpen = isOpen;
            this.completedPlayerNames = completedPlayerNames;
            this.heartCount = heartCount;
            this.playerHasHearted = playerHasHearted;
            // A null team is replaced by an empty list, so write can always call size() and
            // iterate. completedPlayerNames has no such fallback and must be non-null before write
            // runs.
            this.pokemonTeam = pokemonTeam != null ? pokemonTeam : new ArrayList<>();
        }

        /**
         * Writes the fields in declaration order, and read must consume them in that same order.
         * x, y, z and dimension are written even when hasCoordinates is false, so the layout is
         * the same for every gym.
         */
        public void write(class_2540 buf) {
            buf.method_10814(leaderName);
            buf.method_10814(leaderUuid);
            buf.method_10814(name);
            buf.method_10814(imageUrl);
            buf.method_52964(hasCoordinates);
            buf.method_10814(rules);
            buf.method_53002(completedCount);
            buf.method_52940(x);
            buf.method_52940(y);
            buf.method_52940(z);
            buf.method_10814(dimension);
            buf.method_52964(isOpen);

            // The map goes out as a count followed by key and value string pairs. For example, two
            // completed players produce 2, then uuid, name, uuid, name.
            buf.method_53002(completedPlayerNames.size());
            for (Map.Entry<String, String> entry : completedPlayerNames.entrySet()) {
                buf.method_10814(entry.getKey());
                buf.method_10814(entry.getValue());
            }

            buf.method_53002(heartCount);
            buf.method_52964(playerHasHearted);

            // Write Pokemon team data
            buf.method_53002(pokemonTeam.size());
            // Each Pokemon takes four values, species, display name, level and shiny flag, which
            // read rebuilds into a PokemonData in that order.
            for (SetGymPokemonPayload.PokemonData pokemon : pokemonTeam) {
                buf.method_10814(pokemon.species);
                buf.method_10814(pokemon.displayName);
                buf.method_53002(pokemon.level);
                buf.method_52964(pokemon.shiny);
            }
        }

        /**
         * Reads the values in write's order and builds the GymInfo through the constructor. The
         * decoded team is never null, so the empty-list fallback does not apply here.
         */
        public static GymInfo read(class_2540 buf) {
            String leaderName = buf.method_19772();
            String leaderUuid = buf.method_19772();
            String name = buf.method_19772();
            String imageUrl = buf.method_19772();
            boolean hasCoordinates = buf.readBoolean();
            String rules = buf.method_19772();
            int completedCount = buf.readInt();
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            String dimension = buf.method_19772();
            boolean isOpen = buf.readBoolean();

            int playerCount = buf.readInt();
            Map<String, String> completedPlayerNames = new HashMap<>();
            // Keys are UUID strings. A UUID repeated in the stream keeps only the last name read
            // for it.
            for (int i = 0; i < playerCount; i++) {
                String uuid = buf.method_19772();
                String playerName = buf.method_19772();
                completedPlayerNames.put(uuid, playerName);
            }

            int heartCount = buf.readInt();
            boolean playerHasHearted = buf.readBoolean();

            // Read Pokemon team data
            int pokemonCount = buf.readInt();
            List<SetGymPokemonPayload.PokemonData> pokemonTeam = new ArrayList<>();
            // Entries are appended in stream order, so the team order the sender wrote is kept.
            for (int i = 0; i < pokemonCount; i++) {
                String species = buf.method_19772();
                String displayName = buf.method_19772();
                int level = buf.readInt();
                boolean shiny = buf.readBoolean();
                pokemonTeam.add(new SetGymPokemonPayload.PokemonData(species, displayName, level, shiny));
            }

            return new GymInfo(leaderName, leaderUuid, name, imageUrl, hasCoordinates, rules, completedCount, x, y, z, dimension, isOpen, completedPlayerNames, heartCount, playerHasHearted, pokemonTeam);
        }
    }
}
