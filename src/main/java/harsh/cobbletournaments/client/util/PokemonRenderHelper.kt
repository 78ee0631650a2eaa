package harsh.cobbletournaments.client.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.math.fromEulerXYZDegrees
import com.mojang.blaze3d.systems.RenderSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * Renders a Pokémon via Cobblemon's drawProfilePokemon in the player's current GUI context.
 *
 * This is a pure client-side helper.
 */
@Environment(EnvType.CLIENT)
object PokemonRenderHelper {

    // Per-slot floating state instances — one per grid cell so each slot animates independently
    private val slotStates: MutableMap<String, FloatingState> = mutableMapOf()
    // Cached rotation values so they never jump back to zero when the mouse leaves the grid.
    private val headRotations: MutableMap<String, Pair<Float, Float>> = mutableMapOf()
    // Cached Pokémon instances to avoid re-parsing species names every frame
    private val cachedPokemon: MutableMap<String, Pokemon> = mutableMapOf()

    /**
     * Converts a display name (e.g., "Mr. Mime") to a species ID (e.g., "mrmime").
     */
    private fun normalizeSpeciesName(name: String): String {
        return name.lowercase()
            .replace(" ", "")
            .replace(".", "")
            .replace("-", "")
            .replace("'", "")
    }

    private fun getSlotState(key: String): FloatingState {
        // Created lazily on first use and kept until clearCache.
        return slotStates.getOrPut(key) { FloatingState() }
    }

    /**
     * Renders a Pokémon in a specific grid slot.
     *
     * @param context       The GUI draw context from the current screen's render() method.
     * @param pokemonSpecies The species name; it is normalized to a species ID before parsing.
     * @param slotX         The left edge X of the slot on screen.
     * @param slotY         The top edge Y of the slot on screen.
     * @param slotWidth     The width of the slot.
     * @param slotHeight    The height of the slot.
     * @param partialTicks  The `partialTicks` float passed to the screen's render().
     * @param mouseX        Current mouse X.
     * @param mouseY        Current mouse Y.
     * @param matrixScale   The model size multiplier. Default 6.0f. Lower = smaller.
     * @param darken        Whether to draw the model with a darkened shader colour.
     * @return true if rendering succeeded, false if the species wasn't found or rendering failed.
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
        matrixScale: Float = 6.0f,
        darken: Boolean = false
    ): Boolean {
        return try {
            val normalized = normalizeSpeciesName(pokemonSpecies)

            // Parse the species via Cobblemon's PokemonProperties
            val props = PokemonProperties.parse(normalized)
            if (props.species != null) {
                // Only the first call for a species creates the Pokémon; every later slot showing
                // that species reuses the same instance until the map is cleared.
                val pokemon = cachedPokemon.getOrPut(normalized) { props.create() }

                val matrix = context.method_51448()
                // State is keyed by slot position, so two slots drawn at the same coordinates
                // share one animation, and a moved slot starts fresh.
                val state = getSlotState("$slotX-$slotY")

                // Update floating state with partial ticks
                state.updatePartialTicks(partialTicks * 0.05f)

                // Calculate head tracking rotations based on mouse
                val centerSlotX = slotX + slotWidth / 2f
                val centerSlotY = slotY + slotHeight / 2f
                // A mouse 25 px right of the slot centre gives a yaw of -10 degrees; the sign
                // flips so the head turns towards the cursor.
                val targetHeadYaw = -(mouseX - centerSlotX) / 2.5f
                val targetHeadPitch = (mouseY - centerSlotY) / 2.5f

                // Clamp values to prevent extreme rotation
                val clampedYaw = targetHeadYaw.coerceIn(-35f, 35f)
                val clampedPitch = targetHeadPitch.coerceIn(-20f, 20f)

                // Smooth rotation tracking: interpolate between previous and current
                val rotKey = "$slotX-$slotY"
                val prevRot = headRotations.getOrPut(rotKey) { Pair(0f, 0f) }
                val smoothingFactor = 0.30f // Adjust speed (0.0 = no movement, 1.0 = instant)
                // Each frame moves a third of the way to the target: from 0 towards a clamped 35,
                // yaw goes 10.5, then 17.85, then about 23.
                val headYaw = prevRot.first + (clampedYaw - prevRot.first) * smoothingFactor
                val headPitch = prevRot.second + (clampedPitch - prevRot.second) * smoothingFactor
                headRotations[rotKey] = Pair(headYaw, headPitch)

                matrix.method_22903()
                try {

                // Position at the horizontal slot middle, slightly above the slot's top edge
                val transX = slotX + slotWidth / 2.0
                // This puts the model origin 2 px above the slot's top edge.
                val transY = slotY + 1.0 - 3.0
                matrix.method_22904(transX, transY, 0.0)
                matrix.method_22905(matrixScale, matrixScale, 1.0f)

                if (darken) {
                    // The shader colour is global render state, so it must be restored after the
                    // draw or later GUI elements are tinted too.
                    RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1f)
                }

                drawProfilePokemon(
                    pokemon.asRenderablePokemon(),
                    matrix,
                    Quaternionf().fromEulerXYZDegrees(Vector3f(13f, 35f, 0f)),
                    PoseType.PROFILE,
                    state,
                    partialTicks,
                    4.5f,
                    headYaw = headYaw,
                    headPitch = headPitch
                )
                } finally {

                if (darken) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
                }

                // Pops the pose pushed before the translate and scale, so the caller's matrix is
                // left as it was.
                matrix.method_22909()
                }
                true
            } else {
                // An unknown species returns without creating any slot or rotation state.
                false
            }
        } catch (e: Exception) {
            // Silently fail — never crash the GUI render over a cosmetic feature
            false
        }
    }

    /**
     * Clears the per-slot animation and head rotation state.
     */
    @JvmStatic
    fun clearCache() {
        // After clearing, head rotation eases in from zero again and each slot gets a new floating
        // state on its next draw.
        slotStates.clear()
        headRotations.clear()
        // cachedPokemon is intentionally kept
    }
}
