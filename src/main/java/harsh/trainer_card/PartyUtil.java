package harsh.trainer_card;

import java.util.UUID;

import net.minecraft.class_3222;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

/**
 * Utility class for getting party information from Open Parties and Claims (OPAC) mod
 */
public class PartyUtil {

    /**
     * Check if the OPAC API is available
     * @return true if OPAC API is available
     */
    public static boolean isApiAvailable() {
        try {
            // Probing the class by name keeps the OPAC calls below from running, and from failing
            // to link, when the mod is absent.
            Class.forName("xaero.pac.common.server.api.OpenPACServerAPI");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Get a player's party name using OPAC
     * @param player The player to get party info for
     * @return Party name, or null if player is not in a party
     */
    public static String getPlayerPartyName(class_3222 player) {
        // Null covers a missing API, a null player, no server, no party and any error, so callers
        // cannot tell these cases apart.
        if (!isApiAvailable() || player == null) {
            return null;
        }

        try {
            // Get the server instance
            net.minecraft.server.MinecraftServer server = player.method_5682();
            if (server == null) {
                return null;
            }

            OpenPACServerAPI api = OpenPACServerAPI.get(server);
            IPartyManagerAPI partyManager = api.getPartyManager();

            // Get the party for the player
            IServerPartyAPI party = partyManager.getPartyByMember(player.method_5667());
            if (party == null) {
                return null; // Player is not in a party
            }

            // Return the party's default name
            return party.getDefaultName();
        } catch (Exception e) {
            // Log the error for debugging but don't crash
            System.err.println("[TrainerCard] Error getting party information: " + e.getMessage());
            return null;
        }
    }

    /**
     * Get a player's party name using OPAC (offline player version)
     * @param server The Minecraft server instance to access OPAC
     * @param playerUUID The UUID of the player
     * @return Party name, or null if player is not in a party
     */
    public static String getPlayerPartyName(net.minecraft.server.MinecraftServer server, UUID playerUUID) {
        // This overload needs only a server and a UUID, so it works for players who are not
        // online.
        if (!isApiAvailable() || server == null || playerUUID == null) {
            return null;
        }

        try {
            OpenPACServerAPI api = OpenPACServerAPI.get(server);
            IPartyManagerAPI partyManager = api.getPartyManager();

            // Get the party for the player
            IServerPartyAPI party = partyManager.getPartyByMember(playerUUID);
            if (party == null) {
                return null; // Player is not in a party
            }

            // Return the party's default name
            return party.getDefaultName();
        } catch (Exception e) {
            // Log the error for debugging but don't crash
            System.err.println("[TrainerCard] Error getting party information: " + e.getMessage());
            return null;
        }
    }

    /**
     * Check if a player is in a party
     * @param player The player to check
     * @return true if the player is in a party
     */
    public static boolean isPlayerInParty(class_3222 player) {
        // This is false whenever the name lookup yields null, including when OPAC is missing or
        // the lookup fails.
        return getPlayerPartyName(player) != null;
    }

    /**
     * Check if a player (offline) is in a party
     * @param server The Minecraft server instance
     * @param playerUUID The UUID of the player
     * @return true if the player is in a party
     */
    public static boolean isPlayerInParty(net.minecraft.server.MinecraftServer server, UUID playerUUID) {
        return getPlayerPartyName(server, playerUUID) != null;
    }
}
