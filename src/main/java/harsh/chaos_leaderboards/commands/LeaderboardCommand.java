/*
 * Registers the /leaderboard command: the bare form sends an OpenLeaderboardPayload to the
 * executing player, refresh pushes one LeaderboardDataPayload per LeaderboardType, reload reloads
 * messages, broadcast settings and stats, and hide or unhide sets a player's hidden flag and saves
 * it. Each handler works in a try block, so any exception becomes an error reply through
 * method_9213 and a result of 0 instead of propagating to the dispatcher. Player data comes from
 * the shared LeaderboardManager.INSTANCE, and message texts come from Messages.INSTANCE.
 */
package harsh.chaos_leaderboards.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import harsh.chaos_leaderboards.LeaderboardManager;
import harsh.chaos_leaderboards.config.BroadcastConfig;
import harsh.chaos_leaderboards.config.Messages;
import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.data.LeaderboardType;
import harsh.chaos_leaderboards.data.PlayerStats;
import harsh.chaos_leaderboards.network.LeaderboardDataPayload;
import harsh.chaos_leaderboards.network.OpenLeaderboardPayload;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Main leaderboard command
 */
public class LeaderboardCommand {
    
    /**
     * The constructor is private, so register is always called on this single instance.
     */
    public static final LeaderboardCommand INSTANCE = new LeaderboardCommand();
    
    private LeaderboardCommand() {}
    
    public void register(CommandDispatcher<class_2168> dispatcher) {
        // The executes call on the root handles /leaderboard with no argument. Because requires is
        // on the root, the bare form and every subcommand share the same method_9259(2) check.
        dispatcher.register(class_2170.method_9247("leaderboard")
                .requires(source -> source.method_9259(2)) // OP level 2
                .executes(this::openLeaderboard)
                
                // /leaderboard refresh
                .then(class_2170.method_9247("refresh")
                        .executes(this::refreshLeaderboard))
                
                // /leaderboard reload
                .then(class_2170.method_9247("reload")
                        .executes(this::reloadConfig))
                
                // /leaderboard hide <player>
                .then(class_2170.method_9247("hide")
                        .then(class_2170.method_9244("player", class_2191.method_9329())
                                .executes(this::hidePlayer)))
                
                // /leaderboard unhide <player>
                .then(class_2170.method_9247("unhide")
                        .then(class_2170.method_9244("player", class_2191.method_9329())
                                .executes(this::unhidePlayer))));
    }
    
    /**
     * Sends only the open payload, with no entries. Leaderboard data goes out through the refresh
     * subcommand.
     */
    private int openLeaderboard(CommandContext<class_2168> context) {
        try {
            // Any exception here, including one from method_9207, returns 0 and reports the error
            // to the sender.
            class_3222 player = context.getSource().method_9207();
            ServerPlayNetworking.send(player, new OpenLeaderboardPayload());
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to open leaderboard: " + e.getMessage()));
            return 0;
        }
    }
    
    private int refreshLeaderboard(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            
            // Send fresh data for all leaderboard types
            for (LeaderboardType type : LeaderboardType.values()) {
                // Each type is capped at 25 entries, and the loop sends one payload per
                // LeaderboardType constant, so with N constants the player receives N payloads in
                // declaration order.
                List<LeaderboardEntry> entries = LeaderboardManager.INSTANCE.getTopPlayers(type, 25);
                LeaderboardDataPayload payload = new LeaderboardDataPayload(type, entries);
                ServerPlayNetworking.send(player, payload);
            }

            // Sent only after every payload goes out. A failure mid-loop leaves the earlier
            // payloads delivered and reports the error to the sender.
            context.getSource().method_9226(() -> Messages.INSTANCE.get("leaderboard.refreshed"), false);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to refresh leaderboard: " + e.getMessage()));
            return 0;
        }
    }
    
    private int reloadConfig(CommandContext<class_2168> context) {
        try {
            // Messages load first, so the confirmation at the end already uses the reloaded texts.
            // If a later step throws, the earlier reloads stay in effect, the steps after it are
            // skipped, and the sender gets the failure text.
            Messages.INSTANCE.load();
            BroadcastConfig.INSTANCE.load();
            LeaderboardManager.INSTANCE.loadAllStats();

            context.getSource().method_9226(() -> Messages.INSTANCE.get("leaderboard.reloaded"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to reload config: " + e.getMessage()));
            return 0;
        }
    }
    
    private int hidePlayer(CommandContext<class_2168> context) {
        try {
            // The argument can resolve to several profiles, but only the first from the iterator
            // is used. An empty collection makes next() throw, and the catch turns that into
            // leaderboard.hide.failed.
            var profiles = class_2191.method_9330(context, "player");
            var targetProfile = profiles.iterator().next();
            
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();

            // The flag is set and save is called before the confirmation. If save throws, no
            // confirmation is sent and the exception message fills the error placeholder instead.
            PlayerStats stats = LeaderboardManager.INSTANCE.getOrCreateStats(targetUuid, targetName);
            stats.setHidden(true);
            stats.save();

            context.getSource().method_9226(() -> Messages.INSTANCE.get("leaderboard.hidden", "player", targetName), true);
            return 1;
        } catch (Exception e) {
            // Whatever getMessage returns, including null, is passed unchanged as the error value.
            context.getSource().method_9213(Messages.INSTANCE.get("leaderboard.hide.failed", "error", e.getMessage()));
            return 0;
        }
    }
    
    private int unhidePlayer(CommandContext<class_2168> context) {
        try {
            // Mirrors hidePlayer: only the first resolved profile is used, and an empty result
            // fails through the catch.
            var profiles = class_2191.method_9330(context, "player");
            var targetProfile = profiles.iterator().next();
            
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            PlayerStats stats = LeaderboardManager.INSTANCE.getOrCreateStats(targetUuid, targetName);
            // Sets the flag to false and saves it through the same getOrCreateStats path, so the
            // flag is written the same way whether it is being set or cleared.
            stats.setHidden(false);
            stats.save();

            context.getSource().method_9226(() -> Messages.INSTANCE.get("leaderboard.unhidden", "player", targetName), true);
            return 1;
        } catch (Exception e) {
            // Errors follow the same pattern as hidePlayer, but with the unhide.failed message
            // key.
            context.getSource().method_9213(Messages.INSTANCE.get("leaderboard.unhide.failed", "error", e.getMessage()));
            return 0;
        }
    }
}
