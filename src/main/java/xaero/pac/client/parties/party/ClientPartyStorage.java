package xaero.pac.client.parties.party;

/**
 * Holds the client's party, which the town data packet sets.
 */
public class ClientPartyStorage implements IClientPartyStorage<ClientParty> {

	private ClientParty party;

	@Override
	public ClientParty getParty() {
		return party;
	}

	public void setParty(ClientParty party) {
		this.party = party;
	}

}
