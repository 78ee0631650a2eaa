package us.dorrotec.mc.cobblemon.capturexp.player

import java.util.UUID
import kotlin.math.floor
import kotlin.math.pow
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

data class PlayerXPData(
    val uuid: UUID,
    var experience: Int = 0,
    var level: Int = 1,
    var capturedPokemonCount: Int = 0,
    var totalExperience: Int = 0,
    var nextLevelExperience: Int = 0, // Cache of XP needed for the next level
    var title: String? = "",
    var username: String? = null,
    var unlockedTitles: MutableSet<String>? = null,
    var rank: Int = 0
) {
    /**
     * updateTitle replaces any title passed to the constructor with the one for the current level.
     */
    init {
        updateNextLevelExperience()
        updateTitle()

        if (unlockedTitles == null) {
            unlockedTitles = mutableSetOf()
        }
        // also manually add title for level 1
        val startingTitle = CaptureXP.captureXPConfig.getTitleForLevel(1)
        // The level-1 title is added on every construction, whatever the level; the set ignores
        // duplicates.
        unlockedTitles!!.add(startingTitle)
    }

    // Calculate XP needed for the NEXT level from current level
    fun xpForNextLevel(): Int {
        if (level >= CaptureXP.captureXPConfig.maxPlayerLevel) {
            return 0
        }
        val levelForCalc = level
        // Level 1 gives 0.25 * floor(0 + 300 * 2^0) = 75; level 8 gives 0.25 * floor(7 + 300 *
        // 2^1) = 151.75, truncated to 151.
        return (0.25 * floor(levelForCalc - 1 + 300 * 2.0.pow((levelForCalc - 1) / 7.0))).toInt()
    }

    fun updateNextLevelExperience() {
        this.nextLevelExperience = xpForNextLevel()
    }

    fun addExperience(amount: Int) : Boolean {
        // Experience and total still grow at max level; only the level-up loop is skipped.
        experience += amount
        totalExperience += amount
        val maxLevel = CaptureXP.captureXPConfig.maxPlayerLevel
        // Check if already at max level before attempting level up
        if (level >= maxLevel) {
            return false
        }
        var leveledUp = false
        val oldLevel = level

        // The level check is required, not redundant: at max level xpForNextLevel() returns 0, so
        // experience >= 0 alone would loop forever. Each pass pays the cost of the current level
        // before incrementing, and leftover experience carries into the next level.
        while (experience >= xpForNextLevel() && level < maxLevel) {
            experience -= xpForNextLevel()
            level++
            leveledUp = true
        }
        updateNextLevelExperience()

        if(leveledUp) {
            updateTitle()
        }

        return leveledUp
    }

    private fun getTitleForLevel(level: Int): String {
        return CaptureXP.captureXPConfig.getTitleForLevel(level)
    }

    fun incrementCapturedCount() {
        capturedPokemonCount++
    }

    fun updateTitle(): Boolean {
        val oldTitle = this.title
        this.title = getTitleForLevel(level)
        return !oldTitle.equals(this.title)
    }

    /**
     * This records the title as a side effect, so it returns true only on the first call per
     * title.
     */
    fun isNewlyUnlockedTitle(titleToCheck: String): Boolean {
        if (unlockedTitles == null) {
            unlockedTitles = mutableSetOf()
        }
        if (unlockedTitles!!.contains(titleToCheck)) {
            return false
        }
        unlockedTitles!!.add(titleToCheck)
        return true
    }

    fun cleanupUnlockedTitles() {
        if (unlockedTitles == null) {
            unlockedTitles = mutableSetOf()
        }
        CaptureXP.captureXPConfig.getTitles().forEach { titleConfig ->
            if (level >= titleConfig.levelRequired) {
                // If the player's current level is sufficient, ensure the title is in their unlocked set.
                unlockedTitles!!.add(titleConfig.displayName)
            }
        }
        // The player's current active 'title' should also always be in unlockedTitles.
        // This handles cases where a title might be active but for some reason wasn't added above,
        // or if the config for that title has been removed.
        title?.let { currentTitle ->
            if (currentTitle.isNotEmpty()) {
                unlockedTitles!!.add(currentTitle)
            }
        }
    }

    /**
     * Removes any titles from unlockedTitles that are not in the current CaptureXPConfig.
     * This ensures that if titles have been removed from the config, the player
     * no longer displays titles that are no longer available.
     */
    fun removeUnqualifiedTitles() {
        if (unlockedTitles == null) {
            unlockedTitles = mutableSetOf()
        }
        val validTitles = CaptureXP.captureXPConfig.getValidTitles()
        unlockedTitles!!.retainAll(validTitles)

        val currentLevel = level // The current level of the player
        val titlesToRemove = mutableSetOf<String>()

        /**
         * Identify titles that are currently in the player's unlockedTitles set
         * (passed the first check) but whose level requirement is no longer met
         * by the player's current level.
         */
        for (unlockedTitle in unlockedTitles!!) {
            val config = CaptureXP.captureXPConfig.getTitles()
                .firstOrNull { it.displayName == unlockedTitle }

            // Titles with no matching config entry get an unreachable requirement, so they are
            // removed.
            val requiredLevel = config?.levelRequired ?: Int.MAX_VALUE

            if (currentLevel < requiredLevel) {
                titlesToRemove.add(unlockedTitle)
            }
        }
        // Removals are collected first and applied after the loop, because removing from the set
        // while iterating it throws ConcurrentModificationException.
        unlockedTitles!!.removeAll(titlesToRemove)
    }
}
