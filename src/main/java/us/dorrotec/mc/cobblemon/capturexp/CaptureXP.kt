/*
 * Pays out experience and rewards for Cobblemon captures and wild defeats through server, player
 * and Cobblemon event listeners that onInitialize registers. Configs and the boost flag are loaded
 * first. A capture then flows to party experience (with a battle path and an out-of-battle path),
 * capture counts, player XP, new-entry coins and daily challenge progress. A wild faint in battle
 * gives player XP and defeat progress to every opposing player. The shared state is the loaded
 * configs, the boost flag, and a server reference that is set only between server start and stop;
 * giveRewards pays a completed challenge after checking inventory space.
 */
package us.dorrotec.mc.cobblemon.capturexp

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource
import com.cobblemon.mod.common.api.tags.CobblemonItemTags
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.pokemon.OriginalTrainerType
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement
import com.cobblemon.mod.common.util.isInBattle

import java.io.File

import kotlin.math.pow
import kotlin.math.roundToInt

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_5251
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallengeConfig
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallengeManager
import us.dorrotec.mc.cobblemon.capturexp.command.BoostXPCommand
import us.dorrotec.mc.cobblemon.capturexp.command.DailyChallengeCommand
import us.dorrotec.mc.cobblemon.capturexp.command.ModifyXPCommand
import us.dorrotec.mc.cobblemon.capturexp.command.PlayerStatsCommand
import us.dorrotec.mc.cobblemon.capturexp.command.RankUnlockCommand
import us.dorrotec.mc.cobblemon.capturexp.command.ReloadLevelDisplayCommand
import us.dorrotec.mc.cobblemon.capturexp.command.SetLevelCommand
import us.dorrotec.mc.cobblemon.capturexp.command.SkipChallengeCommand
import us.dorrotec.mc.cobblemon.capturexp.config.BoostState
import us.dorrotec.mc.cobblemon.capturexp.config.CaptureXPConfig
import us.dorrotec.mc.cobblemon.capturexp.config.ConfigBuilder
import us.dorrotec.mc.cobblemon.capturexp.config.LevelDisplayConfig
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager
import us.dorrotec.mc.cobblemon.capturexp.placeholder.CaptureXPPlaceholderProvider
import us.dorrotec.mc.cobblemon.capturexp.player.CaptureRegistry
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager
import us.dorrotec.mc.cobblemon.capturexp.rank.CobblemonRankEventHandler

object CaptureXP : ModInitializer {
    const val MOD_ID = "capture_xp"

    /**
     * This is lateinit, so reading it before onInitialize assigns it throws. Every listener below
     * relies on onInitialize having run first.
     */
    lateinit var captureXPConfig: CaptureXPConfig

    lateinit var dailyChallengeConfig: DailyChallengeConfig

    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    private var _server: MinecraftServer? = null

    /**
     * Non-null view of _server. It is assigned in a SERVER_STARTING listener and cleared on
     * SERVER_STOPPED, so reading it before start or after stop throws IllegalStateException.
     */
    val server: MinecraftServer
        get() = _server ?: throw IllegalStateException("Server not initialized yet")

    /**
     * When true, capture XP, defeat XP, new-entry coins and the in-battle party multiplier are
     * scaled by BOOST_FACTOR. Out-of-battle party experience is not scaled.
     */
    var isXPBoostActive = false

    /**
     * Example: a 320 XP award becomes 480 when boosted. Coins use toInt, so 75 coins becomes 112,
     * not 113.
     */
    const val BOOST_FACTOR = 1.5f

