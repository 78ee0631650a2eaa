package xaero.pac.common.server.parties.party;

import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;

public interface IPartyManager<P extends IServerParty<?, ?, ?>> extends IPartyManagerAPI {

	/** Null when the player owns no party. */
	P getPartyByOwner(UUID ownerId);

	/** Null when the player is a member of no party; an owner is a member of their own. */
	P getPartyByMember(UUID memberId);

	P getPartyById(UUID id);

	Stream<P> getTypedAllStream();

	void removeTypedParty(P party);

}
