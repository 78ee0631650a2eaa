/*
 * Registers a "create" subcommand under both the "openpac-parties" and "town" prefixes, and the
 * whole prefix is available only while the parties config flag is on. Run with no argument, it
 * looks up the caller's party, first as a member and then as owner, and sends the client a town
 * data packet: full data for that party, or a no-party packet. Run with a name, it checks the name
 * and makes the caller the owner of a new party. Both paths return 1 on success and 0 on failure.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IPartyManager;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.PartyManager;
import xaero.pac.common.server.parties.party.ServerParty;

public class CreatePartyCommand {
    
	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
		register(dispatcher, environment, commandRequirementProvider, "town");
	}

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
		// The non-member requirement is attached only to the "name" argument below, so the bare
		// "create" panel path stays reachable for players who already belong to a party.
		Predicate<class_2168> requirement = commandRequirementProvider.getNonMemberRequirement(p -> true);

		LiteralArgumentBuilder<class_2168> command = (LiteralArgumentBuilder<class_2168>) ((LiteralArgumentBuilder<class_2168>) class_2170.method_9247(commandPrefix)
			.requires(c -> ServerConfig.CONFIG.partiesEnabled.get()))
			.then(
				((LiteralArgumentBuilder<class_2168>) class_2170.method_9247("create")
						// Show town panel when no arguments provided
						.executes(context -> {
							try {
								class_3222 player = context.getSource().method_9207();
								net.minecraft.server.MinecraftServer server = context.getSource().method_9211();
								IServerData<IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(server);
								// Check if player has a party
								IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
								// Both lookups are tried, so an owner who is not found by the
								// member lookup still gets full data rather than the no-party
								// packet.
								if (party == null) {
									party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
								}
								// Always show the Town panel: either full data (if in party) or no-party warning
								ClientboundTownDataPacket packet = party != null
										? xaero.pac.common.packet.town.ServerboundTownDataRequestPacket.ServerHandler.buildResponse(party, serverData)
										: ClientboundTownDataPacket.noParty();
								// The packet is prepared before it is handed to the packet
								// handler, whichever of the two packets was built.
								packet.prepare();
								OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, packet);
							} catch (Exception e) {
								// Failures are printed and reported to the caller; the command
								// reports 0 to the dispatcher.
								e.printStackTrace();
								context.getSource().method_9213(class_2561.method_43470("Could not show the town panel.").method_27692(class_124.field_1061));
								// Returning 0 here tells the dispatcher the command failed even
								// though the caller was sent a message.
								return 0;
							}
							return 1;
						}))
				.then(
					((RequiredArgumentBuilder<class_2168, String>) class_2170.method_9244("name", StringArgumentType.greedyString())
						.requires(requirement))
					.executes(context -> {
						String partyName = StringArgumentType.getString(context, "name");
						return executeCreateParty(context, partyName);
					})
				)
			);
		dispatcher.register(command);
	}
	
	private int executeCreateParty(CommandContext<class_2168> context, String partyName) {
		class_2168 source = context.getSource();
		try {
			class_3222 player = source.method_9207();
			net.minecraft.server.MinecraftServer server = source.method_9211();
			IServerData<?,?> serverData = ServerData.from(server);
			IPartyManager<?> generalPartyManager = serverData.getPartyManager();
			
			// Validate party name (alphabetic characters only)
			if (!partyName.matches("^[a-zA-Z ]+$")) {
				source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_only_alphabetic_characters"));
				return 0;
			}
			
			// Validate name length (max 20 characters)
			if (partyName.length() > 20) {
				source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_name_too_long"));
				return 0;
			}
			
			// Check if player already in a party
			java.util.UUID playerUUID = player.method_5667();
			// This checks owner and member status before any creation, so a player already in a
			// party gets a plain red message instead of a localized one.
			if (generalPartyManager.getPartyByOwner(playerUUID) != null || generalPartyManager.getPartyByMember(playerUUID) != null) {
				source.method_9213(class_2561.method_43470("You are already in a town.").method_27692(class_124.field_1061));
				return 0;
			}
			
			// Only the concrete PartyManager offers the stream and named-create calls used below.
			// Any other manager ends at the generic not-created message.
			if(generalPartyManager instanceof PartyManager partyManager) {
				
				// Check for duplicate town names
				boolean nameExists = partyManager.getTypedAllStream().anyMatch(party -> {
					String existingName = party.getCustomName();
					if (existingName == null) existingName = party.getDefaultName();
					return partyName.equalsIgnoreCase(existingName);
				});
				
				if (nameExists) {
					source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_name_already_exists"));
					return 0;
				}
				
				ServerParty party = partyManager.createPartyForOwnerWithName(player, partyName);
				// A null result is explained by checking ownership first, then membership, and
				// only then falling back to the generic message.
				if(party == null){
					// Determine the actual reason why party creation failed
					IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> existingOwnedParty = partyManager.getPartyByOwner(playerUUID);
					if (existingOwnedParty != null) {
						source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_already_owner"));
						return 0;
					}
					
					IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> existingMemberParty = partyManager.getPartyByMember(playerUUID);
					if (existingMemberParty != null) {
						source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_already_member"));
						return 0;
					}
					
					// Fallback: unknown reason
					source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_not_created"));
					return 0;
				}
				// This is reached only after the party exists, so the caller is already its owner
				// when the server's command object is given the player.
				server.method_3734().method_9241(player);
				// The custom name is preferred for the announcement, the same rule the duplicate
				// check uses.
				String displayName = party.getCustomName() != null ? party.getCustomName() : party.getDefaultName();
				source.method_9226(() -> {
					return serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_party_created", displayName);
				}, true);
				return 1;
			}
			source.method_9213(serverData.getAdaptiveLocalizer().getFor(player, "gui.xaero_parties_not_created"));
			return 0;
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
}
