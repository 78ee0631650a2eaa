/*
 * Shows one listing from its ListingDisplayData with a single action button whose label and effect
 * follow ownerView: Cancel calls cancelListing and Buy calls purchaseListing, both with the
 * listing's id. The one-argument constructor opens the buyer's view. Text rows sit 12 pixels apart
 * below the icon, whose 16×16 square drives the tooltip.
 */
package org.selnonix.gts.fabric.client.screen;

import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.selnonix.gts.fabric.client.ListingDisplayData;

/**
 * One listing: its icon, name, price, seller and time left, with Buy, or Cancel in the owner's
 * view.
 */
public class SingleListingScreen extends BaseGtsScreen {

	private final ListingDisplayData listing;
	private final boolean ownerView;
	private class_4185 actionButton;

	public SingleListingScreen(ListingDisplayData listing) {
		this(listing, false);
	}

	public SingleListingScreen(ListingDisplayData listing, boolean ownerView) {
		super(class_2561.method_43470("GTS - " + listing.getDisplayName()));
		this.listing = listing;
		this.ownerView = ownerView;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Centred across the panel and 30 pixels above its bottom: with a guiWidth of 250 the
		// 70-wide button starts 90 pixels in.
		actionButton = this.method_37063(class_4185.method_46430(
				class_2561.method_43470(ownerView ? "Cancel" : "Buy"),
				button -> {
					if (ownerView) {
						cancelListing(listing.getId());
					} else {
						purchaseListing(listing.getId());
					}
				}
		).method_46434(this.guiLeft + (guiWidth - 70) / 2, this.guiTop + guiHeight - 30, 70, 20).method_46431());
	}

	@Override
	protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
		int x = guiLeft + PADDING;
		int y = guiTop + 30;
		graphics.method_51427(listing.getIcon(), x, y);
		graphics.method_51431(this.field_22793, listing.getIcon(), x, y);
		graphics.method_51433(this.field_22793, listing.getDisplayName(), x + 20, y + 4, 0xFFFFFF, false);
		// %.0f rounds to a whole number without grouping, so 1500.6 shows as "$1501", where
		// Utils.formatPrice would give "1,500.6".
		graphics.method_51433(this.field_22793, String.format("Price: $%.0f", listing.getPrice()), x, y + 24, 0xFFFFFF, false);
		graphics.method_51433(this.field_22793, "Seller: " + listing.getSellerName(), x, y + 36, 0xFFFFFF, false);
		// Clamped at zero so an expired listing reads 0h 0m; 9,000,000 ms left is 150 minutes,
		// shown as "2h 30m".
		long minutesLeft = Math.max(0, listing.getEndTime() - System.currentTimeMillis()) / 60000;
		graphics.method_51433(this.field_22793, "Time left: " + minutesLeft / 60 + "h " + minutesLeft % 60 + "m", x, y + 48, 0xFFFFFF, false);
		actionButton.method_25394(graphics, mouseX, mouseY, partialTicks);
	}

	@Override
	protected void renderTooltips(class_332 graphics, int mouseX, int mouseY) {
		int x = guiLeft + PADDING;
		int y = guiTop + 30;
		// The same 16×16 square the icon is drawn in at x, y.
		if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
			if (listing.isPokemon()) {
				graphics.method_51437(this.field_22793, listing.getTooltipLines(), Optional.empty(), mouseX, mouseY);
			} else {
				graphics.method_51446(this.field_22793, listing.getIcon(), mouseX, mouseY);
			}
		}
	}
}
