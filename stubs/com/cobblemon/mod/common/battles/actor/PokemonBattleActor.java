// Stand-in for Cobblemon's PokemonBattleActor: a wild Pokemon in a battle.
package com.cobblemon.mod.common.battles.actor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class PokemonBattleActor extends BattleActor {
    public PokemonBattleActor(UUID uuid, BattlePokemon pokemon) {
        super(uuid, new ArrayList<>(List.of(pokemon)));
    }
}
