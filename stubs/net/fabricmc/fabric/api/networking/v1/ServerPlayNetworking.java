// Stand-in for Fabric API's server play networking: payloads go through their codecs to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        Host.toClient(player, payload);
    }

    /** Hands a payload that came from a player's client to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler =
                (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler != null) {
            // The handler runs on the calling thread, whereas Fabric runs play payload handlers on
            // the server thread.
            handler.receive(payload, new Context(player));
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
        public MinecraftServer server() {
            return player.method_5682();
        }

        public PacketSender responseSender() {
            return payload -> send(player, payload);
        }
    }

    public static boolean hasReceiver(class_2960 id) {
        return RECEIVERS.containsKey(id);
    }
}
