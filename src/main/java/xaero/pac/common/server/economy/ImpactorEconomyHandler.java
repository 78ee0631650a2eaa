package xaero.pac.common.server.economy;

import java.math.BigDecimal;
import java.util.UUID;

import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;

/**
 * Players' money, in Impactor's primary currency.
 */
public class ImpactorEconomyHandler {

	private static final ImpactorEconomyHandler INSTANCE = new ImpactorEconomyHandler();

	public static ImpactorEconomyHandler getInstance() {
		return INSTANCE;
	}

	/** False when Impactor is not installed. */
	public boolean isAvailable() {
		try {
			return EconomyService.instance() != null;
		} catch (NoClassDefFoundError e) {
			return false;
		}
	}

	private Account account(UUID playerId) {
		return EconomyService.instance().account(playerId).join();
	}

	public boolean hasBalance(UUID playerId, double amount) {
		return account(playerId).balance().compareTo(BigDecimal.valueOf(amount)) >= 0;
	}

	/** The reason is for the reader of the call; Impactor's accounts keep none. */
	public boolean withdraw(UUID playerId, double amount, String reason) {
		return account(playerId).withdraw(BigDecimal.valueOf(amount)).successful();
	}

	public boolean deposit(UUID playerId, double amount, String reason) {
		return account(playerId).deposit(BigDecimal.valueOf(amount)).successful();
	}

}
