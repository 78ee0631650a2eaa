/*
 * Outside view of a client party, exposing only its owner member.
 */
package xaero.pac.client.parties.party.api;

import xaero.pac.common.parties.party.member.IPartyMember;

public interface IClientPartyAPI {

	IPartyMember getOwner();

}
