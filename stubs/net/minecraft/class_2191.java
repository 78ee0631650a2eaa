// Stand-in for Minecraft's GameProfileArgumentType: a player name, resolved among the players online.
package net.minecraft;

import java.util.Collection;
import java.util.List;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2191 implements ArgumentType<class_2191.class_2192> {
    private static final SimpleCommandExceptionType UNKNOWN_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Unknown player"));

    public static class_2191 method_9329() {
        return new class_2191();
    }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2192.class).method_9331(context.getSource());
    }

    @Override
    public class_2192 parse(StringReader reader) {
        String name = reader.readUnquotedString();
        return source -> {
            class_3222 player = source.method_9211().method_3760().method_14566(name);
            if (player == null) {
                throw UNKNOWN_PLAYER.create();
            }
            return List.of(player.method_7334());
        };
    }

    public interface class_2192 {
        Collection<GameProfile> method_9331(class_2168 source) throws CommandSyntaxException;
    }
}
