/*
 * Stops client-side block breaking and block-item placement where server-sent rules forbid it. It
 * injects at the head of three class_636 methods and sets a return value, which with cancellable =
 * true skips the original body. Each hook asks isBuildingDisabledInCurrentDimension first, then
 * isClaimRequiredAndNotOwned. Both return false in admin mode or when no level is loaded, so the
 * original method then runs unchanged. The rule lists live in the client data filled by
 * ClientboundDisabledBuildingDimensionsPacket's handler, and the use hook lets blocks matching the
 * interactive-block list through before any building check.
 */
package xaero.pac.common.mixin;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1923;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.claims.IClientClaimsManager;
import xaero.pac.client.parties.party.IClientParty;
import xaero.pac.client.parties.party.IClientPartyStorage;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.parties.party.IParty;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;

@Mixin(class_636.class)
public class MixinMultiPlayerGameMode {
	
	/**
	 * Shadow of the target's final class_310 field. Its field_1687 and field_1724 are read as the
	 * level and local player, and either may be null.
	 */
	@Shadow
	@Final
	private class_310 field_3712;
	
	private boolean isAdminMode() {
		return OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClaimsManager().isAdminMode();
	}
	
	/**
	 * The dimension key is method_27983().method_29177() of the level. Admin mode and a null level
	 * both mean no restriction.
	 */
	private boolean isBuildingDisabledInCurrentDimension() {
		if (isAdminMode())
			return false;
		class_638 level = this.field_3712.field_1687;
		if (level == null)
			return false;
		return OpenPartiesAndClaims.INSTANCE.getClientDataInternal().isBuildingDisabledInDimension(level.method_27983().method_29177());
	}
	
	/**
	 * True only when the dimension requires a claim and the chunk holding pos is either unclaimed
	 * or claimed by someone who is neither the local player nor listed by getMemberInfo in the
	 * local player's party. A null party skips the membership test, so any other player's claim
	 * then blocks.
	 */
	private boolean isClaimRequiredAndNotOwned(class_2338 pos) {
		if (isAdminMode())
			return false;
		class_638 level = this.field_3712.field_1687;
		class_746 localPlayer = this.field_3712.field_1724;
		if (level == null || localPlayer == null)
			return false;
		if (!OpenPartiesAndClaims.INSTANCE.getClientDataInternal().isClaimRequiredForBuilding(level.method_27983().method_29177()))
			return false;
		// Claims are looked up per chunk, so the block position is reduced to its chunk first.
		class_1923 chunkPos = new class_1923(pos);
		IClientClaimsManager<?, ?, ?> claimsManager = OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClaimsManager();
		IPlayerChunkClaim claim = claimsManager.get(level.method_27983().method_29177(), chunkPos);
		// An unclaimed chunk counts as not owned, so building there is refused.
		if (claim == null)
			return true;
		if (claim.getPlayerId().equals(localPlayer.method_5667()))
			return false;
		IClientParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party = ((IClientPartyStorage) OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
		if (party != null && ((IParty) party).getMemberInfo(claim.getPlayerId()) != null)
			return false;
		return true;
	}
	
	/**
	 * The return after the dimension check skips the claim lookup once the first rule has already
	 * decided.
	 */
	@Inject(at = {@At("HEAD")}, method = "method_2910", cancellable = true)
	public void onStartDestroyBlock(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
		if (isBuildingDisabledInCurrentDimension()) {
			cir.setReturnValue(false);
			return;
		}
		if (isClaimRequiredAndNotOwned(pos)) {
			cir.setReturnValue(false);
		}
	}
	
	@Inject(at = {@At("HEAD")}, method = "method_2902", cancellable = true)
	public void onContinueDestroyBlock(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
		if (isBuildingDisabledInCurrentDimension()) {
			cir.setReturnValue(false);
			return;
		}
		if (isClaimRequiredAndNotOwned(pos)) {
			cir.setReturnValue(false);
		}
	}

	/**
	 * Matches the block's registry id against the server-sent patterns. An entry ending in '*' is
	 * a prefix match on the text before it, and any other entry must equal the id exactly. For
	 * example, "minecraft:oak_*" matches "minecraft:oak_door" but not "minecraft:spruce_door", and
	 * a lone "*" leaves an empty prefix that matches every id. An empty list returns false.
	 */
	private boolean isClientInteractiveBlock(class_2248 block) {
		if (block == null)
			return false;
		class_2960 blockId = class_7923.field_41175.method_10221(block);
		if (blockId == null)
			return false;
		String blockIdString = blockId.toString();
		List<String> interactiveBlocks = OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getDimensionRestrictedInteractiveBlocks();
		for (String pattern : interactiveBlocks) {
			if (pattern.endsWith("*")) {
				String prefix = pattern.substring(0, pattern.length() - 1);
				if (blockIdString.startsWith(prefix))
					return true;
			} else if (blockIdString.equals(pattern)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The interactive-block test applies to the clicked block in every dimension and ends the hook
	 * early. The building checks run only when the item in the used hand is a class_1747, so other
	 * items are never blocked here.
	 */
	@Inject(at = {@At("HEAD")}, method = "method_2896", cancellable = true)
	public void onUseItemOn(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
		class_2338 clickedPos = hitResult.method_17777();
		// Client-side: let server-defined interactive blocks pass through
		if (this.field_3712.field_1687 != null) {
			class_2680 targetState = this.field_3712.field_1687.method_8320(clickedPos);
			if (isClientInteractiveBlock(targetState.method_26204()))
				return;
		}
		if (player.method_5998(hand).method_7909() instanceof class_1747) {
			if (isBuildingDisabledInCurrentDimension()) {
				cir.setReturnValue(class_1269.field_5814);
				return;
			}
			// The claim checked is that of the neighbouring position on the hit face, where the
			// block would land, not the clicked block. Near a chunk edge these two positions can
			// fall in different claims.
			class_2338 placementPos = clickedPos.method_10093(hitResult.method_17780());
			if (isClaimRequiredAndNotOwned(placementPos)) {
				cir.setReturnValue(class_1269.field_5814);
			}
		}
	}

}
