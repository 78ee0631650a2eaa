/*
 * Registers an operator command that takes a player and a difficulty word. Running it finds that
 * player's first uncompleted challenge of the matching difficulty, fills its progress, marks it
 * completed and has DailyChallengeManager claim its reward. It then sends the result back to the
 * command source.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeDifficulty
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallengeManager

/**
 * Operator command that skips a player's daily challenge of one difficulty: it counts as done, and
 * its reward is claimed for them.
 */
object SkipChallengeCommand {
    /**
     * The permission level comes from the daily challenge config each time the requirement is
     * checked. Only the difficulty node has an executor, so the command runs only when both
     * arguments are given.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364) {
        dispatcher.register(
            class_2170.method_9247("skipchallenge")
                .requires { source -> source.method_9259(CaptureXP.dailyChallengeConfig.operatorCommandPermissionLevel) }
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("difficulty", StringArgumentType.word())
                        .executes { context -> execute(context) }
                    )
                )
        )
    }

    private fun execute(context: CommandContext<class_2168>): Int {
        val source = context.source
        val targetPlayer = class_2186.method_9315(context, "player")
        val difficultyName = StringArgumentType.getString(context, "difficulty")
        // The difficulty is matched against the enum names, ignoring case; a word that matches no
        // name leaves difficulty null.
        val difficulty = ChallengeDifficulty.entries.firstOrNull { it.name.equals(difficultyName, ignoreCase = true) }

        // Only an uncompleted challenge matches, so a challenge that is already finished ends in
        // the error below instead of being claimed a second time.
        val challenge = DailyChallengeManager.getPlayerChallenges(targetPlayer).challenges
            .firstOrNull { it.difficulty == difficulty && !it.completed }
        if (challenge == null) {
            // Returning 0 reports the command as failed; the §c code shows the message in red.
            source.method_9213(class_2561.method_43470("§c${targetPlayer.method_5477().string} has no open $difficultyName challenge"))
            return 0
        }

        // Progress is set to the full count and the challenge is flagged completed before
        // challengeClaim runs, so the claim is made on a challenge that reads as done.
        challenge.progress = challenge.count
        challenge.completed = true
        DailyChallengeManager.challengeClaim(targetPlayer.method_5667(), challenge.id)

        val feedback = class_2561.method_43470("§aSkipped §f${targetPlayer.method_5477().string}§a's ${difficulty!!.toDisplayText()} challenge (${challenge.pokemonSpecies}).")
        // The feedback is sent with the broadcast flag on, and returning 1 reports one success.
        source.method_9226({ feedback }, true)
        return 1
    }
}
