// Stand-in for REI's screen registry (not served by Maven Central): gives a screen's exclusion zones.
package me.shedaniel.rei.api.client.registry.screen;

import java.util.Collection;

import me.shedaniel.math.Rectangle;

@FunctionalInterface
public interface ExclusionZonesProvider<T> {
    Collection<Rectangle> provide(T screen);
}
