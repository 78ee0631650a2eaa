package xaero.pac.common.server.parties.command;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.player.config.PlayerConfigManager;

/**
 * After a party command: tells every online member of the party the message, and sends the members
 * the predicate picks their commands again, since which commands they may use has changed.
 */
public class PartyOnCommandUpdater {

	public void update(UUID casterId, IServerData<?, ?> serverData, IServerParty<?, ?, ?> party, PlayerConfigManager playerConfigs,
			Predicate<IPartyMember> updatePredicate, class_2561 message) {
		MinecraftServer server = serverData.getServer();
		party.getTypedMemberInfoStream().forEach(member -> {
			class_3222 online = server.method_3760().method_14602(member.getUUID());
			if (online == null)
				return;
			online.method_43496(message);
			if (updatePredicate.test(member))
				server.method_3734().method_9241(online);
		});
	}

}
