package xaero.pac.client.parties.party;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.PartyInvite;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.parties.party.member.PartyMemberRank;

/**
 * The client's copy of its player's town, as the town data packet brings it: the members with their
 * ranks (the owner among them) and the invited players.
 */
public class ClientParty implements IClientParty<PartyMember, PartyInvite, IPartyAlly> {

	private final UUID id;
	private final Map<UUID, PartyMember> members = new LinkedHashMap<>();
	private final List<PartyInvite> invites;

	public ClientParty(UUID id, List<PartyMember> members, List<PartyInvite> invites) {
		this.id = id;
		members.forEach(m -> this.members.put(m.getUUID(), m));
		this.invites = invites;
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public PartyMember getOwner() {
		return members.values().stream().filter(PartyMember::isOwner).findFirst().orElse(null);
	}

	@Override
	public PartyMember getMemberInfo(UUID memberUUID) {
		return members.get(memberUUID);
	}

	public int getMemberCount() {
		return members.size();
	}

	/** The owner and the members ranked above citizen. */
	public Stream<PartyMember> getTypedStaffInfoStream() {
		return members.values().stream().filter(m -> m.isOwner() || m.getRank() != PartyMemberRank.MEMBER);
	}

	public Stream<PartyMember> getTypedNonStaffInfoStream() {
		return members.values().stream().filter(m -> !m.isOwner() && m.getRank() == PartyMemberRank.MEMBER);
	}

	public Stream<PartyInvite> getTypedInvitedPlayersStream() {
		return invites.stream();
	}

}
