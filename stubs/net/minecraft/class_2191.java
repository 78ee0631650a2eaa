// Stand-in for Minecraft's GameProfileArgumentType: a player name (or @s), resolved to the profiles of the
// players online under it when the command runs (the stand-in has no cache of offline players).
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
    public static final SimpleCommandExceptionType field_9862 =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown player"));

    public static class_2191 method_9329() {
        return new class_2191();
    }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, class_2192.class).getNames(context.getSource());
    }

    @Override
    public class_2192 parse(StringReader reader) throws CommandSyntaxException {
        class_2300 selector = class_2186.method_9305().parse(reader);
        return source -> {
            try {
                class_3222 player = selector.method_9811(source);
                return List.of(new GameProfile(player.method_5667(), player.method_5477().getString()));
            } catch (CommandSyntaxException e) {
                throw field_9862.create();
            }
        };
    }

    public interface class_2192 {
        Collection<GameProfile> getNames(class_2168 source) throws CommandSyntaxException;
    }
}
