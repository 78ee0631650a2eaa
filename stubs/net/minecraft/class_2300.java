// Stand-in for Minecraft's EntitySelector: a player name or @s, resolved when the command runs.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2300 {
    private final String name;

    public class_2300(String name) {
        this.name = name;
    }

    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException {
        class_3222 player = name.equals("@s") || name.equals("@p") ? source.method_44023()
                : source.method_9211().method_3760().method_14566(name);
        if (player == null) {
            throw class_2186.field_9863.create();
        }
        return player;
    }
}
