package harsh.cobbletournaments.battle

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent
import com.cobblemon.mod.common.api.events.pokemon.EvGainedEvent
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource
import com.cobblemon.mod.common.api.pokemon.stats.BattleEvSource
import com.cobblemon.mod.common.api.storage.party.PartyStore
import com.cobblemon.mod.common.battles.BattleBuilder
import com.cobblemon.mod.common.battles.BattleFormat
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.DefaultActionResponse
import com.cobblemon.mod.common.battles.ForfeitActionResponse
import com.cobblemon.mod.common.battles.PassActionResponse
import com.cobblemon.mod.common.battles.SuccessfulBattleStart
import com.cobblemon.mod.common.battles.SwitchActionResponse
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.cobblemonResource

import harsh.cobbletournaments.tournament.TournamentScheduler
import harsh.cobbletournaments.util.ColorUtil

import java.time.Duration
import java.time.Instant
import java.util.UUID

import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222

object BattleManager {
	private const val TURN_SECONDS = 120L
	private const val WARN_SECONDS = 30L
	private const val FLEE_DISTANCE = 25.0
	/**
	 * Compared against squared distance so no square root is needed: 25 blocks gives 625.
	 */
	private const val FLEE_DISTANCE_SQ = FLEE_DISTANCE * FLEE_DISTANCE
	// Maps battle UUID -> Pair(player1 UUID, player2 UUID)
	private val battleParticipants = mutableMapOf<UUID, Pair<UUID, UUID>>()
	/**
	 * Keyed by (battleId, player UUID), so all timers of one battle can be dropped with a filter
	 * on the first element.
	 */
	private val turnTimers = mutableMapOf<Pair<UUID, UUID>, TurnTimerState>() // key: battleId to player, value: timer state
	/**
	 * An entry is consumed by the next BATTLE_STARTED_PRE that includes this player, whichever
	 * battle that is, and then removed.
	 */
	private val pendingTeraBans = mutableSetOf<UUID>() // Players who need tera ban applied during next battle
	private val pendingDynamaxBans = mutableSetOf<UUID>() // Players who need dynamax ban applied during next battle
	private val removedKeyItems = mutableMapOf<UUID, MutableSet<class_2960>>() // Key items taken for a tracked battle, given back when it ends
	private var tournamentScheduler: TournamentScheduler? = null
	private var eventRegistered = false
	
	/**
	 * Initialize BattleManager - set up permanent event listeners
	 * Should be called once during mod initialization
	 */
	fun initialize() {
	// Disable battle-based progression/loot for tracked battles. We only check that the battle is in our tournament map.
		CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.subscribe { event: ExperienceGainedEvent.Pre ->
			val src = event.source
			// Only battles in battleParticipants are affected; other battles keep their experience
			// and EV gains.
			if (src is BattleExperienceSource) {
				if (battleParticipants.containsKey(src.battle.battleId)) {
					event.cancel()
				}
			}
		}
		CobblemonEvents.EV_GAINED_EVENT_PRE.subscribe { event: EvGainedEvent.Pre ->
			val src = event.source
			if (src is BattleEvSource) {
				if (battleParticipants.containsKey(src.battle.battleId)) {
					event.cancel()
				}
			}
		}
		CobblemonEvents.LOOT_DROPPED.subscribe { event: LootDroppedEvent ->
			// If the dropping player is involved in any tournament battle, cancel loot
			val playerUuid = event.player?.method_5667()
			// Loot is cancelled whenever the player is in any tracked battle, not only the battle
			// that caused the drop.
			if (playerUuid != null && isPlayerInTrackedBattle(playerUuid)) {
				event.cancel()
			}
		}
	}

	private fun isPlayerInTrackedBattle(playerUUID: UUID): Boolean {
		return battleParticipants.values.any { it.first == playerUUID || it.second == playerUUID }
	}

	private fun restoreKeyItems(players: Pair<UUID, UUID>?) {
		players?.toList()?.forEach { id ->
			removedKeyItems.remove(id)?.let { Cobblemon.playerDataManager.getGenericData(id).keyItems.addAll(it) }
		}
	}
	
