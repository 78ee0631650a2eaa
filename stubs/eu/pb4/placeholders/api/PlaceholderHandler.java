// Stand-in for the text Placeholder API's PlaceholderHandler: what a placeholder gives in a context.
package eu.pb4.placeholders.api;

public interface PlaceholderHandler {
    PlaceholderResult onPlaceholderRequest(PlaceholderContext context, String argument);
}
