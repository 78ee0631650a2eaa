/*
 * Sets up the server side of the mod's custom networking. Each payload class's ID is tied to its
 * CODEC in the play-phase registry for its direction, and each client-to-server payload is then
 * bound to a static handler in GymPacketHandlers. GymDataResponsePayload and OpenGymListPayload
 * are registered server-to-client only and get no receiver here, because the server sends them
 * rather than receives them. The class also exposes a set of identifiers in the pbg_gym namespace.
 */
package harsh.pbg_gym.network;

import harsh.pbg_gym.network.packets.CloseGymPayload;
import harsh.pbg_gym.network.packets.CompleteChallengerPayload;
import harsh.pbg_gym.network.packets.GymDataRequestPayload;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.GymPacketHandlers;
import harsh.pbg_gym.network.packets.OpenGymListPayload;
import harsh.pbg_gym.network.packets.OpenGymPayload;
import harsh.pbg_gym.network.packets.SetCoordinatesPayload;
import harsh.pbg_gym.network.packets.SetGymImagePayload;
import harsh.pbg_gym.network.packets.SetGymNamePayload;
import harsh.pbg_gym.network.packets.SetGymPokemonPayload;
import harsh.pbg_gym.network.packets.SetRulesPayload;
import harsh.pbg_gym.network.packets.TeleportRequestPayload;
import harsh.pbg_gym.network.packets.ToggleHeartPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;

public class GymNetworking {
    /**
     * Each identifier is built with class_2960.method_60655 from the namespace "pbg_gym" and a
     * path. registerServerPackets refers to the payload classes' own ID fields, not to these
     * constants.
     */
    public static final class_2960 GYM_DATA_REQUEST = class_2960.method_60655("pbg_gym", "gym_data_request");
    public static final class_2960 GYM_DATA_RESPONSE = class_2960.method_60655("pbg_gym", "gym_data_response");
    public static final class_2960 GYM_ACTION = class_2960.method_60655("pbg_gym", "gym_action");
    public static final class_2960 TELEPORT_REQUEST = class_2960.method_60655("pbg_gym", "teleport_request");
    public static final class_2960 COMPLETE_CHALLENGER = class_2960.method_60655("pbg_gym", "complete_challenger");
    public static final class_2960 SET_COORDINATES = class_2960.method_60655("pbg_gym", "set_coordinates");
    public static final class_2960 SET_RULES = class_2960.method_60655("pbg_gym", "set_rules");
    public static final class_2960 SET_GYM_NAME = class_2960.method_60655("pbg_gym", "set_gym_name");
    public static final class_2960 SET_GYM_IMAGE = class_2960.method_60655("pbg_gym", "set_gym_image");
    public static final class_2960 SET_GYM_POKEMON = class_2960.method_60655("pbg_gym", "set_gym_pokemon");
    public static final class_2960 OPEN_GYM = class_2960.method_60655("pbg_gym", "open_gym");
    public static final class_2960 CLOSE_GYM = class_2960.method_60655("pbg_gym", "close_gym");
    public static final class_2960 TOGGLE_HEART = class_2960.method_60655("pbg_gym", "toggle_heart");
    public static final class_2960 OPEN_GYM_LIST = class_2960.method_60655("pbg_gym", "open_gym_list");

    /**
     * Registers 13 payload types (11 client-to-server and 2 server-to-client), then 11 receivers,
     * one for each client-to-server type.
     */
    public static void registerServerPackets() {
        // Type registrations come before the receivers below, which look payloads up by these same
        // IDs.
        PayloadTypeRegistry.playC2S().register(GymDataRequestPayload.ID, GymDataRequestPayload.CODEC);
        // Registered in playS2C so the server can encode and send this payload; it has no receiver
        // in this method.
        PayloadTypeRegistry.playS2C().register(GymDataResponsePayload.ID, GymDataResponsePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TeleportRequestPayload.ID, TeleportRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CompleteChallengerPayload.ID, CompleteChallengerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetCoordinatesPayload.ID, SetCoordinatesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetRulesPayload.ID, SetRulesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetGymNamePayload.ID, SetGymNamePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetGymImagePayload.ID, SetGymImagePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetGymPokemonPayload.ID, SetGymPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenGymPayload.ID, OpenGymPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CloseGymPayload.ID, CloseGymPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleHeartPayload.ID, ToggleHeartPayload.CODEC);
        // Also registered server-to-client only, so it has no entry among the receivers below.
        PayloadTypeRegistry.playS2C().register(OpenGymListPayload.ID, OpenGymListPayload.CODEC);

        // Global receivers apply to every player connection, and each method reference takes the
        // decoded payload plus Fabric's context argument. A new client-to-server payload needs
        // both a playC2S registration above and a receiver line here.
        ServerPlayNetworking.registerGlobalReceiver(GymDataRequestPayload.ID, GymPacketHandlers::handleDataRequest);
        ServerPlayNetworking.registerGlobalReceiver(TeleportRequestPayload.ID, GymPacketHandlers::handleTeleportRequest);
        ServerPlayNetworking.registerGlobalReceiver(CompleteChallengerPayload.ID, GymPacketHandlers::handleCompleteChallenger);
        ServerPlayNetworking.registerGlobalReceiver(SetCoordinatesPayload.ID, GymPacketHandlers::handleSetCoordinates);
        ServerPlayNetworking.registerGlobalReceiver(SetRulesPayload.ID, GymPacketHandlers::handleSetRules);
        ServerPlayNetworking.registerGlobalReceiver(SetGymNamePayload.ID, GymPacketHandlers::handleSetGymName);
        ServerPlayNetworking.registerGlobalReceiver(SetGymImagePayload.ID, GymPacketHandlers::handleSetGymImage);
        ServerPlayNetworking.registerGlobalReceiver(SetGymPokemonPayload.ID, GymPacketHandlers::handleSetGymPokemon);
        ServerPlayNetworking.registerGlobalReceiver(OpenGymPayload.ID, GymPacketHandlers::handleOpenGym);
        ServerPlayNetworking.registerGlobalReceiver(CloseGymPayload.ID, GymPacketHandlers::handleCloseGym);
        ServerPlayNetworking.registerGlobalReceiver(ToggleHeartPayload.ID, GymPacketHandlers::handleToggleHeart);
    }

}