	/**
	 * Set the tournament scheduler and register the battle victory listener
	 */
	fun setTournamentScheduler(scheduler: TournamentScheduler?) {
		// Setting null keeps the listeners registered, but results are then reported to no one.
		this.tournamentScheduler = scheduler
		
		// Register the event listener once when scheduler is set
		if (!eventRegistered && scheduler != null) {
			// Guarded by eventRegistered so listeners are added once; later calls only swap the
			// scheduler the listener reads when it fires.
			CobblemonEvents.BATTLE_VICTORY.subscribe { event ->
				handleBattleVictory(event)
			}
			
			// Listen for battle start to apply pending tera and dynamax bans
			CobblemonEvents.BATTLE_STARTED_PRE.subscribe(Priority.LOWEST) { event ->
				val teraOrbId = cobblemonResource("tera_orb")
				val dynamaxBandId = cobblemonResource("dynamax_band")
				// Runs for every battle start and removes the key item from player data, so bans
				// must be queued before pvp1v1 and cleared if the start fails.
				event.battle.players.forEach { player ->
					// Handle Tera Orb ban
					if (pendingTeraBans.contains(player.method_5667())) {
						val data = Cobblemon.playerDataManager.getGenericData(player)
						val removed = data.keyItems.removeIf { it == teraOrbId }
						if (removed) removedKeyItems.getOrPut(player.method_5667()) { mutableSetOf() }.add(teraOrbId)
						println("[BattleManager] Tera ban applied to ${player.method_5477().string} (removed=$removed, keyItems=${data.keyItems})")
						pendingTeraBans.remove(player.method_5667())
					}
					
					// Handle Dynamax Band ban
					if (pendingDynamaxBans.contains(player.method_5667())) {
						val data = Cobblemon.playerDataManager.getGenericData(player)
						val removed = data.keyItems.removeIf { it == dynamaxBandId }
						if (removed) removedKeyItems.getOrPut(player.method_5667()) { mutableSetOf() }.add(dynamaxBandId)
						println("[BattleManager] Dynamax ban applied to ${player.method_5477().string} (removed=$removed, keyItems=${data.keyItems})")
						pendingDynamaxBans.remove(player.method_5667())
					}
				}
			}
			
			eventRegistered = true
			println("[BattleManager] Registered BATTLE_VICTORY and BATTLE_STARTED_PRE event listeners")
		}
	}
	
	/**
	 * Internal handler for battle victory - called by permanent listener
	 */
	private fun handleBattleVictory(event: BattleVictoryEvent) {
		val battleId = event.battle.battleId
		
		// Check if this is a tournament battle we're tracking
		val participants = battleParticipants[battleId] ?: return
		
		println("[BattleManager] Battle victory event for battle $battleId")
		
		// Get the winner and loser
		val winner = event.winners.filterIsInstance<PlayerBattleActor>().firstOrNull()
		val loser = event.losers.filterIsInstance<PlayerBattleActor>().firstOrNull()
		
		if (winner != null && loser != null) {
			val winnerUUID = winner.uuid
			val loserUUID = loser.uuid
			
			println("[BattleManager] Winner: $winnerUUID, Loser: $loserUUID")
			
			// Remove all battle Pokemon entities from the world after battle
			try {
				// Failures while discarding entities are swallowed so the result is still reported
				// and tracking cleared.
				event.battle.actors.forEach { actor ->
					actor.pokemonList.forEach { battlePokemon ->
						battlePokemon.effectedPokemon.entity?.method_31472()
					}
				}
			} catch (e: Exception) {
			}
			
			// Notify the tournament scheduler
			tournamentScheduler?.reportBattleResult(winnerUUID, loserUUID)
			
			// Clean up
			restoreKeyItems(participants)
			battleParticipants.remove(battleId)
			turnTimers.keys.removeIf { key -> key.first == battleId }
		}
	}
	
