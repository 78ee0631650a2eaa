/*
 * Holds the UUID and username that every party player record shares; subclasses pass both in
 * through the protected constructor and neither changes after that.
 */
package xaero.pac.common.parties.party;

import java.util.UUID;

public abstract class PartyPlayerInfo implements IPartyPlayerInfo {

	private final UUID uuid;
	private final String username;

	protected PartyPlayerInfo(UUID uuid, String username) {
		this.uuid = uuid;
		this.username = username;
	}

	@Override
	public UUID getUUID() {
		return uuid;
	}

	@Override
	public String getUsername() {
		return username;
	}

}