    override fun onInitialize() {
        captureXPConfig = ConfigBuilder.load(CaptureXPConfig::class.java, MOD_ID)

        dailyChallengeConfig = ConfigBuilder.load(DailyChallengeConfig::class.java, "daily_challenges")

        LevelDisplayConfig.load(File("config"))

        // The boost flag is restored from the config directory before any listener that reads it
        // is registered.
        val boostState = BoostState.load(File("config"))
        isXPBoostActive = boostState.isActive

        DailyChallengeManager.initialize()

        NetworkManager.initialize()

        CobblemonRankEventHandler.registerEvents()

        updateExistingPlayerData()

        // Register placeholders during server startup
        ServerLifecycleEvents.SERVER_STARTING.register { server ->
            try {
                CaptureXPPlaceholderProvider.registerPlaceholders()
                LOGGER.info("CaptureXP placeholders registered during server startup")
            } catch (e: Exception) {
                LOGGER.warn("Failed to register placeholders during server startup: ${e.message}")
            }
        }

        // Only interactions whose hand equals class_1268.field_5808 are examined. Every other hand
        // and every other block falls through with class_1269.field_5811.
        UseBlockCallback.EVENT.register { player, world, hand, hitResult ->
            if (hand == class_1268.field_5808) {
                val blockState = world.method_8320(hitResult.method_17777())
                val blockId = class_7923.field_41175.method_10221(blockState.method_26204()).toString()

                // The board returns field_5812 whether or not world.field_9236 is set. Challenge
                // data is sent only when field_9236 is false and the player is a class_3222.
                if (blockId == "chaos_additions:hunts_board") {
                    if (!world.field_9236 && player is class_3222) {
                        NetworkManager.sendChallengesData(player)
                    }

                    class_1269.field_5812
                } else {
                    class_1269.field_5811
                }
            } else {
                class_1269.field_5811
            }
        }

        CobblemonEvents.POKEMON_CAPTURED.subscribe { event ->
            if (!event.player.method_37908().field_9236 && event.player is class_3222) {
                val speciesId = event.pokemon.species.resourceIdentifier
                // Registration runs before any reward is computed so that its result, wasNewEntry,
                // can gate the new-entry coin reward in awardPlayerExperience.
                val wasNewEntry = CaptureRegistry.checkAndRegisterCapture(event.player, speciesId)

                // Party experience is chosen by battle state: the battle path uses Cobblemon's
                // experience calculator, while the other path uses the formula in
                // handleCaptureOutOfBattle.
                if (event.player.isInBattle()) {
                    handleCaptureInBattle(event)
                } else {
                    handleCaptureOutOfBattle(event)
                }

                // The capture count is incremented whatever enablePlayerXP and
                // enableDailyChallenges are set to.
                PlayerDataManager.incrementCapturedCount(event.player)

                if (captureXPConfig.enablePlayerXP) {
                    awardPlayerExperience(event, wasNewEntry)
                }

                if (captureXPConfig.enableDailyChallenges) {
                    // Species names are lowercased before challenge matching, the same as in the
                    // defeat path below.
                    val pokemonSpecies = event.pokemon.species.name.lowercase()
                    DailyChallengeManager.updateCaptureProgress(event.player, pokemonSpecies)
                }
            }
        }

        CobblemonEvents.BATTLE_FAINTED.subscribe { event ->
            if (!captureXPConfig.enablePlayerXP) return@subscribe

            try {
                val battle = event.battle
                // A faint with no effectedPokemon is ignored.
                val faintedPokemon = event.killed.effectedPokemon ?: return@subscribe
                val faintedSide = event.killed.actor.side

                val pokemonOwnerUUID = faintedPokemon.ownerUUID
                // A non-null owner UUID means the Pokémon has an owner, so only unowned faints
                // give player XP.
                if (pokemonOwnerUUID != null) {
                    LOGGER.debug("Skipping XP for player-owned Pokémon defeat")
                    return@subscribe
                }

                // Each player actor on any side other than the fainted Pokémon's side is paid
                // separately. Two opposing players therefore each get the full award.
                val playerActors = battle.actors.filterIsInstance<PlayerBattleActor>()

                playerActors.forEach { actor ->
                    if (actor.side != faintedSide) {
                        val player = actor.entity
                        if (player != null) {
                            awardPlayerExperienceForFaintedPokemon(player, faintedPokemon)
                            if (captureXPConfig.enableDailyChallenges) {
                                val pokemonSpecies = faintedPokemon.species.name.lowercase()
                                DailyChallengeManager.updateDefeatProgress(player, pokemonSpecies)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and not rethrown, so one failing payout ends this handler
                // without propagating out of the subscriber.
                LOGGER.error("Error awarding XP for fainted Pokémon: ${e.message}")
                e.printStackTrace()
            }
        }

        ServerLifecycleEvents.SERVER_STOPPING.register { server ->
            PlayerDataManager.saveAllData()
            DailyChallengeManager.saveAllChallenges()
        }

        ServerLifecycleEvents.SERVER_STARTING.register { server ->
            _server = server
            LOGGER.info("Server initialized in CaptureXP")
        }

        ServerLifecycleEvents.SERVER_STOPPED.register { server ->
            _server = null
            LOGGER.info("Server reference cleared in CaptureXP")
        }

        // Add onJoin handler to process player data when they join
        ServerPlayConnectionEvents.JOIN.register { handler, sender, server ->
            val player = handler.field_14140
            val playerData = PlayerDataManager.getPlayerData(player)
            // The stored username is refreshed when it differs. savePlayerData runs on every join,
            // so the record is written even when nothing changed.
            if (playerData.username != player.method_5477().string) {
                playerData.username = player.method_5477().string
                LOGGER.info("Updated username for player ${player.method_5667()}: ${player.method_5477().string}")
            }
            PlayerDataManager.savePlayerData(playerData)
            LOGGER.info("Player data processed for ${player.method_5477().string} (${player.method_5667()})")

            // Players joining while the boost is on are told the factor, for example "1.5x".
            if (isXPBoostActive) {
                val boostMessage = class_2561.method_43470("EXP and Coin boost is currently active: ${BOOST_FACTOR}x")
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(5635925))) // Green color

                player.method_7353(boostMessage, false)
            }
        }

        CommandRegistrationCallback.EVENT.register { dispatcher, registryAccess, environment ->
            PlayerStatsCommand.register(dispatcher, registryAccess, environment)
            SetLevelCommand.register(dispatcher, registryAccess, environment)
            DailyChallengeCommand.register(dispatcher, registryAccess, environment)
            SkipChallengeCommand.register(dispatcher, registryAccess, environment)
            BoostXPCommand.register(dispatcher, registryAccess, environment)
            ReloadLevelDisplayCommand.register(dispatcher)
            RankUnlockCommand.register(dispatcher)
            ModifyXPCommand.register(dispatcher, registryAccess, environment)
        }

        LOGGER.info("CaptureXP mod initialized successfully!")
    }

    private fun givePlayerCoins(player: class_3222, amount: Int) {
        try {
            // Coins are granted by running the text "balance give <name> <amount>" as a command
            // with player.field_13995.method_3739() as its source. Exceptions are logged and not
            // rethrown, so callers carry on and still announce the reward.
            val command = "balance give ${player.method_5477().string} $amount"
            player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), command)
            LOGGER.info("Awarded $amount coins to player ${player.method_5477().string}")
        } catch (e: Exception) {
            LOGGER.error("Error giving coins to player ${player.method_5477().string}: ${e.message}")
        }
    }

