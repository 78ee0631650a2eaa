package harsh.chaosclient.client.util;

import harsh.chaosclient.mixin.client.FontManagerAccessor;
import harsh.chaosclient.mixin.client.MinecraftClientAccessor;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_377;
import net.minecraft.class_378;

/**
 * Helper class to get the uniform font renderer and custom font rendering utilities.
 * This reads the client's font storages through accessor mixins to find the uniform font.
 */
@Environment(EnvType.CLIENT)
public class FontHelper {
    /**
     * Looked up by this id in the client's font storages; when nothing is registered under it,
     * callers get field_1772 instead.
     */
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");

    /**
     * Gets the uniform font renderer.
     * @return TextRenderer for the uniform font, or the default font if uniform is not found
     */
    public static class_327 getUniformFont() {
        // Any exception while reading storages through the accessors falls back to field_1772
        // instead of propagating.
        try {
            class_310 client = class_310.method_1551();
            if (client == null) {
                return null;
            }
            
            // Use the accessor to get the FontManager
            class_378 fontManager = ((MinecraftClientAccessor) client).getFontManager();
            
            // Get font storages map using accessor
            Map<class_2960, class_377> fontStorages = ((FontManagerAccessor) fontManager).getFontStorages();
            // A missing entry gives null here, which is treated as "not found", not as an error.
            class_377 fontStorage = fontStorages.get(UNIFORM_FONT_ID);
            
            // A new renderer is built on every call, and the lambda ignores the requested id, so
            // text styled with any other font id still renders with this storage.
            if (fontStorage != null) {
                // Create TextRenderer from the font storage
                return new class_327(id -> fontStorage, false);
            }
            
            // Fallback to default font if uniform not found
            return client.field_1772;
        } catch (Exception e) {
            // Fallback to default font on error
            class_310 client = class_310.method_1551();
            // The client is checked again because the failure may have happened before it was
            // obtained.
            return client != null ? client.field_1772 : null;
        }
    }
    
    /**
     * Creates a text with bold formatting
     * @param text The text to make bold
     * @return Text with bold formatting applied
     */
    public static class_2561 createBoldText(String text) {
        // The text goes through sanitize first, so a null string becomes an empty text.
        return class_2561.method_43470(sanitize(text)).method_27694(style -> style.method_10982(true));
    }
    
    /**
     * Creates a text with bold formatting and color
     * @param text The text to make bold
     * @param color The color formatting
     * @return Text with bold and color formatting applied
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        // Bold and color are set in one style update, so neither overrides the other.
        return class_2561.method_43470(sanitize(text))
            .method_27694(style -> style.method_10982(true)
                .method_10977(color));
    }
    
    /**
     * Draws text using the uniform font with optional shadow
     * @param context The drawing context
     * @param text The text to draw
     * @param x X coordinate
     * @param y Y coordinate
     * @param color ARGB color
     * @param shadow Whether to draw a shadow
     */
    public static void drawText(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
        // With the uniform storage present, each draw builds its own renderer instance.
        class_327 font = getUniformFont();
        if (font == null) {
            font = class_310.method_1551().field_1772; // Fallback to default font
        }
        if (font != null) {
            context.method_51439(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Draws text using the uniform font with optional shadow
     * @param context The drawing context
     * @param text The text string to draw
     * @param x X coordinate
     * @param y Y coordinate
     * @param color ARGB color
     * @param shadow Whether to draw a shadow
     */
    public static void drawText(class_332 context, String text, int x, int y, int color, boolean shadow) {
        class_327 font = getUniformFont();
        if (font == null) {
            font = class_310.method_1551().field_1772; // Fallback to default font
        }
        if (font != null) {
            context.method_51433(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Gets the width of text using the uniform font
     * @param text The text to measure
     * @return Width in pixels
     */
    public static int getTextWidth(class_2561 text) {
        class_327 font = getUniformFont();
        if (font == null) {
            font = class_310.method_1551().field_1772; // Fallback to default font
        }
        // The width is 0 when no font could be resolved.
        return font != null ? font.method_27525(text) : 0;
    }
    
    /**
     * Gets the width of a string using the uniform font
     * @param text The string to measure
     * @return Width in pixels
     */
    public static int getTextWidth(String text) {
        // Resolves the font the same way drawText does, so measured widths match what is drawn.
        class_327 font = getUniformFont();
        if (font == null) {
            font = class_310.method_1551().field_1772; // Fallback to default font
        }
        return font != null ? font.method_1727(text) : 0;
    }

    // Replaces characters outside printable ASCII/Latin-1, letters, digits and whitespace with spaces
    private static String sanitize(String text) {
        // Null input yields an empty string, so callers need no null check of their own.
        if (text == null) {
            return "";
        }

        // The output always has as many chars as the input, because each char is kept or replaced
        // by exactly one space.
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 0x20 && c <= 0x7E || c >= 0xA0 && c <= 0xFF || Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                sb.append(c);
            } else {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
