// Stand-in for Cobblemon's CobblemonEvents: the events the suite subscribes to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokemon.EvGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Each field is a static observable, one per event for the whole JVM; the stub declares ten
 * events, where Cobblemon's object has many more.
 */
public final class CobblemonEvents {
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<BattleFaintedEvent> BATTLE_FAINTED = new EventObservable<>();
    public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();
    public static final EventObservable<ThrownPokeballHitEvent> THROWN_POKEBALL_HIT = new EventObservable<>();
    public static final EventObservable<BattleStartedPreEvent> BATTLE_STARTED_PRE = new EventObservable<>();
    public static final EventObservable<ExperienceGainedEvent.Pre> EXPERIENCE_GAINED_EVENT_PRE = new EventObservable<>();
    public static final EventObservable<EvGainedEvent.Pre> EV_GAINED_EVENT_PRE = new EventObservable<>();
    public static final EventObservable<LootDroppedEvent> LOOT_DROPPED = new EventObservable<>();
    public static final EventObservable<PokemonCatchRateEvent> POKEMON_CATCH_RATE = new EventObservable<>();
}
