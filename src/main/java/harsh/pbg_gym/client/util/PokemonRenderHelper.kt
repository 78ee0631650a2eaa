package harsh.pbg_gym.client.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.util.math.fromEulerXYZDegrees
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f

@Environment(EnvType.CLIENT)
object PokemonRenderHelper {

    /**
     * One state per slot position, kept for the object's lifetime; entries are never removed.
     */
    private val slotStates = mutableMapOf<String, FloatingState>()

    /**
     * Lowercases and drops spaces, dots, hyphens and apostrophes, e.g. "Mr. Mime" becomes
     * "mrmime".
     */
    private fun normalizeSpeciesName(speciesName: String): String {
        return speciesName
            .lowercase()
            .replace(" ", "")
            .replace(".", "")
            .replace("-", "")
            .replace("'", "")
    }

    private fun getSlotState(slotKey: String): FloatingState {
        return slotStates.getOrPut(slotKey) { FloatingState() }
    }

    /**
     * Render a Pokémon model in the specified slot
     */
    @JvmStatic
    fun renderPokemonInSlot(
        context: class_332,
        pokemonSpecies: String,
        slotX: Int,
        slotY: Int,
        slotWidth: Int,
        slotHeight: Int,
        partialTicks: Float
    ): Boolean {
        try {
            // Normalize the species name
            val normalizedSpecies = normalizeSpeciesName(pokemonSpecies)

            // Create PokemonProperties from the species name
            val properties = PokemonProperties.parse(normalizedSpecies)

            // An unknown species draws nothing and returns false, so the caller can use the
            // fallback.
            if (properties.species != null) {
                val pokemon = properties.create()

                // Get the matrix stack
                val poseStack = context.method_51448()

                // Get the FloatingState for this specific slot
                val slotKey = "$slotX-$slotY"
                val floatingState = getSlotState(slotKey)
                floatingState.updatePartialTicks(partialTicks)

                // Enable scissor to clip the Pokemon to only render within the slot
                context.method_44379(slotX - 2, slotY + 2, slotX + slotWidth + 4, slotY + slotHeight + 4)

                // This push must be matched by the pop below before returning.
                poseStack.method_22903()
                try {
                // Position at the center of the slot
                poseStack.method_22904(
                    slotX + slotWidth / 2.0,
                    (slotY + 1 - 3 ).toDouble(),
                    0.0
                )

                // Scale to fit in the slot
                val baseScale = 2.5f
                // Depth is left unscaled; only x and y are enlarged.
                poseStack.method_22905(baseScale, baseScale, 1.0f)

                // Render the Pokemon as a profile model
                val renderablePokemon = pokemon.asRenderablePokemon()
                // Tilted 13 degrees about X and turned 35 degrees about Y.
                drawProfilePokemon(
                    renderablePokemon,
                    poseStack,
                    Quaternionf().fromEulerXYZDegrees(Vector3f(13F, 35F, 0F)),
                    PoseType.PROFILE,
                    floatingState,
                    partialTicks,
                    4.5F
                )

                } finally {
                poseStack.method_22909()

                // Disable scissor
                context.method_44380()
                }
                // True only after the draw completes and the clip is disabled.
                return true
            }
        } catch (e: Exception) {
            // If rendering fails, return false to use fallback
            e.printStackTrace()
            return false
        }

        // Reached only when the species did not resolve.
        return false
    }

    /**
     * Fallback method to render a Pokémon as an item (if models fail)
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
            // Normalize the species name
            val normalizedSpecies = normalizeSpeciesName(pokemonSpecies)

            // Create PokemonProperties from the species name
            val properties = PokemonProperties.parse(normalizedSpecies)

            if (properties.species != null) {
                // Create a Pokemon from the properties
                val pokemon = properties.create()
                val itemStack = PokemonItem.from(pokemon, 1)
                // Subtracting 8 centres a 16-pixel item icon on the slot's centre.
                context.method_51427(itemStack, slotX + slotWidth / 2 - 8, slotY + slotHeight / 2 - 8)
            } else {
                // Fallback to text
                context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470("?"),
                    slotX + slotWidth / 2,
                    slotY + slotHeight / 2 - 4,
                    0xCCCCCC
                )
            }
        } catch (e: Exception) {
            // Final fallback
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
