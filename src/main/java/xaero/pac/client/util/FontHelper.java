/*
 * Supplies a font built from the font set registered under the "uniform" id when the client's font
 * manager has one, and falls back to the client's default font otherwise. Each draw and width
 * helper resolves the font again on every call, so a fresh font object wrapping that set is made
 * each time. When no font can be found, drawing does nothing and widths come back as 0. The
 * bold-text builders run their input through sanitize before styling it.
 */
package xaero.pac.client.util;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_377;

import xaero.pac.common.mixin.FontManagerAccessor;
import xaero.pac.common.mixin.MinecraftClientAccessor;

public class FontHelper {
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");
    
    /**
     * Reaches the font-set map through mixin accessors; any exception thrown during the lookup is
     * caught, and the client's default font is returned instead.
     */
    public static class_327 getCobblemonFont() {
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null) return null;
            
            FontManagerAccessor fontManager = (FontManagerAccessor) ((MinecraftClientAccessor) mc).getFontManager();
            Map<class_2960, class_377> fontSets = fontManager.getFontSets();
            
            class_377 uniformFontSet = fontSets.get(UNIFORM_FONT_ID);
            if (uniformFontSet != null) {
                // The provider ignores the id it is asked for and always answers with the uniform
                // set, so every style drawn with this font uses that set.
                return new class_327(id -> uniformFontSet, false);
            }
            
            return mc.field_1772;
        } catch (Exception e) {
            class_310 mc = class_310.method_1551();
            return mc != null ? mc.field_1772 : null;
        }
    }
    
    public static class_2561 createBoldText(String text) {
        return class_2561.method_43470(sanitize(text)).method_27692(class_124.field_1067);
    }
    
    /**
     * Bold and the given color are applied together in a single style call.
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        return class_2561.method_43470(sanitize(text)).method_27695(class_124.field_1067, color);
    }
    
    public static void drawText(class_332 g, class_2561 text, int x, int y, int color, boolean shadow) {
        class_327 font = getCobblemonFont();
        // Falls back to the client's default font field when the lookup gave nothing.
        if (font == null) font = class_310.method_1551().field_1772;
        if (font != null) {
            g.method_51439(font, text, x, y, color, shadow);
        }
    }
    
    public static void drawText(class_332 g, String text, int x, int y, int color, boolean shadow) {
        class_327 font = getCobblemonFont();
        if (font == null) font = class_310.method_1551().field_1772;
        if (font != null) {
            g.method_51433(font, text, x, y, color, shadow);
        }
    }
    
    public static int getTextWidth(class_2561 text) {
        class_327 font = getCobblemonFont();
        if (font == null) font = class_310.method_1551().field_1772;
        // Layout code gets a width of 0 rather than an exception when no font is available.
        return font != null ? font.method_27525(text) : 0;
    }
    
    public static int getTextWidth(String text) {
        class_327 font = getCobblemonFont();
        if (font == null) font = class_310.method_1551().field_1772;
        return font != null ? font.method_1727(text) : 0;
    }
    
    /**
     * Keeps printable ASCII (0x20 to 0x7E), 0xA0 to 0xFF, letters, digits and whitespace, and
     * swaps every other char for a space, so the length never changes. For example, a tab survives
     * as whitespace, while U+0007 becomes ' '. Null yields an empty string.
     */
    private static String sanitize(String text) {
        if (text == null) return "";
        var sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if ((c >= 0x20 && c <= 0x7E) || (c >= 0xA0 && c <= 0xFF) || Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                sb.append(c);
            } else {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
