/*
 * Lays out a 345 by 205 rank board with up to six slots, three across and two down. slotX and
 * slotY compute every slot position, and the render and the click handler both call them, so
 * drawing and hit-testing share one layout. Ranks beyond the sixth are neither drawn nor
 * clickable.
 */
package us.dorrotec.mc.cobblemon.capturexp.ui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_437
import us.dorrotec.mc.cobblemon.capturexp.network.payload.PurchaseRankPayload
import us.dorrotec.mc.cobblemon.capturexp.rank.RankUnlock

/**
 * Background for the whole 345 by 205 rank board.
 */
internal val LEADERBOARD_BG = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/unlocks.png")

// Layout constants
private const val RANK_SCREEN_WIDTH = 345
/**
 * Named apart from DailyChallengesScreen's 296 by 162, since a private top-level constant still
 * clashes with an internal one of the same name in the package.
 */
private const val RANK_SCREEN_HEIGHT = 205

// Grid constants
private const val GRID_COLUMNS = 3
private const val GRID_ROWS = 2
private const val SLOT_WIDTH = 88
private const val SLOT_HEIGHT = 68
private const val GRID_SPACING_X = 15
private const val GRID_SPACING_Y = 12

// Text positioning
private const val PERKS_Y_OFFSET = 8

// Rank images
internal val RANK_IMAGES: Map<String, class_2960> = mapOf(
    "rank_50" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/ace_trainer.png"),
    "rank_60" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/veteran_trainer.png"),
    "rank_70" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/elite_trainer.png"),
    "rank_80" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/champion_trainer.png"),
    "rank_90" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/legendary_trainer.png"),
    "rank_100" to class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/master_trainer.png")
)

/**
 * The ranks in a 3x2 grid on the unlocks board: each slot shows the rank's image, name and perks,
 * and under it whether it is unlocked, the level it needs or its price. Clicking a rank not yet
 * unlocked asks the server to buy it.
 */
@Environment(EnvType.CLIENT)
class RankUnlockScreen(
    private val ranks: List<RankUnlock>,
    private val unlockedRanks: Set<String>,
    private val playerLevel: Int
) : class_437(class_2561.method_43471("screen.capture_xp.rank_unlocks")) {

    // The grid spans 3 × 88 + 2 × 15 = 294 px across and 2 × 68 + 12 = 148 px down.
    private val gridWidth = GRID_COLUMNS * SLOT_WIDTH + (GRID_COLUMNS - 1) * GRID_SPACING_X
    private val gridHeight = GRID_ROWS * SLOT_HEIGHT + (GRID_ROWS - 1) * GRID_SPACING_Y

    private fun screenX() = (this.field_22789 - RANK_SCREEN_WIDTH) / 2
    private fun screenY() = (this.field_22790 - RANK_SCREEN_HEIGHT) / 2

    // Column is index % 3 and row is index / 3; the grid is centred by (345 - 294) / 2 = 25 and
    // (205 - 148) / 2 = 28. Index 4 is column 1, row 1, at screenX + 128, screenY + 108.
    private fun slotX(index: Int) = screenX() + (RANK_SCREEN_WIDTH - gridWidth) / 2 + (index % GRID_COLUMNS) * (SLOT_WIDTH + GRID_SPACING_X)
    private fun slotY(index: Int) = screenY() + (RANK_SCREEN_HEIGHT - gridHeight) / 2 + (index / GRID_COLUMNS) * (SLOT_HEIGHT + GRID_SPACING_Y)

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        context.method_25290(LEADERBOARD_BG, screenX(), screenY(), 0f, 0f, RANK_SCREEN_WIDTH, RANK_SCREEN_HEIGHT, RANK_SCREEN_WIDTH, RANK_SCREEN_HEIGHT)

        ranks.take(GRID_COLUMNS * GRID_ROWS).forEachIndexed { index, rank ->
            val x = slotX(index)
            val y = slotY(index)
            RANK_IMAGES[rank.id]?.let { context.method_25290(it, x, y, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT) }
            context.method_51439(field_22793, class_2561.method_43470(rank.displayName), x + 4, y + 4, 0xFFFFFF, true)
            rank.perks.forEachIndexed { line, perk ->
                context.method_51439(field_22793, class_2561.method_43470(perk), x + 4, y + 6 + (line + 1) * PERKS_Y_OFFSET, 0xC0C0C0, false)
            }
            // Unlocked wins first, then a level shortfall; only otherwise is the price shown,
            // truncated by toInt, so 1500.75 reads Buy $1500.
            val status = when {
                rank.id in unlockedRanks -> "Unlocked"
                playerLevel < rank.levelRequired -> "Level ${rank.levelRequired}"
                else -> "Buy $${rank.price.toInt()}"
            }
            // The status sits at y + 70, 2 px below the slot and outside the area that clicks
            // test.
            context.method_51439(field_22793, class_2561.method_43470(status), x + 4, y + SLOT_HEIGHT + 2, 0xFFEC59, true)
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) {
            ranks.take(GRID_COLUMNS * GRID_ROWS).forEachIndexed { index, rank ->
                val x = slotX(index)
                val y = slotY(index)
                // Bounds are half-open. Only the unlocked set gates the request; playerLevel is
                // not checked here. forEachIndexed is inline, so this return leaves method_25402
                // at once.
                if (mouseX >= x && mouseX < x + SLOT_WIDTH && mouseY >= y && mouseY < y + SLOT_HEIGHT && rank.id !in unlockedRanks) {
                    ClientPlayNetworking.send(PurchaseRankPayload(rank.id))
                    return true
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }
}
