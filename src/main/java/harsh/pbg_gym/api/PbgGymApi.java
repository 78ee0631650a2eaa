/*
 * Read-only query contract for other mods: leader status, the gym a player leads, gym lookup by
 * name, and per-player or per-gym completion records. Most queries come in two overloads, one
 * taking a live player object and one taking a UUID.
 */
package harsh.pbg_gym.api;

import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymType;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;

public interface PbgGymApi {

    boolean isGymLeader(class_1657 player);

    boolean isGymLeader(UUID playerUuid);

    Optional<Gym> getPlayerGym(class_1657 player);

    Optional<Gym> getPlayerGym(UUID playerUuid);

    /**
     * In PbgGymApiImpl this returns null, not an empty Optional, when the player leads no gym.
     */
    String getGymName(class_1657 player);

    GymType getGymType(class_1657 player);

    List<Gym> getAllGyms();

    Optional<Gym> getGymByName(String gymName);

    boolean gymExists(String gymName);

    boolean hasCompletedGym(class_1657 player, GymType gymType);

    boolean hasCompletedGym(UUID playerUuid, GymType gymType);

    Set<GymType> getCompletedGyms(class_1657 player);

    Set<GymType> getCompletedGyms(UUID playerUuid);

    int getCompletedGymCount(class_1657 player);

    int getCompletedGymCount(UUID playerUuid);

    List<UUID> getPlayersWhoCompletedGym(GymType gymType);

    Map<UUID, String> getPlayersWhoCompletedGymWithNames(GymType gymType);

    int getTotalCompletions();

    boolean hasCompletedAllGyms(class_1657 player);

    boolean hasCompletedAllGyms(UUID playerUuid);
}
