/*
 * A party member whose owner flag is fixed when it is built, while its rank can change later
 * through setRank.
 */
package xaero.pac.common.parties.party.member;

import java.util.UUID;

import xaero.pac.common.parties.party.PartyPlayerInfo;

public class PartyMember extends PartyPlayerInfo implements IPartyMember {

	private final boolean owner;
	/**
	 * Every member starts at MEMBER, the owner included, until setRank changes it.
	 */
	private PartyMemberRank rank = PartyMemberRank.MEMBER;

	public PartyMember(UUID uuid, String username, boolean owner) {
		super(uuid, username);
		this.owner = owner;
	}

	@Override
	public boolean isOwner() {
		return owner;
	}

	@Override
	public PartyMemberRank getRank() {
		return rank;
	}

	public void setRank(PartyMemberRank rank) {
		this.rank = rank;
	}

}
