package xaero.pac.common.packet.claims;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.class_1923;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.claims.ClientClaimsManager;
import xaero.pac.common.server.lazypacket.LazyPacket;

/**
 * Claims the server tells a client of: all of them when the player joins, then each change (a chunk
 * claimed or taken over, or chunks freed).
 */
public class ClientboundClaimsPacket extends LazyPacket<ClientboundClaimsPacket> {

	public static final Encoder<ClientboundClaimsPacket> ENCODER = new Encoder<>();
	public static final Decoder DECODER = new Decoder();

	/** One chunk's claim, as it is sent and saved: its holder, or null when the chunk was freed. */
	public record Claim(String dimension, int x, int z, UUID playerId) {
	}

	private final List<Claim> claims;

	public ClientboundClaimsPacket(List<Claim> claims) {
		this.claims = claims;
	}

	@Override
	protected void writeOnPrepare(class_2540 dest) {
		dest.method_53002(claims.size());
		for (Claim claim : claims) {
			dest.method_10814(claim.dimension());
			dest.method_53002(claim.x());
			dest.method_53002(claim.z());
			dest.writeBoolean(claim.playerId() != null);
			if (claim.playerId() != null)
				dest.method_10797(claim.playerId());
		}
	}

	@Override
	protected Function<class_2540, ClientboundClaimsPacket> getDecoder() {
		return DECODER;
	}

	public static class Decoder implements Function<class_2540, ClientboundClaimsPacket> {
		@Override
		public ClientboundClaimsPacket apply(class_2540 buf) {
			try {
				int size = buf.readInt();
				List<Claim> claims = new ArrayList<>();
				for (int i = 0; i < size; i++)
					claims.add(new Claim(buf.method_19772(), buf.readInt(), buf.readInt(), buf.readBoolean() ? buf.method_10790() : null));
				return new ClientboundClaimsPacket(claims);
			} catch (Throwable e) {
				OpenPartiesAndClaims.LOGGER.error("Error decoding ClientboundClaimsPacket", e);
				return null;
			}
		}
	}

	/** Fills the client's claims; a freed chunk is dropped. */
	public static class ClientHandler extends Handler<ClientboundClaimsPacket> {
		@Override
		protected void handle(ClientboundClaimsPacket packet) {
			if (packet == null)
				return;
			ClientClaimsManager claimsManager = (ClientClaimsManager) OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClaimsManager();
			for (Claim claim : packet.claims) {
				class_2960 dimension = class_2960.method_60654(claim.dimension());
				class_1923 chunk = new class_1923(claim.x(), claim.z());
				if (claim.playerId() == null)
					claimsManager.unclaim(dimension, chunk);
				else
					claimsManager.claim(dimension, chunk, claim.playerId(), 0);
			}
		}
	}

}
