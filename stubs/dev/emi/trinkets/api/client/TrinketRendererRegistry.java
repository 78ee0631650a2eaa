// Stand-in for Trinkets' TrinketRendererRegistry: the renderer of each trinket item.
package dev.emi.trinkets.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1792;

public class TrinketRendererRegistry {
    private static final Map<class_1792, TrinketRenderer> RENDERERS = new HashMap<>();

    public static void registerRenderer(class_1792 item, TrinketRenderer renderer) {
        RENDERERS.put(item, renderer);
    }

    public static Optional<TrinketRenderer> getRenderer(class_1792 item) {
        return Optional.ofNullable(RENDERERS.get(item));
    }
}
