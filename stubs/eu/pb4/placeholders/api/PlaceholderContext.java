// Stand-in for the text Placeholder API's PlaceholderContext: the player (if any) a text is parsed for.
package eu.pb4.placeholders.api;

import net.minecraft.class_3222;

public record PlaceholderContext(class_3222 player) {
    public static PlaceholderContext of(class_3222 player) {
        return new PlaceholderContext(player);
    }

    public boolean hasPlayer() {
        return player != null;
    }
}
