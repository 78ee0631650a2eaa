package harsh.trainer_card.client.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.math.fromEulerXYZDegrees
import com.mojang.blaze3d.systems.RenderSystem
import kotlin.math.cos
import kotlin.math.sin
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f

/** Shared helper for rendering Pokemon models that follow the mouse and float animation */
@Environment(EnvType.CLIENT)
object PokemonRenderHelper {

    /** Cache of FloatingState per slot to animate them individually but persistently */
    private val slotStates = mutableMapOf<String, FloatingState>()

    /** Cache of current head rotations per slot for smooth following */
    private val headRotations = mutableMapOf<String, Pair<Float, Float>>() // (headYaw, headPitch)

    /** Cache of Pokemon objects per species to avoid recreating them every frame */
    private val cachedPokemon = mutableMapOf<String, Pokemon>()

    /**
     * Normalize species name to ensure proper ID matching: lowercases it and strips spaces, dots,
     * dashes and apostrophes, e.g. "Mr. Mime" -> "mrmime"
     */
    private fun normalizeSpeciesName(speciesName: String): String {
        // Distinct spellings collapse to one key, e.g. "Farfetch'd" and "farfetchd" both become
        // "farfetchd" and share one cached Pokemon.
        return speciesName
                .lowercase()
                .replace(" ", "")
                .replace(".", "")
                .replace("-", "")
                .replace("'", "")
    }

    /**
     * Get or create a FloatingState for a specific slot Each slot gets its own persistent animation
     * state
     */
    private fun getSlotState(slotKey: String): FloatingState {
        // Entries are never removed, so a slot keeps its animation across frames and screens for
        // the life of the client.
        return slotStates.getOrPut(slotKey) { FloatingState() }
    }

