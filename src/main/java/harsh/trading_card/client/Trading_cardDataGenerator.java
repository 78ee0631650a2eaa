/*
 * Generates item model files at data-generation time. onInitializeDataGenerator opens one pack and
 * adds a model provider. When that provider runs, it passes every item in
 * Trading_card.TRADING_CARDS to the item model generator with class_4943.field_22938, and it
 * produces no block-state models.
 */
package harsh.trading_card.client;

import harsh.trading_card.Trading_card;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;
import net.minecraft.class_4910;
import net.minecraft.class_4915;
import net.minecraft.class_4943;

@Environment(EnvType.CLIENT)
public class Trading_cardDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
		// The pack builds the provider from its own FabricDataOutput through this constructor
		// reference.
		pack.addProvider(TradingCardModelProvider::new);
	}

	@Environment(EnvType.CLIENT)
	private static class TradingCardModelProvider extends FabricModelProvider {
		public TradingCardModelProvider(FabricDataOutput output) {
			super(output);
		}

		@Override
		public void generateBlockStateModels(class_4910 blockStateModelGenerator) {
		}

		@Override
		public void generateItemModels(class_4915 itemModelGenerator) {
			Trading_card.TRADING_CARDS.forEach((name, item) -> {
				itemModelGenerator.method_25733(item, class_4943.field_22938);
			});
		}
	}
}
