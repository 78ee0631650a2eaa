// Stand-in for Cobblemon's CobblemonEvents: the events the suite subscribes to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<BattleFaintedEvent> BATTLE_FAINTED = new EventObservable<>();
    public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();
    public static final EventObservable<ThrownPokeballHitEvent> THROWN_POKEBALL_HIT = new EventObservable<>();
}
