/*
 * Registers a two-step "destroy" command under both the "openpac-parties" and "town" prefixes,
 * open only to a party owner. The bare "destroy" counts the claims of the owner and members,
 * prints a warning with clickable YES/NO buttons, and stores the current server tick in the
 * player's persistent data under a pending key. "destroy-confirm" removes the party and notifies
 * its members only if that key exists and is no more than 1200 ticks old. "destroy-cancel" clears
 * the key. The key is the only state shared by the three executors, so a confirm only works after
 * a bare "destroy" has run.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.platform.Services;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IPartyManager;
import xaero.pac.common.server.parties.party.IServerParty;

public class DestroyPartyConfirmCommand {

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
		register(dispatcher, environment, commandRequirementProvider, "town");
	}

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
		// The requirement holds when the party's owner is the very same member-info object as the
		// caller's (reference comparison). It guards "destroy" and each of its subcommands.
		java.util.function.Predicate<class_2168> requirement = commandRequirementProvider
				.getMemberRequirement((p, mi) -> p.getOwner() == mi);
		
		LiteralArgumentBuilder<class_2168> command = (LiteralArgumentBuilder<class_2168>) ((LiteralArgumentBuilder<class_2168>) class_2170.method_9247(commandPrefix)
			.requires(c -> ServerConfig.CONFIG.partiesEnabled.get()))
			.then(
				(LiteralArgumentBuilder<class_2168>)(LiteralArgumentBuilder<class_2168>)((LiteralArgumentBuilder<class_2168>)((LiteralArgumentBuilder<class_2168>) class_2170.method_9247("destroy")
						.requires(requirement))
					.then(class_2170.method_9247("destroy-confirm")
							.requires(requirement)
							.executes(context -> {
								class_3222 player = context.getSource().method_9207();
								java.util.UUID playerId = player.method_5667();
								net.minecraft.server.MinecraftServer server = context.getSource().method_9211();
								IServerData<IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(server);
								IPartyManager<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> partyManager = serverData.getPartyManager();
								IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> playerParty = partyManager.getPartyByOwner(playerId);

								// Read pending confirmation tick from persistent data
								class_2487 pd = Services.PLATFORM.getEntityAccess().getPersistentData(player);
								if (!pd.method_10545("xaero_OPAC_DestroyPending")) {
									player.method_43496(class_2561.method_43470("No pending town destruction.").method_27692(class_124.field_1061));
									return 0;
								}
								long pendingTick = pd.method_10537("xaero_OPAC_DestroyPending");
								// Example: if pending was stored at tick 5000, a confirm at tick
								// 6300 gives 1300 > 1200 and expires, removing the key, while a
								// confirm at tick 6200 gives exactly 1200 and is accepted.
								if (server.method_3780() - pendingTick > 20L * 60L) {
									pd.method_10551("xaero_OPAC_DestroyPending");
									player.method_43496(class_2561.method_43470("Confirmation expired.").method_27692(class_124.field_1061));
									return 0;
								}
								// Confirmed; clear flag first
								pd.method_10551("xaero_OPAC_DestroyPending");

								// The removed party object is still passed to the updater, which
								// can read its owner's name for the notice. The filter mi -> true
								// selects every member.
								partyManager.removeTypedParty(playerParty);
								// Update former members and notify them of the destruction
								new PartyOnCommandUpdater().update(playerId, serverData, playerParty, serverData.getPlayerConfigs(), mi -> true,
									class_2561.method_43469("gui.xaero_parties_party_destroy_members_info", 
										class_2561.method_43470(playerParty.getOwner().getUsername()).method_27694(s -> s.method_10977(class_124.field_1080))));
								return 1;
							})
					)
					.then(class_2170.method_9247("destroy-cancel")
							.requires(requirement)
							.executes(context -> {
								class_3222 player = context.getSource().method_9207();
								class_2487 pd = Services.PLATFORM.getEntityAccess().getPersistentData(player);
								// The key is removed whether or not it was set, and the command
								// returns 0 even though the cancel went through.
								pd.method_10551("xaero_OPAC_DestroyPending");
								player.method_43496(class_2561.method_43470("Cancelled town destruction.").method_27692(class_124.field_1068));
								return 0;
							})
					)
					.executes(context -> {
						// Ask for confirmation in chat
						class_3222 player = context.getSource().method_9207();
						net.minecraft.server.MinecraftServer server = context.getSource().method_9211();
						// Compute total claims across town
						IServerData<IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(server);
						// The same owner lookup as the confirm path is used, and the claim total
						// below reads from this party object.
						IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
						int totalClaims = getTownTotalClaims(party, serverData);
						class_2561 warning = class_2561.method_43470("Destroying this town will remove all ").method_27692(class_124.field_1068)
								.method_10852(class_2561.method_43470(String.valueOf(totalClaims)).method_27692(class_124.field_1080))
								.method_10852(class_2561.method_43470(" claims from all members. Are you sure?").method_27692(class_124.field_1068));
						player.method_43496(warning);
						// Build YES/NO buttons that run the confirm/cancel subcommands when clicked
						class_2561 yes = class_2561.method_43470("[YES]").method_27694(s -> s
								.method_10977(class_124.field_1060)
								.method_10982(true)
								.method_10958(new class_2558(class_2558.class_2559.field_11750, "/" + commandPrefix + " destroy destroy-confirm"))
								.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to destroy the town"))));
						class_2561 no = class_2561.method_43470("[NO]").method_27694(s -> s
								.method_10977(class_124.field_1061)
								.method_10982(true)
								.method_10958(new class_2558(class_2558.class_2559.field_11750, "/" + commandPrefix + " destroy destroy-cancel"))
								.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to cancel"))));
						// An empty literal acts as the container, so the two buttons appear on one
						// line separated by two spaces.
						class_2561 buttons = class_2561.method_43470("").method_10852(yes).method_10852(class_2561.method_43470("  ")).method_10852(no);
						player.method_43496(buttons);
						// Mark a pending confirmation with timestamp for a short window
						class_2487 persistent = Services.PLATFORM.getEntityAccess().getPersistentData(player);
						// Running "destroy" again overwrites the stored tick, which restarts the
						// 1200-tick window.
						persistent.method_10544("xaero_OPAC_DestroyPending", server.method_3780());
						return 0;
					})
				)
			);
		dispatcher.register(command);
	}

	/**
	 * Sums claim counts across the party. The owner's count is added once, and the owner's UUID is
	 * filtered out of the member stream so it is not counted twice. Players with no claim info add
	 * nothing. Example: an owner with 10 claims, a member with 4 and a member without info gives
	 * 14. The one-element array lets the forEach lambda add to the total, since a local int would
	 * have to be effectively final.
	 */
	private static int getTownTotalClaims(IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party,
			IServerData<IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
		int[] total = new int[]{0};
		IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>> claimsManager = serverData.getServerClaimsManager();
		// Owner
		IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> ownerInfo = claimsManager.getPlayerInfo(party.getOwner().getUUID());
		if (ownerInfo != null) total[0] += ownerInfo.getClaimCount();
		// Members
		party.getTypedMemberInfoStream().filter(mi -> !mi.getUUID().equals(party.getOwner().getUUID())).forEach(mi -> {
			IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> mInfo = claimsManager.getPlayerInfo(mi.getUUID());
			if (mInfo != null) total[0] += mInfo.getClaimCount();
		});
		return total[0];
	}
}
