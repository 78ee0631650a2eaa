/*
 * Holds one player's daily challenge set and decides when it is stale: the set is due once the
 * current time reaches the first midnight, in the fixed GMT+1 zone, after the last refresh.
 * Refreshing throws away the current challenges and generates three new ones, one each of EASY,
 * MEDIUM and HARD, from the current config.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Random
import java.util.UUID
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

data class PlayerChallenges(
    val uuid: UUID,
    var challenges: MutableList<DailyChallenge> = mutableListOf(),
    var lastRefreshTime: Long = System.currentTimeMillis()
) {
    fun shouldRefresh(): Boolean {
        val refreshTime = getNextRefreshTime(lastRefreshTime)
        return System.currentTimeMillis() >= refreshTime
    }

    /**
     * For example, a lastRefreshTime of 23:30 GMT+1 on the 5th gives 00:00 on the 6th, so the set
     * goes stale half an hour later. The fixed offset does not follow daylight saving.
     */
    private fun getNextRefreshTime(currentTime: Long): Long {
        val gmt1Zone = ZoneId.of("GMT+1")

        // Get current time in GMT+1
        val currentDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(currentTime), gmt1Zone)

        // Calculate the next day at midnight GMT+1
        val tomorrow = currentDateTime.toLocalDate().plusDays(1)
        val midnightTomorrow = tomorrow.atStartOfDay(gmt1Zone).toInstant().toEpochMilli()

        return midnightTomorrow
    }

    /**
     * Measured from now rather than from lastRefreshTime, so a set that is already due still shows
     * a positive time until the following midnight.
     */
    fun getTimeUntilRefresh(): Long {
        val refreshTime = getNextRefreshTime(System.currentTimeMillis())
        return refreshTime - System.currentTimeMillis()
    }

    fun refreshChallenges() {
        challenges.clear()

        val config = CaptureXP.dailyChallengeConfig

        val generator = DailyChallengeGenerator(config)
        val random = Random()

        // Generate one challenge for each difficulty
        challenges.add(generator.generateChallenge(random, ChallengeDifficulty.EASY))
        challenges.add(generator.generateChallenge(random, ChallengeDifficulty.MEDIUM))
        challenges.add(generator.generateChallenge(random, ChallengeDifficulty.HARD))

        // The stamp is the actual refresh time, not midnight; staleness is judged by the first
        // midnight after it.
        lastRefreshTime = System.currentTimeMillis()
    }
}
