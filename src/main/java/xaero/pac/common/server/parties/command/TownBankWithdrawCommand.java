/*
 * Lets a party owner move money out of the party's town bank into their own economy balance
 * through a "bank withdraw <amount>" subcommand. The command runs only when both the parties and
 * economy settings are on. It makes several checks in turn: the caller owns a party, the bank
 * holds enough, and the economy handler is available. Each failed check sends a red message and
 * returns 0. It then takes the amount from the bank and deposits it with the player. If that
 * deposit fails, it puts the amount back into the bank.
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

public class TownBankWithdrawCommand {

	/**
	 * Registers only under the default prefix. Unlike the warp commands, there is no "town" alias.
	 */
	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider) {
		register(dispatcher, environment, commandRequirementProvider, "openpac-parties");
	}

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment, CommandRequirementProvider commandRequirementProvider, String commandPrefix) {
		// The checks are ordered so that nothing is taken from the bank until the owner, the
		// balance and the economy handler have all passed.
		Command<class_2168> action = context -> {
			class_3222 player = context.getSource().method_9207();
			// The argument is bounded to at least 1, so the amount is always a whole number of one
			// or more. It is widened to double for the bank and economy calls.
			double amount = (double) IntegerArgumentType.getInteger(context, "amount");
			IServerData<?, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData = ServerData.from(
					context.getSource().method_9211());
			serverData.getAdaptiveLocalizer();

			IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = serverData.getPartyManager()
					.getPartyByOwner(player.method_5667());
			// The lookup is by owner, so a player who is only a member finds no party here and is
			// refused.
			if (party == null) {
				player.method_43496(class_2561.method_43470("Only the town mayor can withdraw from the town bank!")
						.method_27692(class_124.field_1061));
				return 0;
			}

			// The cast goes through Object so the interface type can be treated as the concrete
			// party that holds the town bank.
			ServerParty serverParty = (ServerParty) (Object) party;
			// Example: with a balance of 50 and an amount of 80, the player is told the balance is
			// insufficient and nothing changes. An amount of exactly 50 passes.
			if (serverParty.getTownBank().getBalance() < amount) {
				player.method_43496(class_2561.method_43470("Your town has insufficient balance.")
						.method_27692(class_124.field_1061));
				return 0;
			}

			// Availability is checked before the withdrawal, so the bank is never drained when no
			// deposit target exists.
			ImpactorEconomyHandler economyHandler = ImpactorEconomyHandler.getInstance();
			if (!economyHandler.isAvailable()) {
				player.method_43496(class_2561.method_43470("Economy system is not available!")
						.method_27692(class_124.field_1061));
				return 0;
			}

			// The formatter uses US symbols and up to three decimals. Because the amount is whole,
			// 25.0 prints as "$25".
			DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.US));

			// Withdraw from town bank and deposit to player
			if (serverParty.getTownBank().withdraw(player.method_5667(), player.method_7334().getName(), amount, "Withdrawal")) {
				// Deposit to player
				if (economyHandler.deposit(player.method_5667(), amount, "Town bank withdrawal")) {
					// The party is marked dirty only once both the bank withdrawal and the player
					// deposit have succeeded.
					serverParty.setDirty(true);
					player.method_43496(class_2561.method_43470("Withdrew ")
							.method_27692(class_124.field_1068)
							.method_10852(class_2561.method_43470("$" + df.format(amount)).method_27692(class_124.field_1080))
							.method_10852(class_2561.method_43470(" from the town bank.").method_27692(class_124.field_1068)));
					return 1;
				} else {
					// Refund to town bank
					serverParty.getTownBank().deposit(player.method_5667(), player.method_7334().getName(), amount, "Withdrawal refund");
					// This runs after the bank deposit on the line above has returned the amount
					// to the bank.
					player.method_43496(class_2561.method_43470("Failed to deposit to your balance!")
							.method_27692(class_124.field_1061));
					return 0;
				}
			} else {
				player.method_43496(class_2561.method_43470("Failed to withdraw from town bank!")
						.method_27692(class_124.field_1061));
				return 0;
			}
		};

		// The prefix node checks both config flags, and the "bank" node checks the economy flag
		// again. The amount argument rejects values below 1 before the action runs.
		LiteralArgumentBuilder<class_2168> command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247(commandPrefix)
				.requires(c -> (Boolean) ServerConfig.CONFIG.partiesEnabled.get() && (Boolean) ServerConfig.CONFIG.economyEnabled.get()))
				.then(class_2170.method_9247("bank").requires(c -> ServerConfig.CONFIG.economyEnabled.get())
						.then(class_2170.method_9247("withdraw")
								.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
										.executes(action))));

		dispatcher.register(command);
	}
}
