package xaero.pac.common.server.parties.party.api;

import java.util.UUID;

public interface IPartyManagerAPI {

	/** Null when the player is a member of no party. */
	IServerPartyAPI getPartyByMember(UUID memberId);
}