    /**
     * Renders a Pokemon model in a defined slot, following mouse movement and floating
     *
     * @param context Drawing context
     * @param pokemonSpecies Pokemon species name
     * @param slotX Left X coordinate of slot
     * @param slotY Top Y coordinate of slot
     * @param slotWidth Width of slot
     * @param slotHeight Height of slot
     * @param partialTicks Partial ticks for smooth animation
     * @param mouseX Mouse X coordinate
     * @param mouseY Mouse Y coordinate
     * @param darken If true, darkens the Pokemon
     * @return true if rendered successfully, false if not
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
        try {
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)

            // Create PokemonProperties to validate the species
            val pokemonProperties = PokemonProperties.parse(normalizedPokemonSpecies)

            // An unparsed species returns false before anything is pushed or drawn.
            if (pokemonProperties.species != null) {
                // Get or cache the Pokemon
                val pokemon =
                        cachedPokemon.getOrPut(normalizedPokemonSpecies) {
                            // Created once per normalized species and shared with
                            // renderTrainerPokemon; entries are never evicted.
                            pokemonProperties.create()
                        }

                val matrices = context.method_51448()
                // State is keyed by slot position, so two slots at the same coordinates share one
                // animation and a moved slot starts a fresh one.
                val state = getSlotState("$slotX-$slotY")
                // Both render methods scale by the same factor, e.g. partialTicks 1.0 feeds 0.05
                // to the state.
                state.updatePartialTicks(partialTicks * 0.05F)

                // Save state
                matrices.method_22903()
                try {

                // Position and scale for the slot
                matrices.method_22904(
                        slotX + slotWidth / 2.0,
                        slotY + 1.0 - 3.0,
                        0.0
                )
                // Scales x and y by 6 and leaves z untouched; this is separate from the scale
                // argument given to drawProfilePokemon.
                matrices.method_22905(6f, 6f, 1f)

                // Apply darkening if necessary
                if (darken) {
                    // Shader color is global render state, so it must be reset after drawing or
                    // every later draw stays darkened.
                    RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1.0f)
                }

                // === MOUSE FOLLOWING WITH SMOOTH INTERPOLATION ===
                // Calculate Pokemon center for mouse comparison
                val centerX = slotX + slotWidth / 2f
                // The mouse is compared against the slot's true center, not the translated origin
                // above.
                val centerY = slotY + slotHeight / 2f

                // Calculate distance between mouse and Pokemon center
                val deltaX = mouseX - centerX
                val deltaY = mouseY - centerY

                // Convert to rotation range:
                // Head can move from left (-35) to right (+35)
                // Head can move up (+20) down (-20)
                val targetYaw = (-deltaX / 2.5f).coerceIn(-35f, 35f)
                val targetPitch = (deltaY / 2.5f).coerceIn(-20f, 20f)

                // === SMOOTH INTERPOLATION TOWARD THE TARGET ===
                // Get current rotation for this slot
                val rotationKey = "$slotX-$slotY"
                val currentRotation = headRotations.getOrPut(rotationKey) { Pair(0f, 0f) }

                // Interpolate current rotation toward target
                // Smoothing factor
                val lerpFactor = 0.3f

                // Apply linear interpolation (lerp) to each axis
                val headYaw = currentRotation.first + (targetYaw - currentRotation.first) * lerpFactor
                val headPitch = currentRotation.second + (targetPitch - currentRotation.second) * lerpFactor

                // Save interpolated rotation for next frame
                headRotations[rotationKey] = Pair(headYaw, headPitch)

                // Use the proper Cobblemon method to render in GUI
                val renderablePokemon = pokemon.asRenderablePokemon()
                drawProfilePokemon(
                        renderablePokemon = renderablePokemon,
                        matrixStack = matrices,
                        // Standard rotation for 3D profile
                        rotation = Quaternionf().fromEulerXYZDegrees(Vector3f(13F, 35f, 0f)),
                        // Use PROFILE pose for GUI rendering
                        poseType = PoseType.PROFILE,
                        state = state,
                        partialTicks = partialTicks,
                        scale = 4.5f,
                        headYaw = headYaw,  // Smoothly interpolated rotation
                        headPitch = headPitch
                )

                } finally {
                // Remove shader color if applied
                if (darken) {
                    // Restores the default white color set before the draw.
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
                }

                // Restore state
                matrices.method_22909()
                }

                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            // Any failure returns false, like an unknown species, so the caller can switch to
            // renderPokemonFallback.
            e.printStackTrace()
            return false
        }
    }

    /**
     * Fallback method: renders a Pokemon as an item if 3D model fails
     *
     * @param context Drawing context
     * @param pokemonSpecies Pokemon species name
     * @param slotX Left X coordinate of slot
     * @param slotY Top Y coordinate of slot
     * @param slotWidth Width of slot
     * @param slotHeight Height of slot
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
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)

            // Create Pokemon to get item
            val pokemonProperties = PokemonProperties.parse(normalizedPokemonSpecies)
            if (pokemonProperties.species != null) {
                // Not cached, so a new Pokemon is created on every call.
                val pokemon = pokemonProperties.create()
                // The -8 offsets center a 16x16 item, e.g. a 32x32 slot at (0,0) draws the item at
                // (8,8).
                val pokemonItemStack: class_1799 = PokemonItem.from(pokemon, 1)

                // Render the item in slot
                context.method_51427(
                        pokemonItemStack,
                        slotX + slotWidth / 2 - 8,
                        slotY + slotHeight / 2 - 8
                )
            } else {
                // Default fallback: show "?"
                context.method_27534(
                        class_310.method_1551().field_1772,
                        class_2561.method_43470("?"),
                        slotX + slotWidth / 2,
                        slotY + slotHeight / 2 - 4,
                        0xCCCCCC
                )
            }
        } catch (e: Exception) {
            // Default fallback if everything fails
            context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470("?"),
                    slotX + slotWidth / 2,
                    slotY + slotHeight / 2 - 4,
                    0xCCCCCC
            )
        }
    }

    /**
     * Renders a single Pokemon for the trainer showcase
     * The Pokemon follows the mouse movement and floats independently
     *
     * @param context Drawing context
     * @param pokemonSpecies Species name (will be normalized)
     * @param x Center X position
     * @param y Center Y position
     * @param scale Scale of the rendered model
     * @param partialTicks Partial ticks for smooth animation
     * @param mouseX Mouse X coordinate (0 for auto-rotation)
     * @param mouseY Mouse Y coordinate (0 for auto-rotation)
     * @return true if rendered successfully
     */
    @JvmStatic
    fun renderTrainerPokemon(
        context: class_332,
        pokemonSpecies: String,
        x: Int,
        y: Int,
        scale: Float,
        partialTicks: Float,
        mouseX: Int = 0,
        mouseY: Int = 0
    ): Boolean {
        try {
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)

            val pokemonProperties = PokemonProperties.parse(normalizedPokemonSpecies)
            if (pokemonProperties.species != null) {
                val pokemon = cachedPokemon.getOrPut(normalizedPokemonSpecies) {
                    pokemonProperties.create()
                }

                val matrices = context.method_51448()
                // The "trainer-" prefix keeps these keys apart from slot keys at the same
                // coordinates.
                val state = getSlotState("trainer-$x-$y")
                state.updatePartialTicks(partialTicks * 0.05f)

                // Save state
                matrices.method_22903()
                try {

                // Position
                matrices.method_22904(x.toDouble(), y.toDouble(), 0.0)
                matrices.method_22905(scale, scale, 1f)

                // === MOUSE FOLLOWING ===
                val rotationKey = "trainer-$x-$y"
                val currentRotation = headRotations.getOrPut(rotationKey) { Pair(0f, 0f) }
                
                // If mouse is at (0, 0), do an idle motion instead of following it
                val targetYaw: Float
                val targetPitch: Float
                
                // Exactly (0,0) is treated as no mouse, so a real cursor at the screen's top-left
                // corner also triggers the idle sway.
                if (mouseX == 0 && mouseY == 0) {
                    // Time-based idle head sway
                    val time = System.currentTimeMillis() / 1000f
                    // Yaw sways within ±10 over about 12.6s, and pitch within ±5 over about 20.9s.
                    targetYaw = (sin(time * 0.5) * 10f).toFloat()
                    targetPitch = (cos(time * 0.3) * 5f).toFloat()
                } else {
                    // Follow mouse
                    val centerX = x.toFloat()
                    // Here the center is the translated origin itself, since x and y are already
                    // the center.
                    val centerY = y.toFloat()
                    val deltaX = mouseX - centerX
                    val deltaY = mouseY - centerY
                    
                    targetYaw = (-deltaX / 2.5f).coerceIn(-35f, 35f)
                    targetPitch = (deltaY / 2.5f).coerceIn(-20f, 20f)
                }
                
                // Smooth interpolation
                val lerpFactor = 0.3f
                val headYaw = currentRotation.first + (targetYaw - currentRotation.first) * lerpFactor
                val headPitch = currentRotation.second + (targetPitch - currentRotation.second) * lerpFactor
                
                // Stored even while idle, so switching back to mouse following eases in from the
                // sway angle.
                headRotations[rotationKey] = Pair(headYaw, headPitch)

                val renderablePokemon = pokemon.asRenderablePokemon()
                drawProfilePokemon(
                        renderablePokemon = renderablePokemon,
                        matrixStack = matrices,
                        rotation = Quaternionf().fromEulerXYZDegrees(Vector3f(13F, 35f, 0f)),
                        poseType = PoseType.PROFILE,
                        state = state,
                        partialTicks = partialTicks,
                        scale = 6f,
                        headYaw = headYaw,
                        headPitch = headPitch
                )

                } finally {
                matrices.method_22909()
                }
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
