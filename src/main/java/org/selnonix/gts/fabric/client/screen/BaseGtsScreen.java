package org.selnonix.gts.fabric.client.screen;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.selnonix.gts.fabric.network.packet.CancelListingPacket;
import org.selnonix.gts.fabric.network.packet.PurchaseListingPacket;
import org.selnonix.gts.fabric.network.packet.ReceiveExpiredListingPacket;
import org.selnonix.gts.fabric.network.packet.RequestAllListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestExpiredListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestItemListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestManageListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestPokemonListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestViewListingPacket;

/**
 * Shared frame for the GTS screens: a centred 176x222 panel with paging. Subclasses set totalPages
 * and either fill renderContent or override method_25394 entirely.
 */
public abstract class BaseGtsScreen extends class_437 {

	/**
	 * 45 slots fill 5 rows of the 9-column grid. Each slot is 16 px drawn on an 18 px pitch,
	 * leaving a 2 px gap.
	 */
	protected static final int ITEMS_PER_PAGE = 45;
	protected static final int SLOT_SIZE = 18;
	protected static final int PADDING = 8;

	protected int currentPage = 0;
	protected int totalPages = 1;

	protected int guiLeft;
	protected int guiTop;
	protected int guiWidth = 176;
	protected int guiHeight = 222;

	protected BaseGtsScreen(class_2561 title) {
		super(title);
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Centres the panel. For a 480-wide screen, (480 - 176) / 2 = 152.
		this.guiLeft = (this.field_22789 - guiWidth) / 2;
		this.guiTop = (this.field_22790 - guiHeight) / 2;

		// Add navigation buttons (Previous/Next)
		addNavigationButtons();
	}

	/**
	 * Buttons exist only for reachable pages: Previous is left out on page 0 and Next on the last
	 * page. With totalPages 0 or 1 neither appears.
	 */
	protected void addNavigationButtons() {
		int buttonY = this.guiTop + guiHeight - 20;

		// Previous page button
		if (currentPage > 0) {
			this.method_37063(class_4185.method_46430(
					class_2561.method_43470("< Previous"),
					button -> previousPage()
			).method_46434(this.guiLeft + 10, buttonY, 70, 20).method_46431());
		}

		// Next page button
		if (currentPage < totalPages - 1) {
			// A left edge of guiWidth - 80 puts the right edge 10 px inside the panel, mirroring
			// Previous.
			this.method_37063(class_4185.method_46430(
					class_2561.method_43470("Next >"),
					button -> nextPage()
			).method_46434(this.guiLeft + guiWidth - 80, buttonY, 70, 20).method_46431());
		}
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		// Background
		graphics.method_25294(this.guiLeft, this.guiTop,
				this.guiLeft + guiWidth, this.guiTop + guiHeight,
				0xC0101010);

		// Title
		graphics.method_27534(this.field_22793, this.field_22785,
				this.field_22789 / 2, this.guiTop + PADDING, 0xFFFFFF);

		// Let subclasses render their content
		renderContent(graphics, mouseX, mouseY, partialTicks);

		// Render tooltips
		renderTooltips(graphics, mouseX, mouseY);
	}

	/**
	 * Subclasses implement this to render their specific content
	 */
	protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		// To be implemented by subclasses
	}

	/**
	 * Renders a grid of items
	 */
	protected void renderItemGrid(class_332 graphics, List<class_1799> items, int mouseX, int mouseY) {
		// Page 1 covers indices 45 to 89. Index 50 is relative 5, so row 0, column 5, x = guiLeft
		// + 8 + 90.
		int startIndex = currentPage * ITEMS_PER_PAGE;
		int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, items.size());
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
			class_1799 stack = items.get(i);

			// Draw item
			graphics.method_51427(stack, x, y);
			graphics.method_51431(this.field_22793, stack, x, y);
		}
	}

	/**
	 * Draws the page buttons for screens that override method_25394 entirely; class_437's own render
	 * would first draw its menu background over what they drew.
	 */
	protected void renderNavigationButtons(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		for (class_364 child : this.method_25396()) {
			if (child instanceof class_4068 drawable) {
				drawable.method_25394(graphics, mouseX, mouseY, partialTicks);
			}
		}
	}

	/**
	 * Subclasses implement this to handle tooltips
	 */
	protected void renderTooltips(class_332 graphics, int mouseX, int mouseY) {
		// To be implemented by subclasses
	}

	/**
	 * Bounds are checked again here as well as when the buttons are built. currentPage only
	 * changes together with method_41843.
	 */
	protected void previousPage() {
		if (currentPage > 0) {
			currentPage--;
			this.method_41843();
		}
	}

	protected void nextPage() {
		if (currentPage < totalPages - 1) {
			currentPage++;
			this.method_41843();
		}
	}

	// Navigation methods that send packets to server
	protected static void openAllListings() {
		// These only send requests; no screen is opened from here.
		ClientPlayNetworking.send(new RequestAllListingsPacket());
	}

	protected static void openPokemonListings(String sort) {
		ClientPlayNetworking.send(new RequestPokemonListingsPacket(sort));
	}

	protected static void openItemListings(String sort) {
		ClientPlayNetworking.send(new RequestItemListingsPacket(sort));
	}

	protected static void openManageListings() {
		ClientPlayNetworking.send(new RequestManageListingsPacket());
	}

	protected static void openExpiredListings() {
		ClientPlayNetworking.send(new RequestExpiredListingsPacket());
	}

	/**
	 * Unlike the other entries, this opens a screen directly from client-side history, without a
	 * server request.
	 */
	protected void openHistory() {
		class_310.method_1551().method_1507(new HistoryScreen());
	}

	protected void openSingleListing(UUID listingId) {
		ClientPlayNetworking.send(new RequestViewListingPacket(listingId));
	}

	/**
	 * Handles purchasing a listing
	 */
	protected void purchaseListing(UUID listingId) {
		// Send purchase request to server
		ClientPlayNetworking.send(new PurchaseListingPacket(listingId));

		// Close the current screen
		this.method_25419();
	}

	/**
	 * Handles cancelling a listing
	 */
	protected void cancelListing(UUID listingId) {
		// Send cancel request to server
		ClientPlayNetworking.send(new CancelListingPacket(listingId));

		// Close the current screen
		this.method_25419();
	}

	/**
	 * Handles receiving an expired listing
	 */
	protected void receiveExpiredListing(UUID listingId) {
		// Send receive expired listing request to server
		ClientPlayNetworking.send(new ReceiveExpiredListingPacket(listingId));
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
