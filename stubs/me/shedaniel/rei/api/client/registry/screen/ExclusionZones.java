// Stand-in for REI's screen registry (not served by Maven Central): the areas of a screen that REI's
// overlay keeps clear of, given by the providers registered for that kind of screen.
package me.shedaniel.rei.api.client.registry.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.math.Rectangle;

public final class ExclusionZones {
    public static final ExclusionZones INSTANCE = new ExclusionZones();
    private final Map<Class<?>, List<ExclusionZonesProvider<?>>> providers = new LinkedHashMap<>();

    public <T> void register(Class<T> screenClass, ExclusionZonesProvider<T> provider) {
        providers.computeIfAbsent(screenClass, c -> new ArrayList<>()).add(provider);
    }

    /** The zones that the providers registered for this screen's kind (or a kind it extends) give. */
    @SuppressWarnings("unchecked")
    public List<Rectangle> getExclusionZones(Object screen) {
        List<Rectangle> zones = new ArrayList<>();
        providers.forEach((type, list) -> {
            if (type.isInstance(screen)) {
                list.forEach(provider -> zones.addAll(((ExclusionZonesProvider<Object>) provider).provide(screen)));
            }
        });
        return zones;
    }
}
