package xaero.pac.common.parties.party;

import java.util.UUID;

/**
 * A player known to a party: a member or an invited player.
 */
public interface IPartyPlayerInfo {

	UUID getUUID();

	String getUsername();

}
