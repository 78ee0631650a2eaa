// Stand-in for REI's client plugin API (not served by Maven Central): a plugin, loaded from the
// rei_client entrypoints, registers what it has for REI.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

public interface REIClientPlugin {
    default void registerExclusionZones(ExclusionZones zones) {
    }
}
