/*
 * Registers the claim commands on a Brigadier dispatcher: "openpac-claims claim" with an optional
 * block position, an "anyway" form of both that also needs the source to pass method_9259(2), and
 * a shorter "claim" command with the same two forms. Each root checks claimsEnabled in its
 * requirement, so the commands are hidden whenever that config value is false. Only the "anyway"
 * forms pass true as the last flag to createClaimCommand.
 */
package xaero.pac.common.server.claims.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2264;

import xaero.pac.common.server.config.ServerConfig;

public class ClaimsClaimCommand {

	public void register(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment) {

		// Every registration builds a new root with the same literal; Brigadier merges same-named
		// nodes, so all of them end up in one tree.
		LiteralArgumentBuilder<class_2168> command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("openpac-claims")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.then(ClaimsClaimCommands.createClaimCommand(
						class_2170.method_9247("claim"), true, false, false));
		dispatcher.register(command);

		command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("openpac-claims")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.then(class_2170.method_9247("claim")
						.then(ClaimsClaimCommands.createClaimCommand(
								(ArgumentBuilder) class_2170.method_9244("block pos", class_2264.method_9701()),
								true, false, false)));
		dispatcher.register(command);

		// The requirement on "anyway" applies to it and to every branch below it.
		command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("openpac-claims")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.then(class_2170.method_9247("claim")
						.then(ClaimsClaimCommands.createClaimCommand(
								class_2170.method_9247("anyway")
										.requires(source -> source.method_9259(2)),
								true, false, true)));
		dispatcher.register(command);

		command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("openpac-claims")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.then(class_2170.method_9247("claim")
						.then(((LiteralArgumentBuilder) class_2170.method_9247("anyway")
								.requires(source -> source.method_9259(2)))
								.then(ClaimsClaimCommands.createClaimCommand(
										(ArgumentBuilder) class_2170.method_9244("block pos", class_2264.method_9701()),
										true, false, true))));
		dispatcher.register(command);

		// For a bare "claim", a claim command node is built only to take its execute handler; the
		// "claim" literal passed in is discarded and never registered.
		command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("claim")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.executes(ClaimsClaimCommands.createClaimCommand(
						class_2170.method_9247("claim"), true, false, false).build().getCommand());
		dispatcher.register(command);

		// Mirrors the block-pos form under the shorter root, with the "anyway" flag left false.
		command = (LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247("claim")
				.requires(context -> (Boolean) ServerConfig.CONFIG.claimsEnabled.get()))
				.then(ClaimsClaimCommands.createClaimCommand(
						(ArgumentBuilder) class_2170.method_9244("block pos", class_2264.method_9701()),
						true, false, false));
		dispatcher.register(command);
	}
}
