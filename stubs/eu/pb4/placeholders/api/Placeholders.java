// Stand-in for the text Placeholder API: placeholders registered by id, and %namespace:path [argument]% in a text
// replaced by what their handlers give.
package eu.pb4.placeholders.api;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class Placeholders {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z0-9_.-]+:[a-z0-9_./-]+)(?: ([^%]*))?%");
    private static final Map<class_2960, PlaceholderHandler> HANDLERS = new HashMap<>();

    public static void register(class_2960 id, PlaceholderHandler handler) {
        HANDLERS.put(id, handler);
    }

    /** An unknown placeholder, or one whose result is invalid, stays as it was typed. */
    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        Matcher matcher = PLACEHOLDER.matcher(text.getString());
        StringBuilder parsed = new StringBuilder();
        while (matcher.find()) {
            PlaceholderHandler handler = HANDLERS.get(class_2960.method_60654(matcher.group(1)));
            PlaceholderResult result = handler == null ? null : handler.onPlaceholderRequest(context, matcher.group(2));
            String replacement = result != null && result.isValid() ? result.string() : matcher.group();
            matcher.appendReplacement(parsed, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(parsed);
        return class_2561.method_43470(parsed.toString());
    }
}
