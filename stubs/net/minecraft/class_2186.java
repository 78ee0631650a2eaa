// Stand-in for Minecraft's EntityArgumentType, for single players.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<class_2300> {
    public static final SimpleCommandExceptionType field_9863 =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    /**
     * Takes an optional @ and one unquoted word; unlike the game, selector arguments in brackets
     * are not read.
     */
    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
        }
        reader.readUnquotedString();
        return new class_2300(reader.getString().substring(start, reader.getCursor()));
    }
}
