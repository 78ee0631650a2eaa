/*
 * Registers the join subcommand under openpac-parties. It is shown only when parties are enabled
 * and the caller is in no party. It parses the id as a UUID, looks up the party and checks the
 * invite. It then adds the member, resends the joiner's command tree, tells every online member,
 * and sends the town data to the members.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.ServerParty;

/**
 * "openpac-parties join <id>", which the [ACCEPT] of a town invite runs: a player in no town joins
 * the town with that id if it has invited them.
 */
public class JoinPartyCommand {

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		dispatcher.register(class_2170.method_9247("openpac-parties").requires(c -> ServerConfig.CONFIG.partiesEnabled.get())
			.then(class_2170.method_9247("join").requires(commandRequirementProvider.getNonMemberRequirement(p -> true))
				.then(class_2170.method_9244("id", StringArgumentType.word()).executes(context -> {
					class_3222 player = context.getSource().method_9207();
					ServerData serverData = ServerData.from(context.getSource().method_9211());
					ServerParty party;
					// A malformed id is handled like an unknown party, so both end in the same
					// no-invite message instead of a command error.
					try {
						party = serverData.getPartyManager().getPartyById(UUID.fromString(StringArgumentType.getString(context, "id")));
					} catch (IllegalArgumentException e) {
						party = null;
					}
					if (party == null || !party.isInvited(player.method_5667())) {
						context.getSource().method_9213(class_2561.method_43470("You have no invite from that town."));
						return 0;
					}
					party.addMember(player.method_5667(), player.method_5477().getString());
					// The joiner's command tree is sent again, because the requirement tests on
					// party commands now give different answers for them.
					context.getSource().method_9211().method_3734().method_9241(player);
					// The predicate is always false, so the message goes to every online member
					// but no other member's command tree is resent.
					new PartyOnCommandUpdater().update(player.method_5667(), serverData, party, serverData.getPlayerConfigs(), mi -> false,
							class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1080)
								.method_10852(class_2561.method_43470(" joined the town.").method_27692(class_124.field_1068)));
					ServerboundTownDataRequestPacket.ServerHandler.sendToMembers(party, serverData);
					return 1;
				}))));
	}

}
