// Stand-in for sgui's GuiHelpers: the server-side GUI each player has open.
package eu.pb4.sgui.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import eu.pb4.sgui.api.gui.SimpleGui;
import net.minecraft.class_3222;

public final class GuiHelpers {
    private static final Map<UUID, SimpleGui> OPEN = new HashMap<>();

    public static SimpleGui getCurrentGui(class_3222 player) {
        return OPEN.get(player.method_5667());
    }

    /** Records the player's open GUI, or none. */
    public static void setCurrentGui(class_3222 player, SimpleGui gui) {
        if (gui == null) {
            OPEN.remove(player.method_5667());
        } else {
            OPEN.put(player.method_5667(), gui);
        }
    }
}
