package xaero.pac.client.parties.party;

import xaero.pac.client.parties.party.api.IClientPartyAPI;
import xaero.pac.common.parties.party.IParty;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;

/**
 * The client's copy of its player's party.
 */
public interface IClientParty<M extends IPartyMember, I extends IPartyPlayerInfo, A extends IPartyAlly> extends IParty<M, I, A>, IClientPartyAPI {
}
