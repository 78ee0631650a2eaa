package us.dorrotec.mc.cobblemon.capturexp.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_377
import us.dorrotec.mc.cobblemon.capturexp.mixin.client.FontManagerAccessor
import us.dorrotec.mc.cobblemon.capturexp.mixin.client.MinecraftClientAccessor

/**
 * Helper to get font renderers with the uniform font
 */
@Environment(EnvType.CLIENT)
object FontHelper {
    /**
     * Get the uniform font renderer for consistent text rendering
     * Uses the "uniform" font if available
     */
    fun getUniformFont(): class_327 {
        // Any exception while reaching the font storages falls back to the client's default text
        // renderer instead of reaching the caller.
        return try {
            val client = class_310.method_1551()
            val fontManager = (client as MinecraftClientAccessor).fontManager

            // Try to access the uniform font from FontManager
            val uniformFontId = class_2960.method_60656("uniform")

            // Access the private fontStorages map from FontManager
            val fontStorages = (fontManager as FontManagerAccessor).fontStorages

            // The lookup returns null when no font storage is registered under that id.
            val uniformStorage: class_377? = fontStorages[uniformFontId]

            // A new renderer is built around the storage on every call. Nothing here caches it.
            if (uniformStorage != null) {
                // Found the uniform font storage, create a text renderer from it
                class_327({ uniformStorage }, false)
            } else {
                // Fallback to default text renderer
                client.field_1772
            }
        } catch (e: Exception) {
            // Fallback to default text renderer on any error
            class_310.method_1551().field_1772
        }
    }
}
