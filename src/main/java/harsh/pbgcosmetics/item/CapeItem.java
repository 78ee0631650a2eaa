/*
 * Implements a cape worn in the Trinkets "back"/"cape" slot, with a static texture path built from
 * its texture name and optional animated frames set from outside through public volatile fields.
 * getCurrentTexture picks a frame from wall-clock time. The static helpers find the first cape an
 * entity wears and report its texture, its elytra flag, or just that one is worn. Using the item
 * on the server fills the first empty cape slot, or swaps with the cape in slot 0 when every slot
 * is taken.
 */
package harsh.pbgcosmetics.item;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketItem;
import dev.emi.trinkets.api.TrinketsApi;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class CapeItem extends TrinketItem {

	private final String textureName;
	public final class_2960 staticTexture;

	public volatile boolean hasElytraTexture = false;

	/**
	 * Frame textures and their start offsets in milliseconds are index-aligned, and
	 * gifTotalDurationMs is the length of one loop. Being volatile, a replacement array written on
	 * one thread is visible to readers on others.
	 */
	public volatile class_2960[] gifFrameTextures = null;
	public volatile long[] gifFrameTimestampsMs = null;
	public volatile long gifTotalDurationMs = 0;

	public CapeItem(class_1792.class_1793 settings, String textureName) {
		super(settings);
		this.textureName = textureName;
		// The path is fixed at construction under the chaos_additions namespace; for example,
		// textureName "red" gives textures/entity/cape/red.png.
		this.staticTexture = class_2960.method_60655("chaos_additions", "textures/entity/cape/" + textureName + ".png");
	}

	public String getTextureName() { return textureName; }

	public class_2960 getCurrentTexture() {
		// Each field is read once into a local, so the null check and the loop below use the same
		// arrays even if the fields are replaced during the call.
		final class_2960[] frames = gifFrameTextures;
		final long[] timestamps = gifFrameTimestampsMs;
		final long total = gifTotalDurationMs;
		// With no frames or a non-positive total, the static texture is used; this check also
		// keeps the modulo below from dividing by zero.
		if (frames == null || frames.length == 0 || total <= 0) return staticTexture;
		long elapsed = System.currentTimeMillis() % total;
		// Scans from the last frame down and returns the first one whose start offset has been
		// reached. For example, timestamps {0, 100, 250}, total 400 and elapsed 180 give frame 1.
		// Timestamps must be ascending, and the frames array must be at least as long as
		// timestamps, because the loop indexes frames by timestamps' length.
		for (int i = timestamps.length - 1; i >= 0; i--) {
			if (elapsed >= timestamps[i]) return frames[i];
		}
		// Reached only when elapsed is below every timestamp, which happens when the first
		// timestamp is above zero.
		return frames[0];
	}

	/**
	 * Returns null when the entity has no Trinkets component, no back group or no cape slot, or
	 * when no cape slot holds a cape; otherwise the first cape found wins.
	 */
	public static class_2960 getEquippedCapeTexture(class_1309 entity) {
		Optional<TrinketComponent> trinkets = TrinketsApi.getTrinketComponent(entity);
		if (trinkets.isEmpty()) return null;
		Map<String, TrinketInventory> backGroup = trinkets.get().getInventory().get("back");
		if (backGroup == null) return null;
		TrinketInventory capeSlot = backGroup.get("cape");
		if (capeSlot == null) return null;
		for (int i = 0; i < capeSlot.method_5439(); i++) {
			class_1799 s = capeSlot.method_5438(i);
			if (!s.method_7960() && s.method_7909() instanceof CapeItem cape) return cape.getCurrentTexture();
		}
		return null;
	}

	/**
	 * Same lookup as getEquippedCapeTexture, but returns the first cape's hasElytraTexture flag,
	 * and false in every case where no cape is found.
	 */
	public static boolean equippedCapeHasElytra(class_1309 entity) {
		Optional<TrinketComponent> trinkets = TrinketsApi.getTrinketComponent(entity);
		if (trinkets.isEmpty()) return false;
		Map<String, TrinketInventory> backGroup = trinkets.get().getInventory().get("back");
		if (backGroup == null) return false;
		TrinketInventory capeSlot = backGroup.get("cape");
		if (capeSlot == null) return false;
		for (int i = 0; i < capeSlot.method_5439(); i++) {
			class_1799 s = capeSlot.method_5438(i);
			if (!s.method_7960() && s.method_7909() instanceof CapeItem cape) return cape.hasElytraTexture;
		}
		return false;
	}

	@Override
	public boolean canEquip(class_1799 stack, SlotReference slotRef, class_1309 entity) {
		// Only the slot named "cape" in the "back" group accepts this item; every other Trinkets
		// slot refuses it.
		return slotRef.inventory().getSlotType().getGroup().equals("back") && slotRef.inventory().getSlotType().getName().equals("cape");
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		// Equipping runs only on the server; on the client the call falls through to pass.
		if (!world.field_9236) {
			class_1799 stack = player.method_5998(hand);
			// Use from the off hand passes without equipping anything.
			if (hand == class_1268.field_5810) return class_1271.method_22430(stack);
			Optional<TrinketComponent> trinketComponentOpt = TrinketsApi.getTrinketComponent(player);
			if (trinketComponentOpt.isPresent()) {
				TrinketComponent trinketComponent = trinketComponentOpt.get();
				Map<String, TrinketInventory> backGroup = trinketComponent.getInventory().get("back");
				if (backGroup != null) {
					TrinketInventory capeSlot = backGroup.get("cape");
					if (capeSlot != null) {
						for (int i = 0; i < capeSlot.method_5439(); i++) {
							if (capeSlot.method_5438(i).method_7960()) {
								// A copy goes into the slot and the hand is emptied, so the whole
								// held stack moves into the cape slot.
								capeSlot.method_5447(i, stack.method_7972());
								player.method_6122(hand, class_1799.field_8037);
								world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14581, class_3419.field_15248, 1.0F, 1.0F);
								return class_1271.method_22427(class_1799.field_8037);
							}
						}
						// No free slot: swap with the cape in the first slot
						class_1799 current = capeSlot.method_5438(0);
						// Reached only when every cape slot holds something: the held cape goes
						// into slot 0, and the cape that was there returns to the hand as the
						// result.
						capeSlot.method_5447(0, stack.method_7972());
						player.method_6122(hand, current);
						world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14581, class_3419.field_15248, 1.0F, 1.0F);
						return class_1271.method_22427(current);
					} else {
						Pbgcosmetics.LOGGER.error("Cape slot not found in back group");
					}
				} else {
					Pbgcosmetics.LOGGER.error("Back group not found for player");
				}
			}
		}
		return class_1271.method_22430(player.method_5998(hand));
	}

	/**
	 * Reports only whether any cape slot holds a cape, using the same missing-component, group and
	 * slot cases as the helpers above, each of which gives false.
	 */
	public static boolean hasCapeEquipped(class_1309 entity) {
		Optional<TrinketComponent> trinkets = TrinketsApi.getTrinketComponent(entity);
		if (trinkets.isEmpty()) return false;
		Map<String, TrinketInventory> backGroup = trinkets.get().getInventory().get("back");
		if (backGroup == null) return false;
		TrinketInventory capeSlot = backGroup.get("cape");
		if (capeSlot == null) return false;
		for (int i = 0; i < capeSlot.method_5439(); i++) {
			class_1799 s = capeSlot.method_5438(i);
			if (!s.method_7960() && s.method_7909() instanceof CapeItem) return true;
		}
		return false;
	}
}
