package harsh.trading_card;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2561;

public class BoosterPackItem extends class_1792 {
	private final BoosterPack packType;

	public BoosterPackItem(class_1792.class_1793 settings, BoosterPack packType) {
		super(settings);
		this.packType = packType;
	}

	public static BoosterPackItem fromBoosterPack(BoosterPack packType) {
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
}