    private fun awardPlayerExperience(event: PokemonCapturedEvent, wasNewEntry: Boolean) {
        val pokemon = event.pokemon
        val pokemonLevel = pokemon.level
        val baseXp = pokemon.form.baseExperienceYield

        // Capture XP is half of baseExperienceYield times level times playerXPMultiplier. Example:
        // yield 64, level 10, multiplier 1.0 gives 320, and 480 when boosted.
        var playerXP = (baseXp * pokemonLevel * captureXPConfig.playerXPMultiplier * 0.5).roundToInt()
        if (isXPBoostActive) {
            playerXP = (playerXP * BOOST_FACTOR).roundToInt()
        }

        // A zero result, such as from a yield of 0, skips the XP text, the coins and the level-up
        // text.
        if (playerXP > 0) {
            val playerData = PlayerDataManager.getPlayerData(event.player)
            val oldLevel = playerData.level

            val leveledUp = PlayerDataManager.addPlayerExperience(event.player, playerXP)

            val xpMessage = class_2561.method_43470("\ud83c\udc8c §f$playerXP XP §7(Captured §f${pokemon.species.name}§7 Lv.${pokemon.level})")

            event.player.method_7353(xpMessage, false)
            // The same text is passed twice, once with false and once with true as the second
            // argument.
            event.player.method_7353(xpMessage, true)

            // Coins need both a new entry and enableCoinRewards. They sit inside the playerXP > 0
            // branch, so a capture worth no XP gives no coins.
            if (wasNewEntry && captureXPConfig.enableCoinRewards) {
                var coinsAmount = captureXPConfig.newPokedexEntryCoinReward
                if (isXPBoostActive) {
                    coinsAmount = (coinsAmount * BOOST_FACTOR).toInt()
                }

                if (coinsAmount > 0) {
                    givePlayerCoins(event.player, coinsAmount)

                    val coinMessage = class_2561.method_43470("§fYou were rewarded §f$${coinsAmount} for registering §f${pokemon.species.name} §fin your Pokédex!")

                    event.player.method_7353(coinMessage, false)
                }
            }

            if (leveledUp) {
                // The level is reread after addPlayerExperience, so the text shows the level
                // reached after this gain.
                val updatedPlayerData = PlayerDataManager.getPlayerData(event.player)
                val newLevel = updatedPlayerData.level

                val levelUpText = class_2561.method_43470("§f\u2ad5 ").method_10852(
                    class_2561.method_43470("You are now level: $newLevel!")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xC4B5FD)))
                )

