/*
 * Draws a hunting board of up to three daily challenges, each in its own box with the target
 * species, a tier badge, a species render with a fallback, a completion cross and its rewards,
 * plus a countdown to the next midnight in GMT+1. Layout is never stored. createChallengeBoxes
 * rebuilds the box list from the window size and scrollOffset on every frame and again on each
 * click, so drawing and hit-testing share one geometry. A left click on the reroll glyph of an
 * uncompleted box sends a reroll payload naming that challenge's difficulty, and Escape closes the
 * screen.
 */
package us.dorrotec.mc.cobblemon.capturexp.ui

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1792
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_634
import net.minecraft.class_7923

import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeDifficulty
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RerollChallengePayload
import us.dorrotec.mc.cobblemon.capturexp.util.FontHelper
import us.dorrotec.mc.cobblemon.capturexp.util.PokemonRenderHelper

/**
 * Box i on the board shows challenges[i + scrollOffset]; a list shorter than three leaves the
 * right-hand part of the board texture bare.
 */
@Environment(EnvType.CLIENT)
class DailyChallengesScreen(
    private val challenges: List<DailyChallenge>,
    private val timeUntilReset: Long,
    initialSelectedIndex: Int = 0
) : class_437(class_2561.method_43471("screen.capture_xp.daily_challenges")) {

    /**
     * Used only for the bold title and the species name; every other text goes through the
     * screen's own field_22793, which also measures the widths used for alignment.
     */
    private val uniformFont: class_327 = FontHelper.getUniformFont()

    /**
     * Index of the first challenge shown. At 0, a list of five challenges shows indices 0 to 2; a
     * value past the list end makes displayCount zero or negative, so no boxes are built.
     */
    private var scrollOffset = 0

    override fun method_25426() {
        super.method_25426()
    }

    /**
     * Left empty, so any call to paint the default screen background draws nothing here.
     */
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Do nothing, no background
    }

    /**
     * The board texture has to be drawn first, since everything after it in this method is painted
     * over it.
     */
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Center the background
        val screenX = (this.field_22789 - SCREEN_WIDTH) / 2
        // Integer division centres the board; a 400 by 250 window puts it at (52, 44).
        val screenY = (this.field_22790 - SCREEN_HEIGHT) / 2

        // Hunting Board texture
        context.method_25290(
            HUNTS_BOARD_TEXTURE,
            screenX, screenY,
            0f, 0f,
            SCREEN_WIDTH, SCREEN_HEIGHT,
            SCREEN_WIDTH, SCREEN_HEIGHT
        )

        // Render challenge boxes
        val challengeBoxes = createChallengeBoxes(screenX, screenY)
        // Boxes are rebuilt here rather than cached, so a window resize takes effect on the next
        // frame.
        challengeBoxes.forEach { box ->
            drawChallengeBox(context, box, mouseX, mouseY, delta)
        }

        // Calculate the next reset at UTC+1
        val currentTime = System.currentTimeMillis()
        // A fixed GMT+1 zone has no daylight-saving shift, so each day in it is exactly 24 hours.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1"))
        calendar.timeInMillis = currentTime

        // Set to 00:00 of the current day
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // If current time is past 00:00, set to next day
        if (calendar.timeInMillis < currentTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        val nextResetTime = calendar.timeInMillis
        // This local value is recomputed from the clock each frame and is the one formatted below,
        // so the countdown keeps moving while the screen stays open.
        val timeUntilReset = nextResetTime - currentTime

        // Label: HUNTING BOARD
        val title = class_2561.method_43470("Hunting Board").method_27694 { it.method_10982(true) }
        // The title sits at screenX + 26, the same x as the first box, which the one-pixel shift
        // in createChallengeBoxes puts at 25 + 1.
        context.method_51439(
            uniformFont,
            title,
            screenX + 26,  // Offset from left edge
            screenY + 12,  // Near top of board
            0xFFFFFF,
            true
        )

        // Format the time until reset
        val resetText = class_2561.method_43470(formatTimeRemaining(timeUntilReset)).method_27694 { it.method_10982(false) }

        // Get the width of the reset text for alignment
        val resetTextWidth = field_22793.method_27525(resetText)

        // Draw it scaled down
        context.method_51448().method_22903()
        // The translate point is screenX + 270, the right edge of the third box (201 + 69).
        context.method_51448().method_22904(
            (screenX + SCREEN_WIDTH - 26).toDouble(),  // Offset from right edge
            (screenY + 15).toDouble(),                 // Align with title
            0.0
        )
        // At half scale the -resetTextWidth offset below, given in scaled units, spans the drawn
        // text's on-screen width, so the text's right end meets the translate point.
        context.method_51448().method_22905(0.5f, 0.5f, 1f)

        // Draw the text aligned to the right edge
        context.method_51439(
            field_22793,
            resetText,
            -resetTextWidth,  // Negative width moves it left from the right edge
            0,
            0xFFFFFF,
            true
        )
        // Popping restores the matrix so the 0.5 scale and translation do not carry into later
        // draws.
        context.method_51448().method_22909()
    }

    @Environment(EnvType.CLIENT)
    private data class ChallengeBox(
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val challenge: DailyChallenge,
        val challengeIndex: Int
    )

    /**
     * Builds the rectangles used for both drawing and clicks, in one row. With 69-px boxes and
     * 19-px gaps the x offsets from screenX are 26, 114 and 201, and every box starts at screenY +
     * 25.
     */
    private fun createChallengeBoxes(screenX: Int, screenY: Int): List<ChallengeBox> {
        val boxes = mutableListOf<ChallengeBox>()
        val startX = screenX + 25
        val startY = screenY + 25

        /**
         * min caps the row at MAX_DISPLAYED_CHALLENGES; an empty list or a scrollOffset at or past
         * the end gives zero or less, and the loop then runs no times.
         */
        val displayCount = min(MAX_DISPLAYED_CHALLENGES, challenges.size - scrollOffset)

        for (i in 0 until displayCount) {
            val challengeIndex = i + scrollOffset
            if (challengeIndex < challenges.size) {
                // Shift the first two boxes one pixel to the right
                val widthExtra = if (i < 2) 1 else 0
                boxes.add(
                    ChallengeBox(
                        startX + i * (BOX_WIDTH + BOX_SPACING) + widthExtra,
                        startY,
                        BOX_WIDTH,
                        BOX_HEIGHT,
                        challenges[challengeIndex],
                        challengeIndex
                    )
                )
            }
        }

        return boxes
    }

    /**
     * Draws one box's content in a fixed vertical order: labels at the top, the clipped render
     * area, then rewards from y + 92 downward. Every position is an offset from box.x and box.y.
     */
    private fun drawChallengeBox(
        context: class_332,
        box: ChallengeBox,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
        val challenge = box.challenge

        val isHovered = mouseX >= box.x && mouseX <= box.x + box.width &&
                mouseY >= box.y && mouseY <= box.y + box.height

        // "Target" label - scaled down by 50%
        val targetText = class_2561.method_43470("Target").method_27694 { it.method_10982(true) }
        // Push, translate, scale and pop bracket the half-size label so the 0.5 scale does not
        // leak into the draws that follow.
        context.method_51448().method_22903()
        context.method_51448().method_22904((box.x + 3).toDouble(), (box.y + 3).toDouble(), 0.0)
        context.method_51448().method_22905(0.5f, 0.5f, 1f)
        context.method_51439(field_22793, targetText, 0, 0, 0xFFFFFF, true)
        context.method_51448().method_22909()

        // Pokémon species name - ALWAYS bold
        val pokemonNameText = class_2561.method_43470(challenge.pokemonSpecies.capitalize())
            .method_27694 { it.method_10982(true) }
        // Drawn at full size in grey without shadow, 9 px below the box top, between the half-size
        // label and the tier badge.
        context.method_51439(
            uniformFont,
            pokemonNameText,
            (box.x + 3),
            box.y + 9,
            0x6E6E6E,
            false
        )

        // Tier texture
        val difficulty = challenge.difficulty

        // The when covers EASY, MEDIUM and HARD with no else branch, so a new ChallengeDifficulty
        // constant must be added here or this stops compiling.
        val tierTexture = when (difficulty) {
            ChallengeDifficulty.EASY -> HUNTS_TIER1_TEXTURE
            ChallengeDifficulty.MEDIUM -> HUNTS_TIER2_TEXTURE
            ChallengeDifficulty.HARD -> HUNTS_TIER3_TEXTURE
        }

        // Define tier texture dimensions
        val tierWidth = 42
        val tierHeight = 12

        // Apply 50% scaling to texture dimensions
        val scaledTierWidth = tierWidth / 2
        // The badge is 42 by 12 in the texture but drawn at half scale, so it takes 21 by 6 on
        // screen; these halves are used only for placement.
        val scaledTierHeight = tierHeight / 2

        // Calculate position for right alignment
        val tierX = box.x + box.width - scaledTierWidth - 5  // 5px padding from right
        val tierY = box.y + 30

        // Draw scaled tier texture using matrices
        context.method_51448().method_22903()
        context.method_51448().method_22904(tierX.toDouble(), tierY.toDouble(), 0.0)
        context.method_51448().method_22905(0.5f, 0.5f, 1f)
        // Source and texture sizes both stay at the full 42 by 12 so the whole image is sampled;
        // only the matrix scale shrinks it.
        context.method_25290(
            tierTexture,
            0, 0,  // Position is 0,0 since we're translating with matrices
            0f, 0f,
            tierWidth, tierHeight,  // Source dimensions remain the same
            tierWidth, tierHeight  // Texture dimensions remain the same
        )
        context.method_51448().method_22909()

        // Reroll button using Unicode character with hover effect - only when not completed
        if (!challenge.completed) {
            val rerollText = class_2561.method_43470("\ud83d\uddd8") // Unicode for refresh symbol
            val rerollButtonSize = 12
            // The glyph sits at box.x + 57, box.y + 9, in the top-right corner. The hover test
            // includes both edges, so the active area is 13 px square; method_25402 repeats this
            // geometry and the two must stay in step.
            val rerollX = box.x + box.width - rerollButtonSize
            val rerollY = box.y + 9

            val isRerollHovered = mouseX >= rerollX && mouseX <= rerollX + rerollButtonSize &&
                    mouseY >= rerollY && mouseY <= rerollY + rerollButtonSize

            // Change color based on hover state
            val rerollColor = if (isRerollHovered) 0xC2AA57 else 0x808080  // Highlight when hovered

            context.method_51439(
                field_22793,
                rerollText,
                rerollX,
                rerollY,
                rerollColor,
                false
            )
        }

        // Pokémon 3D render with completion X mark
        context.method_44379(box.x, box.y, box.x + box.width, box.y + box.height)

        // The 80-px slot is wider than the 69-px box, so pokemonX = box.x + (69 - 80) / 2 = box.x
        // - 5 under Kotlin's truncating division, and the clip rectangle set just above trims the
        // render to the box; pokemonY works out to box.y + 34.
        val pokemonSlotSize = 80
        val pokemonX = box.x + (box.width - pokemonSlotSize) / 2
        val pokemonY = box.y + (box.height - pokemonSlotSize) / 2 + 14

        val renderedSuccessfully = PokemonRenderHelper.renderPokemonInSlot(
            context,
            challenge.pokemonSpecies,
            pokemonX,
            pokemonY,
            pokemonSlotSize,
            pokemonSlotSize,
            delta,
            mouseX,
            mouseY,
            challenge.completed  // Pass completion status
        )

        // The fallback draws into the same slot whenever the render helper reports failure.
        if (!renderedSuccessfully) {
            PokemonRenderHelper.renderPokemonFallback(
                context,
                challenge.pokemonSpecies,
                pokemonX,
                pokemonY,
                pokemonSlotSize,
                pokemonSlotSize
            )
        }

        // If challenge is completed, draw the X mark overlay
        if (challenge.completed) {
            // (69 - 38) / 2 = 15 and (120 - 38) / 2 + 6 = 47, so the cross starts at box.x + 15,
            // box.y + 47; it is drawn 38 by 36, matching the texture size passed.
            val crossSize = 38
            val crossX = box.x + (box.width - crossSize) / 2
            val crossY = box.y + (box.height - crossSize) / 2 + 6  // Move down 6 pixels

            context.method_25290(
                HUNT_COMPLETED_TEXTURE,
                crossX, crossY,
                0f, 0f,
                crossSize, crossSize - 2,
                crossSize, crossSize - 2
            )
        }

        // Closes the clip area opened before the render; it has to pair with that call so later
        // draws are not confined to this box.
        context.method_44380()

        // "Rewards" header
        val rewardsText = class_2561.method_43470("Rewards").method_27694 { it.method_10982(true) }
        val rewardsTextWidth = field_22793.method_27525(rewardsText)
        context.method_51448().method_22903()
        // The centre x is box.x + 34 (69 / 2); at half scale, drawing at -(width / 2) scaled units
        // centres the text on that point.
        context.method_51448().method_22904((box.x + box.width / 2).toDouble(), (box.y + 92).toDouble(), 0.0)
        context.method_51448().method_22905(0.5f, 0.5f, 1f)
        context.method_51439(
            field_22793,
            rewardsText,
            -(rewardsTextWidth / 2),
            0,
            0xFFFFFF,
            true
        )
        context.method_51448().method_22909()

        var rewardY = 0

        // Reward lines go downwards from below the header
        rewardY = box.y + 99

        // Money reward
        val rewardText = class_2561.method_43470("$" + challenge.reward)
        val rewardTextWidth = field_22793.method_27525(rewardText)
        context.method_51448().method_22903()
        context.method_51448().method_22904((box.x + box.width / 2).toDouble(), rewardY.toDouble(), 0.0)
        context.method_51448().method_22905(0.5f, 0.5f, 1f)
        context.method_51439(
            field_22793,
            rewardText,
            -(rewardTextWidth / 2),
            0,
            0x6E6E6E,
            false
        )
        context.method_51448().method_22909()
        // Each line advances 5 px, about the height of half-scale text, so money sits at y + 99,
        // XP at y + 104 and the first item at y + 109.
        rewardY += 5

        // XP reward
        val xpText = class_2561.method_43470("${challenge.experienceReward} XP")
        val xpTextWidth = field_22793.method_27525(xpText)
        context.method_51448().method_22903()
        context.method_51448().method_22904((box.x + box.width / 2).toDouble(), rewardY.toDouble(), 0.0)
        context.method_51448().method_22905(0.5f, 0.5f, 1f)
        context.method_51439(
            field_22793,
            xpText,
            -(xpTextWidth / 2),
            0,
            0x6E6E6E,
            false
        )
        context.method_51448().method_22909()
        rewardY += 5

        // Item rewards (if any)
        if (challenge.itemRewards.isNotEmpty()) {
            // Each item has its own try, so an exception while resolving one entry skips only that
            // line and leaves rewardY unchanged for it.
            challenge.itemRewards.forEach { itemReward ->
                try {
                    // Get the item by ID
                    val itemId = class_2960.method_12829(itemReward.itemId)
                    if (itemId != null) {
                        val item: class_1792 = class_7923.field_41178.method_10223(itemId)

                        // Skip if item is null or AIR
                        if (item != null && item != class_1802.field_8162) {
                            // The name comes from the item's own display text, so a count of 2
                            // gives a line of 2x followed by that name.
                            val itemName = item.method_7848().string
                            val itemText = class_2561.method_43470("${itemReward.count}x $itemName")
                            val itemTextWidth = field_22793.method_27525(itemText)
                            context.method_51448().method_22903()
                            context.method_51448().method_22904((box.x + box.width / 2).toDouble(), rewardY.toDouble(), 0.0)
                            context.method_51448().method_22905(0.5f, 0.5f, 1f)
                            context.method_51439(
                                field_22793,
                                itemText,
                                -(itemTextWidth / 2),
                                0,
                                0x6E6E6E,
                                false
                            )
                            context.method_51448().method_22909()
                            rewardY += 5
                        }
                    }
                } catch (e: Exception) {
                    // Log any errors but continue processing other items
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Rebuilds the same boxes as the render pass so clicks land on what was drawn; the first
     * uncompleted box whose reroll area holds the point takes the click, and anything else falls
     * through to the superclass.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) { // Left click
            val screenX = (this.field_22789 - SCREEN_WIDTH) / 2
            val screenY = (this.field_22790 - SCREEN_HEIGHT) / 2
            val challengeBoxes = createChallengeBoxes(screenX, screenY)

            for (box in challengeBoxes) {
                // Only handle reroll button clicks if challenge is not completed
                if (!box.challenge.completed) {
                    val rerollButtonSize = 12
                    val rerollX = box.x + box.width - rerollButtonSize
                    val rerollY = box.y + 9

                    if (mouseX >= rerollX && mouseX <= rerollX + rerollButtonSize &&
                        mouseY >= rerollY && mouseY <= rerollY + rerollButtonSize
                    ) {
                        // The payload carries only the difficulty, not challengeIndex, so the
                        // reroll is identified by tier alone.
                        sendRerollRequest(box.challenge.difficulty)
                        return true
                    }
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button)
    }

    private fun sendRerollRequest(difficulty: ChallengeDifficulty) {
        val client = class_310.method_1551()
        // Returns without sending when the client has no network handler, such as when it is not
        // connected.
        val connection: class_634 = client.method_1562() ?: return
        ClientPlayNetworking.send(RerollChallengePayload(
            difficulty
        ))
    }

    /**
     * Whole hours first, then minutes from the remainder; seconds are dropped. 34,200,000 ms gives
     * "9 hours 30 minutes", 3,660,000 gives "1 hour 1 minute", and anything under a minute reads
     * "0 hours 0 minutes".
     */
    private fun formatTimeRemaining(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours))

        return "$hours ${if (hours == 1L) "hour" else "hours"} $minutes ${if (minutes == 1L) "minute" else "minutes"}"
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == 256) { // ESC key
            method_25419()
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }

    /**
     * Setting the client's screen to null closes this one; with no client reference the call does
     * nothing.
     */
    override fun method_25419() {
        this.field_22787?.method_1507(null)
    }
}
