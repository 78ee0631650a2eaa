package xaero.pac.common.parties.party;

import java.util.UUID;

import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;

/**
 * A party. Its owner is one of its members: getOwner() gives the same object as getMemberInfo() with
 * the owner's UUID.
 */
public interface IParty<M extends IPartyMember, I extends IPartyPlayerInfo, A extends IPartyAlly> {

	UUID getId();

	M getOwner();

	/** Null when the player is not a member. */
	M getMemberInfo(UUID memberUUID);

}