	/**
	 * Start a battle between two players - registers with Cobblemon's battle system
	 */
	fun startBattle(player1: class_3222, player2: class_3222, world: class_3218, position: class_243, banTera: Boolean = false, banDynamax: Boolean = false, maxLevel: Int = -1, doubles: Boolean = false): Boolean {
		try {
			// Check if both players have Pokemon
			val party1 = Cobblemon.storage.getParty(player1)
			val party2 = Cobblemon.storage.getParty(player2)
			
			// Fails for an empty party as well as for one where every Pokemon is fainted.
			if (party1.none { !it.isFainted() } || party2.none { !it.isFainted() }) {
				return false
			}
			
			// Check if either player is already in a battle
			if (BattleRegistry.getBattleByParticipatingPlayer(player1) != null || 
				BattleRegistry.getBattleByParticipatingPlayer(player2) != null) {
				return false
			}
			
			// Level cap check
			val needsLevelCap = maxLevel in 1..99
			
			// Set pending bans to be applied during BATTLE_STARTED_PRE
			// We never directly modify player data here - all bans applied via event listener
			if (banTera) {
				// Queued before pvp1v1 because BATTLE_STARTED_PRE fires while the battle is being
				// built.
				pendingTeraBans.add(player1.method_5667())
				pendingTeraBans.add(player2.method_5667())
			}
			if (banDynamax) {
				pendingDynamaxBans.add(player1.method_5667())
				pendingDynamaxBans.add(player2.method_5667())
			}
			
			// A cap applies only for maxLevel 1 to 99: 50 copies the format with maxLevel 50,
			// while the default -1 or 100 uses the plain format.
			val battleFormat = if (doubles) {
				// Use doubles format
				if (needsLevelCap) BattleFormat.GEN_9_DOUBLES.copy(adjustLevel = maxLevel) else BattleFormat.GEN_9_DOUBLES
			} else {
				// Use singles format
				if (needsLevelCap) BattleFormat.GEN_9_SINGLES.copy(adjustLevel = maxLevel) else BattleFormat.GEN_9_SINGLES
			}
			
			// For pvp we'll directly start the battle using BattleBuilder
			val battleResult = BattleBuilder.pvp1v1(
				player1 = player1,
				player2 = player2,
				battleFormat = battleFormat
			)
			
			if (battleResult is SuccessfulBattleStart) {
				val battle = battleResult.battle
				val battleId = battle.battleId
				
				// Store the battle participants
				battleParticipants[battleId] = Pair(player1.method_5667(), player2.method_5667())
				println("[BattleManager] Battle started! ID: ${battleId}, Players: ${player1.method_5477().string} vs ${player2.method_5477().string}")
				println("[BattleManager] Tracking ${battleParticipants.size} active battles")
				
				return true
			}
			
			// Battle didn't start - clean up pending bans
			pendingTeraBans.remove(player1.method_5667())
			pendingTeraBans.remove(player2.method_5667())
			pendingDynamaxBans.remove(player1.method_5667())
			pendingDynamaxBans.remove(player2.method_5667())
			// A start cancelled after BATTLE_STARTED_PRE has already taken the key items
			restoreKeyItems(Pair(player1.method_5667(), player2.method_5667()))
			
			return false
		} catch (e: Exception) {
			e.printStackTrace()
			// Clean up pending bans on error
			pendingTeraBans.remove(player1.method_5667())
			pendingTeraBans.remove(player2.method_5667())
			pendingDynamaxBans.remove(player1.method_5667())
			pendingDynamaxBans.remove(player2.method_5667())
			return false
		}
	}
	
