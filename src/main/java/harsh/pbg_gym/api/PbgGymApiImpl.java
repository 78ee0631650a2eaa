/*
 * Implements the public gym API as a thin layer over GymManager, turning player objects into UUIDs
 * with method_5667 and passing the query on. Each method checks for a null argument or a null
 * manager first and then answers with false, zero, an empty collection or an empty Optional
 * instead of failing. The player-object and UUID overloads share the same logic, and several
 * methods are built on getPlayerGym or getCompletedGyms.
 */
package harsh.pbg_gym.api;

import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymManager;
import harsh.pbg_gym.gym.GymType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;

public class PbgGymApiImpl implements PbgGymApi {

    private final GymManager gymManager;

    public PbgGymApiImpl(GymManager gymManager) {
        this.gymManager = gymManager;
    }

    @Override
    public boolean isGymLeader(class_1657 player) {
        if (player == null || gymManager == null) return false;
        return gymManager.isGymLeader(player.method_5667());
    }

    @Override
    public boolean isGymLeader(UUID playerUuid) {
        if (playerUuid == null || gymManager == null) return false;
        return gymManager.isGymLeader(playerUuid);
    }

    @Override
    public Optional<Gym> getPlayerGym(class_1657 player) {
        if (player == null || gymManager == null) return Optional.empty();

        // A player may lead several gym types; only the first one yielded by this set's iterator
        // is used, so which gym is returned depends on the set's iteration order.
        Set<GymType> leaderTypes = gymManager.getPlayerLeaderTypes(player.method_5667());
        if (leaderTypes.isEmpty()) return Optional.empty();

        GymType firstType = leaderTypes.iterator().next();
        // ofNullable covers a leader type that has no Gym registered in the manager.
        return Optional.ofNullable(gymManager.getGym(firstType));
    }

    @Override
    public Optional<Gym> getPlayerGym(UUID playerUuid) {
        if (playerUuid == null || gymManager == null) return Optional.empty();

        Set<GymType> leaderTypes = gymManager.getPlayerLeaderTypes(playerUuid);
        if (leaderTypes.isEmpty()) return Optional.empty();

        GymType firstType = leaderTypes.iterator().next();
        return Optional.ofNullable(gymManager.getGym(firstType));
    }

    @Override
    public String getGymName(class_1657 player) {
        Optional<Gym> gym = getPlayerGym(player);
        return gym.map(Gym::getName).orElse(null);
    }

    @Override
    public GymType getGymType(class_1657 player) {
        Optional<Gym> gym = getPlayerGym(player);
        return gym.map(Gym::getType).orElse(null);
    }

    @Override
    public List<Gym> getAllGyms() {
        if (gymManager == null) return new ArrayList<>();
        // The result is a new list, so callers can add to or remove from it without changing the
        // manager's map.
        return new ArrayList<>(gymManager.getAllGyms().values());
    }

    @Override
    public Optional<Gym> getGymByName(String gymName) {
        if (gymName == null || gymManager == null) return Optional.empty();

        // Linear scan using case-sensitive equals on the gym name; the first match in the map's
        // iteration order is returned.
        for (Gym gym : gymManager.getAllGyms().values()) {
            if (gymName.equals(gym.getName())) {
                return Optional.of(gym);
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean gymExists(String gymName) {
        return getGymByName(gymName).isPresent();
    }

    @Override
    public boolean hasCompletedGym(class_1657 player, GymType gymType) {
        if (player == null || gymType == null || gymManager == null) return false;
        return gymManager.getCompletedGyms(player.method_5667()).contains(gymType);
    }

    @Override
    public boolean hasCompletedGym(UUID playerUuid, GymType gymType) {
        if (playerUuid == null || gymType == null || gymManager == null) return false;
        return gymManager.getCompletedGyms(playerUuid).contains(gymType);
    }

    @Override
    public Set<GymType> getCompletedGyms(class_1657 player) {
        if (player == null || gymManager == null) return new HashSet<>();
        return gymManager.getCompletedGyms(player.method_5667());
    }

    @Override
    public Set<GymType> getCompletedGyms(UUID playerUuid) {
        if (playerUuid == null || gymManager == null) return new HashSet<>();
        return gymManager.getCompletedGyms(playerUuid);
    }

    @Override
    public int getCompletedGymCount(class_1657 player) {
        // The count is the size of the completed set, so a null player gives 0 through the
        // empty-set check in getCompletedGyms.
        return getCompletedGyms(player).size();
    }

    @Override
    public int getCompletedGymCount(UUID playerUuid) {
        return getCompletedGyms(playerUuid).size();
    }

    @Override
    public List<UUID> getPlayersWhoCompletedGym(GymType gymType) {
        if (gymType == null || gymManager == null) return new ArrayList<>();
        return gymManager.getCompletedPlayers(gymType);
    }

    @Override
    public Map<UUID, String> getPlayersWhoCompletedGymWithNames(GymType gymType) {
        // Player names are not resolved here; the result is always empty
        if (gymType == null || gymManager == null) return new HashMap<>();

        Map<UUID, String> result = new HashMap<>();
        return result;
    }

    @Override
    public int getTotalCompletions() {
        if (gymManager == null) return 0;

        // Sums the completion lists of all gyms, so a player who beat three gyms adds three to the
        // total.
        int total = 0;
        for (Gym gym : gymManager.getAllGyms().values()) {
            total += gym.getCompletedPlayers().size();
        }
        return total;
    }

    @Override
    public boolean hasCompletedAllGyms(class_1657 player) {
        if (player == null || gymManager == null) return false;

        Set<GymType> completedGyms = gymManager.getCompletedGyms(player.method_5667());
        // Compares counts instead of checking each type: with 8 gyms a player needs 8 completed
        // types, and if no gyms exist every player passes because 0 >= 0.
        return completedGyms.size() >= gymManager.getAllGyms().size();
    }

    @Override
    public boolean hasCompletedAllGyms(UUID playerUuid) {
        if (playerUuid == null || gymManager == null) return false;

        Set<GymType> completedGyms = gymManager.getCompletedGyms(playerUuid);
        return completedGyms.size() >= gymManager.getAllGyms().size();
    }
}
