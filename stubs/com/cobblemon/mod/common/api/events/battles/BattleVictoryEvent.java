// Stand-in for Cobblemon's BattleVictoryEvent: a finished battle with its winning and losing actors.
package com.cobblemon.mod.common.api.events.battles;

import java.util.List;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

/**
 * Unlike Cobblemon's event, this stub has no flag for a win by wild capture.
 */
public class BattleVictoryEvent {
    private final PokemonBattle battle;
    private final List<BattleActor> winners;
    private final List<BattleActor> losers;

    public BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers) {
        this.battle = battle;
        this.winners = winners;
        this.losers = losers;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    public List<BattleActor> getWinners() {
        return winners;
    }

    public List<BattleActor> getLosers() {
        return losers;
    }
}
