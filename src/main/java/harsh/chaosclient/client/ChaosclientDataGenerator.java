/*
 * Data generation entry point; it creates one pack on the supplied generator and adds no providers
 * to it, so any generated content must be registered on that pack.
 */
package harsh.chaosclient.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Точка входу для генерації даних.
 */
@Environment(EnvType.CLIENT)
public class ChaosclientDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		fabricDataGenerator.createPack();
	}
}
