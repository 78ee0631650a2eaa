/*
 * Registers the operator command `<prefix> remove balance <townowner> <amount>`, which debits the
 * town bank of the party owned by the named player. Access needs the parties and economy flags and
 * a source that passes method_9259(2). The action checks the amount and resolves the first matched
 * profile and the party it owns. It refuses if the bank holds less than the amount; otherwise it
 * withdraws and marks the party dirty. Results go back to the command source, with 1 meaning
 * removed and 0 meaning any refusal.
 */
package xaero.pac.common.server.parties.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;

import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;

public class TownBankRemoveCommand {
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
    this.register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
  }
  
  public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
    Command<class_2168> action = context -> {
      // Only the first matched profile is used, and an empty match gives "Player not found!".
      final Collection<GameProfile> profiles = class_2191.method_9330(context,"townowner");
      final double amount = DoubleArgumentType.getDouble(context, "amount");
      // Zero or negative amounts are refused before any lookup.
      if (amount <= 0) {
        context.getSource().method_9213(class_2561.method_43470("Amount must be positive!").method_27692(class_124.field_1061));
        return 0;
      }
      if (profiles.isEmpty()) {
        context.getSource().method_9213(class_2561.method_43470("Player not found!").method_27692(class_124.field_1061));
        return 0;
      }
      final GameProfile targetProfile = profiles.iterator().next();
      final UUID ownerUUID = targetProfile.getId();
      IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(context.getSource().method_9211());
      // Only ownership counts here; a member of a town who does not own it gets "does not own a
      // town".
      IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager().getPartyByOwner(ownerUUID);
      if (party == null) {
        context.getSource().method_9213(class_2561.method_43470(targetProfile.getName() + " does not own a town!").method_27692(class_124.field_1061));
        return 0;
      }
      // The double cast through Object reaches the concrete class that exposes getTownBank, and it
      // throws ClassCastException for any other implementation.
      ServerParty serverParty = (ServerParty) (Object) party;
      // US-locale formatting with at most three fraction digits, so 7.5 prints as 7.5 and 3.14159
      // as 3.142.
      DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.US));
      // A balance exactly equal to the amount passes this check. Removing 10 from a bank holding
      // 10 goes ahead and leaves 0, while 10.01 is refused here.
      if (serverParty.getTownBank().getBalance() < amount) {
        context.getSource().method_9213(class_2561.method_43470("Town bank has insufficient balance!").method_27692(class_124.field_1061));
        return 0;
      }
      UUID systemUUID = new UUID(0L, 0L);
      // The bank's withdraw can still return false after the check above. Only a true result marks
      // the party dirty and sends the success text, and the entry is recorded under the zero-long
      // UUID and the name SERVER.
      if (serverParty.getTownBank().withdraw(systemUUID, "SERVER", amount, "Operator/Console remove balance")) {
        serverParty.setDirty(true);
        context.getSource().method_9226(() -> {
          return class_2561.method_43470("Successfully removed " + df.format(amount) + " from " + targetProfile.getName() + "'s town bank!").method_27692(class_124.field_1060);
        }, true);
        return 1;
      } else {
        context.getSource().method_9213(class_2561.method_43470("Failed to remove balance from town bank!").method_27692(class_124.field_1061));
        return 0;
      }
    };
    
    // The remove node adds the method_9259(2) test and repeats economyEnabled under the root's
    // parties and economy check. The amount is parsed as a double with a floor of 0.01.
    LiteralArgumentBuilder<class_2168> command = class_2170.method_9247(commandPrefix)
      .requires(c -> ServerConfig.CONFIG.partiesEnabled.get() && ServerConfig.CONFIG.economyEnabled.get())
      .then(class_2170.method_9247("remove")
        .requires(c -> c.method_9259(2) && ServerConfig.CONFIG.economyEnabled.get())
        .then(class_2170.method_9247("balance")
          .then(class_2170.method_9244("townowner", class_2191.method_9329())
            .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
              .executes(action)))));
    dispatcher.register(command);
  }
}
