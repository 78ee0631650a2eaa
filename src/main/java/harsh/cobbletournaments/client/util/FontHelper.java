/*
 * Supplies text drawing and width measuring that prefer a renderer built from the font storage
 * registered under the "uniform" id, and fall back to the client's field_1772 renderer when that
 * storage is absent or the lookup throws. The draw and width helpers each call getUniformFont
 * afresh, so each call builds a new class_327 whenever the uniform storage exists. createBoldText
 * only builds styled text from sanitized input and attaches no font, so the uniform font applies
 * only when that text goes through drawText or getTextWidth.
 */
package harsh.cobbletournaments.client.util;

import harsh.cobbletournaments.mixin.client.FontManagerAccessor;
import harsh.cobbletournaments.mixin.client.MinecraftClientAccessor;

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
 * Helper untuk menggunakan uniform font di seluruh mod
 */
@Environment(EnvType.CLIENT)
public class FontHelper {
    /**
     * Key looked up in the font manager's storage map; when no storage is registered under it,
     * getUniformFont returns the fallback renderer.
     */
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");
    
    /**
     * Get uniform font renderer
     */
    public static class_327 getUniformFont() {
        // Covers the accessor casts and the map lookup; any exception there ends in the catch,
        // which returns the same fallback as a missing storage.
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return null;
            
            // Get font manager
            FontManagerAccessor fontManager = (FontManagerAccessor) ((MinecraftClientAccessor) client).getFontManager();
            Map<class_2960, class_377> fontStorages = fontManager.getFontStorages();
            class_377 fontStorage = fontStorages.get(UNIFORM_FONT_ID);
            
            if (fontStorage != null) {
                // The lambda ignores the id it is given and returns the uniform storage, so
                // whatever id the renderer asks for resolves to that one storage.
                return new class_327(id -> fontStorage, false);
            }
            
            // Fallback to default text renderer
            return client.field_1772;
        } catch (Exception e) {
            class_310 client = class_310.method_1551();
            return client != null ? client.field_1772 : null;
        }
    }
    
    /**
     * Buat bold text pakai uniform font
     */
    public static class_2561 createBoldText(String text) {
        return class_2561.method_43470(sanitize(text))
            .method_27694(style -> style.method_10982(true));
    }
    
    /**
     * Buat bold text dengan warna
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        return class_2561.method_43470(sanitize(text))
            .method_27694(style -> style.method_10982(true).method_10977(color));
    }
    
    /**
     * Draw text pakai uniform font
     */
    public static void drawText(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
        class_327 font = getUniformFont();
        if (font == null) font = class_310.method_1551().field_1772;
        
        // With no renderer at all the call draws nothing and raises no error; the width helpers
        // report 0 in the same case.
        if (font != null) {
            context.method_51439(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Draw text string
     */
    public static void drawText(class_332 context, String text, int x, int y, int color, boolean shadow) {
        class_327 font = getUniformFont();
        if (font == null) font = class_310.method_1551().field_1772;
        
        if (font != null) {
            context.method_51433(font, text, x, y, color, shadow);
        }
    }
    
    /**
     * Get text width
     */
    public static int getTextWidth(class_2561 text) {
        class_327 font = getUniformFont();
        if (font == null) font = class_310.method_1551().field_1772;
        return font != null ? font.method_27525(text) : 0;
    }
    
    /**
     * Get text width (string)
     */
    public static int getTextWidth(String text) {
        class_327 font = getUniformFont();
        if (font == null) font = class_310.method_1551().field_1772;
        return font != null ? font.method_1727(text) : 0;
    }
    
    /**
     * Converts characters outside the allowed ranges to spaces
     */
    private static String sanitize(String text) {
        // A null input yields an empty string, so createBoldText never hands null to method_43470.
        if (text == null) return "";
        
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if ((c >= 0x20 && c <= 0x7E) || (c >= 0xA0 && c <= 0xFF) || 
                Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                sb.append(c);
            } else {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
