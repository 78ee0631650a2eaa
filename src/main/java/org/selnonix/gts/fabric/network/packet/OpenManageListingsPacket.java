/*
 * Bundles everything a listing-management view shows: active and expired listings, the player's
 * party slots, inventory slots, balance and a listing cap. CODEC writes four size-prefixed lists
 * and then two scalars, and the reader walks the same sequence. Each element delegates to its own
 * type's write and read. Because nothing in the stream marks where one list ends, the two sides
 * must keep the same field order and element formats.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.ItemSlotData;
import org.selnonix.gts.fabric.client.ListingDisplayData;
import org.selnonix.gts.fabric.client.PokemonSlotData;

public record OpenManageListingsPacket(
	List<ListingDisplayData> listings,
	List<ListingDisplayData> expiredListings,
	List<PokemonSlotData> pokemonParty,
	List<ItemSlotData> inventory,
	double playerBalance,
	int maxListings
) implements class_8710 {

	public static final class_8710.class_9154<OpenManageListingsPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "open_manage_listings"));

	/**
	 * Byte order is listings, expired listings, party, inventory, balance, maxListings. With two
	 * active listings, no expired ones, one party slot and no items, the stream holds 2 and two
	 * entries, 0, 1 and one slot, 0, then the balance and the cap.
	 */
	public static final class_9139<class_9129, OpenManageListingsPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> {
				// Each list is prefixed by its own size. The reader uses that size as its loop
				// bound, so a wrong count here misaligns every later list and both scalars.
				buf.method_53002(packet.listings.size());
				for (ListingDisplayData data : packet.listings) {
					data.write(buf);
				}
				buf.method_53002(packet.expiredListings.size());
				for (ListingDisplayData data : packet.expiredListings) {
					data.write(buf);
				}
				buf.method_53002(packet.pokemonParty.size());
				for (PokemonSlotData pokemon : packet.pokemonParty) {
					pokemon.write(buf);
				}
				buf.method_53002(packet.inventory.size());
				for (ItemSlotData itemSlot : packet.inventory) {
					itemSlot.write(buf);
				}
				buf.method_52940(packet.playerBalance);
				// maxListings is written after the balance and read after it; reordering only one
				// side swaps what the two reads decode.
				buf.method_53002(packet.maxListings);
			},
			buf -> {
				// Each list gets its own count and its own new ArrayList, so an empty list on the
				// wire becomes an empty list here, not null.
				int listingsSize = buf.readInt();
				List<ListingDisplayData> listings = new ArrayList<>();
				for (int i = 0; i < listingsSize; i++) {
					listings.add(ListingDisplayData.read(buf));
				}
				int expiredSize = buf.readInt();
				List<ListingDisplayData> expiredListings = new ArrayList<>();
				for (int i = 0; i < expiredSize; i++) {
					expiredListings.add(ListingDisplayData.read(buf));
				}
				int partySize = buf.readInt();
				List<PokemonSlotData> pokemonParty = new ArrayList<>();
				for (int i = 0; i < partySize; i++) {
					pokemonParty.add(PokemonSlotData.read(buf));
				}
				int invSize = buf.readInt();
				List<ItemSlotData> inventory = new ArrayList<>();
				for (int i = 0; i < invSize; i++) {
					inventory.add(ItemSlotData.read(buf));
				}
				double playerBalance = buf.readDouble();
				int maxListings = buf.readInt();
				return new OpenManageListingsPacket(listings, expiredListings, pokemonParty, inventory, playerBalance, maxListings);
			}
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * These getters return the record's own lists, the same objects the record accessors return.
	 */
	public List<ListingDisplayData> getListings() {
		return listings;
	}

	public List<ListingDisplayData> getExpiredListings() {
		return expiredListings;
	}

	public List<PokemonSlotData> getPokemonParty() {
		return pokemonParty;
	}

	public List<ItemSlotData> getInventory() {
		return inventory;
	}
}
