/*
 * Runs a champion-title contest over Cobblemon battles: the permission holder challenges a player,
 * the target accepts, both pick four Pokémon, and a best-of-three doubles series decides whether
 * the title and its LuckPerms permission pass on. A challenge goes from handleChallengeRequest
 * into pendingChampionChallenges. handleAcceptRequest then opens a ChampionTeamSession in
 * teamSessions, submitTeamSelection and tickTeamSelections fill it, and startChampionBattle moves
 * it to activeBattleSessions and launches the battle. The BATTLE_STARTED_PRE and BATTLE_VICTORY
 * subscriptions recognise the battle, score it and, between rounds, requeue the session. Tick
 * methods expire challenges, time selections and enforce a turn clock, and results persist through
 * ChampionRecord.
 */
package harsh.cobbletournaments.champion

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.storage.party.PartyStore
import com.cobblemon.mod.common.battles.BattleBuilder
import com.cobblemon.mod.common.battles.BattleFormat
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.BattleTypes
import com.cobblemon.mod.common.battles.DefaultActionResponse
import com.cobblemon.mod.common.battles.ForfeitActionResponse
import com.cobblemon.mod.common.battles.PassActionResponse
import com.cobblemon.mod.common.battles.SwitchActionResponse
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import harsh.cobbletournaments.data.TournamentRules
import harsh.cobbletournaments.network.ChampionChallengeNotifyPayload
import harsh.cobbletournaments.network.ChampionPermissionPayload
import harsh.cobbletournaments.network.ChampionTeamCancelPayload
import harsh.cobbletournaments.network.ChampionTeamSelectPayload
import harsh.cobbletournaments.network.ChampionTimerUpdatePayload
import harsh.cobbletournaments.network.OpenTeamScreenPayload
import harsh.cobbletournaments.util.CobblemonUtils
import harsh.cobbletournaments.util.ColorUtil
import harsh.cobbletournaments.util.LevelChangeLogger
import java.nio.file.Paths
import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.fabricmc.loader.api.FabricLoader
import net.luckperms.api.LuckPermsProvider
import net.luckperms.api.node.Node
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * Holds all challenge, session and timer state in memory; only the champion record is written out,
 * through ChampionRecord.save, so pending challenges and sessions do not survive a restart.
 */
object ChampionManager {

    /**
     * Permission node checked through LuckPerms. It is granted to whoever holds the title and
     * revoked on loss, and through hasPermission it also decides who may send a challenge.
     */
    const val PERMISSION = "cobbletournaments.champion"
    /**
     * A pending challenge lasts 60 seconds from creation; tickPendingChallenges and
     * handleAcceptRequest both compare the current time against the stored expiry.
     */
    private const val CHALLENGE_EXPIRY_MS = 60_000L

    // ── State ─────────────────────────────────────────────────────────────
    data class PendingChampionChallenge(
        val targetUUID: UUID,
        val format: BattleFormat,
        val expiryTime: Long,
        val skipValidation: Boolean = false,
    )

    /**
     * Keyed by the UUID of the player who sent the challenge, whom the battle handlers treat as
     * the champion; the value's targetUUID is the challenger. There is at most one entry per
     * sender, and handleChallengeRequest also refuses a second incoming challenge for the same
     * target.
     */
    private val pendingChampionChallenges = ConcurrentHashMap<UUID, PendingChampionChallenge>()
    /**
     * Maps a battle id to (champion, challenger) for every battle accepted as a title battle. An
     * entry is removed on victory, on a rules failure, or when tickBattleTimers finds the battle
     * gone from BattleRegistry.
     */
    private val activeTitleBattles = ConcurrentHashMap<UUID, Pair<UUID, UUID>>()

    /**
     * Per-turn clock state keyed by (battle id, player UUID); tickBattleTimers creates it lazily
     * and drops it when the clock fires or the battle ends.
     */
    private val champTurnTimers = ConcurrentHashMap<Pair<UUID, UUID>, ChampTurnTimerState>()
    /**
     * Shared by the in-battle turn clock, which compares whole seconds against it, and the
     * team-selection window, which converts it to milliseconds.
     */
    private const val TURN_SECONDS = 120L
    /**
     * The warning fires once per turn when 30 or fewer seconds remain, i.e. after 90 of the 120
     * seconds.
     */
    private const val WARN_SECONDS = 30L

    /**
     * Sessions in team selection, keyed by session id. A session sits here only between acceptance
     * (or the end of a non-final round) and the start of its battle.
     */
    private val teamSessions = ConcurrentHashMap<UUID, ChampionTeamSession>()
    /**
     * Filled for both players together with teamSessions and cleared when the session starts or is
     * cancelled, so it also serves as a busy check for new challenges.
     */
    private val playerSessions = ConcurrentHashMap<UUID, UUID>() // playerUUID → sessionId
    /**
     * Holds a session from battle start until BATTLE_VICTORY or stale-battle cleanup;
     * BATTLE_STARTED_PRE searches it by champion and challenger to link the new battle.
     */
    private val activeBattleSessions = ConcurrentHashMap<UUID, ChampionTeamSession>() // sessionId → session
    /**
     * Lets BATTLE_VICTORY find the session that owns a finished battle.
     */
    private val battleToSession = ConcurrentHashMap<UUID, UUID>() // battleId → sessionId
    /**
     * Counts calls to tickPendingChallenges so the expiry scan runs only on every 20th call.
     */
    private var tickCounter = 0
    /**
     * Last server seen by tickPendingChallenges; BATTLE_VICTORY falls back to it when no battle
     * actor yields a server.
     */
    private var currentServer: MinecraftServer? = null

    // ── Record ────────────────────────────────────────────────────────────
    private var _record: ChampionRecord? = null
    /**
     * Loads from disk on first access and reuses the same object afterwards. Every mutation below
     * goes through this instance and is followed by saveRecord.
     */
    val record: ChampionRecord
        get() {
            if (_record == null) _record = ChampionRecord.load()
            return _record!!
        }

    /**
     * Writes the whole cached record; call it after each change to champions, defenses or
     * cooldowns.
     */
    private fun saveRecord() {
        ChampionRecord.save(record)
    }

    // ── Permission check ──────────────────────────────────────────────────
    fun hasPermission(player: class_3222): Boolean {
        // Without LuckPerms installed, every player counts as permitted, so anyone may send
        // challenges.
        if (!FabricLoader.getInstance().isModLoaded("luckperms")) return true
        return checkLuckPermsPermission(player)
    }

