package org.selnonix.gts.fabric.client.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.RenderablePokemon
import com.cobblemon.mod.common.util.math.fromEulerXYZDegrees
import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f
import java.util.Locale

/**
 * Helper class for rendering Pokemon models in GTS UI components.
 */
object PokemonRenderHelper {
    
    // Cache for animation states per slot
    private val slotStates = mutableMapOf<String, FloatingState>()
    /**
     * Last damped head yaw and pitch per key, so each call eases from the previous frame's angle.
     * Entries are never removed.
     */
    private val headRotations = mutableMapOf<String, Pair<Float, Float>>()

    // Lowercases the name and strips spaces, dots, apostrophes and hyphens so it matches species ids
    private fun normalizeSpeciesName(speciesName: String): String {
        // "Mr. Mime" becomes "mrmime" and "Farfetch'd" becomes "farfetchd".
        return speciesName.lowercase(Locale.ROOT).replace(" ", "").replace(".", "").replace("'", "").replace("-", "")
    }
    
    /**
     * Created on first use and never evicted. The key is a screen position, so different species
     * drawn at the same spot share one animation state.
     */
    private fun getSlotState(slotKey: String): FloatingState {
        return slotStates.getOrPut(slotKey) { FloatingState() }
    }
    
    /**
     * Renders a Pokemon model in a specific slot location in GUI coordinates.
     * This is used for rendering in list slots, grid slots, etc.
     * 
     * @param context The graphics context
     * @param pokemonSpecies The Pokemon species name
     * @param slotX X position of the slot
     * @param slotY Y position of the slot
     * @param slotWidth Width of the slot
     * @param slotHeight Height of the slot
     * @param partialTicks Partial tick for animation
     * @param mouseX Mouse X position (for model tracking)
     * @param mouseY Mouse Y position (for model tracking)
     * @return true if Pokemon was rendered, false if fallback needed
     */
    @JvmStatic
    @JvmOverloads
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
        darken: Boolean = false,
        shiny: Boolean = false,
        aspects: Set<String>? = null
    ): Boolean {
        // Any exception, or an unknown species, returns false so the caller can use
        // renderPokemonFallback.
        try {
            // Look up the species by its normalized name
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)
            val species = PokemonSpecies.getByName(normalizedPokemonSpecies)
            
            if (species != null) {
                // Create RenderablePokemon directly with species and aspects
                val pokemonAspects = aspects ?: emptySet()
                val renderablePokemon = RenderablePokemon(species, pokemonAspects)
                val poseStack = context.method_51448()
                

                // Use slot position as key for animation state
                val stateKey = "$slotX-$slotY"
                val state = getSlotState(stateKey)
                
                // Update the state with partial ticks
                state.updatePartialTicks(partialTicks * 0.05f)
                
                // Calculate scale based on actual slot size
                // Base scale for 25x25 slots
                val baseSlotSize = 25f
                // Float division, so a 50-wide slot gives a factor of 2 and a scale of 6.75, while
                // a 25-wide slot gives 3.375.
                val scaleFactor = (slotWidth / baseSlotSize)
                val pokemonScale = 3.375f * scaleFactor
                
                // Position in the center of the slot
                poseStack.method_22903()
                try {
                // A 25x25 slot at (10, 20) puts the origin at (22.5, 20.5), the centre shifted 12
                // units up.
                poseStack.method_22904(
                    (slotX + slotWidth / 2.0),
                    (slotY + slotHeight / 2.0) - 12.0,  // Center vertically
                    0.0
                )
                // Only x and y are scaled, so depth is left unchanged.
                poseStack.method_22905(pokemonScale, pokemonScale, 1f)
                
                // Handle darkening if requested (for selection effect)
                if (darken) {
                    // This tint stays in effect for everything drawn afterwards until it is reset
                    // to white below.
                    RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1.0f)
                }
                
                // Calculate rotation based on mouse position
                val centerX = (slotX + slotWidth / 2f)
                val centerY = (slotY + slotHeight / 2f)
                
                val deltaX = (mouseX - centerX)
                val deltaY = (mouseY - centerY)

                // Calculate the desired rotation (with damping to keep it subtle)
                val targetYaw = (-deltaX / 2.5f).coerceIn(-35f, 35f) // Horizontal rotation
                // Halving by 2.5 means a cursor 50 px right of centre gives a yaw of -20, and 100
                // px right is clamped to -35.
                val targetPitch = (deltaY / 2.5f).coerceIn(-20f, 20f)    // Vertical rotation

                // Get the current interpolated rotation from the map
                // If we hovered over a pokemon before, it will be in our map
                val rotationKey = "$slotX-$slotY"
                // A slot seen for the first time starts facing straight ahead (0, 0).
                val currentRotation = headRotations.getOrPut(rotationKey) { Pair(0f, 0f) }

                // Apply damping (lerp) to make rotation smooth instead of instant
                val lerpFactor = 0.3f // Adjust this value to make it smoother (0.1) or faster (0.5)
                // Each call closes 30% of the gap. From 0 towards 35 the yaw goes 10.5, then
                // 17.85. The easing therefore runs per frame drawn, not per unit of time.
                val headYaw = currentRotation.first + (targetYaw - currentRotation.first) * lerpFactor
                val headPitch = currentRotation.second + (targetPitch - currentRotation.second) * lerpFactor

                headRotations[rotationKey] = Pair(headYaw, headPitch)
                // The model scale is fixed here. The slot-size scaling comes from the pose stack
                // set up above.
                drawProfilePokemon(
                    renderablePokemon,
                    poseStack!!,
                    Quaternionf().fromEulerXYZDegrees(Vector3f(13f, 35f, 0f)), // Base rotation
                    PoseType.PROFILE,
                    state,
                    partialTicks,
                    scale = 3.375f, // Remove effect of pokemon size
                    headYaw = headYaw,
                    headPitch = headPitch
                )

                
                } finally {
                // Restores full colour so later GUI draws are not darkened.
                if (darken) {
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
                }
                
                // Matches the push above so the translate and scale do not leak to later draws.
                poseStack.method_22909()
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return false
    }
    
    /**
     * Renders a Pokemon item fallback if the model fails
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
            // Parse Pokemon properties with species name
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)
            val speciesProps = PokemonProperties.parse(normalizedPokemonSpecies)
            if (speciesProps.species != null) {
                // Only reached when the parsed properties name a species.
                val pokemon = speciesProps.create()
                val stack = PokemonItem.from(pokemon, 1)
                // Items draw 16x16 from the top-left, so -8 centres the icon in the slot.
                context.method_51427(stack, slotX + slotWidth / 2 - 8, slotY + slotHeight / 2 - 8)
            } else {
                // Ultimate fallback - draw question mark
                context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470("?"),
                    slotX + slotWidth / 2,
                    slotY + slotHeight / 2 - 4,
                    0xCCCCCC
                )
            }
        } catch (e: Exception) {
            // Ultimate fallback - draw question mark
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
     * Renders a Pokemon model for trainer skins in player info slots.
     * 
     * @param context The graphics context
     * @param pokemonSpecies The Pokemon species name
     * @param x X position for rendering
     * @param y Y position for rendering
     * @param scale Scale factor for the Pokemon
     * @param partialTicks Partial tick for animation
     * @param mouseX Mouse X position (for model tracking)
     * @param mouseY Mouse Y position (for model tracking)
     * @return true if Pokemon was rendered, false if failed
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
            // Look up the species by its normalized name
            val normalizedPokemonSpecies = normalizeSpeciesName(pokemonSpecies)
            val species = PokemonSpecies.getByName(normalizedPokemonSpecies)

            if (species != null) {
                val renderablePokemon = RenderablePokemon(species, emptySet())
                val poseStack = context.method_51448()

                // Use trainer-specific animation state
                val stateKey = "trainer-$x-$y"
                // The "trainer-" prefix keeps these keys apart from slot keys at the same
                // coordinates.
                val state = getSlotState(stateKey)
                
                // Update the state with partial ticks
                state.updatePartialTicks(partialTicks * 0.05f)
                
                // Position at the given point
                poseStack.method_22903()
                try {
                poseStack.method_22904(
                    x.toDouble(),
                    y.toDouble(),
                    0.0
                )
                // Unlike slots, the caller supplies the scale directly, and it is not derived from
                // a size.
                poseStack.method_22905(scale, scale, 1f)

                // Track mouse or idle movement for trainer pokemon
                val rotationKey = "trainer-$x-$y"
                val currentRotation = headRotations.getOrPut(rotationKey) { Pair(0f, 0f) }

                var targetYaw = 0f
                var targetPitch = 0f

                // (0, 0) means "no mouse", so a real cursor at the screen origin also triggers the
                // idle sway. Yaw swings ±10 with a period of about 12.6 s, and pitch swings ±5
                // with a period of about 21 s.
                if (mouseX == 0 && mouseY == 0) {
                    // Idle movement when no mouse position is given
                    val time = System.currentTimeMillis() / 1000.0
                    targetYaw = (Math.sin(time * 0.5) * 10f).toFloat()  // Left-right
                    targetPitch = (Math.cos(time * 0.3) * 5f).toFloat()  // Up-down
                } else {
                    // Track mouse movement
                    val centerX = x.toFloat()
                    // The pose stack was translated to (x, y), so that point is the model's
                    // centre.
                    val centerY = y.toFloat()

                    // Calculate distance from mouse to pokemon
                    val deltaX = (mouseX - centerX)
                    val deltaY = (mouseY - centerY)

                    // Calculate rotation angles (reversed Y, normal X)
                    // Pokemon should face towards the mouse
                    targetYaw = (-deltaX / 2.5f).coerceIn(-35f, 35f) // Horizontal rotation
                    targetPitch = (deltaY / 2.5f).coerceIn(-20f, 20f)    // Vertical rotation
                }

                // Apply damping (lerp) to make rotation smooth instead of instant
                val lerpFactor = 0.3f // Adjust this value to make it smoother (0.1) or faster (0.5)
                val headYaw = currentRotation.first + (targetYaw - currentRotation.first) * lerpFactor
                val headPitch = currentRotation.second + (targetPitch - currentRotation.second) * lerpFactor

                // Stored so the next frame eases from here, in both the idle and tracking modes.
                headRotations[rotationKey] = Pair(headYaw, headPitch)

                // Call drawProfilePokemon with head rotation
                drawProfilePokemon(
                    renderablePokemon,
                    poseStack!!,
                    Quaternionf().fromEulerXYZDegrees(Vector3f(13f, 35f, 0f)), // Base rotation
                    PoseType.PROFILE,
                    state,
                    partialTicks,
                    scale = 2.5f, // Remove effect of pokemon size
                    headYaw = headYaw,
                    headPitch = headPitch
                )

                } finally {
                // Pairs with the push above.
                poseStack.method_22909()
                }
                return true
            } 
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    
}
