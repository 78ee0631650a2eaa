package xaero.pac.common.packet;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sends the mod's packets as Fabric payloads: each packet class is registered with its encoder,
 * decoder and the handler of the side that receives it (a server handler makes it a client-to-server
 * packet, a client handler a server-to-client one).
 */
public class PacketHandler {

	private final Map<Class<?>, class_8710.class_9154<Payload>> types = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <P> void register(Class<P> type, BiConsumer<P, class_2540> encoder, Function<class_2540, P> decoder,
			BiConsumer<P, class_3222> serverHandler, Consumer<P> clientHandler) {
		class_8710.class_9154<Payload> id = new class_8710.class_9154<>(class_2960.method_60655("openpartiesandclaims", type.getSimpleName().toLowerCase()));
		class_9139<class_9129, Payload> codec = new class_9139<>() {
			@Override
			public Payload decode(class_9129 buf) {
				return new Payload(id, decoder.apply(buf));
			}

			@Override
			public void encode(class_9129 buf, Payload payload) {
				encoder.accept((P) payload.packet(), buf);
			}
		};
		types.put(type, id);
		if (serverHandler != null) {
			PayloadTypeRegistry.playC2S().register(id, codec);
			ServerPlayNetworking.registerGlobalReceiver(id, (payload, context) -> serverHandler.accept((P) payload.packet(), context.player()));
		}
		if (clientHandler != null) {
			PayloadTypeRegistry.playS2C().register(id, codec);
			ClientPlayNetworking.registerGlobalReceiver(id, (payload, context) -> clientHandler.accept((P) payload.packet()));
		}
	}

	public void sendToServer(Object packet) {
		ClientPlayNetworking.send(new Payload(types.get(packet.getClass()), packet));
	}

	public void sendToPlayer(class_3222 player, Object packet) {
		ServerPlayNetworking.send(player, new Payload(types.get(packet.getClass()), packet));
	}

	/** A packet (null when its decoder refused the bytes) under its payload id. */
	public record Payload(class_8710.class_9154<Payload> id, Object packet) implements class_8710 {
		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return id;
		}

		@Override
		public String toString() {
			return id.comp_2242() + (packet == null ? " (refused)" : "");
		}
	}

}
