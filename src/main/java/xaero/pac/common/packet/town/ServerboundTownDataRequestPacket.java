/*
 * Answers a client's request for town data. The server handler finds the sender's party, first by
 * membership and then by ownership, builds a ClientboundTownDataPacket from it and sends that
 * back; with no party it sends the noParty reply instead. The request carries no payload, so
 * writing puts nothing in the buffer and decoding ignores it. buildResponse is also used by
 * sendToMembers, which marks the result as membersChanged and sends it to every member the server
 * can find. Each response is prepared before it is handed to the packet handler.
 */
package xaero.pac.common.packet.town;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.parties.party.IParty;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.lazypacket.LazyPacket;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;

/** Simple request packet; no payload — sender derived from connection. */
public class ServerboundTownDataRequestPacket extends LazyPacket<ServerboundTownDataRequestPacket> {

	public static final Encoder<ServerboundTownDataRequestPacket> ENCODER = new Encoder<>();
	/**
	 * Returned by getDecoder; one shared instance serves every received request.
	 */
	public static final Decoder DECODER = new Decoder();

	/**
	 * Writes nothing, so the encoded body is empty and Decoder must read nothing back.
	 */
	@Override
	protected void writeOnPrepare(class_2540 dest) {
		// no payload
	}

	@Override
	protected Function<class_2540, ServerboundTownDataRequestPacket> getDecoder() {
		return DECODER;
	}

	public static class Decoder implements Function<class_2540, ServerboundTownDataRequestPacket> {
		@Override
		public ServerboundTownDataRequestPacket apply(class_2540 buf) {
			// The buffer is ignored; each call makes a fresh, empty request.
			return new ServerboundTownDataRequestPacket();
		}
	}

	public static class ServerHandler implements BiConsumer<ServerboundTownDataRequestPacket, class_3222> {
		@Override
		public void accept(ServerboundTownDataRequestPacket packet, class_3222 player) {
			IServerData<
					IServerClaimsManager<IPlayerChunkClaim,
							IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>,
							IServerDimensionClaimsManager<IServerRegionClaims>>,
					IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>
					> serverData = ServerData.from(player.method_5682());

			// The membership lookup comes first; the owner lookup below runs only when it finds
			// nothing.
			IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party =
					serverData.getPartyManager().getPartyByMember(player.method_5667());
			if (party == null)
				party = serverData.getPartyManager().getPartyByOwner(player.method_5667());

			// Returning after the noParty reply keeps buildResponse from ever getting a null
			// party.
			if (party == null) {
				ClientboundTownDataPacket response = ClientboundTownDataPacket.noParty();
				// The packet is prepared before sending, as on every send path in this class.
				response.prepare();
				OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, response);
				return;
			}

			ClientboundTownDataPacket response = buildResponse(party, serverData);
			response.prepare();
			OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, response);
		}

		/** After the town's members change (join, leave, kick, promote): each online member gets the town data. */
		@SuppressWarnings({"unchecked", "rawtypes"})
		public static void sendToMembers(IServerParty<?, ?, ?> party, IServerData<?, ?> serverData) {
			// The raw casts let the wildcard-typed arguments pass to buildResponse's fully typed
			// signature; one prepared packet is then shared by all recipients.
			ClientboundTownDataPacket data = buildResponse((IServerParty) party, (IServerData) serverData).membersChanged();
			data.prepare();
			// Each member id is looked up on the server, and null results are dropped, so only
			// members the lookup finds are sent the packet.
			party.getTypedMemberInfoStream().map(m -> serverData.getServer().method_3760().method_14602(m.getUUID())).filter(Objects::nonNull)
					.forEach(member -> OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(member, data));
		}

		@SuppressWarnings("unchecked")
		public static ClientboundTownDataPacket buildResponse(
				IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party,
				IServerData<
						IServerClaimsManager<IPlayerChunkClaim,
								IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>,
								IServerDimensionClaimsManager<IServerRegionClaims>>,
						IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>
						> serverData
		) {
			// The cast goes through Object; a party that is not a ServerParty fails here with
			// ClassCastException.
			ServerParty serverParty = (ServerParty) (Object) party;

		// Count claims total
			IServerClaimsManager<IPlayerChunkClaim,
					IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>,
					IServerDimensionClaimsManager<IServerRegionClaims>> claimsManager =
							serverData.getServerClaimsManager();
			// A one-element array, so the lambdas below can add to the total.
			int[] totalClaims = {0};
			IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> ownerInfo =
					claimsManager.getPlayerInfo(((IParty) party).getOwner().getUUID());
			// The owner is counted once here, and a missing claim record adds zero. With an owner
			// holding 10 claims and members holding 4 and none, the total is 14.
			if (ownerInfo != null) totalClaims[0] += ownerInfo.getClaimCount();
			// The owner is filtered out so that it is not counted a second time if it is also in
			// the member stream.
			party.getTypedMemberInfoStream()
					.filter(m -> !m.getUUID().equals(((IParty) party).getOwner().getUUID()))
					.forEach(m -> {
						IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> info =
								claimsManager.getPlayerInfo(m.getUUID());
						if (info != null) totalClaims[0] += info.getClaimCount();
					});

		// Build transaction entries
			List<ClientboundTownDataPacket.TransactionEntry> entries = new ArrayList<>();
			// At most 20 recent transactions are taken; each is flattened to its type's enum name,
			// player name, amount and timestamp.
			serverParty.getTownBank().getRecentTransactions(20).forEach(tx ->
					entries.add(new ClientboundTownDataPacket.TransactionEntry(
							tx.getType().name(),
							tx.getPlayerName(),
							tx.getAmount(),
							tx.getTimestamp()
					))
			);

			// The warp is reduced to a presence flag, and each member entry is cast to
			// PartyMember, which fails for any other member type.
			return new ClientboundTownDataPacket(
					false,
					serverParty.getTownBank().getBalance(),
					entries,
					totalClaims[0],
					serverParty.getClaimLimit(),
					serverParty.getTownWarp() != null,
					serverParty.getDateCreated(),
					serverParty.getCustomName(),
					serverParty.getId(),
					serverParty.getTypedMemberInfoStream().map(m -> (PartyMember) m).toList(),
					serverParty.getTypedInvitedPlayersStream().toList()
			);
		}
	}
}
