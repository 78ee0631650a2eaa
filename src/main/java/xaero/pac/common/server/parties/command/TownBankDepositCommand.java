/*
 * Registers `<prefix> bank deposit <amount>`, which moves money from a player's
 * ImpactorEconomyHandler balance into their town bank. The action finds the party (member first,
 * then owner), checks that the handler is available and that the player can afford the amount, and
 * then withdraws from the player. Only after that does it credit the bank. If the bank credit
 * fails, the same amount is deposited back to the player. The party is marked dirty only after a
 * successful bank credit.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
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
import xaero.pac.common.server.economy.ImpactorEconomyHandler;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;

public class TownBankDepositCommand {
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
    this.register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
  }
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
    Command<class_2168> action = context -> {
      class_3222 player = context.getSource().method_9207();
      // The amount is parsed as a whole number with a minimum of 1 and widened to double for the
      // handler and bank calls, so "deposit 25" moves 25.0.
      double amount = IntegerArgumentType.getInteger(context, "amount");
      IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());
      serverData.getAdaptiveLocalizer();
      // Membership is tried before ownership, as in the balance and history commands.
      IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByMember(player.method_5667());
      if (party == null)
        party = serverData.getPartyManager().getPartyByOwner(player.method_5667());
      if (party == null) {
        player.method_43496(class_2561.method_43470("You must be in a town to use the town bank!").method_27692(class_124.field_1061));
        return 0;
      }
      
      // Check economy system availability via handler
      ImpactorEconomyHandler economyHandler = ImpactorEconomyHandler.getInstance();
      // Availability is checked only after a party is found, so a player without a town is told
      // about that first.
      if (!economyHandler.isAvailable()) {
        player.method_43496(class_2561.method_43470("Economy system is not available!").method_27692(class_124.field_1061));
        return 0;
      }
      
      // Affordability is checked before withdrawing. The withdraw call can still return false
      // afterwards, and that case has its own branch below.
      if (!economyHandler.hasBalance(player.method_5667(), amount)) {
        player.method_43496(class_2561.method_43470("You do not have enough money.").method_27692(class_124.field_1061));
        return 0;
      }
      
      DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.US));
      
      // Use the handler for withdrawal
      if (economyHandler.withdraw(player.method_5667(), amount, "Town bank deposit")) {
        ServerParty serverParty = (ServerParty) (Object) party;
        // The bank entry records the player's UUID and profile name, and the history command
        // prints that name.
        if (serverParty.getTownBank().deposit(player.method_5667(), player.method_7334().getName(), amount, "Deposit")) {
          serverParty.setDirty(true);
          // The message is built from three appended parts so the amount carries its own style.
          // With amount 25 it reads "Deposited $25 into the town bank."
          player.method_43496(class_2561.method_43470("Deposited ").method_27692(class_124.field_1068)
            .method_10852(class_2561.method_43470("$" + df.format(amount)).method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(" into the town bank.").method_27692(class_124.field_1068)));
          return 1;
        } else {
          // The withdrawal above has already succeeded, so the same amount is deposited back to
          // the player through the handler before the failure is reported.
          economyHandler.deposit(player.method_5667(), amount, "Town bank deposit refund");
          player.method_43496(class_2561.method_43470("Failed to deposit to town bank!").method_27692(class_124.field_1061));
          return 0;
        }
      } else {
        player.method_43496(class_2561.method_43470("Failed to withdraw from your balance!").method_27692(class_124.field_1061));
        return 0;
      }
    };
    
    // This is an integer argument with a floor of 1, whereas the operator add and remove commands
    // take decimals from 0.01.
    LiteralArgumentBuilder<class_2168> command = class_2170.method_9247(commandPrefix)
      .requires(c -> ServerConfig.CONFIG.partiesEnabled.get() && ServerConfig.CONFIG.economyEnabled.get())
      .then(class_2170.method_9247("bank").requires(c -> ServerConfig.CONFIG.economyEnabled.get())
        .then(class_2170.method_9247("deposit")
          .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
            .executes(action))));
    dispatcher.register(command);
  }
}