    /**
     * Checks the lvlcap_100 node. Like the champion check, it yields true when LuckPerms is absent
     * or the lookup throws.
     */
    private fun hasLvlCap100(player: class_3222): Boolean {
        if (!FabricLoader.getInstance().isModLoaded("luckperms")) return true
        return try {
            val luckPerms = LuckPermsProvider.get()
            val user = luckPerms.getPlayerAdapter(class_3222::class.java).getUser(player)
            // asBoolean turns the tristate result from the user's cached permission data into a
            // plain yes or no.
            user.cachedData.permissionData.checkPermission("lvlcap_100").asBoolean()
        } catch (_: Exception) { true }
    }

    /**
     * Any exception from the provider or the user lookup yields true rather than a denial.
     */
    private fun checkLuckPermsPermission(player: class_3222): Boolean {
        return try {
            val luckPerms = LuckPermsProvider.get()
            val user = luckPerms.getPlayerAdapter(class_3222::class.java).getUser(player)
            user.cachedData.permissionData.checkPermission(PERMISSION).asBoolean()
        } catch (_: Exception) { true }
    }

    /**
     * modifyUser applies the node change asynchronously. Once it completes, the client is sent the
     * new permission state, but only when a server is passed and the player is online.
     */
    fun grantPermission(uuid: UUID, server: MinecraftServer? = null) {
        if (!FabricLoader.getInstance().isModLoaded("luckperms")) return
        try {
            val luckPerms = LuckPermsProvider.get()
            luckPerms.userManager.modifyUser(uuid) { user ->
                user.data().add(Node.builder(PERMISSION).value(true).build())
            }.thenRun {
                // execute hands the player lookup and the send to the server's own executor
                // instead of running them on the LuckPerms completion thread.
                server?.execute {
                    val player = server.method_3760().method_14602(uuid)
                    if (player != null) sendPermissionToClient(player)
                }
            }
        } catch (e: Exception) {
            // Failures are printed and otherwise ignored; record changes made by the caller are
            // kept.
            e.printStackTrace()
        }
    }

