package harsh.pbg_gym.util;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymType;

import java.util.Map;

public class GymUtil {

    /**
     * Get a player's gym type based on their Minecraft username
     * @param playerName The player's Minecraft username
     * @return The GymType if they are a gym leader, null otherwise
     */
    public static GymType getPlayerGymType(String playerName) {
        if (playerName == null || playerName.isEmpty()) {
            return null;
        }

        // A missing manager or an empty gym map gives null, the same result as a player who leads
        // no gym.
        if (Pbg_gym.getGymManager() == null) {
            return null;
        }

        Map<GymType, Gym> gyms = Pbg_gym.getGymManager().getAllGyms();
        if (gyms == null || gyms.isEmpty()) {
            return null;
        }

        // Check each gym to see if the player is the leader
        for (Map.Entry<GymType, Gym> entry : gyms.entrySet()) {
            Gym gym = entry.getValue();
            // Exact, case-sensitive match on the leader name; if several gyms name the same
            // player, the first in map iteration order wins.
            if (gym.getLeaderName() != null && gym.getLeaderName().equals(playerName)) {
                return entry.getKey();
            }
        }

        return null;
    }
}
