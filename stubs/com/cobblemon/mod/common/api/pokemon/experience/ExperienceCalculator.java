// Stand-in for Cobblemon's standard ExperienceCalculator: the experience a battle Pokemon earns from an
// opponent, by the scaled formula (base yield and levels) with the participation multiplier and the config's
// experience multiplier.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class ExperienceCalculator {
    public int calculate(BattlePokemon battlePokemon, BattlePokemon opponentPokemon, double participationMultiplier) {
        Pokemon opponent = opponentPokemon.getEffectedPokemon();
        int opponentLevel = opponent.getLevel();
        double term1 = opponent.getForm().getBaseExperienceYield() * opponentLevel / 5.0;
        double term3 = Math.pow((2.0 * opponentLevel + 10) / (opponentLevel + battlePokemon.getEffectedPokemon().getLevel() + 10), 2.5);
        return (int) Math.round((term1 * participationMultiplier * term3 + 1) * Cobblemon.INSTANCE.getConfig().getExperienceMultiplier());
    }
}
