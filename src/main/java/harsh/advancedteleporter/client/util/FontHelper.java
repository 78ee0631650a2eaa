package harsh.advancedteleporter.client.util;

import harsh.advancedteleporter.mixin.client.FontManagerAccessor;
import harsh.advancedteleporter.mixin.client.MinecraftClientAccessor;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_377;
import net.minecraft.class_378;

/**
 * Client-side font helper for accessing custom fonts.
 * This code is safe to call from contextual parts of the codebase that are client-only.
 */
@Environment(EnvType.CLIENT)
public class FontHelper {

    /**
     * Gets the FontRenderer for the "uniform" font.
     * If the font cannot be loaded, it falls back to the default Minecraft font renderer.
     *
     * @return The FontRenderer instance for the "uniform" font.
     */
    public static class_327 getUniformFont() {
        try {
            class_310 client = class_310.method_1551();
            class_378 fontManager = ((MinecraftClientAccessor) client).getFontManager();
            // This id is looked up in the storages map fetched below.
            class_2960 uniformId = class_2960.method_60656("uniform");

            Map<class_2960, class_377> fontStorages = ((FontManagerAccessor) fontManager).getFontStorages();
            class_377 fontStorage = fontStorages.get(uniformId);

            if (fontStorage != null) {
                // A new class_327 is built on every call. The lambda returns the uniform storage
                // for any id it is given.
                return new class_327(id -> fontStorage, false);
            }

            // Falls back to field_1772 when no "uniform" storage is loaded.
            return client.field_1772;

        } catch (Exception e) {
            // Any exception, including a failed accessor cast, also falls back to field_1772.
            return class_310.method_1551().field_1772;
        }
    }
}
