// Stand-in for Fabric API's data generator: a pack collects the providers added to it, made for the
// generator's output folder; run has each provider write its files.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2405;
import net.minecraft.class_7403;

public class FabricDataGenerator {
    public final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack(new FabricDataOutput(output));
        packs.add(pack);
        return pack;
    }

    public static class Pack {
        private final FabricDataOutput output;
        private final List<class_2405> providers = new ArrayList<>();

        Pack(FabricDataOutput output) {
            this.output = output;
        }

        public <T extends class_2405> T addProvider(Factory<T> factory) {
            T provider = factory.create(output);
            providers.add(provider);
            return provider;
        }

        public interface Factory<T extends class_2405> {
            T create(FabricDataOutput output);
        }
    }

    private final Path output;

    /** Output into the folder that Fabric's datagen property names, else generated/. */
    public FabricDataGenerator() {
        this(Path.of(System.getProperty("fabric-api.datagen.output-dir", "generated")));
    }

    public FabricDataGenerator(Path output) {
        this.output = output;
    }

    /** Runs every provider of every pack, each writing through the writer. */
    public void run(class_7403 writer) {
        for (Pack pack : packs) {
            for (class_2405 provider : pack.providers) {
                provider.method_10319(writer).join();
            }
        }
    }
}
