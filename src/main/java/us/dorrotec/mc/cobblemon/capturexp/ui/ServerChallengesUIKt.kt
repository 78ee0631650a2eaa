package us.dorrotec.mc.cobblemon.capturexp.ui

import net.minecraft.class_3222

import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

/**
 * Helper function to open the Daily Challenges UI for a player
 */
fun openDailyChallengesUI(player: class_3222) {
    // Only sends this player the current challenge data; the screen is not opened here.
    NetworkManager.sendChallengesData(player)
}
