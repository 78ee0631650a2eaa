// Stand-in for Minecraft's GameProfileArgumentType: player names or @s/@p/@a, resolved to the profiles of
// players online when the command runs.
package net.minecraft;

import java.util.ArrayList;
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
        return context.getArgument(name, class_2192.class).method_9331(context.getSource());
    }

    @Override
    public class_2192 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
        }
        reader.readUnquotedString();
        String name = reader.getString().substring(start, reader.getCursor());
        return source -> {
            List<GameProfile> profiles = new ArrayList<>();
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // @r and selector options are not handled here, and a plain name matches only
                // players online, while Minecraft also looks names up in its user cache.
                boolean self = player == source.method_44023() && (name.equals("@s") || name.equals("@p"));
                if (self || name.equals("@a") || player.method_5477().getString().equalsIgnoreCase(name)) {
                    profiles.add(player.method_7334());
                }
            }
            if (profiles.isEmpty()) {
                throw field_9862.create();
            }
            return profiles;
        };
    }

    public interface class_2192 {
        Collection<GameProfile> method_9331(class_2168 source) throws CommandSyntaxException;
    }
}
