/*
 * Specialises AllListingsScreen for Pokémon listings by passing its arguments through and
 * overriding four hooks with constants: title, label, POKEMON_TEXTURE and navbar index 1.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.List;

import net.minecraft.class_2960;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public class PokemonListingsScreen extends AllListingsScreen {

	public PokemonListingsScreen(String sortType, List<ListingDisplayData> listings) {
		super(sortType, listings);
	}

	@Override
	protected String getScreenTitle() {
		return "GTS - Pokemon Listings";
	}

	@Override
	protected String getListingsLabel() {
		return "Pok\u00e9mon Listings";
	}

	@Override
	protected class_2960 getBackgroundTexture() {
		return POKEMON_TEXTURE;
	}

	@Override
	protected int getNavbarSelectedIndex() {
		return 1;
	}
}
