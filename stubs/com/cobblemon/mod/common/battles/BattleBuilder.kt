// Stand-in for Cobblemon's BattleBuilder: a battle between two players, each with the party the accessor
// gives (their own by default). Every Pokemon of the party comes into the battle, the first ones of each
// side on the field; BATTLE_STARTED_PRE may cancel it, else it is registered and each actor set up.
package com.cobblemon.mod.common.battles

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent
import com.cobblemon.mod.common.api.storage.party.PartyStore
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import java.util.UUID
import net.minecraft.class_3222

object BattleBuilder {
    fun pvp1v1(
        player1: class_3222,
        player2: class_3222,
        leadingPokemonPlayer1: UUID? = null,
        leadingPokemonPlayer2: UUID? = null,
        battleFormat: BattleFormat = BattleFormat.GEN_9_SINGLES,
        partyAccessor: (class_3222) -> PartyStore = { Cobblemon.storage.getParty(it) },
    ): BattleStartResult {
        if (BattleRegistry.getBattleByParticipatingPlayer(player1) != null || BattleRegistry.getBattleByParticipatingPlayer(player2) != null) {
            return ErroredBattleStart("already in a battle")
        }
        val actors = listOf(player1, player2).map { player ->
            val team = partyAccessor(player).map { BattlePokemon(it) }
            if (team.none { !it.effectedPokemon.isFainted() }) {
                return ErroredBattleStart("${player.method_5477().string} has no Pokemon able to battle")
            }
            PlayerBattleActor(player, team).also { actor ->
                team.filter { !it.effectedPokemon.isFainted() }.take(battleFormat.battleType.slotsPerActor)
                    .forEach { actor.activePokemon.add(ActiveBattlePokemon(it)) }
            }
        }
        val battle = PokemonBattle(actors)
        val event = BattleStartedPreEvent(battle)
        CobblemonEvents.BATTLE_STARTED_PRE.emit(event)
        if (event.isCanceled) {
            return ErroredBattleStart("cancelled")
        }
        BattleRegistry.startBattle(battle)
        actors.forEach { it.initialize() }
        return SuccessfulBattleStart(battle)
    }
}
