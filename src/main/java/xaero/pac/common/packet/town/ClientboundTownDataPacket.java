/*
 * Sends a town's state to the client: bank balance, transaction history, claim counts, warp flag,
 * creation time, name, party id, members and invites. writeOnPrepare packs everything into one
 * class_2487 tag written to the buffer, and Decoder reads the same keys back, returning null on
 * oversize input or any error. ClientHandler forwards non-null packets to the static
 * clientSideHandler, which client code must set or packets are dropped. The membersChanged flag is
 * set by chaining membersChanged() after construction and is carried in the tag.
 */
package xaero.pac.common.packet.town;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2540;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.parties.party.member.PartyInvite;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.parties.party.member.PartyMemberRank;
import xaero.pac.common.server.lazypacket.LazyPacket;

public class ClientboundTownDataPacket extends LazyPacket<ClientboundTownDataPacket> {

	public static final Encoder<ClientboundTownDataPacket> ENCODER = new Encoder<>();
	/**
	 * DECODER is the shared instance that getDecoder returns, so decoding keeps no per-packet
	 * state.
	 */
	public static final Decoder DECODER = new Decoder();

	/**
	 * Marks the placeholder built by noParty(), in which every other field holds zero, false, null
	 * or an empty list.
	 */
	private final boolean noParty;
	private final double bankBalance;
	private final List<TransactionEntry> transactions;
	private final int totalClaims;
	private final int claimLimit;

	/**
	 * One row of bank history. A null playerName is written as an empty string, so after decoding
	 * it reads as "" rather than null.
	 */
	public static class TransactionEntry {
		public final String type;
		public final String playerName;
		public final double amount;
		public final long timestamp;

		public TransactionEntry(String type, String playerName, double amount, long timestamp) {
			this.type = type;
			this.playerName = playerName;
			this.amount = amount;
			this.timestamp = timestamp;
		}
	}

	private final boolean hasWarp;
	private final long dateCreated;
	private final String customName;
	/** The town itself, which the client keeps as its party: null and empty with no party. */
	private final UUID partyId;
	private final List<PartyMember> members;
	private final List<PartyInvite> invites;
	/** Sent to every online member when the town's members change: the client keeps it and opens no screen for it. */
	private boolean membersChanged;

	public ClientboundTownDataPacket(boolean noParty, double bankBalance, List<TransactionEntry> transactions,
			int totalClaims, int claimLimit, boolean hasWarp, long dateCreated, String customName,
			UUID partyId, List<PartyMember> members, List<PartyInvite> invites) {
		this.noParty = noParty;
		this.bankBalance = bankBalance;
		// A null transactions list becomes an empty one so writeOnPrepare can loop without a
		// check. Members and invites get no such default and must be non-null when writing.
		this.transactions = transactions != null ? transactions : Collections.emptyList();
		this.totalClaims = totalClaims;
		this.claimLimit = claimLimit;
		this.hasWarp = hasWarp;
		this.dateCreated = dateCreated;
		this.customName = customName;
		this.partyId = partyId;
		this.members = members;
		this.invites = invites;
	}

	/**
	 * Create a packet indicating the player has no party.
	 */
	public static ClientboundTownDataPacket noParty() {
		// customName and partyId are null here, so their keys are left out of the tag, and
		// membersChanged stays false.
		return new ClientboundTownDataPacket(true, 0, Collections.emptyList(), 0, 0, false, 0, null, null, List.of(), List.of());
	}

	@Override
	protected void writeOnPrepare(class_2540 dest) {
		// customName and partyId are written only when non-null, and the decoder uses key presence
		// (method_10545) to restore null.
		class_2487 tag = new class_2487();
		tag.method_10556("noParty", noParty);
		tag.method_10549("balance", bankBalance);
		tag.method_10569("totalClaims", totalClaims);
		tag.method_10569("claimLimit", claimLimit);
		tag.method_10556("hasWarp", hasWarp);
		tag.method_10544("dateCreated", dateCreated);
		if (customName != null) tag.method_10582("customName", customName);

		class_2499 txList = new class_2499();
		for (TransactionEntry tx : transactions) {
			class_2487 txTag = new class_2487();
			txTag.method_10582("type", tx.type);
			txTag.method_10582("playerName", tx.playerName != null ? tx.playerName : "");
			txTag.method_10549("amount", tx.amount);
			txTag.method_10544("timestamp", tx.timestamp);
			txList.add(txTag);
		}
		tag.method_10566("transactions", txList);

		if (partyId != null) tag.method_25927("partyId", partyId);
		class_2499 memberList = new class_2499();
		for (PartyMember member : members) {
			class_2487 memberTag = new class_2487();
			memberTag.method_25927("uuid", member.getUUID());
			memberTag.method_10582("name", member.getUsername());
			// Rank travels as the enum constant's name. The decoder rebuilds it with
			// PartyMemberRank.valueOf, which throws on an unknown name and so makes the whole
			// packet decode to null.
			memberTag.method_10582("rank", member.getRank().name());
			memberTag.method_10556("owner", member.isOwner());
			memberList.add(memberTag);
		}
		tag.method_10566("members", memberList);
		class_2499 inviteList = new class_2499();
		for (PartyInvite invite : invites) {
			class_2487 inviteTag = new class_2487();
			inviteTag.method_25927("uuid", invite.getUUID());
			inviteTag.method_10582("name", invite.getUsername());
			inviteList.add(inviteTag);
		}
		tag.method_10566("invites", inviteList);
		// Written on every packet, so the decoder always finds the key.
		tag.method_10556("membersChanged", membersChanged);

		dest.method_10794(tag);
	}

