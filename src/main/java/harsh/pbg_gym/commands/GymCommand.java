/*
 * Implements the /gym server command tree, with subcommands to promote, demote, complete, reload,
 * list and check the license, each handled by its own static method. register builds the tree on
 * the dispatcher, and Brigadier calls each handler with the parsed arguments. The promote, demote
 * and complete handlers validate the gym type first, then delegate state changes to the GymManager
 * returned by Pbg_gym.getGymManager(). After a successful promote, demote or reload,
 * GymPacketHandlers.broadcastGymDataUpdate pushes the change to clients. Every handler returns 1
 * on success and 0 on failure, and catches any Exception so that errors reach the sender as
 * messages.
 */
package harsh.pbg_gym.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.gym.GymManager;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.license.LicenseManager;
import harsh.pbg_gym.network.packets.GymPacketHandlers;
import harsh.pbg_gym.network.packets.OpenGymListPayload;

import java.util.Arrays;
import java.util.UUID;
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
 * Gym Command - /gym
 * Promote, demote, complete gyms, manage gym data and view gym list
 */
public class GymCommand {
    
    /**
     * Suggests each GymType constant as its lowercase enum name; the list is rebuilt on every
     * suggestion request, so new enum values appear without further changes here.
     */
    private static final SuggestionProvider<class_2168> GYM_TYPE_SUGGESTIONS =
            (context, builder) -> {
                Stream<String> gymTypes = 
                    Arrays.stream(GymType.values())
                          .map(type -> type.name().toLowerCase());
                return class_2172.method_9264(gymTypes, builder);
            };
    
    /**
     * Builds suggestions from the names of players currently on the server's player list, gathered
     * fresh on each request. It does not restrict what may be typed, so a name that is not listed
     * can still be entered.
     */
    private static final SuggestionProvider<class_2168> PLAYER_SUGGESTIONS =
            (context, builder) -> {
                Stream<String> playerNames = 
                    context.getSource().method_9211().method_3760().method_14571().stream()
                          .map(player -> player.method_7334().getName());
                return class_2172.method_9264(playerNames, builder);
            };
    
