package xaero.pac.common.server.parties.party;

import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.parties.party.IParty;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

public interface IServerParty<M extends IPartyMember, I extends IPartyPlayerInfo, A extends IPartyAlly> extends IParty<M, I, A>, IServerPartyAPI {

	/** Every member, the owner included. */
	Stream<M> getTypedMemberInfoStream();

	void removeMember(UUID memberUUID);

	String getDefaultName();

	/** Null when the party was given no name of its own. */
	String getCustomName();

}
