package harsh.pbg_gym.client.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_377;

/**
 * Helper class for font operations with proper fallback handling
 * and safe Cobblemon font detection
 */
@Environment(EnvType.CLIENT)
public class FontHelper {

    // Try to get Cobblemon's uniform font using safer methods
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60655("minecraft", "uniform");
    /**
     * debugMode gates all logging here except the error prints in getFontManager and
     * getFontStorageMethod, which always print.
     */
    private static boolean debugMode = false; // Set to true to enable debug logging
    private static class_327 uniformFontRenderer = null;
    private static boolean uniformFontChecked = false;
    /**
     * Once this is true, getCobblemonFont returns field_1772 until resetFontState runs;
     * resetFontCache leaves it set.
     */
    private static boolean uniformFontDisabled = false; // Permanent disable flag

    /**
     * Gets the Cobblemon uniform font renderer if available, otherwise falls back to vanilla
     * Uses safe reflection to access font data
     */
    public static class_327 getCobblemonFont() {
        // If uniform font has been permanently disabled, always use vanilla
        if (uniformFontDisabled) {
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1772 != null) {
                return client.field_1772;
            }
            return null;
        }
        
        // Both this path and the disabled path return null when the client or field_1772 is
        // missing, so callers must handle null.
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            if (debugMode) {
                System.out.println("FontHelper: Client not ready, using fallback");
            }
            return null; // Return null if client isn't ready
        }

        // Check if existing uniform font renderer is corrupted
        if (uniformFontRenderer != null && isCorrupted(uniformFontRenderer)) {
            // The cached renderer is re-tested on every call, and one failed test disables the
            // uniform font until resetFontState.
            if (debugMode) {
                System.out.println("FontHelper: Detected corrupted font, disabling uniform font permanently");
            }
            uniformFontRenderer = null;
            uniformFontDisabled = true; // Permanently disable
            return client.field_1772; // Return vanilla immediately
        }

        // Check for uniform font if not already checked, or retry once the client is fully loaded
        if (!uniformFontChecked || (uniformFontRenderer == null && isClientFullyLoaded(client))) {
            // The first call always tries the lookup. After that, the reflective lookup reruns on
            // every call while no renderer exists and the client is fully loaded.
            uniformFontChecked = true;
            try {
                tryGetUniformFontRenderer();
            } catch (Exception e) {
                if (debugMode) {
                    System.out.println("FontHelper: Exception during font initialization, disabling uniform font");
                    e.printStackTrace();
                }
                uniformFontRenderer = null;
                uniformFontDisabled = true; // Permanently disable
                return client.field_1772;
            }
        }

        // Return uniform font if available, otherwise vanilla
        if (uniformFontRenderer != null) {
            if (debugMode) {
                System.out.println("FontHelper: Using uniform font renderer");
            }
            return uniformFontRenderer;
        }
        
        if (debugMode) {
            System.out.println("FontHelper: Using default font renderer");
        }
        return client.field_1772;
    }

    /**
     * Check if a font renderer appears to be corrupted
     */
    private static boolean isCorrupted(class_327 font) {
        // A font counts as corrupt when the width of "Test" is outside 1..1000 or field_2000 is
        // outside 1..100. Any exception also counts as corrupt.
        try {
            // Test character width and font height for implausible values
            String testText = "Test";
            int width = font.method_1727(testText);
            int height = font.field_2000; // Font line height
            
            return width <= 0 || width > 1000 || height <= 0 || height > 100;
        } catch (Exception e) {
            // If we can't even test the font, consider it corrupted
            return true;
        }
    }

    /**
     * Check if the client is fully loaded and ready for font operations
     */
    private static boolean isClientFullyLoaded(class_310 client) {
        // All four must be non-null, so the lookup waits while field_1687 is null. Any exception
        // counts as not loaded.
        try {
            return client != null &&
                   client.field_1772 != null &&
                   client.method_1478() != null &&
                   client.field_1687 != null; // Check world is loaded
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets the smaller font renderer if available, otherwise falls back to vanilla
     */
    public static class_327 getSmallFont() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1772 != null) {
            // Uses the regular font
            return client.field_1772;
        }
        return null;
    }

    /**
     * Creates a bold text component with proper fallback and text sanitization
     */
    public static class_2561 createBoldText(String text) {
        // Null or blank input yields plain empty text with no bold style.
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }
        
        // Sanitize text to avoid font rendering issues
        String sanitizedText = sanitizeText(text);
        return class_2561.method_43470(sanitizedText).method_27692(class_124.field_1067);
    }

    /**
     * Creates a bold text component with color and proper fallback
     */
    public static class_2561 createBoldText(String text, class_124 color) {
        if (text == null || text.trim().isEmpty()) {
            return class_2561.method_43470("");
        }
        
        // Sanitize text to avoid font rendering issues
        String sanitizedText = sanitizeText(text);
        return class_2561.method_43470(sanitizedText).method_27695(class_124.field_1067, color);
    }

    /**
     * Sanitizes text to replace characters that cause font rendering issues
     */
    private static String sanitizeText(String text) {
        if (text == null) {
            return "";
        }
        
        // Replace problematic characters that cause corrupted text
        StringBuilder sanitized = new StringBuilder();
        
        for (char c : text.toCharArray()) {
            // Keep printable ASCII characters and common extended ASCII
            if (c >= 32 && c <= 126) {
                // Standard printable ASCII characters
                sanitized.append(c);
            } else if (c >= 160 && c <= 255) {
                // Extended ASCII characters (Latin-1 supplement)
                sanitized.append(c);
            } else if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                // Basic Unicode letters, digits, and whitespace
                sanitized.append(c);
            } else {
                // Replace other characters with a space
                sanitized.append(' ');
            }
        }
        
        return sanitized.toString();
    }

    /**
     * Enable or disable debug logging for font resolution
     */
    public static void setDebugMode(boolean enabled) {
        // Enabling debug mode also runs the font lookup through isUniformFontAvailable.
        debugMode = enabled;
        if (debugMode) {
            System.out.println("FontHelper: Debug mode " + (enabled ? "enabled" : "disabled"));
            System.out.println("FontHelper: Uniform font available: " + isUniformFontAvailable());
        }
    }

    /**
     * Check if Cobblemon's uniform font is available
     */
    public static boolean isUniformFontAvailable() {
        // This is not a pure check. It may run the reflective lookup, or disable the uniform font
        // if the cached renderer fails isCorrupted.
        getCobblemonFont(); // Trigger initialization
        return uniformFontRenderer != null;
    }

    /**
     * Reset the font cache
     */
    public static void resetFontCache() {
        // This allows a new lookup but keeps uniformFontDisabled; only resetFontState clears that
        // flag.
        uniformFontRenderer = null;
        uniformFontChecked = false;
    }

    /**
     * Force reset all font state
     */
    public static void resetFontState() {
        if (debugMode) {
            System.out.println("FontHelper: Resetting font state (server reconnection or corruption detected)");
        }
        uniformFontRenderer = null;
        uniformFontChecked = false;
        uniformFontDisabled = false; // Re-enable uniform font attempts
    }

    /**
     * Permanently disable uniform font for this game session
     */
    public static void disableUniformFont() {
        if (debugMode) {
            System.out.println("FontHelper: Permanently disabling uniform font for this session");
        }
        // uniformFontChecked is left as is, because the disabled flag alone keeps the lookup from
        // running.
        uniformFontRenderer = null;
        uniformFontDisabled = true;
    }

    /**
     * Attempts to get Cobblemon's uniform font renderer using safer methods
     */
    private static void tryGetUniformFontRenderer() {
        try {
            // Exceptions are caught here and leave uniformFontRenderer null, so they never set
            // uniformFontDisabled.
            class_310 client = class_310.method_1551();
            if (client == null) {
                if (debugMode) {
                    System.out.println("FontHelper: MinecraftClient is null, skipping font initialization");
                }
                return;
            }
            
            // Additional safety check - ensure client is fully initialized
            if (!isClientFullyLoaded(client)) {
                if (debugMode) {
                    System.out.println("FontHelper: Client not fully loaded, skipping font initialization");
                }
                return;
            }

            if (debugMode) {
                System.out.println("FontHelper: Attempting to access uniform font...");
            }

            // Try to access the font manager safely
            Object fontManager = getFontManager(client);
            if (fontManager != null) {
                if (debugMode) {
                    System.out.println("FontHelper: Getting uniform font storage...");
                }
                
                // Try to get the uniform font storage
                Method getFontStorageMethod = getFontStorageMethod(fontManager);
                if (getFontStorageMethod != null) {
                    getFontStorageMethod.setAccessible(true);
                    Object uniformFontStorage = getFontStorageMethod.invoke(fontManager, UNIFORM_FONT_ID);
                    
                    // The renderer built below ignores the requested id and resolves every font id
                    // to this one storage, cast to class_377.
                    if (uniformFontStorage != null) {
                        if (debugMode) {
                            System.out.println("FontHelper: Uniform font storage found! Creating TextRenderer...");
                        }

                        // Create a text renderer with the uniform font storage
                        uniformFontRenderer = new class_327((id) -> (class_377) uniformFontStorage, false);

                        if (debugMode) {
                            System.out.println("FontHelper: Successfully created uniform font renderer!");
                        }
                    } else {
                        if (debugMode) {
                            System.out.println("FontHelper: Uniform font storage is null");
                        }
                    }
                } else {
                    if (debugMode) {
                        System.out.println("FontHelper: Could not find getFontStorage method");
                    }
                }
            } else {
                if (debugMode) {
                    System.out.println("FontHelper: FontManager is null");
                }
            }
        } catch (Exception e) {
            if (debugMode) {
                System.out.println("FontHelper: Error accessing uniform font: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                e.printStackTrace();
            }
            // Silently fallback to vanilla in production
            uniformFontRenderer = null;
        }
    }

    /**
     * Safely get the font manager using multiple approaches
     */
    private static Object getFontManager(class_310 client) {
        try {
            // Look for a field whose type is the font manager
            Field[] fields = class_310.class.getDeclaredFields();
            // getDeclaredFields has no set order, so when several field types match, which one is
            // read is not fixed. The value is returned even when it is null.
            for (Field field : fields) {
                String typeName = field.getType().getSimpleName();
                if (typeName.contains("FontManager") ||
                    typeName.contains("fontManager") ||
                    field.getType().getName().contains("FontManager")) {

                    field.setAccessible(true);
                    return field.get(client);
                }
            }

            // Try common field names for font manager
            String[] possibleNames = {"fontManager", "field_1772", "field_1774", "f_91156_", "f_240962_"};
            // Reached only if no field type matched. It returns the first name that exists,
            // whatever its type; NoSuchFieldException moves on to the next name.
            for (String fieldName : possibleNames) {
                try {
                    Field field = class_310.class.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(client);
                } catch (NoSuchFieldException ignored) {
                    // Continue trying other field names
                }
            }
        } catch (Exception e) {
            // Any exception other than NoSuchFieldException ends the search and yields null.
            System.out.println("FontHelper: Error accessing FontManager: " + e.getMessage());
        }
        return null;
    }

    /**
     * Safely get the getFontStorage method
     */
    private static Method getFontStorageMethod(Object fontManager) {
        try {
            Method[] methods = fontManager.getClass().getDeclaredMethods();
            // Picks the first declared method taking one class_2960. getDeclaredMethods has no set
            // order, so with several candidates the choice is not fixed. Inherited methods are not
            // searched.
            for (Method method : methods) {
                if (method.getParameterCount() == 1 &&
                    method.getParameterTypes()[0] == class_2960.class) {
                    method.setAccessible(true);
                    return method;
                }
            }
        } catch (Exception e) {
            System.out.println("FontHelper: Error accessing getFontStorage method: " + e.getMessage());
        }
        return null;
    }
}
