/*
 * Lets a party owner save their current position, facing and dimension as the party's town warp.
 * It registers a "setwarp" subcommand under two prefixes. The node's requirement comes from the
 * provider's member check with an owner test. Inside the action, the UUID is checked again before
 * a new warp replaces the stored one.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import xaero.pac.common.parties.party.IParty;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;
import xaero.pac.common.server.parties.party.TownWarp;

public class TownSetWarpCommand {

	/**
	 * Registers the same subcommand under both "openpac-parties" and "town", so either prefix
	 * reaches it.
	 */
	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
		register(dispatcher, environment, commandRequirementProvider, "town");
	}

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
		// The provider builds the node's requirement from a test on the party and member info.
		// Here that test is whether the member info is the party's owner.
		java.util.function.Predicate<class_2168> requirement = commandRequirementProvider.getMemberRequirement((party, mi) -> ((IParty<?, ?, ?>) party).getOwner() == mi);
		Command<class_2168> action = context -> {
			class_3222 player = context.getSource().method_9207();
			IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());

			// Member lookup comes first, and the owner lookup is the fallback when the member
			// lookup finds nothing.
			IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
			if (party == null) {
				party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
			}
			if (party == null) {
				player.method_43496(class_2561.method_43470("You must be in a town to set a warp!").method_27692(class_124.field_1061));
				return 0;
			}
			
			// Ownership is re-checked inside the action by comparing the owner's UUID with the
			// caller's UUID, and non-owners get a red message and 0.
			if (!((IParty<?, ?, ?>) party).getOwner().getUUID().equals(player.method_5667())) {
				player.method_43496(class_2561.method_43470("Only the town mayor can set the warp!").method_27692(class_124.field_1061));
				return 0;
			}

			ServerParty serverParty = (ServerParty) (Object) party;
			
			// Create warp at player's current position
			double x = player.method_23317();
			// The coordinates, yaw and pitch are read from the player at the moment the command
			// runs, so the warp matches exactly where they stand and look.
			double y = player.method_23318();
			double z = player.method_23321();
			float yaw = player.method_36454();
			float pitch = player.method_36455();
			// Only the dimension's identifier is stored, and the warp command turns it back into a
			// level key later.
			class_2960 dimension = player.method_37908().method_27983().method_29177();

			TownWarp warp = new TownWarp(x, y, z, yaw, pitch, dimension);
			// Each call replaces any earlier warp, so a party keeps only one warp.
			serverParty.setTownWarp(warp);

			// A green message confirms success, and the command returns 1.
			player.method_43496(class_2561.method_43470("Town warp set at your current location!").method_27692(class_124.field_1060));
			return 1;
		};

		LiteralArgumentBuilder<class_2168> command = (LiteralArgumentBuilder)((LiteralArgumentBuilder)class_2170.method_9247(commandPrefix)
				.requires(c -> (Boolean)ServerConfig.CONFIG.partiesEnabled.get()))
			.then(((LiteralArgumentBuilder)class_2170.method_9247("setwarp").requires(requirement)).executes(action));

		dispatcher.register(command);
	}
}