	/**
	 * Start a PVP battle for randoms with custom Pokemon parties
	 */
	fun startRandomsBattle(
		player1: class_3222, 
		player2: class_3222, 
		providedTeam1: List<Pokemon>?,
		providedTeam2: List<Pokemon>?,
		world: class_3218, 
		position: class_243,
		banTera: Boolean = false,
		banDynamax: Boolean = false
	): Boolean {
		try {
			// Check if either player is already in a battle
			if (BattleRegistry.getBattleByParticipatingPlayer(player1) != null || 
				BattleRegistry.getBattleByParticipatingPlayer(player2) != null) {
				return false
			}
			
			// Check if players have selected teams, use provided teams, or generate random teams
			val team1 = RandomsTeamGui.getTeam(player1.method_5667()) ?: providedTeam1?.takeIf { it.isNotEmpty() } ?: RandomTeamGenerator.generateTeam()
			val team2 = RandomsTeamGui.getTeam(player2.method_5667()) ?: providedTeam2?.takeIf { it.isNotEmpty() } ?: RandomTeamGenerator.generateTeam()
			
			// The generator may return an empty list, which cannot start a battle.
			if (team1.isEmpty() || team2.isEmpty()) {
				println("[BattleManager] Failed to obtain random teams!")
				return false
			}
			
			// Create PartyStore instances with the teams using add() method
			val store1 = PartyStore(player1.method_5667())
			team1.forEach { store1.add(it) }
			
			val store2 = PartyStore(player2.method_5667())
			team2.forEach { store2.add(it) }
			
			val customParties = mapOf(
				player1.method_5667() to store1,
				player2.method_5667() to store2
			)
			
			// Apply tag bans before battle starts
			if (banTera) {
				pendingTeraBans.add(player1.method_5667())
				pendingTeraBans.add(player2.method_5667())
			}
			if (banDynamax) {
				pendingDynamaxBans.add(player1.method_5667())
				pendingDynamaxBans.add(player2.method_5667())
			}
			
			// Use pvp1v1 with party selector
			val battleResult = BattleBuilder.pvp1v1(
				player1 = player1,
				player2 = player2
			) { player ->
				customParties[player.method_5667()] ?: Cobblemon.storage.getParty(player)
			}
			
			if (battleResult is SuccessfulBattleStart) {
				val battle = battleResult.battle
				val battleId = battle.battleId
				
				// Store the battle participants
				battleParticipants[battleId] = Pair(player1.method_5667(), player2.method_5667())
				println("[BattleManager] Randoms battle started! ID: ${battleId}, Players: ${player1.method_5477().string} vs ${player2.method_5477().string}")
				
				return true
			}
			// Battle didn't start - clean up pending bans
			pendingTeraBans.remove(player1.method_5667())
			pendingTeraBans.remove(player2.method_5667())
			pendingDynamaxBans.remove(player1.method_5667())
			pendingDynamaxBans.remove(player2.method_5667())
			// A start cancelled after BATTLE_STARTED_PRE has already taken the key items
			restoreKeyItems(Pair(player1.method_5667(), player2.method_5667()))
			
			return false
		} catch (e: Exception) {
			e.printStackTrace()
			// Clean up pending bans on error
			pendingTeraBans.remove(player1.method_5667())
			pendingTeraBans.remove(player2.method_5667())
			pendingDynamaxBans.remove(player1.method_5667())
			pendingDynamaxBans.remove(player2.method_5667())
			return false
		}
	}
	
