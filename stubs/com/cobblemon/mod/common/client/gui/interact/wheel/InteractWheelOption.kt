// Stand-in for Cobblemon's InteractWheelOption: one option of the interact wheel, its icons, label and what
// pressing it does.
package com.cobblemon.mod.common.client.gui.interact.wheel

import net.minecraft.class_2960
import org.joml.Vector3f

class InteractWheelOption(
    val iconResource: class_2960,
    val secondaryIconResource: class_2960?,
    val enabled: Boolean,
    val tooltipText: String,
    val colour: () -> Vector3f?,
    val onPress: () -> Unit,
)
