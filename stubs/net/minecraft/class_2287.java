// Stand-in for Minecraft's ItemStackArgumentType: an item id (no components), checked against the item registry.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class class_2287 implements ArgumentType<class_2290> {
    private static final DynamicCommandExceptionType UNKNOWN_ITEM =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown item '" + id + "'"));

    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    public static <S> class_2290 method_9777(CommandContext<S> context, String name) {
        return context.getArgument(name, class_2290.class);
    }

    @Override
    public class_2290 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only these id characters are read, so a component list in brackets is left unread,
        // unlike Minecraft, which parses it.
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) {
            reader.skip();
        }
        String id = reader.getString().substring(start, reader.getCursor());
        class_1792 item;
        try {
            item = class_7923.field_41178.find(class_2960.method_60654(id));
        } catch (IllegalArgumentException e) {
            item = null;
        }
        if (item == null) {
            reader.setCursor(start);
            throw UNKNOWN_ITEM.createWithContext(reader, id);
        }
        return new class_2290(item);
    }
}
