package harsh.chaosclient;

import harsh.chaosclient.network.BalanceSyncPayload;

import java.math.BigDecimal;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.Currency;
import net.minecraft.class_3222;

/**
 * Менеджер для синхронизации балансу гравців з сервера на клієнт
 */
public class BalanceSyncManager {

	/**
	 * Cleared when the Impactor classes are missing and never set back, so syncs stop for the
	 * session.
	 */
	private static boolean impactorAvailable = true;

	public static void syncBalance(class_3222 player) {
		if (!impactorAvailable) return;

		try {
			EconomyService service = EconomyService.instance();
			if (service != null) {
				Currency primary = service.currencies().primary();
				Account account = service.account(primary, player.method_5667()).join();
				BigDecimal balance = account.balance();
				// Sent as text so the client can rebuild the exact BigDecimal.
				BalanceSyncPayload payload = new BalanceSyncPayload(balance.toString());
				ServerPlayNetworking.send(player, payload);
			}
		} catch (NoClassDefFoundError e) {
			// Impactor не доступен
			impactorAvailable = false;
		} catch (Exception e) {
			// Разовая ошибка синхронизации одного игрока
		}
	}
}
