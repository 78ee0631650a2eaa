package org.selnonix.gts.util;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.selnonix.gts.Gts;

/**
 * Turns a message in MiniMessage tags into the game's text, through Adventure's JSON form.
 */
public class ColorUtil {

    public static class_5250 parse(String message) {
        return class_2561.class_2562.method_10872(
                GsonComponentSerializer.gson().serializeToTree(MiniMessage.miniMessage().deserialize(message)),
                Gts.server.method_30611());
    }
}
