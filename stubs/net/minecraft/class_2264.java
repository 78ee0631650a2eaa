// Stand-in for Minecraft's ColumnPosArgumentType: a block column given as "x z".
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses only plain integers "x z"; unlike Minecraft's, "~" relative coordinates fail.
 */
public class class_2264 implements ArgumentType<class_2265> {
    public static class_2264 method_9701() {
        return new class_2264();
    }

    public static class_2265 method_9702(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2265.class);
    }

    @Override
    public class_2265 parse(StringReader reader) throws CommandSyntaxException {
        int x = reader.readInt();
        reader.expect(' ');
        return new class_2265(x, reader.readInt());
    }
}
