// Stand-in for Fabric API's client play networking: payloads go through their codecs to the stand-in server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_8710 payload) {
        Host.toServer(class_310.method_1551(), payload);
    }

    /** Hands a payload that came from the server to this client's receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler =
                (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler != null) {
            client.execute(() -> handler.receive(payload, new Context(client)));
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
        public class_746 player() {
            return client.field_1724;
        }
    }

    /** True when the server has a receiver for the payload's id. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return ServerPlayNetworking.hasReceiver(type.comp_2242());
    }
}
