// Stand-in for the text Placeholder API's Placeholders: handlers by id, and the parsing of %namespace:path%
// (or %namespace:path argument%) in a text.
package eu.pb4.placeholders.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class Placeholders {
    private static final Map<class_2960, PlaceholderHandler> HANDLERS = new ConcurrentHashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z0-9_.-]+:[a-z0-9_./-]+)(?: ([^%]*))?%");

    public static void register(class_2960 id, PlaceholderHandler handler) {
        HANDLERS.put(id, handler);
    }

    /** Each known placeholder is replaced by what its handler gives; unknown ones are left as written. */
    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        Matcher matcher = PLACEHOLDER.matcher(text.getString());
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            PlaceholderHandler handler = HANDLERS.get(class_2960.method_60654(matcher.group(1)));
            String value = handler == null ? matcher.group() : handler.onPlaceholderRequest(context, matcher.group(2)).text().getString();
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return class_2561.method_43470(out.toString());
    }

    public interface PlaceholderHandler {
        PlaceholderResult onPlaceholderRequest(PlaceholderContext context, String argument);
    }
}