	@Override
	protected Function<class_2540, ClientboundTownDataPacket> getDecoder() {
		return DECODER;
	}

	public boolean isNoParty() { return noParty; }
	public double getBankBalance() { return bankBalance; }
	public List<TransactionEntry> getTransactions() { return transactions; }
	public int getTotalClaims() { return totalClaims; }
	public int getClaimLimit() { return claimLimit; }
	public boolean isHasWarp() { return hasWarp; }
	public long getDateCreated() { return dateCreated; }
	public String getCustomName() { return customName; }
	public UUID getPartyId() { return partyId; }
	public List<PartyMember> getMembers() { return members; }
	public List<PartyInvite> getInvites() { return invites; }
	public boolean isMembersChanged() { return membersChanged; }

	/**
	 * Mutates and returns this for chaining, as in noParty().membersChanged(). Apart from the
	 * decoder, this is the only place that sets the flag.
	 */
	public ClientboundTownDataPacket membersChanged() {
		this.membersChanged = true;
		return this;
	}

	public static class Decoder implements Function<class_2540, ClientboundTownDataPacket> {
		@Override
		public ClientboundTownDataPacket apply(class_2540 buf) {
			try {
				// Rejects buffers holding more than 65536 readable bytes before any tag parsing
				// starts.
				if (buf.readableBytes() > 65536)
					return null;
				// If the tag read is not a class_2487, the cast throws and the catch below returns
				// null.
				class_2487 tag = (class_2487) buf.method_30616(class_2505.method_53898());
				if (tag == null) return null;

				boolean noParty = tag.method_10577("noParty");
				double balance = tag.method_10574("balance");
				int totalClaims = tag.method_10550("totalClaims");
				int claimLimit = tag.method_10550("claimLimit");
				boolean hasWarp = tag.method_10577("hasWarp");
				long dateCreated = tag.method_10537("dateCreated");

				List<TransactionEntry> txList = new ArrayList<>();
				class_2499 txTag = tag.method_10554("transactions", 10);
				for (int i = 0; i < txTag.size(); i++) {
					class_2487 t = txTag.method_10602(i);
					txList.add(new TransactionEntry(
						t.method_10558("type"),
						t.method_10558("playerName"),
						t.method_10574("amount"),
						t.method_10537("timestamp")
					));
				}

				String customName = tag.method_10545("customName") ? tag.method_10558("customName") : null;

				UUID partyId = tag.method_10545("partyId") ? tag.method_25926("partyId") : null;
				List<PartyMember> members = new ArrayList<>();
				class_2499 memberTags = tag.method_10554("members", 10);
				for (int i = 0; i < memberTags.size(); i++) {
					class_2487 m = memberTags.method_10602(i);
					// The owner flag goes to the constructor, and the rank is set afterwards from
					// its stored name.
					PartyMember member = new PartyMember(m.method_25926("uuid"), m.method_10558("name"), m.method_10577("owner"));
					member.setRank(PartyMemberRank.valueOf(m.method_10558("rank")));
					members.add(member);
				}
				List<PartyInvite> invites = new ArrayList<>();
				class_2499 inviteTags = tag.method_10554("invites", 10);
				for (int i = 0; i < inviteTags.size(); i++) {
					invites.add(new PartyInvite(inviteTags.method_10602(i).method_25926("uuid"), inviteTags.method_10602(i).method_10558("name")));
				}

				ClientboundTownDataPacket packet = new ClientboundTownDataPacket(noParty, balance, txList, totalClaims, claimLimit, hasWarp, dateCreated, customName,
						partyId, members, invites);
				// membersChanged is not a constructor argument, so it is copied onto the packet
				// after construction.
				packet.membersChanged = tag.method_10577("membersChanged");
				return packet;
			} catch (Throwable e) {
				OpenPartiesAndClaims.LOGGER.error("Error decoding ClientboundTownDataPacket", e);
				return null;
			}
		}
	}

	/**
	 * Set by client-side code, and volatile so a handler assigned on one thread is seen by the
	 * thread running ClientHandler. While it is null, decoded packets are discarded.
	 */
	public static volatile Consumer<ClientboundTownDataPacket> clientSideHandler = null;

	public static class ClientHandler extends Handler<ClientboundTownDataPacket> {
		@Override
		protected void handle(ClientboundTownDataPacket packet) {
			if (packet == null) {
				return;
			}
			// Read once into a local so that a concurrent reset to null between the check and the
			// call cannot cause a NullPointerException.
			Consumer<ClientboundTownDataPacket> handler = clientSideHandler;
			if (handler != null) {
				handler.accept(packet);
			}
		}
	}
}
