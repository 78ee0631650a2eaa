/*
 * An invited player, kept only as the UUID and username that PartyPlayerInfo stores.
 */
package xaero.pac.common.parties.party.member;

import java.util.UUID;

import xaero.pac.common.parties.party.PartyPlayerInfo;

public class PartyInvite extends PartyPlayerInfo {

	public PartyInvite(UUID uuid, String username) {
		super(uuid, username);
	}

}
