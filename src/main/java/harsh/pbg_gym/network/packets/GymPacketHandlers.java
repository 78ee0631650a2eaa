/*
 * Handles gym packets on the server and pushes gym snapshots back to clients. Each handler takes
 * the sending player from the networking context, gets the shared GymManager from Pbg_gym and
 * passes the change to it. A false result is reported in red chat text, and some successes in
 * green. sendGymDataToPlayer turns the manager's gyms into a GymDataResponsePayload built for one
 * player, and handleDataRequest, handleToggleHeart and broadcastGymDataUpdate all go through it.
 * Leader-only actions rely on the manager returning false for non-leaders, which is why most
 * failure messages name that cause.
 */
package harsh.pbg_gym.network.packets;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymManager;
import harsh.pbg_gym.gym.GymType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class GymPacketHandlers {

    /**
     * Builds a separate snapshot for each player the server lists, because the hearted flag,
     * completion set and leader type differ from player to player. A null server or manager only
     * logs and returns. The reason string appears only in the log line, and every payload carries
     * the response type leadership_change.
     */
    public static void broadcastGymDataUpdate(MinecraftServer server, String reason) {
        if (server == null) {
            System.out.println("GymPacketHandlers: Cannot broadcast - server is null");
            return;
        }

        GymManager gymManager = Pbg_gym.getGymManager();
        if (gymManager == null) {
            System.out.println("GymPacketHandlers: Cannot broadcast - gymManager is null");
            return;
        }

        // playerCount is used only in the log message.
        int playerCount = 0;
        for (class_3222 player : server.method_3760().method_14571()) {
            sendGymDataToPlayer(player, gymManager, "leadership_change");
            playerCount++;
        }

        System.out.println("GymPacketHandlers: Broadcasted gym data update to " + playerCount + " players (" + reason + ")");
    }

    /**
     * Turns every gym from getAllGyms into a GymInfo, adds the player's completed gyms and leader
     * type, both looked up by UUID, and sends the result to that player alone with requestType as
     * the response type.
     */
    private static void sendGymDataToPlayer(class_3222 player, GymManager gymManager, String requestType) {
        Map<GymType, GymDataResponsePayload.GymInfo> gymInfos = new HashMap<>();
        Map<GymType, Gym> allGyms = gymManager.getAllGyms();

        for (Map.Entry<GymType, Gym> entry : allGyms.entrySet()) {
            Gym gym = entry.getValue();

            // A gym without coordinates is sent as 0, 0, 0 in overworld, because GymInfo always
            // writes these fields.
            double x = 0, y = 0, z = 0;
            String dimension = "overworld";

            if (gym.hasCoordinates()) {
                Gym.GymCoordinates coords = gym.getCoordinates();
                x = coords.getX();
                y = coords.getY();
                z = coords.getZ();
                dimension = coords.getDimension();
            }

            // Convert gym Pokemon team to PokemonData list
            List<SetGymPokemonPayload.PokemonData> pokemonTeam = new ArrayList<>();
            // Copies species, display name, level and shiny flag from each gym Pokemon, so the
            // client gets plain values rather than Gym objects.
            for (Gym.GymPokemon gymPokemon : gym.getPokemonTeam()) {
                pokemonTeam.add(new SetGymPokemonPayload.PokemonData(
                    gymPokemon.getSpecies(),
                    gymPokemon.getDisplayName(),
                    gymPokemon.getLevel(),
                    gymPokemon.isShiny()
                ));
            }

            // Null UUID, name, image and rules become empty strings before being written.
            // completedCount and heartCount are the sizes of the gym's completed and heart
            // collections, and the hearted flag is checked for this player and this gym type.
            GymDataResponsePayload.GymInfo info = new GymDataResponsePayload.GymInfo(
                gym.getLeaderName(),
                gym.getLeaderUuid() != null ? gym.getLeaderUuid().toString() : "",
                gym.getName() != null ? gym.getName() : "",
                gym.getImageUrl() != null ? gym.getImageUrl() : "",
                gym.hasCoordinates(),
                gym.getRules() != null ? gym.getRules() : "",
                gym.getCompletedPlayers().size(),
                x, y, z, dimension,
                gym.isOpen(),
                convertCompletedPlayerNames(gymManager.getCompletedPlayerNames(entry.getKey())),
                gym.getHearts().size(),
                gymManager.hasPlayerHeartedGym(player.method_5667(), entry.getKey()),
                pokemonTeam
            );
            gymInfos.put(entry.getKey(), info);
        }

        Set<GymType> playerCompletions = gymManager.getCompletedGyms(player.method_5667());
        GymType playerLeaderType = gymManager.getPlayerLeaderType(player.method_5667());

        GymDataResponsePayload response = new GymDataResponsePayload(gymInfos, playerCompletions, playerLeaderType, requestType);
        ServerPlayNetworking.send(player, response);
    }

    /**
     * Replies only to the sender and echoes the request type back as responseType.
     */
    public static void handleDataRequest(GymDataRequestPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        sendGymDataToPlayer(player, gymManager, payload.requestType());
    }

    /**
     * Only a false result from teleportToGym produces feedback here.
     */
    public static void handleTeleportRequest(TeleportRequestPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        if (!gymManager.teleportToGym(player, payload.gymType())) {
            player.method_43496(class_2561.method_43470("Failed to teleport to gym").method_27692(class_124.field_1061));
        }
    }

    /**
     * No gym type is taken from the packet. The manager works from the sender's UUID, so a player
     * who leads no gym gets the failure message.
     */
    public static void handleSetCoordinates(SetCoordinatesPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // Position, dimension string and yaw all come from where the sender is standing at the
        // moment the packet is handled.
        class_2338 pos = player.method_24515();
        String dimension = player.method_37908().method_27983().method_29177().toString();
        float yaw = player.method_36454();

        if (gymManager.setGymCoordinates(player.method_5667(), pos, dimension, yaw)) {
            player.method_43496(class_2561.method_43470("Gym coordinates set to your current location.").method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("Failed to set coordinates - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    public static void handleSetRules(SetRulesPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // The rules text is what the chat messages call the description; sendGymDataToPlayer later
        // sends it as GymInfo.rules.
        if (gymManager.setGymRules(player.method_5667(), payload.rules())) {
            player.method_43496(class_2561.method_43470("Gym description updated.").method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("Failed to set description - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    public static void handleSetGymName(SetGymNamePayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // On success the accepted name is repeated back in the message.
        if (gymManager.setGymName(player.method_5667(), payload.gymName())) {
            player.method_43496(class_2561.method_43470("Gym name updated to: " + payload.gymName()).method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("Failed to set gym name - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    public static void handleSetGymImage(SetGymImagePayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        if (gymManager.setGymImage(player.method_5667(), payload.imageUrl())) {
            player.method_43496(class_2561.method_43470("Gym image updated!").method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("Failed to set gym image - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    public static void handleOpenGym(OpenGymPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // The server is passed along with the UUID. This handler sends no success message, only
        // the failure text.
        if (!gymManager.openGym(player.method_5667(), player.method_5682())) {
            player.method_43496(class_2561.method_43470("Failed to open gym - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    public static void handleCloseGym(CloseGymPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // As with opening, only a false result from closeGym is reported here.
        if (!gymManager.closeGym(player.method_5667(), player.method_5682())) {
            player.method_43496(class_2561.method_43470("Failed to close gym. You might not be a gym leader.").method_27692(class_124.field_1061));
        }
    }

    public static void handleToggleHeart(ToggleHeartPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        // On success the sender gets a fresh snapshot with response type heart_update, which
        // refreshes the heart count and hearted flag. Other players are not updated here.
        boolean success = gymManager.toggleGymHeart(player.method_5667(), payload.gymType());
        if (success) {
            gymManager.hasPlayerHeartedGym(player.method_5667(), payload.gymType());
            handleDataRequest(new GymDataRequestPayload("heart_update"), context);
        } else {
            player.method_43496(class_2561.method_43470("Failed to toggle heart on gym.").method_27692(class_124.field_1061));
        }
    }

    public static void handleCompleteChallenger(CompleteChallengerPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();
        // The gym to complete is always the sender's own, found from their UUID; the payload
        // supplies only the challenger's name.
        GymType leaderType = gymManager.getPlayerLeaderType(player.method_5667());

        if (leaderType == null) {
            player.method_43496(class_2561.method_43470("You are not a gym leader!").method_27692(class_124.field_1061));
            return;
        }

        // Try to find online player first
        class_3222 targetPlayer = player.method_5682().method_3760().method_14566(payload.playerName());
        UUID targetUuid = null;
        String actualPlayerName = payload.playerName();

        // An online match gives the UUID and current profile name directly. Otherwise the manager
        // resolves the typed name and, if it finds a UUID, a stored name for it.
        if (targetPlayer != null) {
            targetUuid = targetPlayer.method_5667();
            actualPlayerName = targetPlayer.method_7334().getName(); // Get current name
        } else {
            // Try to resolve from saved names/UUIDs
            targetUuid = gymManager.resolvePlayerUUID(payload.playerName(), player.method_5682());
            if (targetUuid != null) {
                actualPlayerName = gymManager.resolvePlayerName(targetUuid, player.method_5682());
            }
        }

        if (targetUuid == null) {
            player.method_43496(class_2561.method_43470("Player '" + payload.playerName() + "' not found!").method_27692(class_124.field_1061));
            return;
        }

        // Blocks completion for anyone who leads this same gym type, including a leader who types
        // their own name.
        if (gymManager.isGymLeader(targetUuid, leaderType)) {
            player.method_43496(class_2561.method_43470("Gym leaders cannot complete their own gym!").method_27692(class_124.field_1061));
            return;
        }

        // completeGym's boolean is the only result checked. Any success feedback is left to the
        // manager.
        if (!gymManager.completeGym(targetUuid, leaderType, player.method_5682())) {
            player.method_43496(class_2561.method_43470("Failed to complete challenger!").method_27692(class_124.field_1061));
        }
    }

    /**
     * Sets the sender's gym team from the sent list or, if the list is empty, from the sender's
     * current Cobblemon party.
     */
    public static void handleSetGymPokemon(SetGymPokemonPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        GymManager gymManager = Pbg_gym.getGymManager();

        List<SetGymPokemonPayload.PokemonData> pokemonList = payload.pokemonList();
        if (pokemonList.isEmpty()) {
            // If empty list is sent, use the leader's current party
            try {
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                pokemonList = new ArrayList<>();

                // Empty party slots return null and are skipped. For example, 2 Pokemon in 6 slots
                // gives a list of 2 and the message "updated with 2 Pokemon".
                for (int i = 0; i < party.size(); i++) {
                    Pokemon pokemon = party.get(i);
                    if (pokemon != null) {
                        pokemonList.add(new SetGymPokemonPayload.PokemonData(
                            pokemon.getSpecies().getName(),
                            pokemon.getDisplayName(true).getString(),
                            pokemon.getLevel(),
                            pokemon.getShiny()
                        ));
                    }
                }

                // An empty party stops here, so the gym's existing team is not replaced with
                // nothing.
                if (pokemonList.isEmpty()) {
                    player.method_43496(class_2561.method_43470("No Pokemon found in your party!").method_27692(class_124.field_1061));
                    return;
                }
            } catch (Exception e) {
                // Any exception while reading the party aborts before setGymPokemon, leaving the
                // gym unchanged, and shows the exception's message.
                player.method_43496(class_2561.method_43470("Failed to access your Pokemon party: " + e.getMessage()).method_27692(class_124.field_1061));
                return;
            }
        }

        if (gymManager.setGymPokemon(player.method_5667(), pokemonList)) {
            player.method_43496(class_2561.method_43470("Gym Pokemon team updated with " + pokemonList.size() + " Pokemon!").method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("Failed to set Pokemon - you are not a gym leader!").method_27692(class_124.field_1061));
        }
    }

    /**
     * Converts UUID keys to strings for GymInfo and keeps the names as they are; an empty map
     * gives an empty map.
     */
    private static Map<String, String> convertCompletedPlayerNames(Map<UUID, String> playerNames) {
        Map<String, String> converted = new HashMap<>();
        for (Map.Entry<UUID, String> entry : playerNames.entrySet()) {
            converted.put(entry.getKey().toString(), entry.getValue());
        }
        return converted;
    }
}
