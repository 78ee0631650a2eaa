package us.dorrotec.mc.cobblemon.capturexp.config

/**
 * The mod's settings, read by ConfigBuilder from config/capture_xp/capture_xp.json. A field the
 * file leaves out keeps the default below.
 */
class CaptureXPConfig {
    val enablePlayerXP = true
    val enableDailyChallenges = true
    val enableCoinRewards = true
    val playerXPMultiplier = 1.0
    val multiplier = 1.0
    val newPokedexEntryCoinReward = 25
    val maxPlayerLevel = 100

    /**
     * Gems paid on reaching a level, by level.
     */
    val levelMilestoneGems: Map<Int, Int> = mapOf(10 to 5, 25 to 10, 50 to 25, 75 to 50, 100 to 100)

    /**
     * The titles, each held from its level on; oldNames are names it was once known by.
     */
    @JvmField
    val titles: List<TitleConfig> = listOf(
        TitleConfig(1, "Novice"),
        TitleConfig(50, "Adventurer"),
        TitleConfig(60, "Seeker"),
        TitleConfig(70, "Scout"),
        TitleConfig(80, "Collector"),
        TitleConfig(90, "Apex"),
        TitleConfig(100, "Master")
    )

    fun getTitles(): List<TitleConfig> = titles

    /**
     * The title with the highest level requirement the level meets, or "" when none does.
     */
    fun getTitleForLevel(level: Int): String =
        titles.filter { level >= it.levelRequired }.maxByOrNull { it.levelRequired }?.displayName ?: ""

    /**
     * The current name of a title once known by this name, or null when no title lists it.
     */
    fun migrateTitle(title: String): String? = titles.firstOrNull { title in it.oldNames }?.displayName

    fun getValidTitles(): Set<String> = titles.map { it.displayName }.toSet()
}
