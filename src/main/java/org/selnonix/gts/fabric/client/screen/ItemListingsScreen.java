/*
 * Specialises AllListingsScreen for item listings. It passes its arguments straight through and
 * overrides four hooks with fixed values: the title, the label, the inherited ITEMS_TEXTURE and
 * navbar index 2.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.List;

import net.minecraft.class_2960;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public class ItemListingsScreen extends AllListingsScreen {

	public ItemListingsScreen(String sortType, List<ListingDisplayData> listings) {
		super(sortType, listings);
	}

	@Override
	protected String getScreenTitle() {
		return "GTS - Item Listings";
	}

	@Override
	protected String getListingsLabel() {
		return "Item Listings";
	}

	@Override
	protected class_2960 getBackgroundTexture() {
		return ITEMS_TEXTURE;
	}

	@Override
	protected int getNavbarSelectedIndex() {
		return 2; // Items tab
	}
}
