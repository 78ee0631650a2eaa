package us.dorrotec.mc.cobblemon.capturexp.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.math.fromEulerXYZDegrees
import com.mojang.blaze3d.systems.RenderSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * Helper for rendering Cobblemon Pokemon models in-game
 */
@Environment(EnvType.CLIENT)
object PokemonRenderHelper {

    // Cache for FloatingState instances per slot position
    private val slotStates = mutableMapOf<String, FloatingState>()

    // Head rotation per slot, smoothed across frames
    private val headRotations = mutableMapOf<String, Pair<Float, Float>>() // slotKey to (yaw, pitch)

    // Cache for generated Pokemon instances to avoid recreating them
    private val cachedPokemon = mutableMapOf<String, Pokemon>()

    /**
     * Example: "Mr. Mime" becomes "mrmime" and "Farfetch'd" becomes "farfetchd" before parsing.
     */
    private fun normalizeSpeciesName(speciesName: String): String {
        // Lowercase and strip spaces, dots, hyphens and apostrophes
        return speciesName.lowercase()
            .replace(" ", "")
            .replace(".", "")
            .replace("-", "")
            .replace("'", "")
    }

    /**
     * States are keyed by "x-y", so slots drawn at the same position share one animation state.
     * Entries are never removed.
     */
    private fun getSlotState(slotKey: String): FloatingState {
        return slotStates.getOrPut(slotKey) { FloatingState() }
    }

    /**
     * Render a Pokemon model in the specified slot
     * @param context DrawContext to render to
     * @param pokemonSpecies Species name to render
     * @param slotX X position of the slot
     * @param slotY Y position of the slot
     * @param slotWidth Width of the slot
     * @param slotHeight Height of the slot
     * @param partialTicks Current partial ticks
     * @param mouseX Mouse X position (for head turning)
     * @param mouseY Mouse Y position (for head turning)
     * @param darken Whether to darken the model
     */
    @JvmStatic
    fun renderPokemonInSlot(
        context: class_332,
        pokemonSpecies: String,
        slotX: Int,
        slotY: Int,
        slotWidth: Int,
        slotHeight: Int,
        partialTicks: Float,
        mouseX: Int = 0,
        mouseY: Int = 0,
        darken: Boolean = false
    ): Boolean {
        return try {
            // Normalize species name (remove spaces, dots, etc.)
            val normalized = normalizeSpeciesName(pokemonSpecies)

            // Try to parse with normalized name
            val properties = PokemonProperties.parse(normalized)
            // An unknown species returns before anything is pushed or tinted, so the matrix stack
            // and shader color are left as they were.
            if (properties.species == null) {
                return false
            }

            // Get or create cached Pokemon (reuse instead of recreating every frame)
            val pokemon = cachedPokemon.getOrPut(normalized) {
                // create() runs only the first time a normalized name is seen. Later frames reuse
                // the same instance.
                properties.create()
            }

            val matrices = context.method_51448()
            val floatingState = getSlotState("$slotX-$slotY")

            // Set time offset for animation
            floatingState.updatePartialTicks(partialTicks * 0.05F)

            // Set up model transformation
            matrices.method_22903()
            try {

            // Center horizontally on slot
            matrices.method_22904(slotX + slotWidth / 2.0, slotY + 1.0 - 3.0, 0.0)
            // Scales x and y by 6 and leaves depth unchanged.
            matrices.method_22905(6.0f, 6.0f, 1.0f)

            // Apply darkening if needed
            if (darken) {
                // The tint is global render state. It has to be reset after drawing, or everything
                // drawn later stays half-bright.
                RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1.0f)
            }

            // Calculate head rotation based on mouse position relative to the slot center
            val centerX = slotX + slotWidth / 2.0f
            val centerY = slotY + slotHeight / 2.0f
            val mouseSlotX = mouseX - centerX
            val mouseSlotY = mouseY - centerY

            // Scale mouse distance down and clamp to a small range
            val targetYaw = (-mouseSlotX / 2.5f).coerceIn(-35f, 35f)
            // Example: a mouse 25 px right of center gives a yaw of -10. At 100 px it would be
            // -40, which is clamped to -35.
            val targetPitch = (mouseSlotY / 2.5f).coerceIn(-20f, 20f)

            // Smooth head rotation per slot
            val rotationKey = "$slotX-$slotY"
            // This uses the same "x-y" key as the floating state, so rotation also carries over
            // between slots at the same position.
            val currentRotation = headRotations.getOrPut(rotationKey) { Pair(0f, 0f) }
            // Ease towards the target rotation
            val lerpFactor = 0.3f
            // Each frame closes 30% of the remaining gap. Going from 0 toward 35 gives 10.5, then
            // 17.85.
            val newYaw = currentRotation.first + (targetYaw - currentRotation.first) * lerpFactor
            val newPitch = currentRotation.second + (targetPitch - currentRotation.second) * lerpFactor
            headRotations[rotationKey] = Pair(newYaw, newPitch)

            // Convert to Pokemon model format (degrees)
            val headYRot = newYaw
            val headXRot = newPitch

            // Set pose type to profile (standing pose)
            val pose: PoseType = PoseType.PROFILE

            // Convert to RenderablePokemon and render using drawProfilePokemon
            val renderablePokemon = pokemon.asRenderablePokemon()

            // Use drawProfilePokemon which includes all the animation logic and custom poses
            drawProfilePokemon(
                renderablePokemon,
                matrices,
                Quaternionf().fromEulerXYZDegrees(Vector3f(13f, 35f, 0f)),  // Camera direction for proper angle
                pose,
                floatingState,
                partialTicks,
                4.5f,  // Scale specifically for profile/GUI rendering
                headYaw = headYRot, headPitch = headXRot  // Rotate head to follow mouse
            )

            } finally {
            // Reset shader color
            if (darken) {
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
            }

            // This pops the push made before the translate. Each call must leave the stack
            // balanced.
            matrices.method_22909()
            }

            true
        } catch (e: Exception) {
            // Returning false tells the caller the model was not drawn, so it can use the
            // fallback.
            e.printStackTrace()
            false
        }
    }

    /**
     * Fallback render using the Pokemon item model, or a question mark if the species is unknown
     */
    @JvmStatic
    fun renderPokemonFallback(
        context: class_332,
        pokemonSpecies: String,
        slotX: Int,
        slotY: Int,
        slotWidth: Int,
        slotHeight: Int
    ) {
        try {
            // Normalize species name
            val normalized = normalizeSpeciesName(pokemonSpecies)
            val properties = PokemonProperties.parse(normalized)
            // Unlike the model path, this creates a new Pokemon on every call.
            if (properties.species != null) {
                val pokemon = properties.create()
                val stack: class_1799 = PokemonItem.from(pokemon, 1)
                // The minus 8 centers a 16x16 item icon on the slot.
                context.method_51427(stack, slotX + slotWidth / 2 - 8, slotY + slotHeight / 2 - 8)
            } else {
                // Draw question mark
                context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470("?"),
                    slotX + slotWidth / 2,
                    slotY + slotHeight / 2 - 4,
                    0xCCCCCC
                )
            }
        } catch (e: Exception) {
            // Draw question mark as fallback
            context.method_27534(
                class_310.method_1551().field_1772,
                class_2561.method_43470("?"),
                slotX + slotWidth / 2,
                slotY + slotHeight / 2 - 4,
                0xCCCCCC
            )
        }
    }
}
