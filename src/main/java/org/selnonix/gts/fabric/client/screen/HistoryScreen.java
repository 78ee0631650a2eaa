/*
 * Shows the local player's trade records from the client-side Gts.history, newest first, in a
 * read-only paged grid with a seller, buyer and price tooltip per entry. No packet is involved:
 * the records are read once in the constructor. No click handler is overridden, so clicks reach
 * only the page buttons.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.selnonix.gts.Gts;
import org.selnonix.gts.history.HistoryItem;
import org.selnonix.gts.history.ItemHistoryItem;
import org.selnonix.gts.history.PlayerHistory;

public class HistoryScreen extends BaseGtsScreen {

	private List<HistoryItem> historyItems = new ArrayList<>();

	public HistoryScreen() {
		super(class_2561.method_43470("GTS - Purchase History"));

		// field_1724 is dereferenced without a check, so it must be non-null whenever this screen
		// is built.
		UUID playerUuid = class_310.method_1551().field_1724.method_5667();
		PlayerHistory playerHistory = Gts.history.getPlayerHistory(playerUuid);

		// A player with no history gets an empty list and 0 pages. The copy keeps the sort below
		// from reordering the stored history.
		if (playerHistory != null) {
			// Create a copy of the listings
			historyItems = new ArrayList<>(playerHistory.getListings());

			// Sort from oldest to newest
			historyItems.sort(Comparator.comparing(HistoryItem::getSoldDate));
			// Reverse the list to get newest first
			Collections.reverse(historyItems);
		}

		this.totalPages = (int) Math.ceil((double) historyItems.size() / ITEMS_PER_PAGE);
	}

	/**
	 * Skips the base render, so no background or title is drawn. The slot layout matches
	 * renderItemGrid: 9 columns, 18 pixels apart.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		// Render the items in a grid
		int startIndex = currentPage * ITEMS_PER_PAGE;
		int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, historyItems.size());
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
			HistoryItem historyItem = historyItems.get(i);
			class_1799 stack;

			// Pokémon entries are all drawn with one fixed item rather than a per-entry icon.
			if (historyItem.isPokemon()) {
				// For Pokemon items, create a placeholder
				stack = new class_1799(class_1802.field_8840);
			} else {
				// For regular items, extract from ItemHistoryItem
				ItemHistoryItem itemHistoryItem = (ItemHistoryItem) historyItem;
				// Every non-Pokémon HistoryItem is cast to ItemHistoryItem, so any other subtype
				// would throw ClassCastException. A null stored stack is replaced by a fixed
				// fallback item.
				stack = itemHistoryItem.getListing() != null ? itemHistoryItem.getListing() : new class_1799(class_1802.field_8077);
			}

			// Draw item
			graphics.method_51427(stack, x, y);
			graphics.method_51431(this.field_22793, stack, x, y);

			// Check for hover tooltip
			if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				// The tooltip lines are rebuilt on every frame the slot is hovered.
				List<class_2561> tooltip = new ArrayList<>();
				tooltip.add(historyItem.getDisplayName());
				tooltip.add(class_2561.method_43470("Seller: " + historyItem.getSellerName()));
				tooltip.add(class_2561.method_43470("Buyer: " + historyItem.getBuyerName()));
				tooltip.add(class_2561.method_43470("Price: " + historyItem.getPriceAsString()));

				graphics.method_51437(this.field_22793, tooltip, Optional.empty(), mouseX, mouseY);
			}
		}
		renderNavigationButtons(graphics, mouseX, mouseY, partialTicks);
	}
}
