// Stand-in for Cobblemon's SpeciesFeature: a named extra value a Pokemon carries.
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();
}
