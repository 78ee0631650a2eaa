// Stand-in for Fabric API's FabricModelProvider: writes the block state and item models that its
// generate methods make, as assets/NAMESPACE/models/PATH.json under the pack's output.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import com.google.common.hash.Hashing;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4915;
import net.minecraft.class_7403;

public abstract class FabricModelProvider implements class_2405 {
    private final FabricDataOutput output;

    public FabricModelProvider(FabricDataOutput output) {
        this.output = output;
    }

    public abstract void generateBlockStateModels(class_4910 blockStateModelGenerator);

    public abstract void generateItemModels(class_4915 itemModelGenerator);

    @Override
    public CompletableFuture<?> method_10319(class_7403 writer) {
        Map<class_2960, Supplier<JsonElement>> models = new LinkedHashMap<>();
        // The block state generator is handed no sink, so only what the item generator puts into
        // models is written here; Fabric writes block states and block models too.
        generateBlockStateModels(new class_4910());
        generateItemModels(new class_4915(models::put));
        models.forEach((id, model) -> {
            byte[] json = new GsonBuilder().setPrettyPrinting().create().toJson(model.get()).getBytes(StandardCharsets.UTF_8);
            try {
                writer.method_43346(output.getPath().resolve("assets/" + id.method_12836() + "/models/" + id.method_12832() + ".json"),
                        json, Hashing.sha1().hashBytes(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Every model file is written before this returns, so the future is already complete;
        // Minecraft's own model provider does its writes asynchronously.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String method_10321() {
        return "Model Definitions";
    }
}
