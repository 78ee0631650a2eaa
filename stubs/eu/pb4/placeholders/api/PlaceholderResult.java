// Stand-in for the text Placeholder API's PlaceholderResult: the text a placeholder resolved to.
package eu.pb4.placeholders.api;

import net.minecraft.class_2561;

public record PlaceholderResult(class_2561 text) {
    public static PlaceholderResult value(class_2561 text) {
        return new PlaceholderResult(text);
    }
}
