// Stand-in for the text Placeholder API's PlaceholderContext: whom a placeholder is resolved for.
package eu.pb4.placeholders.api;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public record PlaceholderContext(MinecraftServer server, class_3222 player) {
    public static PlaceholderContext of(class_3222 player) {
        return new PlaceholderContext(player.method_5682(), player);
    }
}
