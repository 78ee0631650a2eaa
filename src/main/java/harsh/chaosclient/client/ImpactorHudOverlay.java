/*
 * Draws the player's balance right-aligned near the bottom of the HUD, with a yellow dollar sign
 * and a white amount, plus the fading gain or loss label from ClientBalanceCache. Each call also
 * advances the cache's animation, so the animation only moves on frames where this method gets
 * past its early returns.
 */
package harsh.chaosclient.client;

import java.math.BigDecimal;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * HUD віджет для відображення балансу гравця
 */
@Environment(EnvType.CLIENT)
public class ImpactorHudOverlay {

	public static void renderBalance(class_332 drawContext, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		if (client.field_1724.method_7337() || client.field_1724.method_7325()) {
			return;
		}

		// Runs after the early returns, so while the overlay is hidden the displayed value stays
		// frozen and resumes easing later.
		float deltaTime = tickCounter.method_60637(true);
		ClientBalanceCache.updateAnimation(deltaTime);

		BigDecimal displayBalance = ClientBalanceCache.getDisplayBalance();

		String dollarSign = "$";
		String balanceAmount = displayBalance.toBigInteger().toString();

		int screenWidth = drawContext.method_51421();
		int screenHeight = drawContext.method_51443();

		int dollarWidth = client.field_1772.method_1727(dollarSign);
		int amountWidth = client.field_1772.method_1727(balanceAmount);
		int totalWidth = dollarWidth + amountWidth;

		// The right edge sits 90 pixels right of screen centre: a width of 480 and text 30 wide
		// give x = 240 + 90 - 30 = 300.
		int x = screenWidth / 2 + 90 - totalWidth;
		int y = screenHeight - 49;

		// When either condition holds the row moves up 10 pixels, and the diff label moves with it
		// because it is offset from y.
		if (client.field_1724.method_5869() || client.field_1724.method_5669() < client.field_1724.method_5748()) {
			y -= 10;
		}

		drawContext.method_25303(client.field_1772, dollarSign, x, y, 0xFFDE3F);
		drawContext.method_25303(client.field_1772, balanceAmount, x + dollarWidth, y, 0xFFFFFF);

		if (ClientBalanceCache.isAnimating()) {
			BigDecimal diff = ClientBalanceCache.getBalanceDiff();
			float currentAlpha = ClientBalanceCache.getCurrentAlpha();
			float yOffset = ClientBalanceCache.getCurrentYOffset();

			int alpha = (int) (255 * currentAlpha);
			if (alpha > 5) {
				int color = diff.compareTo(BigDecimal.ZERO) > 0 ? 0x00FF00 : 0xFF0000;
				// Puts alpha in the top byte as ARGB: currentAlpha 0.5 gives alpha 127 and color
				// 0x7F00FF00 for a gain.
				color = (alpha << 24) | color;

				// Only positive values get a '+'; negatives keep their own '-', and toBigInteger
				// truncates, so -0.4 shows as 0 in red.
				String diffText = (diff.compareTo(BigDecimal.ZERO) > 0 ? "+" : "") + diff.toBigInteger().toString();
				int diffTextWidth = client.field_1772.method_1727(diffText);
				// Uses 89 rather than 90, so the label's right edge sits one pixel left of the
				// balance's.
				int diffX = screenWidth / 2 + 89 - diffTextWidth;
				int diffY = y + (int) yOffset;

				drawContext.method_25303(client.field_1772, diffText, diffX, diffY, color);
			}
		}
	}
}
