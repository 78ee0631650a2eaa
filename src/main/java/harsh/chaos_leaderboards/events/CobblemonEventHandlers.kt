/*
 * Connects the server's player-join event and Cobblemon's capture and battle-victory events to the
 * leaderboard, broadcast and webhook code. Nothing is counted until register has subscribed the
 * handlers. Each handler passes the player's method_5667 value and profile name to
 * LeaderboardManager.INSTANCE. A capture runs through the counters, optional chat broadcasts,
 * webhooks, first-catch tracking and a Pokédex recount, in that order. A battle victory records
 * one defeat for each Pokémon on the losing side.
 */
package harsh.chaos_leaderboards.events

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.pokedex.CaughtCount

import harsh.chaos_leaderboards.FirstCatchTracker
import harsh.chaos_leaderboards.LeaderboardManager
import harsh.chaos_leaderboards.config.BroadcastConfig
import harsh.chaos_leaderboards.config.Messages
import harsh.chaos_leaderboards.discord.CatchWebhookHandler

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_2960
import net.minecraft.class_3222

object CobblemonEventHandlers {
    /**
     * This is the dex key whose caught count is stored as Pokédex completion.
     */
    private val NAT_DEX_ID = class_2960.method_60655("cobblemon", "national")

    fun register() {
        ServerPlayConnectionEvents.JOIN.register { handler, sender, server ->
            val player = handler.field_14140
            // Stats for a joining player are fetched or created here, so the player has an entry
            // before any capture or win.
            LeaderboardManager.INSTANCE.getOrCreateStats(player.method_5667(), player.method_7334().name)
        }

        CobblemonEvents.POKEMON_CAPTURED.subscribe { event ->
            onPokemonCaptured(event)
        }

        CobblemonEvents.BATTLE_VICTORY.subscribe { event ->
            onBattleVictory(event)
        }
    }

    // Capture/catch event
    private fun onPokemonCaptured(event: PokemonCapturedEvent) {
        val player = event.player
        val pokemon = event.pokemon
        val speciesName = pokemon.species.name

        // Every capture is counted here, before the legendary and shiny checks. A shiny legendary
        // therefore adds to the total, legendary and shiny counts.
        LeaderboardManager.INSTANCE.incrementCaptures(player.method_5667(), player.method_7334().name)

        // Check if pokemon is legendary
        if (pokemon.isLegendary()) {
            LeaderboardManager.INSTANCE.incrementLegendaryCaptures(player.method_5667(), player.method_7334().name)

            // Announcement
            if (BroadcastConfig.isBroadcastLegendary()) {
                val announcement = Messages.INSTANCE.get(
                    "catch.legendary.broadcast",
                    "player", player.method_7334().name,
                    "species", speciesName
                )
                // The announcement goes through the player list reached from field_13995, the same
                // path the shiny and first-catch broadcasts use.
                player.field_13995.method_3760().method_43514(announcement, false)
            }

            // Discord webhook
            CatchWebhookHandler.INSTANCE.sendLegendaryCatchWebhook(player.method_7334().name, pokemon)
        }

        // Check if pokemon is shiny
        if (pokemon.shiny) {
            LeaderboardManager.INSTANCE.incrementShinyCaptures(player.method_5667(), player.method_7334().name)

            // Announcement
            if (BroadcastConfig.isBroadcastShiny()) {
                val announcement = Messages.INSTANCE.get(
                    "catch.shiny.broadcast",
                    "player", player.method_7334().name,
                    "species", speciesName
                )
                player.field_13995.method_3760().method_43514(announcement, false)
            }

            // Discord webhook
            CatchWebhookHandler.INSTANCE.sendShinyCatchWebhook(player.method_7334().name, pokemon)
        }

        // Track first catches
        val isFirstCatch = FirstCatchTracker.INSTANCE.recordCatch(speciesName, player.method_5667(), player.method_7334().name)
        // recordCatch runs on every capture, so the tracker records it even with broadcasting off.
        // Only a true result leads to an announcement.
        if (isFirstCatch && BroadcastConfig.isBroadcastFirstCatch()) {
            val announcement = Messages.INSTANCE.get(
                "firstcatch.broadcast",
                "player", player.method_7334().name,
                "species", speciesName
            )
            player.field_13995.method_3760().method_43514(announcement, false)
        }

        // Update pokedex completion
        updatePokedexCompletion(player)
    }

    private fun updatePokedexCompletion(player: class_3222) {
        try {
            val dexManager = Cobblemon.playerDataManager.getPokedexData(player)
            // The caught count comes from the national dex. For example, 151 caught species is
            // stored as a completion of 151L.
            val caughtCount = dexManager.getDexCalculatedValue(NAT_DEX_ID, CaughtCount).toLong()
            LeaderboardManager.INSTANCE.updatePokedexCompletion(player.method_5667(), player.method_7334().name, caughtCount)

        } catch (e: Exception) {
            println("[Chaos Leaderboards] Error updating Pokédex completion for ${player.method_7334().name}: ${e.message}")
        }
    }

    // Defeats/battles: only battles with at most one player are counted
    private fun onBattleVictory(event: BattleVictoryEvent) {
        // Battles with more than one player are skipped entirely.
        if (event.battle.players.size <= 1) {
            event.battle.players.forEach { player ->
                if (event.winners.any { it.uuid == player.method_5667() }) {
                    // This adds up the Pokémon of all losing actors. For example, losers with 3
                    // and 2 Pokémon give 5 defeats to each winning player.
                    val faintCount = event.losers.sumOf { it.pokemonList.size.toLong() }
                    // incrementDefeats is called once per counted Pokémon.
                    repeat(faintCount.toInt()) {
                        LeaderboardManager.INSTANCE.incrementDefeats(player.method_5667(), player.method_7334().name)
                    }
                }
            }
        }
    }
}
