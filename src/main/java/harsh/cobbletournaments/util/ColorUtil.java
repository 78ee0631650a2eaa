/*
 * Builds styled chat components in a fixed palette: colored applies an RGB color to a literal
 * string, and the four wrappers pick a color by message kind. Error and success return the colored
 * component itself, while info and announce first create a component from an empty string and pass
 * the colored text to method_10852.
 */
package harsh.cobbletournaments.util;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class ColorUtil {

    public static final int ERROR_COLOR = 0xE34034;       // Red
    public static final int SUCCESS_COLOR = 0x9582FF;     // Purple
    /**
     * Success, info and announce share the same value, so only error output differs in color.
     */
    public static final int INFO_COLOR = 0x9582FF;        // Purple
    public static final int ANNOUNCE_COLOR = 0x9582FF;    // Purple

    // Build a colored Text component
    public static class_5250 colored(String text, int hexColor) {
        return class_2561.method_43470(text)
                .method_10862(class_2583.field_24360.method_36139(hexColor));
    }

    // Error message (red)
    public static class_5250 error(String text) {
        return colored(text, ERROR_COLOR);
    }

    // Success message (purple)
    public static class_5250 success(String text) {
        return colored(text, SUCCESS_COLOR);
    }

    // Info message (purple)
    public static class_5250 info(String text) {
        return class_2561.method_43470("").method_10852(colored(text, INFO_COLOR));
    }

    // Announcement (purple)
    public static class_5250 announce(String text) {
        return class_2561.method_43470("").method_10852(colored(text, ANNOUNCE_COLOR));
    }
}
