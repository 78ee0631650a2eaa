/*
 * Registers a chat command that lets a party member leave their party, which players see as a
 * town, through a two-step confirmation. The root literal is offered only while parties are
 * enabled in the server config. Its leave child refuses the party owner and otherwise posts a
 * prompt with clickable YES and NO buttons, which run the leave-confirm or leave-cancel children
 * nested under leave. Only leave-confirm changes state: it removes the member, tells the rest of
 * the party, sends town data to the members and reports success to the player who left.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IPartyManager;
import xaero.pac.common.server.parties.party.IServerParty;

public class LeavePartyCommand {

    /**
     * Uses "openpac-parties" as the root literal and hands off to the overload below, so both
     * routes build the same tree.
     */
    public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
        this.register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
    }

    public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
        // The lambda accepts every party and member pair, so this predicate adds no condition of
        // its own beyond what the provider's member requirement applies; all three subcommands
        // share it.
        Predicate<class_2168> requirement = commandRequirementProvider.getMemberRequirement((party, member) -> true);
        // The config value is read inside the lambda, so it is checked each time the command is
        // evaluated rather than once at registration.
        LiteralArgumentBuilder<class_2168> command = class_2170.method_9247(commandPrefix).requires(commandSource -> ServerConfig.CONFIG.partiesEnabled.get())
                .then(class_2170.method_9247("leave").requires(requirement).executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    UUID playerId = player.method_5667();
                    MinecraftServer server = context.getSource().method_9211();
                    var serverData = ServerData.from(server);
                    var adaptiveLocalizer = serverData.getAdaptiveLocalizer();
                    IPartyManager<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> partyManager = serverData.getPartyManager();
                    IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> playerParty = partyManager.getPartyByMember(playerId);
                    // An owner cannot leave this way. They get the localized failure message and a
                    // result of 0, and no prompt is shown.
                    if (playerParty.getOwner().getUUID().equals(playerId)) {
                        class_2561 confirmComponent = adaptiveLocalizer.getFor(player, "gui.xaero_parties_leave_own_party");
                        context.getSource().method_9213(confirmComponent);
                        return 0;
                    }
                    IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>> claimsManager = serverData.getServerClaimsManager();
                    IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> playerInfo = claimsManager.getPlayerInfo(playerId);
                    final int claimCount = playerInfo != null ? playerInfo.getClaimCount() : 0;
                    
                    // Interactive confirmation for town leaving
                    class_2561 warningMessage = class_2561.method_43470("Are you sure you want to leave this town?")
                            .method_27692(class_124.field_1068); // White color
                    // The warning goes out first as its own line, so it sits above the buttons in
                    // chat.
                    player.method_43496(warningMessage);
                    
                    // Create clickable confirmation buttons
                    class_2561 yesButton = class_2561.method_43470("[YES]")
                            .method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11750, "/" + commandPrefix + " leave leave-confirm"))
                                    .method_10977(class_124.field_1060) // Green color
                                    .method_10982(true)
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                                        class_2561.method_43470("Click to leave the town"))));
                    
                    // Both buttons run a command built from the same commandPrefix the tree was
                    // registered under, so a custom prefix still leads to these children of leave.
                    class_2561 noButton = class_2561.method_43470("[NO]")
                            .method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11750, "/" + commandPrefix + " leave leave-cancel"))
                                    .method_10977(class_124.field_1061) // Red color
                                    .method_10982(true)
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                                        class_2561.method_43470("Click to cancel"))));
                    
                    // An empty literal serves as the parent, so both buttons, separated by two
                    // spaces, reach chat as one line.
                    class_2561 buttonsMessage = class_2561.method_43470("")
                            .method_10852(yesButton)
                            .method_10852(class_2561.method_43470("  "))
                            .method_10852(noButton);
                    player.method_43496(buttonsMessage);
                    
                    // Returns 0 because nothing has changed yet; the member is removed only when
                    // leave-confirm runs.
                    return 0;
                })
                .then(class_2170.method_9247("leave-confirm").requires(requirement)
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            UUID playerId = player.method_5667();
                            MinecraftServer server = context.getSource().method_9211();
                            var serverData = ServerData.from(server);
                            var adaptiveLocalizer = serverData.getAdaptiveLocalizer();
                            IPartyManager<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> partyManager = serverData.getPartyManager();
                            IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> playerParty = partyManager.getPartyByMember(playerId);
                            // The check is repeated because leave-confirm is an ordinary
                            // registered subcommand. It can be typed directly or clicked long
                            // after the prompt, so the owner rule has to hold where the removal
                            // actually happens.
                            if (playerParty.getOwner().getUUID().equals(playerId)) {
                                class_2561 confirmComponent = adaptiveLocalizer.getFor(player, "gui.xaero_parties_leave_own_party");
                                context.getSource().method_9213(confirmComponent);
                                return 0;
                            }

                            // The member record is taken before removal so its username can still
                            // be used for the broadcast once the player is no longer in the party.
                            IPartyMember memberToRemove = playerParty.getMemberInfo(playerId);
                            playerParty.removeMember(memberToRemove.getUUID());

                            // Notifies the party with a message of the form "<username> left the
                            // town.", with the name in gray and the rest in white. The filter
                            // lambda passed here rejects every input.
                            new PartyOnCommandUpdater().update(playerId, serverData, playerParty, serverData.getPlayerConfigs(), p -> false,
                                    class_2561.method_43470(memberToRemove.getUsername())
                                            .method_27692(class_124.field_1080) // Gray color
                                            .method_10852(class_2561.method_43470(" left the town.")
                                                    .method_27692(class_124.field_1068))); // White color
                            // Runs after removeMember, so whatever it sends is built from the
                            // party as it stands after the removal.
                            ServerboundTownDataRequestPacket.ServerHandler.sendToMembers(playerParty, serverData);

                            // Passes the leaving player to the server's command handling after the
                            // membership change, so anything computed there for this player sees
                            // the updated party state.
                            server.method_3734().method_9241(player);

                            // Create formatted message with white text and gold town name
                            player.method_43496(class_2561.method_43470("You left ")
                                    .method_27692(class_124.field_1068) // White color
                                    .method_10852(class_2561.method_43470(playerParty.getDefaultName())
                                            .method_27692(class_124.field_1065)) // Gold color for town name
                                    .method_10852(class_2561.method_43470(".")
                                            .method_27692(class_124.field_1068))); // White color for period

                            // The only path that returns 1. The refusal, the prompt and the cancel
                            // all return 0.
                            return 1;
                        }))
                .then(class_2170.method_9247("leave-cancel").requires(requirement)
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // Cancelling changes nothing; it only confirms the choice to the
                            // player.
                            player.method_43496(class_2561.method_43470("Leaving town cancelled.")
                                    .method_27692(class_124.field_1068)); // White color
                            return 0;
                        })));
        // The whole tree is registered as one root literal, so leave, leave-confirm and
        // leave-cancel all share the root's config requirement.
        dispatcher.register(command);
    }

}
