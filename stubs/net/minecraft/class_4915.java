// Stand-in for Minecraft's ItemModelGenerator: makes item models, each named and textured item/PATH of its item.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import com.google.gson.JsonElement;

public class class_4915 {
    private final BiConsumer<class_2960, Supplier<JsonElement>> writer;

    public class_4915(BiConsumer<class_2960, Supplier<JsonElement>> writer) {
        this.writer = writer;
    }

    public void method_25733(class_1792 item, class_4942 model) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        class_2960 modelId = class_2960.method_60655(id.method_12836(), "item/" + id.method_12832());
        writer.accept(modelId, () -> model.json(modelId));
    }
}
