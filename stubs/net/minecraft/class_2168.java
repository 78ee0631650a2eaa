// Stand-in for Minecraft's ServerCommandSource: who runs a command, and at which permission level.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;

import host.Host;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw REQUIRES_PLAYER.create();
        }
        return player;
    }

    public String method_9214() {
        return player == null ? "Server" : player.method_5477().getString();
    }

    /**
     * The flag for operators is ignored, so the feedback goes only to this source and never to
     * other operators, unlike Minecraft.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public void method_9213(class_2561 message) {
        send(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    private void send(class_2561 message) {
        if (player != null) {
            player.method_43496(message);
        } else {
            Host.tell(null, message);
        }
    }

    public class_1297 method_9228() {
        return player;
    }

    /**
     * A new source is made even when the level is unchanged, while Minecraft returns the same
     * source in that case.
     */
    public class_2168 method_9206(int level) {
        return new class_2168(server, player, level);
    }

    /** Only a server player can run commands in the stand-in; another entity makes a source with none. */
    public class_2168 method_9232(class_1297 entity) {
        return new class_2168(server, entity instanceof class_3222 serverPlayer ? serverPlayer : null, level);
    }

    /** The stand-in's sources carry no position: no command of the stand-in reads one. */
    public class_2168 method_9208(class_243 pos) {
        return new class_2168(server, player, level);
    }
}
