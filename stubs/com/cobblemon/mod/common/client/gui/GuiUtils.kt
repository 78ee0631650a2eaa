// Stand-in for Cobblemon's GUI utilities: drawing a Pokemon's model in a GUI; the stand-in renderer draws no models.
package com.cobblemon.mod.common.client.gui

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.RenderablePokemon
import net.minecraft.class_4587
import org.joml.Quaternionf

fun drawProfilePokemon(
    renderablePokemon: RenderablePokemon,
    matrixStack: class_4587,
    rotation: Quaternionf,
    poseType: PoseType,
    state: FloatingState,
    partialTicks: Float,
    scale: Float,
    headYaw: Float = 0f,
    headPitch: Float = 0f
) {
}
