package us.dorrotec.mc.cobblemon.capturexp.ui

import net.minecraft.class_2960

internal val LEADERBOARD_BG = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/unlocks.png")

// Layout constants
private const val SCREEN_WIDTH = 345
/**
 * These are private to this file, so code in DailyChallengesScreen still sees 296 by 162.
 */
private const val SCREEN_HEIGHT = 205

// Grid constants
private const val GRID_COLUMNS = 3
private const val GRID_ROWS = 2
private const val SLOT_WIDTH = 88
private const val SLOT_HEIGHT = 68
private const val GRID_SPACING_X = 15
/**
 * Three 88 px columns with 15 px gaps span 294 px, and two 68 px rows with a 12 px gap span 148
 * px, both inside 345 by 205.
 */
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
