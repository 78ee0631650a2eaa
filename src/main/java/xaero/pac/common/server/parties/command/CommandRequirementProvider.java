package xaero.pac.common.server.parties.command;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.parties.party.IServerParty;

/**
 * Who may see a party command: a player in a party (and what the test asks of the party and their
 * place in it), or a player in none.
 */
public class CommandRequirementProvider {

	public Predicate<class_2168> getMemberRequirement(BiPredicate<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>, IPartyMember> test) {
		return source -> {
			class_3222 player = source.method_44023();
			if (player == null)
				return false;
			IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = ServerData.from(source.method_9211()).getPartyManager().getPartyByMember(player.method_5667());
			return party != null && test.test(party, party.getMemberInfo(player.method_5667()));
		};
	}

	public Predicate<class_2168> getNonMemberRequirement(Predicate<class_3222> test) {
		return source -> {
			class_3222 player = source.method_44023();
			return player != null && ServerData.from(source.method_9211()).getPartyManager().getPartyByMember(player.method_5667()) == null && test.test(player);
		};
	}

}
