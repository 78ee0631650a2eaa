/*
 * Teleports a party member to their party's saved town warp. The command is available both as
 * "<prefix> warp" and as the bare prefix, for the "openpac-parties" and "town" prefixes. The
 * action finds the caller's party, reads its warp and resolves the stored dimension identifier to
 * a loaded level. It then moves the player, choosing a cross-dimension teleport or an in-place
 * position update depending on whether the player is already in that dimension. Missing party,
 * missing warp or missing level each end with a red message and 0.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;
import xaero.pac.common.server.parties.party.TownWarp;

public class TownWarpCommand {

	/**
	 * Both prefixes get the subcommand and the bare shortcut, the same pair used by the set-warp
	 * command.
	 */
	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
		register(dispatcher, environment, commandRequirementProvider, "town");
	}

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
		// The test always returns true, so the requirement rests only on the provider's member
		// check and does not limit the command to owners.
		java.util.function.Predicate<class_2168> requirement = commandRequirementProvider.getMemberRequirement((party, mi) -> true);
		Command<class_2168> action = context -> {
			class_3222 player = context.getSource().method_9207();
			IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());

			// Get player's party
			IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
			// As in the set-warp command, the owner lookup is a fallback when the member lookup
			// returns no party.
			if (party == null) {
				party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
			}
			if (party == null) {
				player.method_43496(class_2561.method_43470("You must be in a town to use the warp!").method_27692(class_124.field_1061));
				return 0;
			}

			ServerParty serverParty = (ServerParty) (Object) party;
			// The warp is null until the owner has run setwarp.
			TownWarp warp = serverParty.getTownWarp();

			if (warp == null) {
				player.method_43496(class_2561.method_43470("The town mayor has not set a warp yet!").method_27692(class_124.field_1061));
				return 0;
			}

			// Get target dimension
			class_5321<class_1937> dimensionKey = class_5321.method_29179(class_7924.field_41223, warp.getDimension());
			// The identifier is turned into a dimension key, and the server returns no level for
			// it when that dimension is not present.
			class_3218 targetLevel = context.getSource().method_9211().method_3847(dimensionKey);

			// This guard prevents the teleport from being attempted into a dimension the server
			// cannot provide.
			if (targetLevel == null) {
				player.method_43496(class_2561.method_43470("The warp dimension no longer exists!").method_27692(class_124.field_1061));
				return 0;
			}

			// Teleport player
			if (player.method_37908().method_27983() != dimensionKey) {
				// Different dimension - use teleportTo
				player.method_14251(targetLevel, warp.getX(), warp.getY(), warp.getZ(), warp.getYaw(), warp.getPitch());
			} else {
				// Same dimension - use regular teleport
				player.field_13987.method_14363(warp.getX(), warp.getY(), warp.getZ(), warp.getYaw(), warp.getPitch());
			}

			// Reaching here means one of the two teleport paths ran, so the command reports
			// success.
			return 1;
		};

		// Register /<prefix> warp
		LiteralArgumentBuilder<class_2168> warpCommand = (LiteralArgumentBuilder)((LiteralArgumentBuilder)class_2170.method_9247(commandPrefix)
			.requires(c -> (Boolean)ServerConfig.CONFIG.partiesEnabled.get()))
			.then(((LiteralArgumentBuilder)class_2170.method_9247("warp").requires(requirement)).executes(action));

		// The first registration adds "warp" under the prefix node.
		dispatcher.register(warpCommand);

		// Register /<prefix> itself as a shortcut to the warp
		LiteralArgumentBuilder<class_2168> shortcutCommand = (LiteralArgumentBuilder)class_2170.method_9247(commandPrefix)
			.requires(c -> (Boolean)ServerConfig.CONFIG.partiesEnabled.get())
			.requires(requirement)
			.executes(action);

		// Registering the same prefix literal again adds an executing action to the bare prefix,
		// so typing just "/town" also warps. That shortcut runs the same action with the same
		// member requirement.
		dispatcher.register(shortcutCommand);
	}
}
