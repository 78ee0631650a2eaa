/*
 * Registers `<prefix> bank history`, which lists recent town bank transactions to the running
 * player. The party is found by membership, then by ownership, and its bank is asked for recent
 * entries with a count of 10. Each entry prints as a bracketed time, the recorded player name and
 * an amount whose sign and style depend on the transaction type. An empty list gives a single
 * notice line, and the command returns 1 whenever a party exists.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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
import xaero.pac.common.server.parties.party.bank.TownBankTransaction;

public class TownBankHistoryCommand {
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
    this.register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
  }
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
    Command<class_2168> action = context -> {
      class_3222 player = context.getSource().method_9207();
      IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());
      // Membership lookup first; the owner lookup on the next line runs only when this gives null.
      IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
      if (party == null)
        party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
      if (party == null) {
        player.method_43496(class_2561.method_43470("You must be in a town to view the town bank!").method_27692(class_124.field_1061));
        return 0;
      }
      // Cast through Object to the concrete ServerParty to reach getTownBank.
      ServerParty serverParty = (ServerParty) (Object) party;
      // 10 is passed as the count, and entries are printed in the order this list returns them.
      List<TownBankTransaction> transactions = serverParty.getTownBank().getRecentTransactions(10);
      player.method_43496(class_2561.method_43470("Town Bank History").method_27692(class_124.field_1065));
      // The heading line has already been sent, so an empty history shows the heading followed by
      // "No transactions yet."
      if (transactions.isEmpty()) {
        player.method_43496(class_2561.method_43470("No transactions yet.").method_27692(class_124.field_1080));
      } else {
        // SimpleDateFormat uses the JVM's default time zone, so times show in server-local time as
        // two-digit month/day and 24-hour hour:minute, with no year. A new instance is made for
        // each run.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.US));
        for (TownBankTransaction transaction : transactions) {
          // Date(long) takes milliseconds since the epoch, so getTimestamp is read in that unit.
          String date = dateFormat.format(new Date(transaction.getTimestamp()));
          class_124 color;
          String symbol;
          // DEPOSIT gets "+" with field_1060, while WITHDRAW and CHUNK_CLAIM both get "-" with
          // field_1061. Any other type prints the bare amount with field_1068 and no sign.
          switch (transaction.getType()) {
            case DEPOSIT:
              color = class_124.field_1060;
              symbol = "+";
              break;
            case WITHDRAW:
              color = class_124.field_1061;
              symbol = "-";
              break;
            case CHUNK_CLAIM:
              color = class_124.field_1061;
              symbol = "-";
              break;
            default:
              color = class_124.field_1068;
              symbol = "";
          }
          // Each line is a plain "[date] name " prefix with the styled signed amount appended. For
          // example, a deposit of 12.5 recorded under name P shows "[<date>] P +12.5".
          player.method_43496(class_2561.method_43470(String.format("[%s] %s ", date, transaction.getPlayerName()))
            .method_10852(class_2561.method_43470(symbol + df.format(transaction.getAmount())).method_27692(color)));
        }
      }
      // Success is returned even when no transactions were listed.
      return 1;
    };
    
    LiteralArgumentBuilder<class_2168> command = class_2170.method_9247(commandPrefix)
      .requires(c -> ServerConfig.CONFIG.partiesEnabled.get() && ServerConfig.CONFIG.economyEnabled.get())
      .then(class_2170.method_9247("bank").requires(c -> ServerConfig.CONFIG.economyEnabled.get())
        .then(class_2170.method_9247("history")
          .executes(action)));
    dispatcher.register(command);
  }
}
