package harsh.pbgcosmetics.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Data generator entrypoint.
 */
@Environment(EnvType.CLIENT)
public class PbgcosmeticsDataGenerator implements DataGeneratorEntrypoint {

    /**
     * Hook for Fabric's data generation entrypoint; creates a pack without providers.
     *
     * @param fabricDataGenerator the Fabric data generator instance
     */
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // No providers are added, so a datagen run produces no files.
        fabricDataGenerator.createPack();
    }
}