                event.player.method_43496(levelUpText)
            }
        }
    }

    private fun awardPlayerExperienceForFaintedPokemon(player: class_3222, pokemon: Pokemon) {
        val pokemonLevel = pokemon.level
        val baseXp = pokemon.form.baseExperienceYield

        // Defeats pay a quarter instead of a half. Example: yield 64, level 10, multiplier 1.0
        // gives 160, and 240 when boosted.
        var playerXP = (baseXp * pokemonLevel * captureXPConfig.playerXPMultiplier * 0.25).roundToInt()

        if (isXPBoostActive) {
            playerXP = (playerXP * BOOST_FACTOR).roundToInt()
        }

        if (playerXP > 0) {
            val playerData = PlayerDataManager.getPlayerData(player)
            val oldLevel = playerData?.level ?: 1

            val leveledUp = PlayerDataManager.addPlayerExperience(player, playerXP)

            val xpMessage = class_2561.method_43470("\ud83c\udc8c §f$playerXP XP §7(Defeated §f${pokemon.species.name}§7 Lv.${pokemon.level})")

            player.method_7353(xpMessage, false)
            player.method_7353(xpMessage, true)

            if (leveledUp) {
                val updatedPlayerData = PlayerDataManager.getPlayerData(player)
                val newLevel = updatedPlayerData?.level ?: 1

                val levelUpText = class_2561.method_43470("§f\u2ad5 ").method_10852(
                    class_2561.method_43470("You are now level: $newLevel!")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xC4B5FD)))
                )

                player.method_43496(levelUpText)
            }
        }
    }

    /**
     * Gives experience to the opposing actors' Pokémon through Cobblemon's calculator and each
     * actor's awardExperience, using captureXPConfig.multiplier in place of a normal battle win.
     */
    private fun handleCaptureInBattle(event: PokemonCapturedEvent) {
        val battleRegistry = Cobblemon.battleRegistry

        val battle = BattleRegistry.getBattleByParticipatingPlayer(event.player) ?: return
        // The handler returns without any award when no battle is found or the caught Pokémon
        // cannot be matched by UUID to both an actor and a battle Pokémon.
        val caughtBattleMon = battle.actors.find { it.uuid == event.pokemon.uuid }?.pokemonList?.find { it.uuid == event.pokemon.uuid } ?: return
        val caughtBattleMonActor = battle.actors.find { it.uuid == event.pokemon.uuid } ?: return
        for (opponentActor in caughtBattleMonActor.getSide().getOppositeSide().actors) {
            // Targets are opposing Pokémon with health above 0 that either faced the caught
            // Pokémon or hold an item tagged EXPERIENCE_SHARE.
            val targets = opponentActor.pokemonList.filter { it.health > 0 && (caughtBattleMon.facedOpponents.contains(it) || it.effectedPokemon.heldItem().method_31573(CobblemonItemTags.EXPERIENCE_SHARE)) }
            targets.forEach { opponentMon ->
                val xpShareOnly = !caughtBattleMon.facedOpponents.contains(opponentMon)
                // A target that only holds the share item is scaled by Cobblemon's
                // experienceShareMultiplier. Example: multiplier 1.0, boost 1.5 and a share value
                // of 0.5 give a final multiplier of 0.75.
                val xpShareOnlyModifier = if (xpShareOnly) Cobblemon.config.experienceShareMultiplier else 1.0

                var finalMultiplier = captureXPConfig.multiplier
                if (isXPBoostActive) {
                    finalMultiplier *= BOOST_FACTOR.toDouble()
                }
                finalMultiplier *= xpShareOnlyModifier
                val experience = Cobblemon.experienceCalculator.calculate(opponentMon, caughtBattleMon, finalMultiplier)
                // Results of 0 or less are not awarded.
                if (experience > 0) {
                    opponentActor.awardExperience(opponentMon, experience)
                }
            }
        }
    }

    /**
     * Computes capture experience by its own formula for the first healthy party member and for
     * every healthy holder of an EXPERIENCE_SHARE item, then adds it through
     * addExperienceWithPlayer.
     */
    private fun handleCaptureOutOfBattle(event: PokemonCapturedEvent) {
        val opponentPokemon = event.pokemon
        val playerParty = Cobblemon.storage.getParty(event.player)
        val source = SidemodExperienceSource("capture_xp")

        // The first healthy party member gets full experience, Exp. Share holders get the shared portion
        val first = playerParty.firstOrNull { it != event.pokemon && it.currentHealth > 0 } ?: return
        val playerMons = playerParty.filter {
            it != event.pokemon && it.currentHealth > 0 &&
                (it.uuid == first.uuid || it.heldItem().method_31573(CobblemonItemTags.EXPERIENCE_SHARE))
        }

        playerMons.forEach { playerMon ->
            val baseXp = opponentPokemon.form.baseExperienceYield
            val opponentLevel = opponentPokemon.level
            // Worked example: yield 64 and opponent level 10 give term1 = 128. For the first
            // member with multiplier 1.0, term2 = 1.0.
            val term1 = (baseXp * opponentLevel) / 5.0
            val xpShareOnly = playerMon.uuid != first.uuid
            val xpShareModifier = Cobblemon.config.experienceShareMultiplier
            val captureModifier = captureXPConfig.multiplier
            val term2 = (if (xpShareOnly) xpShareModifier else 1.0) * captureModifier
            val playerMonLevel = playerMon.level
            // term3 favours lower-level recipients. A level 10 recipient against level 10 gives
            // (30/30)^2.5 = 1, so term4 = 129. A level 20 recipient gives (30/40)^2.5 ≈ 0.487, so
            // term4 ≈ 63.3.
            val term3 = ((2.0 * opponentLevel + 10) / (opponentLevel + playerMonLevel + 10)).pow(2.5)

            val term4 = term1 * term2 * term3 + 1

            // The 1.5x bonus applies when the original trainer type is PLAYER and the stored
            // trainer differs from this player's UUID string.
            val isNonOt = playerMon.originalTrainerType == OriginalTrainerType.PLAYER && playerMon.originalTrainer != event.player.method_5667().toString()
            val nonOtBonus = if (isNonOt) 1.5 else 1.0

            val hasLuckyEgg = playerMon.heldItem().method_31573(CobblemonItemTags.LUCKY_EGG)
            val luckyEggBonus = if (hasLuckyEgg) Cobblemon.config.luckyEggMultiplier else 1.0

            // Friendship of 220 or more adds 1.2x.
            val isAffectionate = playerMon.friendship >= 220
            val affectionateBonus = if (isAffectionate) 1.2 else 1.0

            // This is true when any server-side evolution has at least one LevelRequirement and
            // all of its requirements already pass for this Pokémon.
            val isCloseToEvolution =
                playerMon.evolutionProxy.server().any {
                    it.requirements.any { req -> req is LevelRequirement } && it.requirements.all { req -> req.check(playerMon) }
                }
            val closeToEvolutionBonus = if (isCloseToEvolution) 1.2 else 1.0

            val cobblemonModifier = Cobblemon.config.experienceMultiplier

            // All bonuses multiply together, with Cobblemon's experienceMultiplier applied as the
            // final factor. The product is rounded once at the end, so 63.3 with no bonuses and a
            // multiplier of 1.0 becomes 63.
            val experience = (term4 * nonOtBonus * luckyEggBonus * closeToEvolutionBonus * affectionateBonus * cobblemonModifier).roundToInt()
            playerMon.addExperienceWithPlayer(event.player, source, experience)
        }
    }

    private fun updateExistingPlayerData() {
        PlayerDataManager.updateAllPlayerData()
    }

    fun getInstance(): CaptureXP {
        return this
    }

    /**
     * Pays a challenge only when it is completed and not yet claimed. It returns true after
     * paying; it returns false without paying when that condition fails or when free inventory
     * slots are too few.
     */
    fun giveRewards(player: class_3222, challenge: DailyChallenge): Boolean {
        if (challenge.completed && !challenge.claimed) {

            val requiredSlotsByItem = mutableMapOf<String, Int>()

            for (itemReward in challenge.itemRewards) {
                val itemId = itemReward.itemId
                val identifier = class_2960.method_12829(itemId)
                // Item ids that fail to parse, or that resolve to class_1802.field_8162, are
                // skipped here and again when items are granted.
                if (identifier != null) {
                    val item = class_7923.field_41178.method_10223(identifier)
                    if (item != class_1802.field_8162) {
                        val maxStackSize = item.method_7882()
                        val currentRequiredCount = requiredSlotsByItem.getOrDefault(itemId, 0)
                        val newRequiredCount = currentRequiredCount + itemReward.count
                        // This is ceiling division by the stack size. Example: 70 of an item with
                        // a stack size of 64 gives (70 + 63) / 64 = 2 slots.
                        val requiredSlots = (newRequiredCount + maxStackSize - 1) / maxStackSize
                        requiredSlotsByItem[itemId] = requiredSlots
                    }
                }
            }

            val freeInventorySlots = countFreeInventorySlots(player)
            val totalRequiredSlots = requiredSlotsByItem.values.sum()

            // The space check comes before any coins, sound or items, so a refusal pays nothing
            // and leaves the challenge unclaimed.
            if (freeInventorySlots < totalRequiredSlots) {
                player.method_7353(
                    class_2561.method_43470("You need at least $totalRequiredSlots free inventory slots to claim these rewards!")
                        .method_10862(class_2583.field_24360.method_36139(0xFF5555)),
                    false
                )
                return false
            }

            // Coins are paid before items.
            givePlayerCoins(player, challenge.reward)

            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, player.method_5634(), 0.1f, 1.0f)

            for (itemReward in challenge.itemRewards) {
                // Each item is granted in its own try, so one failing reward is printed and the
                // remaining items are still given.
                try {
                    val identifier = class_2960.method_12829(itemReward.itemId)
                    if (identifier != null) {
                        val item = class_7923.field_41178.method_10223(identifier)
                        if (item != class_1802.field_8162) {
                            val stack = class_1799(item, itemReward.count)

                            if (itemReward.nbt != null) {
                            }

                            player.method_7270(stack)

                            val debugItemName = stack.method_7964().string
                            // When the display name is empty or "Air", a name is built from the
                            // id. Example: "mod:rare_candy" becomes "Rare Candy".
                            val friendlyName = if (debugItemName.isNotEmpty() && debugItemName != "Air") {
                                debugItemName
                            } else {
                                itemReward.itemId.split(":").last().replace("_", " ").split(" ").joinToString(" ") { it.capitalize() }
                            }

                            val message = if (itemReward.count > 1) {
                                class_2561.method_43470("You received: ${itemReward.count}x $friendlyName!")
                                    .method_10862(class_2583.field_24360.method_36139(0xFFEC59))
                            } else {
                                class_2561.method_43470("You received: $friendlyName!")
                                    .method_10862(class_2583.field_24360.method_36139(0xFFEC59))
                            }

                            player.method_7353(message, false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The summary naming both the coins and the XP is sent only when experienceReward > 0.
            // A challenge with no XP reward therefore gets item messages but no coin message.
            if (challenge.experienceReward > 0) {
                val playerData = PlayerDataManager.getPlayerData(player)
                val oldLevel = playerData?.level ?: 1
                val leveledUp = PlayerDataManager.addPlayerExperience(player, challenge.experienceReward)

                val rewardMessage = class_2561.method_43470("§f\u29e1 ").method_10852(
                    class_2561.method_43470("You were rewarded $${challenge.reward} and ${challenge.experienceReward} XP.")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xEDD379)))
                )

                player.method_7353(rewardMessage, false)

                if (leveledUp) {
                    val updatedPlayerData = PlayerDataManager.getPlayerData(player)
                    val newLevel = updatedPlayerData?.level ?: 1

                    val levelUpText = class_2561.method_43470("§f\u2ad5 ").method_10852(
                        class_2561.method_43470("You are now level: $newLevel!")
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xC4B5FD)))
                    )

                    player.method_43496(levelUpText)
                }
            }

            // claimed is set only after every payout, so a later call fails the precondition and
            // returns false.
            challenge.claimed = true
            LOGGER.info("Challenge ${challenge.id} marked as claimed")

            return true
        }

        return false
    }

    /**
     * Counts the stacks reported empty by method_7960 at indices 0 through 35 of
     * player.method_31548(). No other index is checked.
     */
    private fun countFreeInventorySlots(player: class_3222): Int {
        var freeSlots = 0
        val inventory = player.method_31548()

        for (i in 0 until 36) {
            if (inventory.method_5438(i).method_7960()) {
                freeSlots++
            }
        }

        return freeSlots
    }
}
