package harsh.chaos_leaderboards.client.util;

import harsh.chaos_leaderboards.mixin.client.FontManagerAccessor;
import harsh.chaos_leaderboards.mixin.client.MinecraftClientAccessor;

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

/**
 * Helper class for accessing Cobblemon's fonts
 */
@Environment(EnvType.CLIENT)
public class FontHelper {

    /**
     * Key used to look up the uniform storage in the font manager's map; no other id is tried if
     * this one is missing.
     */
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");

    /**
     * Get Cobblemon's "uniform" font for consistent UI text rendering
     */
    public static class_327 getCobblemonFont() {
        // Any exception from the accessor casts or the map lookup lands in the catch, so callers
        // get a font or null, never an exception.
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return null;

            // Try to get the uniform font
            FontManagerAccessor fontManager = (FontManagerAccessor) ((MinecraftClientAccessor) client).getFontManager();
            Map<class_2960, class_377> fontStorages = fontManager.getFontStorages();
            class_377 fontStorage = fontStorages.get(UNIFORM_FONT_ID);
            
            if (fontStorage != null) {
                // A new class_327 is built on every call, and its lambda ignores the requested id
                // and always returns the uniform storage.
                return new class_327(
                        id -> fontStorage,
                        false
                );
            }
            // If uniform font is not available, return the default font
            return client.field_1772;
        } catch (Exception e) {
            // Fallback to default font
            class_310 client = class_310.method_1551();
            // Still null when method_1551 returns null, so callers must handle a null font.
            return client != null ? client.field_1772 : null;
        }
    }

    /**
     * Get the standard Minecraft font
     */
    public static class_327 getSmallFont() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1772 != null) {
            return client.field_1772;
        }
        return null;
    }

    /**
     * Create bold text
     */
    public static class_2561 createBoldText(String text) {
        // Null, empty and whitespace-only input all give the same empty, unstyled component; "   "
        // does not keep its spaces or get bold.
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }

        String sanitizedText = sanitizeText(text);
        return class_2561.method_43470(sanitizedText).method_27692(class_124.field_1067);

    }

    /**
     * Create bold text with color
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }

        String sanitizedText = sanitizeText(text);

        return class_2561.method_43470(sanitizedText).method_27695(
                class_124.field_1067,  // Bold
                color
        );

    }

    /**
     * Clean text to only contain uniform font supported characters
     */
    private static String sanitizeText(String text) {
        if (text == null) return "";

        // Remove characters that might not be in the uniform font
        // Keep basic ASCII characters and common Unicode letters
        StringBuilder sanitized = new StringBuilder();
        // Works per UTF-16 char and appends exactly one char each time, so the output length
        // always equals the input length; a surrogate pair fails every check and becomes two
        // spaces.
        for (char c : text.toCharArray()) {
            // Keep basic ASCII printable characters
            if (c >= 32 && c <= 126) {
                sanitized.append(c);
            }
            // Keep Latin-1 supplement characters
            else if (c >= 160 && c <= 255) {
                sanitized.append(c);
            }
            // Keep letters and digits from any language
            else if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                sanitized.append(c);
            }
            // Replace other characters with space
            else {
                sanitized.append(' ');
            }
        }

        return sanitized.toString();
    }

    /**
     * Draw text using Cobblemon's uniform font
     */
    public static void drawText(class_332 context, String text, int x, int y, int color, boolean shadow) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }

        if (font != null) {
            // The string is drawn as given; sanitizeText is applied only by createBoldText.
            context.method_51433(
                    font,
                    text,
                    x,
                    y,
                    color,
                    shadow
            );
        }
    }

    /**
     * Draw text using Cobblemon's uniform font with Text object
     */
    public static void drawText(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }

        if (font != null) {
            context.method_51439(
                    font,
                    text,
                    x,
                    y,
                    color,
                    shadow
            );
        }
    }

    /**
     * Get text width using Cobblemon's uniform font
     */
    public static int getTextWidth(String text) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }

        // Reports 0 when no font exists, so layout math treats the text as empty instead of
        // failing.
        return font != null ? font.method_1727(text) : 0;
    }

    /**
     * Get text width with component using Cobblemon's uniform font
     */
    public static int getTextWidth(class_2561 text) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }

        return font != null ? font.method_27525(text) : 0;
    }

    /**
     * Check if a font (uniform or default fallback) is available
     */
    public static boolean isUniformFontAvailable() {
        return getCobblemonFont() != null;
    }
}
