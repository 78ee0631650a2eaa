/*
 * Shows listings whose name or seller name contains a search term, ignoring case, and opens a
 * clicked one by sending a view request to the server. Matches are picked once, in the
 * constructor, from the client's Gts.listings, so later changes to that store show only in a newly
 * built screen.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.Listing;

public class FilteredListingsScreen extends BaseGtsScreen {

	private List<Listing> listings = new ArrayList<>();
	private String searchTerm;

	public FilteredListingsScreen(String searchTerm) {
		super(class_2561.method_43470("GTS - Search: " + searchTerm));
		this.searchTerm = searchTerm;

		for (Listing listing: Gts.listings.getListings()) {
			// Both sides are lower-cased with Locale.ROOT so matching does not depend on the
			// user's locale. An empty term matches every listing, since every string contains the
			// empty string.
			if (listing.getListingName().toLowerCase(Locale.ROOT).contains(searchTerm.toLowerCase(Locale.ROOT)) ||
				listing.getSellerName().toLowerCase(Locale.ROOT).contains(searchTerm.toLowerCase(Locale.ROOT))) {
				listings.add(listing);
			}
		}

		// No matches give 0 pages, so no navigation buttons appear.
		this.totalPages = (int) Math.ceil((double) listings.size() / ITEMS_PER_PAGE);
	}

	/**
	 * Draws the same 9-column, 18-pixel grid as renderItemGrid itself so it can add hover
	 * tooltips; each slot, Pokémon or item, shows the icon stack's own tooltip. The base
	 * background and title are not drawn.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		// Render the items in a grid
		int startIndex = currentPage * ITEMS_PER_PAGE;
		int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, listings.size());
		int gridStartX = guiLeft + PADDING;
		int gridStartY = guiTop + 30;
		int columns = 9;

		for (int i = startIndex; i < endIndex; i++) {
			int relativeIndex = i - startIndex;
			int row = relativeIndex / columns;
			int col = relativeIndex % columns;

			int x = gridStartX + col * SLOT_SIZE;
			int y = gridStartY + row * SLOT_SIZE;

			// Draw slot background
			graphics.method_25294(x, y, x + 16, y + 16, 0x8B8B8B8B);

			// Get item from the list
			Listing listing = listings.get(i);
			class_1799 stack = listing.getIcon();

			// Draw item
			graphics.method_51427(stack, x, y);
			graphics.method_51431(this.field_22793, stack, x, y);

			// Check for hover tooltip
			if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				graphics.method_51446(this.field_22793, stack, mouseX, mouseY);
			}
		}
		renderNavigationButtons(graphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		int gridStartX = guiLeft + PADDING;
		int gridStartY = guiTop + 30;
		int columns = 9;
		int startIndex = currentPage * ITEMS_PER_PAGE;
		int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, listings.size());

		for (int i = startIndex; i < endIndex; i++) {
			int relativeIndex = i - startIndex;
			int row = relativeIndex / columns;
			int col = relativeIndex % columns;

			int x = gridStartX + col * SLOT_SIZE;
			int y = gridStartY + row * SLOT_SIZE;

			if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				Listing listing = listings.get(i);
				// openSingleListing only sends a RequestViewListingPacket and does not close or
				// change this screen itself.
				this.openSingleListing(listing.getId());
				return true;
			}
		}

		return super.method_25402(mouseX, mouseY, button);
	}
}
