package xaero.pac.common.server.parties.party.bank;

import java.util.UUID;

/**
 * One entry of a town bank's history. The amount is stored without a sign; the type tells its way.
 */
public class TownBankTransaction {

	public enum Type {
		DEPOSIT,
		WITHDRAW,
		CHUNK_CLAIM
	}

	private final UUID playerUUID;
	private final String playerName;
	private final Type type;
	private final double amount;
	private final long timestamp;
	private final String reason;

	public TownBankTransaction(UUID playerUUID, String playerName, Type type, double amount, long timestamp, String reason) {
		this.playerUUID = playerUUID;
		this.playerName = playerName;
		this.type = type;
		this.amount = amount;
		this.timestamp = timestamp;
		this.reason = reason;
	}

	public String getPlayerName() {
		return playerName;
	}

	public Type getType() {
		return type;
	}

	public double getAmount() {
		return amount;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
