// Stand-in for the text Placeholder API's PlaceholderResult: a placeholder's text, or why it has none.
package eu.pb4.placeholders.api;

import net.minecraft.class_2561;

public final class PlaceholderResult {
    private final class_2561 text;
    private final boolean valid;

    private PlaceholderResult(class_2561 text, boolean valid) {
        this.text = text;
        this.valid = valid;
    }

    public static PlaceholderResult value(class_2561 text) {
        return new PlaceholderResult(text, true);
    }

    public static PlaceholderResult value(String text) {
        return value(class_2561.method_43470(text));
    }

    public static PlaceholderResult invalid(String reason) {
        return new PlaceholderResult(class_2561.method_43470(reason), false);
    }

    public boolean isValid() {
        return valid;
    }

    public String string() {
        return text.getString();
    }
}
