package harsh.trading_card.util;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;

/**
 * Utility class for managing Pokemon type icons from the resource pack.
 * Provides methods to get type icons as characters that can be used in rich text components.
 */
public class TypeIconUtil {
    
    // Type icon characters from the resource pack (ranges 0xE000-0xE011)
    // These map to the 18 Pokemon types
    public static final char NORMAL_ICON = '\uE000';
    public static final char FIRE_ICON = '\uE001';
    public static final char WATER_ICON = '\uE002';
    public static final char GRASS_ICON = '\uE003';
    public static final char ELECTRIC_ICON = '\uE004';
    public static final char ICE_ICON = '\uE005';
    public static final char FIGHTING_ICON = '\uE006';
    public static final char POISON_ICON = '\uE007';
    public static final char GROUND_ICON = '\uE008';
    public static final char FLYING_ICON = '\uE009';
    public static final char PSYCHIC_ICON = '\uE00A';
    public static final char BUG_ICON = '\uE00B';
    public static final char ROCK_ICON = '\uE00C';
    public static final char GHOST_ICON = '\uE00D';
    public static final char DRAGON_ICON = '\uE00E';
    public static final char DARK_ICON = '\uE00F';
    public static final char STEEL_ICON = '\uE010';
    public static final char FAIRY_ICON = '\uE011';

    // Special character for "All" or unknown types
    public static final char ALL_ICON = '\uE012';
    
    /**
     * Text showing the icon characters needs this font style, or the private-use characters won't
     * resolve to the pack's glyphs. Each constant above must match a glyph in that font.
     */
    private static final class_2960 FONT_ID = class_2960.method_60655("trading_card", "default");
    
    /**
     * Get the icon character for a given Pokemon type.
     * 
     * @param type The Pokemon type name (case-insensitive)
     * @return The corresponding icon character
     */
    public static char getTypeIcon(String type) {
        // Null, and any name other than the 18 types, map to ALL_ICON.
        if (type == null) return ALL_ICON;
        
        // Matching is case-insensitive: "FIRE", "Fire" and "fire" all give FIRE_ICON.
        return switch(type.toLowerCase()) {
            case "normal" -> NORMAL_ICON;
            case "fire" -> FIRE_ICON;
            case "water" -> WATER_ICON;
            case "grass" -> GRASS_ICON;
            case "electric" -> ELECTRIC_ICON;
            case "ice" -> ICE_ICON;
            case "fighting" -> FIGHTING_ICON;
            case "poison" -> POISON_ICON;
            case "ground" -> GROUND_ICON;
            case "flying" -> FLYING_ICON;
            case "psychic" -> PSYCHIC_ICON;
            case "bug" -> BUG_ICON;
            case "rock" -> ROCK_ICON;
            case "ghost" -> GHOST_ICON;
            case "dragon" -> DRAGON_ICON;
            case "dark" -> DARK_ICON;
            case "steel" -> STEEL_ICON;
            case "fairy" -> FAIRY_ICON;
            default -> ALL_ICON;
        };
    }
    
    /**
     * Create a styled text component with the Pokemon type icon.
     * The type name text is appended after the icon.
     * 
     * @param type The Pokemon type name
     * @return A text component with the icon and the type name
     */
    public static class_2561 getTypeIconWithName(String type) {
        // Create the icon character with the font style
        class_2561 iconText = class_2561.method_43470(String.valueOf(getTypeIcon(type)))
            .method_10862(class_2583.field_24360.method_27704(FONT_ID));
        
        class_2561 nameText = class_2561.method_43470(" " + capitalizeFirstLetter(type));
        
        return class_2561.method_43473().method_10852(iconText).method_10852(nameText);
    }
    
    /**
     * Create a text component with just the type name.
     * 
     * @param type The Pokemon type name
     * @return A text component with the type name
     */
    public static class_2561 getTypeName(String type) {
        // Uses the same capitalization as getTypeIconString, e.g. "ghost" becomes "Ghost".
        return class_2561.method_43470(capitalizeFirstLetter(type));
    }
    
    /**
     * Get the icon character followed by the type name, for use in tooltips and other text.
     * 
     * @param type The Pokemon type name
     * @return The icon character and type name as a string
     */
    public static String getTypeIconString(String type) {
        // A plain string with no font style attached. A null type gives ALL_ICON followed by "
        // null".
        return String.valueOf(getTypeIcon(type)) + " " + capitalizeFirstLetter(type);
    }
    
    /**
     * Capitalize the first letter of a string and lowercase the rest.
     */
    private static String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        // "fIRE" becomes "Fire". Null and empty input are returned unchanged.
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }
}
