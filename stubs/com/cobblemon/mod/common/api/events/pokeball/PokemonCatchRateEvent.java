// Stand-in for Cobblemon's PokemonCatchRateEvent: the catch rate of a ball thrown at a Pokemon, which
// subscribers may change before the capture is rolled.
package com.cobblemon.mod.common.api.events.pokeball;

import net.minecraft.class_1309;

public class PokemonCatchRateEvent {
    private final class_1309 thrower;
    private float catchRate;

    public PokemonCatchRateEvent(class_1309 thrower, float catchRate) {
        this.thrower = thrower;
        this.catchRate = catchRate;
    }

    public float getCatchRate() {
        return catchRate;
    }

    public void setCatchRate(float catchRate) {
        this.catchRate = catchRate;
    }
}
