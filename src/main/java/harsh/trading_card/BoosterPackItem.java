/*
 * Turns a BoosterPack definition into a usable item. The factory builds stackable settings with a
 * rarity chosen from the pack type, and the item's name is taken from the pack. Using it on the
 * server draws the pack's cards, consumes one pack and passes the cards to the opening animation.
 */
package harsh.trading_card;

import harsh.trading_card.animation.PackOpeningAnimation;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BoosterPackItem extends class_1792 {
	private final BoosterPack packType;

	public BoosterPackItem(class_1792.class_1793 settings, BoosterPack packType) {
		super(settings);
		this.packType = packType;
	}

	public static BoosterPackItem fromBoosterPack(BoosterPack packType) {
		// Only a pack type exactly equal to "mixed" gets the first rarity value; any other type,
		// including "Mixed", gets the second.
		return new BoosterPackItem(
				new class_1792.class_1793()
						.method_7889(64) // Allow stacking of booster packs
						.method_7894(packType.getPackType().equals("mixed") ? class_1814.field_8903 : class_1814.field_8907),
				packType);
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		// Use the pack name from the BoosterPack
		return class_2561.method_43470(packType.getPackName());
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// Client-side uses, and users that are not server players, fall through to pass, so cards
		// are drawn only on the server.
		if (!world.method_8608() && user instanceof class_3222 player) {
			// Draw the cards, use up the pack, and start the opening that hands them out
			java.util.List<class_1799> cards = packType.drawCards();
			// The pack is consumed before the animation starts, so it is spent whether or not the
			// player keeps watching.
			stack.method_7934(1);
			PackOpeningAnimation.playOpeningAnimation(player, packType.getPackName(), cards);
			return class_1271.method_22427(stack);
		}
		return class_1271.method_22430(stack);
	}
}
