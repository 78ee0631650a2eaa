/*
 * A party player who also has a rank and may be the party's owner.
 */
package xaero.pac.common.parties.party.member;

import xaero.pac.common.parties.party.IPartyPlayerInfo;

public interface IPartyMember extends IPartyPlayerInfo {

	PartyMemberRank getRank();

	boolean isOwner();

}
