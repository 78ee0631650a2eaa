package harsh.trainer_card.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import harsh.trainer_card.BadgeUtil;
import harsh.trainer_card.network.NetworkHandler;
import harsh.trainer_card.network.OpenTrainerCardPayload;
import harsh.trainer_card.server.BadgeUpdateListener;

import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Command system for the Trainer Card mod
 *
 * USAGE:
 * - /profile - Opens the sender's own trainer card
 * - /profile <playername> - Opens another player's trainer card
 * - /reloadprofiles - Reloads the badges.json configuration (requires operator permissions)
 */
public class TrainerCardCommand {
    
    // Suggestion provider for online player names
    private static final SuggestionProvider<class_2168> PLAYER_SUGGESTIONS = 
            (context, builder) -> {
                // Suggests only players online when suggestions are built; a typed offline name is
                // still accepted and resolved in executeWithTarget.
                Stream<String> playerNames = context.getSource().method_9211().method_3760().method_14571()
                        .stream()
                        .map(player -> player.method_7334().getName());
                return class_2172.method_9264(playerNames, builder);
            };

    /**
     * reloadprofiles is gated by method_9259(2), so sources below permission level 2 cannot run
     * it; profile has no such check.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
        class_7157 registryAccess, class_2170.class_5364 environment) {

        // Register /profile command
        dispatcher.register(class_2170.method_9247("profile")
            .then(class_2170.method_9244("player", StringArgumentType.string())
                .suggests(PLAYER_SUGGESTIONS)
                .executes(TrainerCardCommand::executeWithTarget))
            .executes(TrainerCardCommand::executeWithoutTarget));
            
        // Register /reloadprofiles command (operator only)
        dispatcher.register(class_2170.method_9247("reloadprofiles")
            .requires(source -> source.method_9259(2))
            .executes(TrainerCardCommand::executeReloadProfiles));
    }
    
    /**
     * Execute command with target player argument
     */
    private static int executeWithTarget(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            
            // With no player from method_44023 there is nobody to send the payload to, so the
            // command reports failure with 0.
            if (source.method_44023() == null) {
                source.method_9213(class_2561.method_43470("This command can only be used by players"));
                return 0;
            }
            
            class_3222 player = source.method_44023();
            String targetPlayerName = StringArgumentType.getString(context, "player");
            String correctPlayerName = null;
            
            // Try to find player in online players first
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            
            if (targetPlayer != null) {
                // Player is online, get their correct name
                correctPlayerName = targetPlayer.method_7334().getName();
                
                // Send the packet to open the card for the target player
                ServerPlayNetworking.send(player, new OpenTrainerCardPayload(correctPlayerName));
                
                return 1;
            } else {
                // Player not online, try to get their profile from the server's user cache
                try {
                    // Offline fallback through method_3793; an empty Optional means the name is
                    // neither online nor cached, and the sender gets an error with 0.
                    Optional<GameProfile> gameProfile = source.method_9211().method_3793().method_14515(targetPlayerName);
                    
                    if (gameProfile.isPresent()) {
                        // Found player profile, get their correct name
                        correctPlayerName = gameProfile.get().getName();
                        
                        // Send the packet to open the card for the target player
                        ServerPlayNetworking.send(player, new OpenTrainerCardPayload(correctPlayerName));
                        
                        return 1;
                    } else {
                        // Player not found anywhere
                        source.method_9213(class_2561.method_43470("Player " + targetPlayerName + " not found."));
                        return 0;
                    }
                } catch (Exception e) {
                    // If all else fails, try with the provided name and let the client handle it
                    ServerPlayNetworking.send(player, new OpenTrainerCardPayload(targetPlayerName));
                    // A lookup that throws still counts as success (1), with the typed name sent
                    // unchanged.
                    return 1;
                }
            }
            
        } catch (Exception e) {
            // Covers argument reading and sending; any failure becomes an error message with 0
            // instead of propagating out of the command.
            context.getSource().method_9213(class_2561.method_43470("Error opening trainer card: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Execute command without target player (defaults to sender, but uses client auto-detect)
     */
    private static int executeWithoutTarget(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            
            if (source.method_44023() == null) {
                source.method_9213(class_2561.method_43470("This command can only be used by players"));
                return 0;
            }
            
            class_3222 player = source.method_44023();
            
            // Use client auto-detection by sending an empty player name
            ServerPlayNetworking.send(player, new OpenTrainerCardPayload(""));
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error opening trainer card: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Execute /reloadprofiles command - reloads badges.json and refreshes all player data
     */
    private static int executeReloadProfiles(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            
            // Reload badges from badges.json
            BadgeUtil.reloadBadges();
            
            // Force refresh all players badges and broadcast to clients
            BadgeUpdateListener.forceRefreshAllBadges(source.method_9211());
            // Runs only after reloadBadges and forceRefreshAllBadges return; if either throws, no
            // definitions are broadcast.
            NetworkHandler.broadcastBadgeDefinitions(source.method_9211());
            
            // Send success message
            source.method_9226(() -> class_2561.method_43470("Reloaded badges.json and refreshed all player data!")
                    .method_27692(class_124.field_1060), true);
            
            return 1;
            
        } catch (Exception e) {
            // Steps already done before the failure are not undone.
            context.getSource().method_9213(class_2561.method_43470("Error reloading profiles: " + e.getMessage()));
            return 0;
        }
    }
    
}
