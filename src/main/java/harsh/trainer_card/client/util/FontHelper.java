package harsh.trainer_card.client.util;

import harsh.trainer_card.mixin.FontManagerAccessor;
import harsh.trainer_card.mixin.MinecraftClientAccessor;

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
 * Every method here falls back to the client's field_1772 font when the uniform font cannot be
 * had.
 */
@Environment(EnvType.CLIENT)
public class FontHelper {
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");
    
    /**
     * Gets the Cobblemon uniform font, or falls back to the default Minecraft font
     * @return The uniform font renderer or default font
     */
    public static class_327 getCobblemonFont() {
        // Returns null only when there is no client. Any exception from the accessor lookup drops
        // to the same field_1772 fallback.
        try {
            class_310 client = class_310.method_1551();
            if (client == null) {
                return null;
            }
            
            // Get the font storage using the accessor mixin
            FontManagerAccessor fontManager = (FontManagerAccessor) ((MinecraftClientAccessor) client).getFontManager();
            Map<class_2960, class_377> fontStorages = fontManager.getFontStorages();
            
            // Try to get the uniform font first
            class_377 fontStorage = fontStorages.get(UNIFORM_FONT_ID);
            
            if (fontStorage != null) {
                // Create a TextRenderer using the uniform font
                return new class_327(id -> fontStorage, false);
            }
            
            // Fall back to the default font
            return client.field_1772;
        } catch (Exception e) {
            // If anything goes wrong, fall back to the default font
            class_310 client = class_310.method_1551();
            return client != null ? client.field_1772 : null;
        }
    }
    
    /**
     * Gets the small font renderer
     * @return The small font renderer
     */
    public static class_327 getSmallFont() {
        // Always returns field_1772 or null. The uniform font is never used here.
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1772 != null) {
            return client.field_1772;
        }
        return null;
    }
    
    /**
     * Creates a bold text component for better visibility over 3D elements
     * @param text The text to display
     * @return A Text component with bold formatting
     */
    public static class_2561 createBoldText(String text) {
        // Null or whitespace-only input, such as "   ", yields an empty literal without the bold
        // style.
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }
        
        // Sanitize the text to prevent crashes from invalid characters
        String sanitizedText = sanitizeText(text);
        return class_2561.method_43470(sanitizedText).method_27692(class_124.field_1067);
    }
    
    /**
     * Creates a bold text component with a specific color
     * @param text The text to display
     * @param color The color to use
     * @return A Text component with bold formatting and the specified color
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        // Same blank handling as the single-argument form. The colour is applied together with
        // bold.
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }
        
        // Sanitize the text to prevent crashes from invalid characters
        String sanitizedText = sanitizeText(text);
        return class_2561.method_43470(sanitizedText).method_27695(class_124.field_1067, color);
    }
    
    /**
     * Sanitizes text to prevent crashes from invalid characters
     * @param text The text to sanitize
     * @return Sanitized text safe for rendering
     */
    private static String sanitizeText(String text) {
        if (text == null) {
            return "";
        }
        
        // Replace problematic characters that might crash the font renderer
        StringBuilder sanitized = new StringBuilder();
        
        for (char c : text.toCharArray()) {
            // Keep printable ASCII characters and common Unicode characters
            if (c >= 32 && c <= 126) {
                // ASCII printable characters
                sanitized.append(c);
            } else if (c >= 160 && c <= 255) {
                // Extended ASCII / Latin-1 Supplement
                sanitized.append(c);
            } else if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                // Other letters and digits (including Unicode)
                sanitized.append(c);
            } else {
                // Replace other characters with a space
                sanitized.append(' ');
            }
        }
        
        return sanitized.toString();
    }
    
    /**
     * Draws text with the Cobblemon uniform font
     * @param context The draw context
     * @param text The text to draw
     * @param x The x position
     * @param y The y position
     * @param color The text color
     * @param shadow Whether to draw a shadow
     */
    public static void drawText(class_332 context, String text, int x, int y, int color, boolean shadow) {
        // When no font can be found, nothing is drawn and no error is raised.
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }
        if (font != null) {
            context.method_51433(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Draws text with the Cobblemon uniform font
     * @param context The draw context
     * @param text The text to draw
     * @param x The x position
     * @param y The y position
     * @param color The text color
     * @param shadow Whether to draw a shadow
     */
    public static void drawText(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }
        if (font != null) {
            context.method_51439(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Gets the width of text with the Cobblemon font
     * @param text The text to measure
     * @return The width of the text
     */
    public static int getTextWidth(String text) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }
        // Measured with the same font drawText uses, so widths match what is drawn. Returns 0 when
        // there is no font.
        return font != null ? font.method_1727(text) : 0;
    }
    
    /**
     * Gets the width of text with the Cobblemon font
     * @param text The text to measure
     * @return The width of the text
     */
    public static int getTextWidth(class_2561 text) {
        class_327 font = getCobblemonFont();
        if (font == null) {
            font = class_310.method_1551().field_1772;
        }
        return font != null ? font.method_27525(text) : 0;
    }
    
    /**
     * Checks if the Cobblemon uniform font is available
     * @return True if the font is available
     */
    public static boolean isUniformFontAvailable() {
        // Also returns true when getCobblemonFont falls back to field_1772, so this reports that
        // some font exists.
        return getCobblemonFont() != null;
    }
}