    /**
     * Only the root "gym" literal is registered, and each subcommand hangs off it with its own
     * requires check, so the check is applied per subcommand. License needs level 4, and all other
     * subcommands need level 2. The registryAccess and environment parameters are accepted but not
     * read.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                              class_7157 registryAccess,
                              class_2170.class_5364 environment) {
        // Player and type use StringArgumentType.string(), which takes one unquoted word or a
        // quoted string, so names with spaces must be quoted.
        dispatcher.register(class_2170.method_9247("gym")
            .then(class_2170.method_9247("promote")
                .requires(source -> source.method_9259(2)) // Requires op level 2
                .then(class_2170.method_9244("player", StringArgumentType.string())
                    .suggests(PLAYER_SUGGESTIONS)
                    .then(class_2170.method_9244("type", StringArgumentType.string())
                        .suggests(GYM_TYPE_SUGGESTIONS)
                        .executes(GymCommand::promotePlayer))))
            
            .then(class_2170.method_9247("demote")
                .requires(source -> source.method_9259(2)) // Requires op level 2
                .then(class_2170.method_9244("player", StringArgumentType.string())
                    .suggests(PLAYER_SUGGESTIONS)
                    .then(class_2170.method_9244("type", StringArgumentType.string())
                        .suggests(GYM_TYPE_SUGGESTIONS)
                        .executes(GymCommand::demotePlayer))))
            
            .then(class_2170.method_9247("complete")
                .requires(source -> source.method_9259(2)) // Requires op level 2
                .then(class_2170.method_9244("player", StringArgumentType.string())
                    .suggests(PLAYER_SUGGESTIONS)
                    .then(class_2170.method_9244("type", StringArgumentType.string())
                        .suggests(GYM_TYPE_SUGGESTIONS)
                        .executes(GymCommand::completeGym))))
            
            .then(class_2170.method_9247("reload")
                .requires(source -> source.method_9259(2)) // Requires op level 2
                .executes(GymCommand::reloadData))
            
            .then(class_2170.method_9247("list")
                .requires(source -> source.method_9259(2)) // Requires op level 2
                .executes(GymCommand::openGymList))
            
            .then(class_2170.method_9247("license")
                .requires(source -> source.method_9259(4)) // Requires permission level 4
                .executes(GymCommand::checkLicense))
        );
    }
    
    /**
     * Promotes the named player to leader of the given gym type. Order: parse the type, ask
     * GymManager to promote, report to the sender, message the target if online, then broadcast to
     * all clients.
     */
    private static int promotePlayer(CommandContext<class_2168> context) {
        try {
            String playerName = StringArgumentType.getString(context, "player");
            String typeString = StringArgumentType.getString(context, "type");
            
            // fromString returns null for an unrecognised type string, and that is checked here
            // before GymManager is touched, so an invalid type never changes data.
            GymType gymType = GymType.fromString(typeString);
            if (gymType == null) {
                context.getSource().method_9213(class_2561.method_43470("Invalid gym type: " + typeString));
                return 0;
            }
            
            GymManager gymManager = Pbg_gym.getGymManager();
            // The server is passed along so the manager can resolve the name itself. A false
            // return covers both an unknown player and a type that already has a leader, and the
            // failure message cannot tell these apart.
            boolean success = gymManager.promotePlayerByName(playerName, gymType, context.getSource().method_9211());
            
            if (success) {
                context.getSource().method_9226(() -> class_2561.method_43470("Promoted " + playerName + " to " + 
                                               gymType.getDisplayName() + " Gym Leader")
                                                    .method_27692(class_124.field_1060), true);
                
                // Notify the promoted player if online
                class_3222 targetPlayer = context.getSource().method_9211()
                        .method_3760().method_14566(playerName);
                // The lookup by name returns null when the player is offline, in which case only
                // the sender is informed. The promotion itself has already been applied by this
                // point.
                if (targetPlayer != null) {
                    String message = "You have been promoted to " + gymType.getDisplayName() + " Gym Leader!";
                    targetPlayer.method_43496(class_2561.method_43470(message).method_27692(class_124.field_1065));
                }
                
                // Small delay before broadcast
                try {
                    // If the sleep is interrupted, the interrupt flag is set again and execution
                    // goes on to the broadcast, so the broadcast is never skipped.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                
                // Broadcast update to all players
                GymPacketHandlers.broadcastGymDataUpdate(context.getSource().method_9211(), 
                        "player promoted to " + gymType.getDisplayName() + " gym leader");
                
                // A nonzero result tells Brigadier the command succeeded; 0 is returned on every
                // failure path below.
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43470("Failed to promote player (player not found or gym type already has a leader)"));
                return 0;
            }
        } catch (Exception e) {
            // Any exception, including one from argument parsing, ends up here. If the exception
            // has no message, string concatenation prints "null".
            context.getSource().method_9213(class_2561.method_43470("Error promoting player: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Mirrors promotePlayer step for step, but calls demotePlayerByName and uses demotion wording
     * in the messages and the broadcast reason.
     */
    private static int demotePlayer(CommandContext<class_2168> context) {
        try {
            String playerName = StringArgumentType.getString(context, "player");
            String typeString = StringArgumentType.getString(context, "type");
            
            GymType gymType = GymType.fromString(typeString);
            if (gymType == null) {
                context.getSource().method_9213(class_2561.method_43470("Invalid gym type: " + typeString));
                return 0;
            }
            
            GymManager gymManager = Pbg_gym.getGymManager();
            // A false return means the player was not found or does not lead this gym type, as the
            // failure message below states.
            boolean success = gymManager.demotePlayerByName(playerName, gymType, context.getSource().method_9211());
            
            if (success) {
                context.getSource().method_9226(() -> class_2561.method_43470("Demoted " + playerName + " from " + 
                                               gymType.getDisplayName() + " Gym Leader")
                                                    .method_27692(class_124.field_1054), true);
                
                // Notify the demoted player if online
                class_3222 targetPlayer = context.getSource().method_9211()
                        .method_3760().method_14566(playerName);
                if (targetPlayer != null) {
                    String message = "You have been demoted from " + gymType.getDisplayName() + " Gym Leader";
                    targetPlayer.method_43496(class_2561.method_43470(message).method_27692(class_124.field_1061));
                }
                
                // Small delay before broadcast
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                
                // Broadcast update to all players
                GymPacketHandlers.broadcastGymDataUpdate(context.getSource().method_9211(), 
                        "player demoted from " + gymType.getDisplayName() + " gym leader");
                
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43470("Failed to demote player (player not found or not a leader of that gym type)"));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error demoting player: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Records that a player has completed a gym. Unlike promote and demote, the name is resolved
     * to a UUID here, because both the leader check and completeGym take a UUID. No broadcast or
     * confirmation message follows a success.
     */
    private static int completeGym(CommandContext<class_2168> context) {
        try {
            String playerName = StringArgumentType.getString(context, "player");
            String typeString = StringArgumentType.getString(context, "type");
            
            GymType gymType = GymType.fromString(typeString);
            if (gymType == null) {
                context.getSource().method_9213(class_2561.method_43470("Invalid gym type: " + typeString));
                return 0;
            }
            
            GymManager gymManager = Pbg_gym.getGymManager();
            
            // Resolve player UUID
            UUID playerUuid = gymManager.resolvePlayerUUID(playerName, context.getSource().method_9211());
            // A null UUID means the name could not be resolved, so the command stops before any
            // leader check or completion. After this, a player who currently leads the requested
            // gym type is refused.
            if (playerUuid == null) {
                context.getSource().method_9213(class_2561.method_43470("Player '" + playerName + "' not found!"));
                return 0;
            }
            
            // Gym leaders cannot complete their own gym
            if (gymManager.isGymLeader(playerUuid, gymType)) {
                context.getSource().method_9213(class_2561.method_43470("Gym leaders cannot complete their own gym!"));
                return 0;
            }
            
            // Returns false when the completion could not be recorded. The failure message
            // attributes this to the gym not existing.
            boolean success = gymManager.completeGym(playerUuid, gymType, context.getSource().method_9211());
            
            if (success) {
                // The result of this player lookup is discarded, and success is reported only
                // through the return value.
                context.getSource().method_9211().method_3760().method_14566(playerName);
                
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43470("Failed to complete gym (gym may not exist)"));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error completing gym: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Reloads gym data from the manager's store, then broadcasts, so clients receive the reloaded
     * state. The sender is told of success only after both steps finish without throwing.
     */
    private static int reloadData(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            GymManager gymManager = Pbg_gym.getGymManager();
            
            // This handler reports an uninitialised manager as a message rather than an exception.
            if (gymManager == null) {
                source.method_9213(class_2561.method_43470("GymManager is not initialized"));
                return 0;
            }
            
            // Reload gym data
            gymManager.loadData();
            
            // Broadcast update to all players
            GymPacketHandlers.broadcastGymDataUpdate(source.method_9211(), "gym data reloaded by admin");
            
            source.method_9226(() -> class_2561.method_43470("Successfully reloaded gym data").method_27692(class_124.field_1060), true);
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error reloading gym data: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Does not read gym data on the server. It only sends an empty OpenGymListPayload to the
     * caller's client, which is expected to open the list from there.
     */
    private static int openGymList(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            
            // The player lookup returns null when the command comes from a source without a
            // player, such as the server console. Those sources are refused here, since the
            // payload must go to one player's connection.
            if (source.method_44023() == null) {
                source.method_9213(class_2561.method_43470("This command can only be used by players"));
                return 0;
            }
            
            class_3222 player = source.method_44023();
            
            // Send packet to client to open the gym list
            ServerPlayNetworking.send(player, new OpenGymListPayload());
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error opening gym list: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Reports LicenseManager.isLicensed() to the sender. Both outcomes return 1, because the check
     * itself succeeded; only an exception yields 0.
     */
    private static int checkLicense(CommandContext<class_2168> context) {
        try {
            class_2168 source = context.getSource();
            boolean isLicensed = LicenseManager.isLicensed();
            
            if (isLicensed) {
                source.method_9226(() -> class_2561.method_43470("This server is licensed").method_27692(class_124.field_1060), true);
            } else {
                source.method_9226(() -> class_2561.method_43470("This server is not licensed").method_27692(class_124.field_1061), true);
            }
            
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error checking license: " + e.getMessage()));
            return 0;
        }
    }
}
