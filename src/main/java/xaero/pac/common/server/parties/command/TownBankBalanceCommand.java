/*
 * Registers `<prefix> bank balance`, which shows the running player's town bank balance. The
 * action looks up the player's party by membership first and by ownership second. It then sends a
 * heading line and the balance, formatted to at most three decimals. Nothing is changed, so no
 * dirty flag is set; it returns 1 when a party is found and 0 otherwise.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;

public class TownBankBalanceCommand {
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
    this.register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
  }
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
    Command<class_2168> action = context -> {
      // Both party lookups below are keyed on this player's method_5667 UUID.
      class_3222 player = context.getSource().method_9207();
      IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());
      IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
      // The owner lookup is only a fallback for when the membership lookup returns null. If both
      // are null, the player gets the "must be in a town" message.
      if (party == null)
        party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
      if (party == null) {
        player.method_43496(class_2561.method_43470("You must be in a town to view the town bank!").method_27692(class_124.field_1061));
        return 0;
      }
      // Same cast through Object as in the other bank commands; getTownBank is called on the
      // concrete ServerParty.
      ServerParty serverParty = (ServerParty) (Object) party;
      DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.US));
      player.method_43496(class_2561.method_43470("Town Bank").method_27692(class_124.field_1065));
      // The US-locale "#0.###" format prints 100.25 as "Balance: 100.25" and 100 as "Balance:
      // 100".
      player.method_43496(class_2561.method_43470("Balance: " + df.format(serverParty.getTownBank().getBalance())).method_27692(class_124.field_1068));
      return 1;
    };
    
    // No argument follows balance, so the action reads nothing from the context. The bank node
    // tests economyEnabled again on top of the root's parties and economy check.
    LiteralArgumentBuilder<class_2168> command = class_2170.method_9247(commandPrefix)
      .requires(c -> ServerConfig.CONFIG.partiesEnabled.get() && ServerConfig.CONFIG.economyEnabled.get())
      .then(class_2170.method_9247("bank").requires(c -> ServerConfig.CONFIG.economyEnabled.get())
        .then(class_2170.method_9247("balance")
          .executes(action)));
    dispatcher.register(command);
  }
}
