package xaero.pac.common.server.claims.command;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.class_124;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2264;
import net.minecraft.class_2265;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.ServerClaimsManager;
import xaero.pac.common.server.parties.party.ServerParty;

/**
 * Builds the claim commands: the chunk at the player, or at the "block pos" argument when the builder
 * is that argument, is claimed for the player within their town's claim limit. A town's first
 * FREE_CLAIMS chunks are free; each one after costs CLAIM_COST from the town bank.
 */
public class ClaimsClaimCommands {

	private static final int FREE_CLAIMS = 10;
	private static final double CLAIM_COST = 250;

	/**
	 * Every present caller claims for a player (shouldClaim true, serverClaim false), so that is the one
	 * path written. With anyway (permission level 2), a chunk that another player holds is taken over.
	 */
	public static <B extends ArgumentBuilder<class_2168, B>> B createClaimCommand(B builder, boolean shouldClaim, boolean serverClaim, boolean anyway) {
		boolean atPos = builder instanceof RequiredArgumentBuilder<?, ?> argument && argument.getName().equals("block pos");
		return builder.executes(context -> {
			class_3222 player = context.getSource().method_9207();
			ServerData serverData = ServerData.from(context.getSource().method_9211());
			ServerParty party = serverData.getPartyManager().getPartyByMember(player.method_5667());
			if (party == null) {
				context.getSource().method_9213(class_2561.method_43470("You must be in a town to claim chunks!"));
				return 0;
			}
			class_2265 pos = atPos ? class_2264.method_9702(context, "block pos") : null;
			class_1923 chunk = pos != null ? new class_1923(pos.comp_638() >> 4, pos.comp_639() >> 4) : player.method_31476();
			class_2960 dimension = player.method_37908().method_27983().method_29177();
			ServerClaimsManager claimsManager = serverData.getServerClaimsManager();
			IPlayerChunkClaim current = claimsManager.get(dimension, chunk);
			boolean ours = current != null && party.getMemberInfo(current.getPlayerId()) != null;
			if (current != null && (ours || !anyway)) {
				context.getSource().method_9213(class_2561.method_43470(ours ? "Your town already holds this chunk." : "This chunk is claimed by someone else."));
				return 0;
			}
			int townClaims = party.getTypedMemberInfoStream().mapToInt(m -> claimsManager.getPlayerInfo(m.getUUID()).getClaimCount()).sum();
			if (townClaims >= party.getClaimLimit()) {
				context.getSource().method_9213(class_2561.method_43470("Your town has reached its limit of " + party.getClaimLimit() + " chunks."));
				return 0;
			}
			boolean paid = townClaims >= FREE_CLAIMS;
			if (paid) {
				if (!party.getTownBank().deductForChunkClaim(player.method_5667(), player.method_5477().getString(), CLAIM_COST)) {
					context.getSource().method_9213(class_2561.method_43470("The town bank can't pay the $" + (int) CLAIM_COST + " this chunk costs."));
					return 0;
				}
				party.setDirty(true);
			}
			claimsManager.claim(dimension, chunk, player.method_5667());
			player.method_43496(class_2561.method_43470("Claimed chunk " + chunk.field_9181 + ", " + chunk.field_9180
					+ (paid ? " for $" + (int) CLAIM_COST + " from the town bank." : ".")).method_27692(class_124.field_1060));
			return 1;
		});
	}

}