	fun tick() {
		if (battleParticipants.isEmpty()) return
		
		// Clean up any battles that are no longer in Cobblemon's registry
		val staleBattles = mutableListOf<UUID>()
		// Stale ids are collected first and removed afterwards so the map is not changed while
		// being iterated.
		for ((battleId, _) in battleParticipants) {
			if (BattleRegistry.getBattle(battleId) == null) {
				staleBattles.add(battleId)
			}
		}
		staleBattles.forEach { battleId ->
			println("[BattleManager] Cleaning up stale battle: $battleId")
			restoreKeyItems(battleParticipants.remove(battleId))
			turnTimers.keys.removeIf { it.first == battleId }
		}
	data class FleeResult(val battleId: UUID, val winnerId: UUID, val loserId: UUID)

	// Collect flee results to process after iteration (avoid CME)
	val fleeResults = mutableListOf<FleeResult>()

	// Per-player timers and flee detection
		for ((battleId, _) in battleParticipants) {
			val battle = BattleRegistry.getBattle(battleId) ?: continue
			for (actor in battle.actors.filterIsInstance<PlayerBattleActor>()) {
				// Flee check: if initialized and too far from initial pos, fail the battle for that actor
				val entity = actor.entity
				val initial = actor.initialPos
				// Distance is only checked once the actor is initialized, measured from its
				// initial position.
				if (entity != null && initial != null && actor.isInitialized()) {
					val distSq = entity.method_19538().method_1025(initial)
					if (distSq > FLEE_DISTANCE_SQ) {
						// Forfeit this actor and schedule battle end handling after loop
						val opponent = battle.actors.filterIsInstance<PlayerBattleActor>().firstOrNull { it.uuid != actor.uuid }
						val fleerMsg = ColorUtil.error("You fled too far from the battle and have been disqualified!")
						actor.sendMessage(fleerMsg)
						actor.entity?.method_7353(fleerMsg, false)
						// With no opponent the loser is also recorded as winner; the battle is
						// still cleaned up but no result is reported.
						if (opponent != null) {
							val winMsg = ColorUtil.info("Your opponent fled the battle!")
							opponent.sendMessage(winMsg)
							opponent.entity?.method_7353(winMsg, false)
							fleeResults.add(FleeResult(battleId, opponent.uuid, actor.uuid))
						} else {
							// No opponent; mark as loss for actor
							fleeResults.add(FleeResult(battleId, actor.uuid, actor.uuid))
						}
						// Leaves the remaining actors of this battle unprocessed for this tick,
						// since the battle is about to be removed.
						break
					}
				}
				val key = Pair(battleId, actor.uuid)
				// A timer state is created lazily the first time an actor is seen.
				val state = turnTimers.getOrPut(key) { TurnTimerState() }
				
				// Start timer exactly when input becomes required
				if (actor.mustChoose && !state.wasMustChoose) {
					// The clock restarts only on the switch from not needing input to needing it,
					// so it measures from the first tick input was required.
					state.turnStart = Instant.now()
					state.warningSent = false
				}
				state.wasMustChoose = actor.mustChoose
				
				if (!actor.mustChoose) continue
				
				// Whole seconds: after 95 seconds remaining is 25, which is within the 30-second
				// warning window; warningSent keeps it to one warning per turn.
				val elapsed = Duration.between(state.turnStart, Instant.now()).seconds
				val remaining = TURN_SECONDS - elapsed
				
				// Warning at 30 seconds remaining
				if (!state.warningSent && remaining <= WARN_SECONDS) {
					state.warningSent = true
					val warnMsg = ColorUtil.error("You have 30 seconds to make a move or your Pokémon will act automatically!")
					actor.sendMessage(warnMsg)
					actor.entity?.method_7353(warnMsg, false)
				}
				
				// At 120 or more seconds elapsed the actor's choice is filled in automatically.
				if (remaining > 0) continue
				
				// Auto-fill ONLY if input is required; default to first available legal choice
				// If any active slot has a fainted battle Pokémon, prefer switching to a non-fainted reserve
				val activeSlots = actor.activePokemon
				// A slot whose battle Pokemon is null counts as fainted, since its health defaults
				// to 0.
				val faintedSlots = activeSlots.filter { (it.battlePokemon?.health ?: 0) <= 0 }
				if (faintedSlots.isNotEmpty()) {
					// Tracks chosen reserves so two fainted slots in doubles never switch in the
					// same Pokemon.
					val usedBench = mutableSetOf<UUID>()
					val responses = activeSlots.map { slot ->
						if ((slot.battlePokemon?.health ?: 0) > 0) return@map PassActionResponse
						// find first bench candidate not fainted and not currently active
						val candidate = actor.pokemonList.firstOrNull { bp ->
							val notFainted = !bp.effectedPokemon.isFainted()
							val notActive = actor.activePokemon.none { it.battlePokemon == bp }
							val notUsed = !usedBench.contains(bp.effectedPokemon.uuid)
							notFainted && notActive && notUsed
						}
						if (candidate != null) {
							usedBench.add(candidate.effectedPokemon.uuid)
							SwitchActionResponse(candidate.effectedPokemon.uuid)
						} else PassActionResponse
					}
					// With no usable reserve the remaining Pokemon act by default.
					val toSend = if (responses.any { it is SwitchActionResponse }) responses else List(maxOf(1, activeSlots.count { it.battlePokemon != null })) { DefaultActionResponse() }
					try {
						actor.setActionResponses(toSend)
					} catch (e: Exception) {
						// Final fallback: forfeit
						try { actor.setActionResponses(listOf(ForfeitActionResponse())) } catch (_: Exception) {}
					}
				} else {
					// At least one default response is sent even when no active slot has a
					// Pokemon.
					val activeCount = maxOf(1, actor.activePokemon.count { it.battlePokemon != null })
					try {
						actor.setActionResponses(List(activeCount) { DefaultActionResponse() })
					} catch (e: Exception) {
						// Final fallback: forfeit
						try { actor.setActionResponses(listOf(ForfeitActionResponse())) } catch (_: Exception) {}
					}
				}
				// Removing the state makes the next turn start from a newly created timer.
				turnTimers.remove(key)
			}
		}
	// Apply flee results and cleanup
	for (r in fleeResults) {
		// Now clean up this battle
		restoreKeyItems(battleParticipants.remove(r.battleId))
		turnTimers.keys.removeIf { it.first == r.battleId }
		// Try to stop the battle in engine to avoid further processing
		try {
			// Tracking is removed before stopping, so if stopping raises a victory event,
			// handleBattleVictory finds no entry and the result is not reported twice.
			BattleRegistry.getBattle(r.battleId)?.stop()
		} catch (_: Exception) {}
		// Report result to scheduler only if we know a valid opposing winner
		if (r.winnerId != r.loserId) {
			// Reported only when the winner is a different player from the fleeing one.
			tournamentScheduler?.reportBattleResult(r.winnerId, r.loserId)
		}
	}
}

/**
 * Linear scan over all tracked battles; cost grows with the number of active battles.
 */
fun isInBattle(playerId: UUID): Boolean {
		return battleParticipants.any { (_, players) ->
			players.first == playerId || players.second == playerId
		}
	}
	