    /**
     * Mirror of grantPermission: removes the same true-valued node, then refreshes the online
     * player's client state.
     */
    fun revokePermission(uuid: UUID, server: MinecraftServer? = null) {
        if (!FabricLoader.getInstance().isModLoaded("luckperms")) return
        try {
            val luckPerms = LuckPermsProvider.get()
            luckPerms.userManager.modifyUser(uuid) { user ->
                user.data().remove(Node.builder(PERMISSION).value(true).build())
            }.thenRun {
                server?.execute {
                    val player = server.method_3760().method_14602(uuid)
                    if (player != null) sendPermissionToClient(player)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-evaluates hasPermission at send time instead of taking a flag, so the payload reflects
     * whatever LuckPerms reports at that moment.
     */
    fun sendPermissionToClient(player: class_3222) {
        ServerPlayNetworking.send(player, ChampionPermissionPayload(hasPermission(player)))
    }

    // ── Championship management ───────────────────────────────────────────
    fun setChampion(uuid: UUID, name: String, server: MinecraftServer) {
        // Adds an entry to champions without removing any existing one, creates the player's stats
        // entry if needed, saves, then grants the node.
        val rec = record
        rec.champions[uuid.toString()] = name
        rec.ensureRecord(uuid, name)
        saveRecord()
        grantPermission(uuid, server)
    }

    /**
     * Clears a player's cooldown immediately and saves the record.
     */
    fun resetCooldown(uuid: UUID) {
        record.removeCooldown(uuid)
        saveRecord()
    }

    /**
     * Reads the rules file on every call and turns a missing or unreadable file into null. Battle
     * validation treats null as "skip checks", while sending a challenge treats it as an error.
     */
    private fun loadRules(): TournamentRules? {
        return try {
            TournamentRules.load(Paths.get("config/CobbleTournaments/national-dex-doubles-champion.json"))
        } catch (e: Exception) {
            null
        }
    }

    // ── Tick: expire pending challenges ───────────────────────────────────
    fun tickPendingChallenges(server: MinecraftServer) {
        // Also records the server for BATTLE_VICTORY's fallback, so that fallback exists once this
        // has been called at least once.
        currentServer = server
        // The expiry scan runs only when the counter is a multiple of 20, e.g. on calls 20, 40 and
        // 60; the calls in between only advance the counter.
        tickCounter++
        if (tickCounter % 20 != 0) return
        val now = System.currentTimeMillis()
        // Expired entries are collected into a list first, then removed and reported one by one. A
        // challenge counts as expired only once the current time is strictly past expiryTime.
        val expired = pendingChampionChallenges.entries.filter { now > it.value.expiryTime }
        for ((championUUID, challenge) in expired) {
            pendingChampionChallenges.remove(championUUID)
            val championPlayer = server.method_3760().method_14602(championUUID)
            val targetPlayer = server.method_3760().method_14602(challenge.targetUUID)
            // Offline players are named by their UUID string in the timeout messages.
            val championName = championPlayer?.method_5477()?.string ?: championUUID.toString()
            val targetName = targetPlayer?.method_5477()?.string ?: challenge.targetUUID.toString()
            if (targetPlayer != null) {
                // The same payload arguments are sent at every point where a target's pending
                // challenge ends, ahead of the text.
                ServerPlayNetworking.send(targetPlayer, ChampionChallengeNotifyPayload("", 0L))
                targetPlayer.method_7353(
                    class_2561.method_43470("The challenge from ").method_27692(class_124.field_1061)
                        .method_10852(class_2561.method_43470(championName).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" has timed out!").method_27692(class_124.field_1061)),
                    false
                )
            }
            if (championPlayer != null) {
                championPlayer.method_7353(
                    class_2561.method_43470("Your challenge to ").method_27692(class_124.field_1061)
                        .method_10852(class_2561.method_43470(targetName).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" has timed out!").method_27692(class_124.field_1061)),
                    false
                )
            }
        }
    }

    // ── Battle validation ─────────────────────────────────────────────────
    fun initializeBattleValidation() {
        // Runs before every battle starts. A battle counts as a title battle only if one player
        // holds a pending challenge targeting the other, which is how fresh challenges and the
        // session rounds re-armed by startChampionBattle are both recognised.
        CobblemonEvents.BATTLE_STARTED_PRE.subscribe(Priority.NORMAL) { event ->
            val players = event.battle.players.toList()
            // Only two-player battles can match.
            if (players.size != 2) return@subscribe
            val p1 = players[0]
            val p2 = players[1]

            // Identify champion and challenger
            val championUUID: UUID
            val challengerUUID: UUID
            // Either player may be the sender, so both orders are tried; the sender becomes
            // championUUID. Example: pending[A] targets B and the battle lists B before A. The
            // lookup on B fails, the lookup on A matches, so A is champion.
            val pendingFromP1 = pendingChampionChallenges[p1.method_5667()]
            if (pendingFromP1?.targetUUID == p2.method_5667()) {
                championUUID = p1.method_5667()
                challengerUUID = p2.method_5667()
            } else {
                val pendingFromP2 = pendingChampionChallenges[p2.method_5667()]
                if (pendingFromP2?.targetUUID == p1.method_5667()) {
                    championUUID = p2.method_5667()
                    challengerUUID = p1.method_5667()
                } else {
                    return@subscribe  // not a championship battle
                }
            }

            // Read before the removals below, which would otherwise make it false.
            val skipValidation = pendingChampionChallenges[championUUID]?.skipValidation ?: false

            // Always clear pending state
            pendingChampionChallenges.remove(p1.method_5667())
            pendingChampionChallenges.remove(p2.method_5667())

            // first cannot fail here, because challengerUUID was taken from p1 or p2.
            val challengerPlayer = listOf(p1, p2).first { it.method_5667() == challengerUUID }

            if (!skipValidation) {
                // Dismiss challenger's pending UI only when a fresh challenge was being created
                ServerPlayNetworking.send(challengerPlayer, ChampionChallengeNotifyPayload("", 0L))
            }

            // Cooldown check — always enforced
            val rec = record
            // A battle cancelled here leaves no activeTitleBattles entry. Because the pending
            // state was already cleared, a new challenge is needed to try again.
            if (rec.isOnCooldown(challengerUUID)) {
                event.cancel()
                val remaining = formatCooldown(rec.getCooldownRemaining(challengerUUID))
                val champPlayer = listOf(p1, p2).first { it.method_5667() == championUUID }
                challengerPlayer.method_7353(
                    ColorUtil.error("You are on a cooldown. Try again in $remaining."), false
                )
                champPlayer.method_7353(
                    ColorUtil.error("${challengerPlayer.method_5477().string} is on a cooldown (${remaining} remaining)."), false
                )
                return@subscribe
            }

            // Track as valid championship battle (with session mapping set before broadcast)
            activeTitleBattles[event.battle.battleId] = Pair(championUUID, challengerUUID)
            // Links this battle to its team session so BATTLE_VICTORY can count rounds; this needs
            // startChampionBattle to have put the session in activeBattleSessions before starting.
            // A battle with no matching session is scored as a single-battle title fight.
            val session = activeBattleSessions.values.firstOrNull {
                it.championUUID == championUUID && it.challengerUUID == challengerUUID
            }
            if (session != null) battleToSession[event.battle.battleId] = session.sessionId

            // Broadcast challenge — only on round 1
            val cPlayer = if (challengerUUID == p1.method_5667()) p1 else p2
            val chPlayer = if (championUUID == p1.method_5667()) p1 else p2
            // Announced on round one or for a battle without a session; later rounds of a series
            // are not re-announced.
            if (session == null || session.round == 1) {
                p1.field_13995.method_3760().method_43514(
                    ColorUtil.announce("${cPlayer.method_5477().string} is battling ${chPlayer.method_5477().string} for his Champion title!"),
                    false
                )
            }

            // Session battles, flagged by startChampionBattle, skip the rules file and the team
            // validation below.
            if (skipValidation) return@subscribe

            // Rules validation (challenges not started from a team session)
            val tournamentRules = loadRules() ?: return@subscribe
            val rules = tournamentRules.rules ?: return@subscribe
            val p1Errors = CobblemonUtils.validateTeam(p1, rules)
            val p2Errors = CobblemonUtils.validateTeam(p2, rules)
            // Both teams are validated before deciding, so the report can list errors for both
            // players.
            if (p1Errors.isEmpty() && p2Errors.isEmpty()) return@subscribe

            event.cancel()
            // Untracking keeps BATTLE_VICTORY and the turn clock from treating this battle as a
            // title battle.
            activeTitleBattles.remove(event.battle.battleId)
            // Example: p1 with errors e1 and e2 and p2 with error e3 gives "P1: e1; e2 | P2: e3".
            val reason = buildString {
                if (p1Errors.isNotEmpty()) append("${p1.method_5477().string}: ${p1Errors.joinToString("; ")}")
                if (p1Errors.isNotEmpty() && p2Errors.isNotEmpty()) append(" | ")
                if (p2Errors.isNotEmpty()) append("${p2.method_5477().string}: ${p2Errors.joinToString("; ")}")
            }
            // Logged as "Champion's Battle" with both players' names, both UUIDs and the combined
            // reason.
            LevelChangeLogger.logBattleCancelled(
                "Champion's Battle",
                p1.method_5477().string, p1.method_5667(),
                p2.method_5477().string, p2.method_5667(),
                reason
            )
            // Each player gets their own itemised errors plus a one-line notice about the
            // opponent's team.
            if (p1Errors.isNotEmpty()) {
                p1.method_7353(ColorUtil.error("Your team no longer meets the rules:"), false)
                p1Errors.forEach { err -> p1.method_7353(ColorUtil.error("  - $err"), false) }
                p2.method_7353(ColorUtil.error("${p1.method_5477().string}'s team no longer meets the rules."), false)
            }
            if (p2Errors.isNotEmpty()) {
                p2.method_7353(ColorUtil.error("Your team no longer meets the rules:"), false)
                p2Errors.forEach { err -> p2.method_7353(ColorUtil.error("  - $err"), false) }
                p1.method_7353(ColorUtil.error("${p2.method_5477().string}'s team no longer meets the rules."), false)
            }
        }

        // BATTLE_VICTORY — record win/loss
        CobblemonEvents.BATTLE_VICTORY.subscribe { event ->
            champTurnTimers.keys.removeIf { it.first == event.battle.battleId }
            // Clock entries are dropped for every battle, but only battles still tracked here go
            // on to scoring; removing the entry means a battle is scored once.
            val titleParticipants = activeTitleBattles.remove(event.battle.battleId) ?: return@subscribe
            val (championUUID, challengerUUID) = titleParticipants

            // Both links are removed here, so a next round depends on startChampionBattle and
            // BATTLE_STARTED_PRE adding them again.
            val battleSessionId = battleToSession.remove(event.battle.battleId)
            val session = battleSessionId?.let { activeBattleSessions.remove(it) }

            // The server comes from the first player actor with an entity, then from
            // currentServer. If neither exists, nothing is scored even though the maps above were
            // already cleared.
            val server = event.battle.actors
                .filterIsInstance<PlayerBattleActor>()
                .mapNotNull { actor -> actor.entity?.field_13995 }
                .firstOrNull() ?: currentServer ?: return@subscribe

            // Only player actors count as winners; the challenger's UUID in this set means the
            // challenger took the round.
            val winnerUUIDs = event.winners
                .filterIsInstance<PlayerBattleActor>()
                .map { it.uuid }
                .toSet()

            val rec = record
            // Name fallbacks: the online name, then the stored champion name, then the UUID
            // string. The challenger has no stored fallback.
            val championName = server.method_3760().method_14602(championUUID)?.method_5477()?.string
                ?: rec.champions[championUUID.toString()]
                ?: championUUID.toString()
            val challengerName = server.method_3760().method_14602(challengerUUID)?.method_5477()?.string
                ?: challengerUUID.toString()

            // Rounds are best of three. Any round not won by the challenger goes to the champion,
            // and the series ends when either side reaches 2 wins. Example: 1-0 and then 1-1 start
            // rounds 2 and 3, while 2-1 ends the series.
            if (session != null) {
                // Update round wins
                if (winnerUUIDs.contains(challengerUUID)) session.challengerRoundWins++
                else session.championRoundWins++

                val seriesOver = session.championRoundWins >= 2 || session.challengerRoundWins >= 2

                val championPlayer = server.method_3760().method_14602(championUUID)
                val challengerPlayer = server.method_3760().method_14602(challengerUUID)

                // If either player is offline after a non-final round, the series is not
                // continued: control falls through, and this round's winner decides the title.
                if (!seriesOver && championPlayer != null && challengerPlayer != null) {
                    // ── Start next round ──────────────────────────────────
                    session.round++
                    session.championSelection = null
                    session.challengerSelection = null
                    session.battleStartsAt = null
                    session.expiryMs = System.currentTimeMillis() + TURN_SECONDS * 1000L
                    // Putting the session back into teamSessions and playerSessions hands it to
                    // tickTeamSelections and submitTeamSelection; battleSessionId is non-null
                    // because a session was found with it. Clearing the selections and
                    // battleStartsAt above lets both players choose again within a fresh
                    // 120-second window.
                    teamSessions[battleSessionId] = session
                    playerSessions[championUUID] = battleSessionId
                    playerSessions[challengerUUID] = battleSessionId

                    // Without a rules file maxLevel is -1, so the selection screen shows real
                    // levels.
                    val tournamentRules = loadRules()
                    val maxLevel = tournamentRules?.rules?.maxLevel ?: -1
                    val champData = pokemonDataForPlayer(championPlayer, maxLevel)
                    val challData = pokemonDataForPlayer(challengerPlayer, maxLevel)

                    // Example: "A 1-0 B" after the champion A wins round one.
                    val scoreMsg = "$championName ${session.championRoundWins}-${session.challengerRoundWins} $challengerName"
                    championPlayer.method_7353(ColorUtil.info(scoreMsg), false)
                    challengerPlayer.method_7353(ColorUtil.info(scoreMsg), false)

                    // Each player receives their own team first and the opponent's second, along
                    // with the opponent's name and the shared deadline.
                    ServerPlayNetworking.send(championPlayer, ChampionTeamSelectPayload(
                        champData,
                        challData,
                        challengerPlayer.method_5477().string,
                        session.expiryMs
                    ))
                    ServerPlayNetworking.send(challengerPlayer, ChampionTeamSelectPayload(
                        challData,
                        champData,
                        championPlayer.method_5477().string,
                        session.expiryMs
                    ))
                    return@subscribe
                }
            }

            // ── Series over ───────────────────────────────────────────────
            if (winnerUUIDs.contains(challengerUUID)) {
                // Title transfer: the permission moves, the old champion's entry is removed, the
                // challenger is registered, and any cooldown on them is cleared before saving.
                revokePermission(championUUID, server)
                grantPermission(challengerUUID, server)
                val challengerPlayer = server.method_3760().method_14602(challengerUUID)
                val newName = challengerPlayer?.method_5477()?.string ?: challengerName
                rec.champions.remove(championUUID.toString())
                rec.champions[challengerUUID.toString()] = newName
                rec.ensureRecord(challengerUUID, newName)
                rec.removeCooldown(challengerUUID)
                saveRecord()
                server.method_3760().method_43514(
                    ColorUtil.announce("$challengerName has defeated $championName and claimed the Champion title!"),
                    false
                )
            } else {
                // Re-saves the champion's current name, counts a defense and puts the challenger
                // on cooldown.
                rec.champions[championUUID.toString()] = championName
                rec.recordDefense(championUUID, championName)
                rec.addCooldown(challengerUUID)
                saveRecord()
                server.method_3760().method_43514(
                    ColorUtil.announce("$championName has defended their Champion title against $challengerName!"),
                    false
                )
                // The message text states 24 hours; the actual length comes from
                // ChampionRecord.addCooldown.
                server.method_3760().method_14602(challengerUUID)?.method_7353(
                    ColorUtil.error("You can challenge the Champion again in 24 hours."), false
                )
            }
        }
    }

    // ── Challenge request ─────────────────────────────────────────────────
    fun handleChallengeRequest(challenger: class_3222, targetId: UUID, server: MinecraftServer) {
        // Only a permission holder may send a challenge, which makes the sender the champion in
        // the later handlers.
        if (!hasPermission(challenger)) {
            challenger.method_7353(ColorUtil.error("You don't have permissions."), false)
            return
        }

        // Checks run in order and stop at the first failure; each failure is reported only to the
        // sender.
        val target = server.method_3760().method_14602(targetId)
        if (target == null) {
            challenger.method_7353(ColorUtil.error("That player is not online."), false)
            return
        }

        if (target.method_5667() == challenger.method_5667()) {
            challenger.method_7353(ColorUtil.error("You cannot challenge yourself."), false)
            return
        }

        // Cooldown check
        val rec = record
        // The cooldown checked here is the target's, the same one BATTLE_STARTED_PRE enforces on
        // the challenger.
        if (rec.isOnCooldown(target.method_5667())) {
            val remaining = formatCooldown(rec.getCooldownRemaining(target.method_5667()))
            challenger.method_7353(
                ColorUtil.error("${target.method_5477().string} is on a cooldown. Available in $remaining."), false
            )
            return
        }

        // The two players' method_37908().method_27983() values must be equal; a mismatch is
        // reported as being in different dimensions.
        if (challenger.method_37908().method_27983() != target.method_37908().method_27983()) {
            challenger.method_7353(ColorUtil.error("You must be in the same dimension to challenge."), false)
            return
        }

        // Already have a pending outgoing challenge
        if (pendingChampionChallenges.containsKey(challenger.method_5667())) {
            challenger.method_7353(ColorUtil.error("You already have a pending Champion battle request sent."), false)
            return
        }

        // Target already has a pending incoming championship challenge
        val targetHasPending = pendingChampionChallenges.values.any { it.targetUUID == target.method_5667() }
        // Together with the check above, a player is the sender of at most one pending challenge
        // and the target of at most one.
        if (targetHasPending) {
            challenger.method_7353(ColorUtil.error("${target.method_5477().string} already has a pending Champion battle request."), false)
            return
        }

        // Check neither is in a battle or session
        if (BattleRegistry.getBattleByParticipatingPlayer(challenger) != null ||
            playerSessions.containsKey(challenger.method_5667()) ||
            activeBattleSessions.values.any { it.championUUID == challenger.method_5667() }) {
            challenger.method_7353(ColorUtil.error("You are already in a Champion battle."), false)
            return
        }
        // The target also counts as busy when in a BattleRegistry battle, in team selection, or
        // the challenger of an active session.
        if (BattleRegistry.getBattleByParticipatingPlayer(target) != null ||
            playerSessions.containsKey(target.method_5667()) ||
            activeBattleSessions.values.any { it.challengerUUID == target.method_5667() }) {
            challenger.method_7353(ColorUtil.error("${target.method_5477().string} is already in a Champion battle."), false)
            return
        }

        // Rules validation
        val tournamentRules = loadRules()
        // A missing file and a file without a rules block give the same error, and no challenge is
        // stored.
        if (tournamentRules == null) {
            challenger.method_7353(ColorUtil.error("Could not load national-dex-doubles-champion.json!"), false)
            return
        }
        val rules = tournamentRules.rules ?: run {
            challenger.method_7353(ColorUtil.error("Could not load national-dex-doubles-champion.json!"), false)
            return
        }

        // The sender's team is checked first; if it fails, the target's team is not checked at
        // all.
        val challengerErrors = CobblemonUtils.validateTeam(challenger, rules)
        if (challengerErrors.isNotEmpty()) {
            challenger.method_7353(ColorUtil.error("Your team doesn't meet the rules:"), false)
            challengerErrors.forEach { challenger.method_7353(ColorUtil.error("  - $it"), false) }
            return
        }

        val targetErrors = CobblemonUtils.validateTeam(target, rules)
        if (targetErrors.isNotEmpty()) {
            challenger.method_7353(ColorUtil.error("${target.method_5477().string}'s team doesn't meet the rules:"), false)
            targetErrors.forEach { challenger.method_7353(ColorUtil.error("  - $it"), false) }
            return
        }

        // The level-cap node is required only of the target.
        if (!hasLvlCap100(target)) {
            challenger.method_7353(ColorUtil.error("${target.method_5477().string} does not have a level cap of 100."), false)
            return
        }

        // Store pending and notify target
        val maxLevel = rules.maxLevel
        val battleName = class_2561.method_43470("Champion's Battle")
        // Every battle of the series uses this format; it is stored with the challenge and passed
        // into the session. adjustLevel applies only for caps from 1 to 99, e.g. 50 gives 50 while
        // 0 or 100 give -1.
        val battleFormat = BattleFormat(
            battleType = BattleTypes.makeBattleType("doubles", battleName, 1, 2),
            ruleSet = BattleFormat.GEN_9_DOUBLES.ruleSet,
            adjustLevel = if (maxLevel in 1..99) maxLevel else -1
        )

        // Expiry is an absolute epoch-millisecond time 60 seconds from now, and the target is sent
        // the same value.
        val expiry = System.currentTimeMillis() + CHALLENGE_EXPIRY_MS
        pendingChampionChallenges[challenger.method_5667()] = PendingChampionChallenge(target.method_5667(), battleFormat, expiry)

        // The notification carries the sender's UUID string and the absolute expiry.
        ServerPlayNetworking.send(target,
            ChampionChallengeNotifyPayload(challenger.method_5667().toString(), expiry))
        target.method_7353(
            class_2561.method_43470("")
                .method_10852(class_2561.method_43470(challenger.method_5477().string).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" challenged you to a Champion's Battle!").method_27692(class_124.field_1054)),
            false
        )
        challenger.method_7353(
            class_2561.method_43470("You challenged ").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(target.method_5477().string).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" to a Champion's Battle.").method_27692(class_124.field_1054)),
            false
        )
    }

    /**
     * Called by the target. It finds the challenge by scanning for the entry whose targetUUID is
     * this player, which is unique because handleChallengeRequest rejects a second incoming
     * challenge.
     */
    fun handleAcceptRequest(target: class_3222, server: MinecraftServer) {
        val championEntry = pendingChampionChallenges.entries.firstOrNull { it.value.targetUUID == target.method_5667() }
        if (championEntry == null) {
            target.method_7353(ColorUtil.error("No pending champion challenge found."), false)
            return
        }

        val championUUID = championEntry.key
        val challenge = championEntry.value

        // Checked here because tickPendingChallenges scans only every 20 calls, so an entry can be
        // past expiryTime before the scan removes it.
        if (System.currentTimeMillis() > challenge.expiryTime) {
            pendingChampionChallenges.remove(championUUID)
            target.method_7353(ColorUtil.error("The champion's challenge has expired."), false)
            ServerPlayNetworking.send(target, ChampionChallengeNotifyPayload("", 0L))
            return
        }

        // An offline champion cancels the challenge instead of leaving it pending.
        val championPlayer = server.method_3760().method_14602(championUUID)
        if (championPlayer == null) {
            pendingChampionChallenges.remove(championUUID)
            ServerPlayNetworking.send(target, ChampionChallengeNotifyPayload("", 0L))
            target.method_7353(ColorUtil.error("The champion is no longer online."), false)
            return
        }

        // A busy player leaves the challenge pending, so it can still be accepted before it
        // expires.
        if (BattleRegistry.getBattleByParticipatingPlayer(championPlayer) != null ||
            BattleRegistry.getBattleByParticipatingPlayer(target) != null ||
            playerSessions.containsKey(championPlayer.method_5667()) ||
            playerSessions.containsKey(target.method_5667())) {
            target.method_7353(ColorUtil.error("One of you is already in a Champion battle."), false)
            return
        }

        // Both players now choose their team
        pendingChampionChallenges.remove(championUUID)
        ServerPlayNetworking.send(target, ChampionChallengeNotifyPayload("", 0L))

        // The session deadline is 120 seconds from acceptance. In round one, missing it cancels
        // the whole challenge in tickTeamSelections.
        val sessionId = UUID.randomUUID()
        val expiryMs = System.currentTimeMillis() + TURN_SECONDS * 1000L
        val session = ChampionTeamSession(sessionId, championUUID, target.method_5667(), challenge.format, expiryMs)
        teamSessions[sessionId] = session
        playerSessions[championPlayer.method_5667()] = sessionId
        playerSessions[target.method_5667()] = sessionId

        // maxLevel only affects the level shown in the payloads; it is -1 when the rules cannot be
        // loaded.
        val tournamentRules = loadRules()
        val maxLevel = tournamentRules?.rules?.maxLevel ?: -1

        val championData = pokemonDataForPlayer(championPlayer, maxLevel)
        val targetData = pokemonDataForPlayer(target, maxLevel)

        // Both payloads carry the same expiryMs, so the two clients count down to one deadline.
        ServerPlayNetworking.send(championPlayer, ChampionTeamSelectPayload(
            championData,
            targetData,
            target.method_5477().string,
            expiryMs
        ))
        ServerPlayNetworking.send(target, ChampionTeamSelectPayload(
            targetData,
            championData,
            championPlayer.method_5477().string,
            expiryMs
        ))
    }

    // ── Disconnect handling ───────────────────────────────────────────────
    fun removePendingForPlayer(playerUUID: UUID, server: MinecraftServer? = null) {
        // Outgoing pending challenge
        val outgoing = pendingChampionChallenges.remove(playerUUID)
        // The target of an outgoing challenge is notified only when a server is passed and the
        // target is online.
        if (outgoing != null && server != null) {
            val targetPlayer = server.method_3760().method_14602(outgoing.targetUUID)
            if (targetPlayer != null) {
                ServerPlayNetworking.send(targetPlayer, ChampionChallengeNotifyPayload("", 0L))
                targetPlayer.method_7353(ColorUtil.info("The champion has disconnected. Challenge cancelled."), false)
            }
        }

        // Incoming pending challenge (this player was the target)
        pendingChampionChallenges.entries.removeIf { it.value.targetUUID == playerUUID }

        // Team selection session
        val sessionId = playerSessions.remove(playerUUID) ?: return
        // Only sessions still in team selection are found, because playerSessions entries are
        // removed when a session's battle starts. Both mappings and the session are removed before
        // scoring.
        val session = teamSessions.remove(sessionId) ?: return
        val otherUUID = if (playerUUID == session.championUUID) session.challengerUUID else session.championUUID
        playerSessions.remove(otherUUID)
        val otherPlayer = server?.method_3760()?.method_14602(otherUUID)
        // Leaving during selection is scored like a finished series: a champion who leaves gives
        // the title away, and a challenger who leaves counts as a defense.
        val isChamp = playerUUID == session.championUUID

        val rec = record

        if (otherPlayer != null) {
            ServerPlayNetworking.send(otherPlayer, ChampionTeamCancelPayload())
        }

        // With no server, the permission changes still run, but no client refresh or announcement
        // is sent.
        if (isChamp) {
            // Champion disconnected during team selection—treat as champion loss
            val challengerName = otherPlayer?.method_5477()?.string ?: otherUUID.toString()
            // The departed champion is named from the record, or else by UUID string.
            val championName = rec.champions[playerUUID.toString()] ?: playerUUID.toString()
            revokePermission(playerUUID, server)
            grantPermission(otherUUID, server)
            rec.champions.remove(playerUUID.toString())
            rec.champions[otherUUID.toString()] = challengerName
            rec.ensureRecord(otherUUID, challengerName)
            rec.removeCooldown(otherUUID)
            saveRecord()
            server?.method_3760()?.method_43514(
                ColorUtil.announce("$challengerName has defeated $championName and claimed the Champion title!"), false
            )
        } else {
            // Challenger disconnected—treat as champion defense win
            val championName = otherPlayer?.method_5477()?.string ?: rec.champions[otherUUID.toString()] ?: otherUUID.toString()
            // The remaining champion is named by the online name, then the stored champion name,
            // then the UUID string.
            rec.recordDefense(otherUUID, championName)
            rec.addCooldown(playerUUID)
            saveRecord()
            // The departed challenger is named by UUID string in the announcement.
            val challengerName = playerUUID.toString()
            server?.method_3760()?.method_43514(
                ColorUtil.announce("$championName has defended their Champion title against $challengerName!"), false
            )
        }
    }

    // ── Turn timer ────────────────────────────────────────────────────────
    fun tickBattleTimers(server: MinecraftServer) {
        // Nothing to time unless a title battle is tracked.
        if (activeTitleBattles.isEmpty()) return

        // Clean up stale entries for battles that ended without BATTLE_VICTORY
        val staleBattleIds = activeTitleBattles.keys.filter { BattleRegistry.getBattle(it) == null }
        // Each stale id also takes its session link, its entry in activeBattleSessions and its
        // clock entries with it, so that series is not continued.
        for (battleId in staleBattleIds) {
            activeTitleBattles.remove(battleId)
            battleToSession.remove(battleId)?.let { activeBattleSessions.remove(it) }
            champTurnTimers.keys.removeIf { it.first == battleId }
        }

        // Iterates the live map; the clock runs separately for each player actor.
        for ((battleId, _) in activeTitleBattles) {
            val battle = BattleRegistry.getBattle(battleId) ?: continue

            for (actor in battle.actors.filterIsInstance<PlayerBattleActor>()) {
                val key = Pair(battleId, actor.uuid)
                // Clock state exists per player per battle and is created the first time that pair
                // is seen.
                val state = champTurnTimers.getOrPut(key) { ChampTurnTimerState() }

                // Reset clock on each new mustChoose transition
                if (actor.mustChoose && !state.wasMustChoose) {
                    // turnStart is set only when mustChoose changes from false to true. The clock
                    // therefore starts when the player first has to choose and keeps running
                    // across ticks until they answer.
                    state.turnStart = Instant.now()
                    state.warningSent = false
                }
                state.wasMustChoose = actor.mustChoose

                // Players who are not currently choosing keep their state but are not timed.
                if (!actor.mustChoose) continue

                // Duration.seconds truncates, so elapsed counts whole seconds. Example: after 95.7
                // s, elapsed is 95 and remaining is 25, which is past the warning point.
                val elapsed = Duration.between(state.turnStart, Instant.now()).seconds
                val remaining = TURN_SECONDS - elapsed

                if (!state.warningSent && remaining <= WARN_SECONDS) {
                    state.warningSent = true
                    actor.entity?.method_7353(
                        ColorUtil.error("You have 30 seconds to make a move or your Pokémon will act automatically!"),
                        false
                    )
                }

                // Fires once remaining reaches zero, i.e. 120 whole seconds after turnStart.
                if (remaining <= 0) {
                    // On timeout: if any active slot has fainted, switch in healthy bench Pokémon
                    // (the others pass; with none to switch in, every slot acts by default);
                    // otherwise submit a default action for every active slot
                    val hasFainted = actor.activePokemon.any { slot ->
                        val bp = slot.battlePokemon
                        bp == null || bp.health <= 0
                    }
                    // A slot counts as fainted when it has no battle Pokémon or its health is 0 or
                    // less.
                    if (hasFainted) {
                        // Build switch responses for fainted slots against real healthy bench Pokémon
                        val usedBenchUUIDs = mutableSetOf<UUID>()
                        // One response per active slot: healthy slots pass and fainted slots
                        // switch to a bench Pokémon. Example in doubles: slot 1 fainted, slot 2
                        // healthy and bench C available gives [Switch(C), Pass]; with no usable
                        // bench it gives [Pass, Pass].
                        val responses = actor.activePokemon.map { slot ->
                            val bp = slot.battlePokemon
                            val isFainted = bp == null || bp.health <= 0
                            if (!isFainted) return@map PassActionResponse
                            // A replacement must be unfainted, not already active, and not chosen
                            // for an earlier slot, which usedBenchUUIDs tracks.
                            val fallback = actor.pokemonList.firstOrNull { candidate ->
                                !candidate.effectedPokemon.isFainted() &&
                                    actor.activePokemon.none { it.battlePokemon == candidate } &&
                                    candidate.effectedPokemon.uuid !in usedBenchUUIDs
                            } ?: return@map PassActionResponse
                            usedBenchUUIDs.add(fallback.effectedPokemon.uuid)
                            SwitchActionResponse(fallback.effectedPokemon.uuid)
                        }
                        // When no switch was possible, the passes are replaced by default actions,
                        // one per occupied slot and at least one; two occupied slots give two
                        // defaults.
                        val finalResponses = if (responses.any { it is SwitchActionResponse }) responses
                            else List(maxOf(1, actor.activePokemon.count { it.battlePokemon != null })) { DefaultActionResponse() }
                        // If the battle rejects the responses, a forfeit is submitted instead, and
                        // any error from that is ignored.
                        try { actor.setActionResponses(finalResponses) }
                        catch (_: Exception) { try { actor.setActionResponses(listOf(ForfeitActionResponse())) } catch (_: Exception) {} }
                    } else {
                        // All active Pokémon are healthy — submit a default action per slot
                        val slots = maxOf(1, actor.activePokemon.count { it.battlePokemon != null })
                        // Same slot-count rule as above; a side with no occupied slot still gets
                        // one default action.
                        try { actor.setActionResponses(List(slots) { DefaultActionResponse() }) }
                        catch (_: Exception) {
                            try { actor.setActionResponses(listOf(ForfeitActionResponse())) } catch (_: Exception) {}
                        }
                    }
                    // Clearing the state makes the next tick create a fresh ChampTurnTimerState
                    // for this player.
                    champTurnTimers.remove(key)
                }
            }
        }
    }

    // ── Player team selection ─────────────────────────────────────────────
    fun submitTeamSelection(playerUUID: UUID, selectedUUIDStrings: List<String>, server: MinecraftServer) {
        // Ignored unless the player is in team selection, so calls made during a battle or after a
        // cancellation do nothing.
        val sessionId = playerSessions[playerUUID] ?: return
        val session = teamSessions[sessionId] ?: return
        // Unparseable entries are dropped, and exactly four valid UUIDs are required; otherwise
        // the call is ignored without a message. The UUIDs are not matched against the party here,
        // and startChampionBattle drops any that are not found.
        val uuids = selectedUUIDStrings.mapNotNull {
            try { UUID.fromString(it) } catch (e: Exception) { null }
        }
        if (uuids.size != 4) return

        // Each side can submit once per round. A second submission, or one from a player who is on
        // neither side, is ignored.
        when {
            playerUUID == session.championUUID && session.championSelection == null ->
                session.championSelection = uuids
            playerUUID == session.challengerUUID && session.challengerSelection == null ->
                session.challengerSelection = uuids
            else -> return
        }

        // Only the second submission of a round schedules the battle, and only if no start time is
        // set yet.
        if (session.championSelection != null && session.challengerSelection != null &&
            session.battleStartsAt == null) {
            val now = System.currentTimeMillis()
            if (session.round == 1) {
                // Round-one start is up to 10 s from now, no later than the selection deadline,
                // and never sooner than 2 s. With now at 0: deadline 50,000 gives 10,000, deadline
                // 4,000 gives 4,000, deadline 1,500 gives 2,000, and a passed deadline gives
                // 2,000.
                val rawBattleAt = if (now < session.expiryMs) minOf(now + 10_000L, session.expiryMs) else now + 2_000L
                session.battleStartsAt = maxOf(rawBattleAt, now + 2_000L)
                // Tell both clients to start their visual timer now
                val timeLeft = session.battleStartsAt!! - now
                // The value sent is a relative delay in milliseconds, not the absolute start time.
                val timerPayload = ChampionTimerUpdatePayload(timeLeft)
                server.method_3760().method_14602(session.championUUID)?.let {
                    ServerPlayNetworking.send(it, timerPayload)
                }
                server.method_3760().method_14602(session.challengerUUID)?.let {
                    ServerPlayNetworking.send(it, timerPayload)
                }
            } else {
                // Later rounds start on the next tickTeamSelections pass.
                session.battleStartsAt = now
            }
        }
    }

    // ── Tick team selections ──────────────────────────────────────────────
    fun tickTeamSelections(server: MinecraftServer) {
        // Starts and cancellations are queued during the scan and applied after it.
        if (teamSessions.isEmpty()) return
        val now = System.currentTimeMillis()
        val toStart = mutableListOf<UUID>()
        val toCancel = mutableListOf<UUID>()

        for ((sessionId, session) in teamSessions) {
            val champion = server.method_3760().method_14602(session.championUUID)
            val challenger = server.method_3760().method_14602(session.challengerUUID)

            // A missing player cancels the session in any round, and the remaining player, if
            // online, is told.
            if (champion == null || challenger == null) {
                toCancel.add(sessionId)
                (champion ?: challenger)?.method_7353(
                    ColorUtil.error("Your opponent disconnected. Champion battle cancelled."), false
                )
                continue
            }

            // Auto-select for non-responders when timer expires (rounds 2+ only)
            if (now >= session.expiryMs && (session.championSelection == null || session.challengerSelection == null)) {
                // Round one has no auto-pick: a missed deadline cancels the challenge for both
                // players without recording anything.
                if (session.round == 1) {
                    // Round 1 timeout: cancel the battle entirely
                    toCancel.add(sessionId)
                    val cancelPayload = ChampionTeamCancelPayload()
                    ServerPlayNetworking.send(champion, cancelPayload)
                    ServerPlayNetworking.send(challenger, cancelPayload)
                    champion.method_7353(ColorUtil.error("Team selection timed out. Champion battle cancelled."), false)
                    challenger.method_7353(ColorUtil.error("Team selection timed out. Champion battle cancelled."), false)
                    continue
                }
                if (session.championSelection == null) {
                    val party = Cobblemon.storage.getParty(champion)
                    // Auto-pick takes up to the first four occupied party slots in slot order; a
                    // party of three gives three.
                    session.championSelection = (0..5).mapNotNull { party.get(it)?.uuid }.take(4)
                }
                if (session.challengerSelection == null) {
                    val party = Cobblemon.storage.getParty(challenger)
                    session.challengerSelection = (0..5).mapNotNull { party.get(it)?.uuid }.take(4)
                }
            }

            // Also covers selections filled by auto-pick, using the same round-one start rule as
            // submitTeamSelection; whichever runs first sets battleStartsAt.
            if (session.championSelection != null && session.challengerSelection != null) {
                if (session.battleStartsAt == null) {
                    if (session.round == 1) {
                        // Give up to 10 s before the battle starts; cap at expiryMs
                        val rawBattleAt = if (now < session.expiryMs) minOf(now + 10_000L, session.expiryMs) else now + 2_000L
                        session.battleStartsAt = maxOf(rawBattleAt, now + 2_000L)
                        val timeLeft = session.battleStartsAt!! - now
                        val timerPayload = ChampionTimerUpdatePayload(timeLeft)
                        ServerPlayNetworking.send(champion, timerPayload)
                        ServerPlayNetworking.send(challenger, timerPayload)
                    } else {
                        // Round 2+: start immediately
                        session.battleStartsAt = now
                    }
                } else {
                    // A scheduled session starts on the first pass at or after its start time.
                    // Setting the start time and reaching it always happen on separate passes.
                    val battleAt = session.battleStartsAt!!
                    if (now >= battleAt) toStart.add(sessionId)
                }
            }
        }

        // Cancellation only removes the session and both player mappings; nothing is recorded in
        // ChampionRecord.
        for (sessionId in toCancel) {
            val s = teamSessions.remove(sessionId) ?: continue
            playerSessions.remove(s.championUUID)
            playerSessions.remove(s.challengerUUID)
        }

        // The session moves to activeBattleSessions before startChampionBattle so that
        // BATTLE_STARTED_PRE can link the new battle to it.
        for (sessionId in toStart) {
            val s = teamSessions.remove(sessionId) ?: continue
            playerSessions.remove(s.championUUID)
            playerSessions.remove(s.challengerUUID)
            activeBattleSessions[sessionId] = s
            startChampionBattle(s, server)
        }
    }

    /**
     * Builds a party for each player from their chosen Pokémon, re-arms the pending entry, and
     * starts a 1v1 PvP battle in the stored format.
     */
    private fun startChampionBattle(session: ChampionTeamSession, server: MinecraftServer) {
        val champion = server.method_3760().method_14602(session.championUUID) ?: return
        val challenger = server.method_3760().method_14602(session.challengerUUID) ?: return

        val customParties = LinkedHashMap<UUID, PartyStore>()
        // Both selections are non-null, because a session is queued to start only once both are
        // set.
        for ((player, selection) in listOf(champion to session.championSelection!!, challenger to session.challengerSelection!!)) {
            val party = Cobblemon.storage.getParty(player)
            val allPokemon = (0..5).mapNotNull { party.get(it) }
            // Keeps the selection's order and drops UUIDs no longer in the party, so a team can
            // end up with fewer than four.
            val selected = selection.mapNotNull { uuid -> allPokemon.firstOrNull { it.uuid == uuid } }
            val store = PartyStore(player.method_5667())
            // Each chosen Pokémon's clone(true) result goes into a new PartyStore for the player's
            // UUID, which the battle uses in place of the full party.
            selected.forEach { store.add(it.clone(true)) }
            customParties[player.method_5667()] = store
        }

        // Re-register the pending challenge so BATTLE_STARTED_PRE recognises this as a title battle
        pendingChampionChallenges[session.championUUID] = PendingChampionChallenge(
            session.challengerUUID, session.format, Long.MAX_VALUE, skipValidation = true
        )

        // The provider lambda returns the custom store for each player and falls back to their
        // full party only if none was built.
        BattleBuilder.pvp1v1(champion, challenger, null, null, session.format) {
            customParties[it.method_5667()] ?: Cobblemon.storage.getParty(it)
        }.ifErrored {
            // On error, the pending entry is withdrawn and the active session dropped.
            // Team-selection state was already cleared, so the series ends with nothing recorded.
            pendingChampionChallenges.remove(session.championUUID)
            activeBattleSessions.remove(session.sessionId)
        }
    }

    // ── Helper: build PokemonData list ────────────────────────────────────
    private fun pokemonDataForPlayer(player: class_3222, maxLevel: Int): List<OpenTeamScreenPayload.PokemonData> {
        // Lists occupied slots 0 to 5 for the selection screen and skips empty slots.
        val party = Cobblemon.storage.getParty(player)
        val pokemon = (0..5).mapNotNull { party.get(it) }
        // Uppercases only the first character of each word, e.g. "swift_swim" becomes "Swift Swim"
        // after the underscore is replaced.
        val cap = fun(s: String) = s.replaceFirstChar { it.uppercase() }
        // The shown level is the cap when it is 1 to 99, matching adjustLevel in the battle
        // format, and otherwise the Pokémon's own level. Ability, type and move names lose
        // anything up to the last colon, get spaces for underscores and capitalised words. An
        // empty held item is sent as an empty string, otherwise as its registry id, and IVs and
        // EVs go in index order 0 to 5 as CobblemonUtils returns them.
        return pokemon.map { pk ->
            OpenTeamScreenPayload.PokemonData(
                pk.uuid.toString(),
                pk.species.name,
                if (maxLevel in 1..99) maxLevel else pk.level,
                pk.effectiveNature.name.method_12832().replace('_', ' ').split(' ').joinToString(" ", transform = cap),
                pk.ability.name.substringAfterLast(':').replace('_', ' ').split(' ').joinToString(" ", transform = cap),
                if (pk.heldItem().method_7960()) "" else class_7923.field_41178.method_10221(pk.heldItem().method_7909()).toString(),
                pk.shiny,
                pk.types.map { it.name.substringAfterLast(':').replace('_', ' ').split(' ').joinToString(" ", transform = cap) },
                pk.moveSet.map { it.name.substringAfterLast(':').replace('_', ' ').split(' ').joinToString(" ", transform = cap) },
                CobblemonUtils.getIVs(pk)[0],
                CobblemonUtils.getIVs(pk)[1],
                CobblemonUtils.getIVs(pk)[2],
                CobblemonUtils.getIVs(pk)[3],
                CobblemonUtils.getIVs(pk)[4],
                CobblemonUtils.getIVs(pk)[5],
                CobblemonUtils.getEVs(pk)[0],
                CobblemonUtils.getEVs(pk)[1],
                CobblemonUtils.getEVs(pk)[2],
                CobblemonUtils.getEVs(pk)[3],
                CobblemonUtils.getEVs(pk)[4],
                CobblemonUtils.getEVs(pk)[5],
            )
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────
    private fun formatCooldown(ms: Long): String {
        // Whole hours plus the leftover whole minutes, with seconds truncated. Example: 5,400,000
        // ms gives "1h 30m", 90,000 ms gives "1m", and anything under a minute gives "0m".
        val hours = ms / 3_600_000
        val minutes = (ms % 3_600_000) / 60_000
        return if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m"
    }
}
