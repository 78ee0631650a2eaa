/*
 * Holds one town's state in memory: members keyed by UUID with the owner put in first, pending
 * invites, a bank, an optional warp and a claim limit. Lookups read the two maps directly, and
 * each mutator changes a map or field and then sets the dirty flag, which only setDirty clears.
 * The owner is found through ownerId in the members map, so the owner's entry must stay there for
 * getOwner and getDefaultName to work.
 */
package xaero.pac.common.server.parties.party;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.parties.party.member.PartyInvite;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.parties.party.member.PartyMemberRank;
import xaero.pac.common.server.parties.party.bank.TownBank;

/**
 * A town: its members (the owner among them), invites, bank, warp and claim limit. Every change made
 * through its own methods marks it dirty; the party manager saves dirty parties.
 */
public class ServerParty implements IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> {

	/**
	 * Starting claim limit of a new town; nothing in this class changes claimLimit afterwards.
	 */
	private static final int DEFAULT_CLAIM_LIMIT = 50;

	private final UUID id;
	private final UUID ownerId;
	private final String customName;
	private final long dateCreated;
	/**
	 * Insertion order is kept, so streams list the owner first and then the members in the order
	 * they joined.
	 */
	private final Map<UUID, PartyMember> members = new LinkedHashMap<>();
	private final Map<UUID, PartyInvite> invites = new LinkedHashMap<>();
	private final TownBank townBank = new TownBank();
	private TownWarp townWarp;
	private int claimLimit = DEFAULT_CLAIM_LIMIT;
	/**
	 * Transient, so a serialized copy never carries the flag.
	 */
	private transient boolean dirty;

	public ServerParty(UUID id, UUID ownerId, String ownerName, String customName) {
		this.id = id;
		this.ownerId = ownerId;
		this.customName = customName;
		this.dateCreated = System.currentTimeMillis();
		this.members.put(ownerId, new PartyMember(ownerId, ownerName, true));
		// A new party starts dirty so that it is saved even before any other change.
		this.dirty = true;
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public PartyMember getOwner() {
		return members.get(ownerId);
	}

	@Override
	public PartyMember getMemberInfo(UUID memberUUID) {
		return members.get(memberUUID);
	}

	/** By username, in any case, as a player types it. */
	public PartyMember getMemberInfo(String username) {
		// Compares ignoring case and returns the earliest-added match, or null when no member has
		// that name.
		return members.values().stream().filter(m -> m.getUsername().equalsIgnoreCase(username)).findFirst().orElse(null);
	}

	@Override
	public Stream<IPartyMember> getTypedMemberInfoStream() {
		// The identity map only widens each PartyMember to IPartyMember, since a Stream of the
		// subclass is not a Stream of the interface.
		return members.values().stream().map(m -> m);
	}

	public void addMember(UUID memberUUID, String username) {
		members.put(memberUUID, new PartyMember(memberUUID, username, false));
		// Joining consumes any pending invite; an existing entry for the same UUID is replaced,
		// not merged.
		invites.remove(memberUUID);
		dirty = true;
	}

	@Override
	public void removeMember(UUID memberUUID) {
		members.remove(memberUUID);
		dirty = true;
	}

	public void setRankTyped(PartyMember member, PartyMemberRank rank) {
		// The rank lives on the member object, so the party must flag itself; the member is not
		// checked to belong to this party.
		member.setRank(rank);
		dirty = true;
	}

	public boolean isInvited(UUID playerUUID) {
		return invites.containsKey(playerUUID);
	}

	public Stream<PartyInvite> getTypedInvitedPlayersStream() {
		return invites.values().stream();
	}

	public void invitePlayerClean(UUID playerUUID, String username) {
		// Re-inviting the same UUID replaces the earlier invite, so there is one per player.
		invites.put(playerUUID, new PartyInvite(playerUUID, username));
		dirty = true;
	}

	@Override
	public String getDefaultName() {
		// Needs the owner's entry in members, since getOwner returns null otherwise; for an owner
		// named Ann this gives "Ann's town".
		return getOwner().getUsername() + "'s town";
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public TownBank getTownBank() {
		return townBank;
	}

	public TownWarp getTownWarp() {
		return townWarp;
	}

	public void setTownWarp(TownWarp townWarp) {
		this.townWarp = townWarp;
		dirty = true;
	}

	public int getClaimLimit() {
		return claimLimit;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
