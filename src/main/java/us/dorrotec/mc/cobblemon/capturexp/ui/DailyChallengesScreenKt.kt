/*
 * Texture ids and pixel sizes for the hunting-board screen; being internal, they are visible to
 * every file in this package.
 */
package us.dorrotec.mc.cobblemon.capturexp.ui

import net.minecraft.class_2960

// Hunting Board UI Constants
internal val HUNTS_BOARD_TEXTURE = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/hunts_board.png")
internal val HUNT_COMPLETED_TEXTURE = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/hunt_completed.png")
internal val HUNTS_TIER1_TEXTURE = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/hunts_tier1.png")
internal val HUNTS_TIER2_TEXTURE = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/hunts_tier2.png")
internal val HUNTS_TIER3_TEXTURE = class_2960.method_60655("cobblemon_playerxp_challenges", "textures/gui/hunts_tier3.png")

// Dimensions
internal const val SCREEN_WIDTH = 296
internal const val SCREEN_HEIGHT = 162
/**
 * Three 69-px boxes with 19-px gaps span 245 px, from screenX + 26 to screenX + 270 on the 296-px
 * board, leaving 26 px on each side.
 */
internal const val BOX_WIDTH = 69
internal const val BOX_HEIGHT = 120
internal const val BOX_SPACING = 19
internal const val MAX_DISPLAYED_CHALLENGES = 3
