/*
 * Defines the fixed catalogue of purchasable ranks. Each entry carries a price and level for the
 * purchase flow, display text, the LuckPerms group added on purchase and a catch-rate bonus that
 * RankCaptureBonus reads.
 */
package us.dorrotec.mc.cobblemon.capturexp.rank

/**
 * captureRateBonus is a fraction added to 1 and multiplied into Cobblemon's catch rate, so 0.20
 * gives 1.2 times, matching the perk text. price is compared as a Double against the account
 * balance, and the player sees it truncated to a whole number.
 */
data class RankUnlock(
    val id: String,
    val levelRequired: Int,
    val price: Double,
    val displayName: String,
    val description: List<String>,
    val perks: List<String>,
    val luckPermsGroup: String,
    val captureRateBonus: Double
) {
    companion object {
        /**
         * Entries rise in level, price and bonus. Bonuses are not summed: RankCaptureBonus takes
         * the largest among the player's ranks. A player holding rank_50 and rank_80 therefore
         * gets 0.50, and a base rate of 0.4 becomes 0.6. Purchases take the first entry whose id
         * matches, so a repeated id would hide any later entry with that id.
         */
        val DEFAULT_RANKS = listOf(
            RankUnlock(
                id = "rank_50",
                levelRequired = 50,
                price = 5000.0,
                displayName = "Adventurer",
                description = listOf("Unlock at Trainer Level 50"),
                perks = listOf("+1.2× Catch Rate", "3 Homes", "5 GTS Listings"),
                luckPermsGroup = "ace",
                captureRateBonus = 0.20
            ),
            RankUnlock(
                id = "rank_60",
                levelRequired = 60,
                price = 8000.0,
                displayName = "Seeker",
                description = listOf("Unlock at Trainer Level 60"),
                perks = listOf("+1.3× Catch Rate", "/workbench", "2 Player Warps"),
                luckPermsGroup = "veteran",
                captureRateBonus = 0.30
            ),
            RankUnlock(
                id = "rank_70",
                levelRequired = 70,
                price = 12000.0,
                displayName = "Scout",
                description = listOf("Unlock at Trainer Level 70"),
                perks = listOf("+1.4× Catch Rate", "4 Homes", "8 GTS Listings", "/stonecutter", "/grindstone"),
                luckPermsGroup = "elite",
                captureRateBonus = 0.40
            ),
            RankUnlock(
                id = "rank_80",
                levelRequired = 80,
                price = 18000.0,
                displayName = "Collector",
                description = listOf("Unlock at Trainer Level 80"),
                perks = listOf("+1.5× Catch Rate", "5 Homes", "4 Player Warps"),
                luckPermsGroup = "champion",
                captureRateBonus = 0.50
            ),
            RankUnlock(
                id = "rank_90",
                levelRequired = 90,
                price = 25000.0,
                displayName = "Apex",
                description = listOf("Unlock at Trainer Level 90"),
                perks = listOf("+1.75× Catch Rate", "6 Homes", "12 GTS Listings", "/anvil", "/cartography"),
                luckPermsGroup = "legendary",
                captureRateBonus = 0.75
            ),
            RankUnlock(
                id = "rank_100",
                levelRequired = 100,
                price = 35000.0,
                displayName = "Master",
                description = listOf("Unlock at Trainer Level 100"),
                perks = listOf("+2× Catch Rate", "Username Color", "8 Homes", "20 GTS Listings", "/loom", "/enderchest", "/smithing"),
                luckPermsGroup = "master",
                captureRateBonus = 1.0
            )
        )
    }
}
