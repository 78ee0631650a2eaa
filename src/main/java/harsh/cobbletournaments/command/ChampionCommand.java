/*
 * Registers the /champion command tree and implements its handlers over ChampionManager.INSTANCE:
 * info prints the current champions and title-defense counts from the shared record, set crowns an
 * online player and broadcasts it, and the cooldown branch resets or reports a player's cooldown
 * by UUID. Every player argument is a single word resolved against online players only, so an
 * offline or unknown name gets an error message and a result of 0.
 */
package harsh.cobbletournaments.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import harsh.cobbletournaments.champion.ChampionManager;
import harsh.cobbletournaments.champion.ChampionRecord;
import harsh.cobbletournaments.util.ColorUtil;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ChampionCommand {

    /**
     * The method_9259(2) check sits on the root literal, so every subcommand inherits it; the
     * three player arguments all share the name "player", which each handler reads back with
     * StringArgumentType.getString.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("champion")
                .requires(src -> src.method_9259(2))
                // /champion info
                .then(class_2170.method_9247("info")
                    .executes(ChampionCommand::info))
                // /champion set <player>
                .then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(ChampionCommand::set)))
                // /champion cooldown reset <player> & /champion cooldown check <player>
                .then(class_2170.method_9247("cooldown")
                    .then(class_2170.method_9247("reset")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                            .executes(ChampionCommand::cooldownReset)))
                    .then(class_2170.method_9247("check")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                            .executes(ChampionCommand::cooldownCheck)))
                )
        );
    }

    /**
     * Reads the shared record once and reports two independent sections; it returns 1 even when
     * both are empty.
     */
    private static int info(CommandContext<class_2168> ctx) {
        ChampionRecord record = ChampionManager.INSTANCE.getRecord();

        // An empty champions map means no champion has been set.
        if (record.getChampions().isEmpty()) {
            ctx.getSource().method_9226(() -> ColorUtil.info("No champion has been set yet."), false);
        } else {
            // Champion names are the map's values joined by ", ", so a record with two entries
            // prints both names on one line in the map's iteration order.
            ctx.getSource().method_9226(() -> ColorUtil.info("Current Champion: " + String.join(", ", record.getChampions().values())), false);
        }

        if (record.getTitleRecords().isEmpty()) {
            ctx.getSource().method_9226(() -> ColorUtil.info("No title records yet."), false);
        } else {
            ctx.getSource().method_9226(() -> ColorUtil.info("Title Records"), false);
            // One feedback line per title record, giving the stored name and defense count.
            record.getTitleRecords().forEach((uuid, stats) ->
                ctx.getSource().method_9226(() -> ColorUtil.info(stats.getName() + ": " + stats.getDefenses() + " defense(s)"), false)
            );
        }

        return 1;
    }

    private static int set(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        MinecraftServer server = ctx.getSource().method_9211();
        // Name lookup against the current player list; a null result covers both unknown and
        // offline names.
        class_3222 target = server.method_3760().method_14566(playerName);

        if (target == null) {
            ctx.getSource().method_9226(() -> ColorUtil.error("Player '" + playerName + "' not found or not online."), false);
            return 0;
        }

        // The manager is updated before any message goes out, and the name stored is the one read
        // from the player object rather than the typed argument.
        ChampionManager.INSTANCE.setChampion(target.method_5667(), target.method_5477().getString(), server);
        ctx.getSource().method_9226(() -> ColorUtil.success(target.method_5477().getString() + " has been set as the Champion."), true);
        // Broadcast to every player on the server in addition to the caller's own feedback, which
        // is passed true here as in the reset confirmation, while info and error messages pass
        // false.
        server.method_3760().method_43514(
            ColorUtil.announce(target.method_5477().getString() + " has been crowned as the new Champion!"), false
        );
        return 1;
    }

    private static int cooldownReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        MinecraftServer server = ctx.getSource().method_9211();
        class_3222 target = server.method_3760().method_14566(playerName);

        if (target != null) {
            UUID targetUUID = target.method_5667();
            // The cooldown is cleared by UUID, while the confirmation echoes the name exactly as
            // typed in the command.
            ChampionManager.INSTANCE.resetCooldown(targetUUID);
            ctx.getSource().method_9226(() -> ColorUtil.success("Cooldown reset for " + playerName + "."), true);
            return 1;
        } else {
            ctx.getSource().method_9226(() -> ColorUtil.error("Player '" + playerName + "' not found or not online."), false);
            return 0;
        }
    }

    private static int cooldownCheck(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        MinecraftServer server = ctx.getSource().method_9211();
        class_3222 target = server.method_3760().method_14566(playerName);

        if (target == null) {
            ctx.getSource().method_9226(() -> ColorUtil.error("Player '" + playerName + "' not found or not online."), false);
            return 0;
        }

        ChampionRecord record = ChampionManager.INSTANCE.getRecord();
        // getCooldownRemaining is only consulted after isOnCooldown has confirmed an active
        // cooldown.
        if (record.isOnCooldown(target.method_5667())) {
            long ms = record.getCooldownRemaining(target.method_5667());
            String time;
            // Integer division truncates: 5,400,000 ms gives 1 hour and 30 minutes, printed "1h
            // 30m"; 90,000 ms gives 0 hours and 1 minute, printed "1m"; anything under 60,000 ms
            // prints "0m". The 3,600,000 divisor fits in an int.
            long hours = ms / (1000 * 60 * 60);
            long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);

            if (hours > 0) {
                time = hours + "h " + minutes + "m";
            } else {
                time = minutes + "m";
            }

            ctx.getSource().method_9226(() -> ColorUtil.info(playerName + " is on cooldown. Expires in: " + time), false);
        } else {
            ctx.getSource().method_9226(() -> ColorUtil.info(playerName + " has no active cooldown."), false);
        }

        return 1;
    }
}
