// Stand-in for the text Placeholder API's PlaceholderResult: the text a placeholder resolved to, or why it has none.
package eu.pb4.placeholders.api;

import net.minecraft.class_2561;

public record PlaceholderResult(class_2561 text, boolean valid) {
    public static PlaceholderResult value(class_2561 text) {
        return new PlaceholderResult(text, true);
    }

    public static PlaceholderResult value(String text) {
        return value(class_2561.method_43470(text));
    }

    public static PlaceholderResult invalid(String reason) {
        return new PlaceholderResult(class_2561.method_43470(reason), false);
    }
}
