// Stand-in for Cobblemon's interact wheel factory: the wheel a player gets on interacting with another player.
// The stand-in's wheel has none of Cobblemon's own options (trade, battle); what mods add to it is there.
package com.cobblemon.mod.common.client.gui.interact.wheel

import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket
import com.google.common.collect.ArrayListMultimap
import net.minecraft.class_2561

fun createPlayerInteractGui(packet: PlayerInteractOptionsPacket): InteractWheelGUI =
    InteractWheelGUI(ArrayListMultimap.create(), class_2561.method_43471("cobblemon.ui.interact.player"))
