package xaero.pac.client.parties.party;

/**
 * Holds the client's party.
 */
public interface IClientPartyStorage<P extends IClientParty<?, ?, ?>> {

	/** Null when the player is in no party. */
	P getParty();

}
