package xaero.pac.common.server.parties.command;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Manages town chat toggle states for players.
 */
public class TownChatManager {
    /**
     * Membership means town chat is on. It lives only in memory and starts empty, and the
     * synchronized wrapper guards each single call.
     */
    private static final Set<UUID> toggled = Collections.synchronizedSet(new HashSet<>());

    /**
     * Toggles town chat for a player.
     * @return true if town chat is now enabled, false otherwise
     */
    public static boolean toggle(UUID playerId) {
        // Each call flips the state. An absent player is added and gets true; a present one is
        // removed and gets false.
        if (toggled.contains(playerId)) {
            toggled.remove(playerId);
            return false;
        } else {
            toggled.add(playerId);
            return true;
        }
    }

    /**
     * Checks if a player has town chat enabled.
     */
    public static boolean isToggled(UUID playerId) {
        return toggled.contains(playerId);
    }

    /**
     * Removes a player from the toggle list.
     */
    public static void remove(UUID playerId) {
        toggled.remove(playerId);
    }
}
