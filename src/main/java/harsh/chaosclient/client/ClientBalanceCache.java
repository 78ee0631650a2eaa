/*
 * Holds the last balance received from the server plus HUD animation state: a displayed number
 * that eases toward the real balance and a floating gain or loss label that fades out. setBalance
 * is the only writer of balance and balanceDiff, and updateAnimation must be called each frame to
 * advance both animations. The getters feed the overlay's drawing.
 */
package harsh.chaosclient.client;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Клиентский кэш баланса игрока для отображения на HUD
 */
@Environment(EnvType.CLIENT)
public class ClientBalanceCache {
	private static BigDecimal balance = BigDecimal.ZERO;
	private static BigDecimal balanceDiff = BigDecimal.ZERO;
	private static double displayBalanceValue = 0;
	private static double targetBalanceValue = 0;
	private static final Queue<BigDecimal> diffQueue = new LinkedList<>();
	private static float targetYOffset = 0f;
	private static float currentYOffset = 0f;
	private static float targetAlpha = 0f;
	private static float currentAlpha = 0f;
	private static final float LERP_SPEED = 0.025f;

	public static BigDecimal getBalance() {
		return balance;
	}

	public static BigDecimal getDisplayBalance() {
		// The long cast truncates toward zero, so 99.9 displays as 99.
		return BigDecimal.valueOf((long) displayBalanceValue);
	}

	public static void setBalance(BigDecimal newBalance) {
		// BigDecimal.equals also compares scale, so 5 and 5.0 count as a change.
		if (!newBalance.equals(balance)) {
			// The first value after startup is taken directly, with no diff animation: 0 to 500
			// shows 500 at once.
			if (balance.equals(BigDecimal.ZERO) && displayBalanceValue == 0) {
				balance = newBalance;
				targetBalanceValue = newBalance.doubleValue();
				displayBalanceValue = newBalance.doubleValue();
				return;
			}

			BigDecimal newDiff = newBalance.subtract(balance);

			if (!isAnimating()) {
				balanceDiff = newDiff;
				targetYOffset = 0f;
				currentYOffset = newDiff.compareTo(BigDecimal.ZERO) > 0 ? 10f : -10f;
				targetAlpha = 0f;
				currentAlpha = 1f;
			} else {
				// While a label is still visible, changes add up: +100 then -30 shows +70, with
				// the label reset to full alpha on the side that matches the net sign.
				balanceDiff = balanceDiff.add(newDiff);
				currentAlpha = 1f;
				currentYOffset = balanceDiff.compareTo(BigDecimal.ZERO) > 0 ? 10f : -10f;
			}

			balance = newBalance;
			targetBalanceValue = newBalance.doubleValue();
		}
	}

	public static void updateAnimation(float deltaTime) {
		// Each call covers 2.5% of the remaining distance, so alpha falling from 1 drops below the
		// 0.01 isAnimating threshold after about 182 calls.
		currentYOffset = lerp(currentYOffset, targetYOffset, LERP_SPEED);
		currentAlpha = lerp(currentAlpha, targetAlpha, LERP_SPEED);

		double diff = Math.abs(targetBalanceValue - displayBalanceValue);
		// Snaps once within 1 unit, because 8% steps would otherwise approach the target without
		// reaching it; 0 toward 100 goes 8, then 15.36, and so on.
		if (diff < 1) {
			displayBalanceValue = targetBalanceValue;
		} else {
			displayBalanceValue = lerpDouble(displayBalanceValue, targetBalanceValue, 0.08);
		}
	}

	public static boolean isAnimating() {
		return currentAlpha > 0.01f;
	}

	public static float getCurrentYOffset() {
		return currentYOffset;
	}

	public static float getCurrentAlpha() {
		return currentAlpha;
	}

	public static BigDecimal getBalanceDiff() {
		return balanceDiff;
	}

	private static float lerp(float start, float end, float t) {
		return start + (end - start) * Math.min(t, 1.0f);
	}

	private static double lerpDouble(double start, double end, double t) {
		return start + (end - start) * Math.min(t, 1.0);
	}
}
