/*
 * Shows expired listings in a paged grid of 9 columns and, when a slot is clicked, asks the server
 * to return that listing. Render and click both rebuild slot positions from currentPage, guiLeft
 * and guiTop, so their geometry must stay identical.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public class ExpiredListingsScreen extends BaseGtsScreen {

	private List<ListingDisplayData> listings = new ArrayList<>();

	public ExpiredListingsScreen(List<ListingDisplayData> listings) {
		super(class_2561.method_43470("GTS - Expired Listings"));
		// The list is kept by reference, so removeListingById edits the caller's list, which must
		// allow removal.
		this.listings = listings;
		// An empty list gives 0 pages, so no page buttons appear; 46 listings give ceil(46 / 45) =
		// 2.
		this.totalPages = (int) Math.ceil((double) listings.size() / ITEMS_PER_PAGE);
	}

	public ExpiredListingsScreen() {
		this(new ArrayList<>());
	}

	/**
	 * Removes a listing from the display by its ID
	 */
	public void removeListingById(UUID listingId) {
		listings.removeIf(listing -> listing.getId().equals(listingId));
		// Update total pages in case the number of listings changed
		this.totalPages = (int) Math.ceil((double) listings.size() / ITEMS_PER_PAGE);
		// If we're on a page that no longer exists, go back to the last valid page
		if (currentPage >= totalPages && currentPage > 0) {
			// Steps back one page: with 46 listings viewed on page 1, removing one leaves 45 and
			// totalPages 1, so currentPage becomes 0. The currentPage > 0 guard keeps page 0 when
			// the list empties and totalPages becomes 0.
			currentPage--;
		}
		// Re-runs init so the page buttons match the new page state.
		this.method_41843();
	}

	/**
	 * Skips the base render, so no background or title is drawn here. Slot positions step 18
	 * pixels per column and row: relative index 10 is column 1, row 1, drawn at guiLeft + 26,
	 * guiTop + 48.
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
			ListingDisplayData listing = listings.get(i);
			class_1799 stack = listing.getIcon();

			// Draw item
			graphics.method_51427(stack, x, y);
			graphics.method_51431(this.field_22793, stack, x, y);

			// Check for hover tooltip
			if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				if (!listing.isPokemon()) {
					graphics.method_51446(this.field_22793, listing.getIcon(), mouseX, mouseY);
				} else {
					graphics.method_51437(this.field_22793, listing.getTooltipLines(), Optional.empty(), mouseX, mouseY);
				}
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
				ListingDisplayData listing = listings.get(i);
				// The screen stays open and the entry stays shown until removeListingById is
				// called. Clicks in the 2-pixel gaps between slots fall through to super.
				receiveExpiredListing(listing.getId());
				return true;
			}
		}

		return super.method_25402(mouseX, mouseY, button);
	}
}