	/**
	 * Returns the first matching battle; a player is expected to appear in at most one.
	 */
	fun getPlayerBattle(playerId: UUID): UUID? {
		return battleParticipants.entries.find { (_, players) ->
			players.first == playerId || players.second == playerId
		}?.key
	}
	
	/**
	 * Safely end a battle for a player who has left the server.
	 * Removes the battle's Pokemon entities, stops the battle, and cleans up tracking.
	 */
	fun endBattleForPlayer(playerId: UUID) {
		// Players not in a tracked battle are ignored.
		val battleId = getPlayerBattle(playerId) ?: return
		
		// Remove all Pokemon entities in this battle
		faintAllInBattle(battleId)
		
		// Stop the Cobblemon battle engine
		try {
			BattleRegistry.getBattle(battleId)?.stop()
		} catch (_: Exception) {}
		
		// Clean up tracking
		restoreKeyItems(battleParticipants.remove(battleId))
		turnTimers.keys.removeIf { it.first == battleId }
	}
	
	/**
	 * Clean up ALL active battles.
	 * Removes the battle Pokemon entities and stops every tracked battle.
	 */
	fun cleanupAllBattles() {
		// Iterates a copy so the map can be cleared after the loop without disturbing iteration.
		for ((battleId, players) in battleParticipants.toMap()) {
			restoreKeyItems(players)
			faintAllInBattle(battleId)
			try {
				BattleRegistry.getBattle(battleId)?.stop()
			} catch (_: Exception) {}
		}
		battleParticipants.clear()
		turnTimers.clear()
	}
	
	/**
	 * Discard the entities of all Pokemon in a battle.
	 */
	private fun faintAllInBattle(battleId: UUID) {
		// Any failure while discarding entities is swallowed so callers can still stop the battle
		// and clear tracking.
		try {
			val battle = BattleRegistry.getBattle(battleId) ?: return
			battle.actors.forEach { actor ->
				actor.pokemonList.forEach { battlePokemon ->
					battlePokemon.effectedPokemon.entity?.method_31472()
				}
			}
		} catch (_: Exception) {}
	}
	
	data class BattleResult(val winner: UUID, val loser: UUID, val battleId: UUID)
}
