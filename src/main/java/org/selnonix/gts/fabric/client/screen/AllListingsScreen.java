/*
 * Draws a client-side marketplace browser: a five-column scrollable grid of listings on the left,
 * a detail panel for the selected listing on the right, and a tab bar with the player's balance
 * across the top. Each frame, method_25394 paints the background, navbar, detail panel, grid,
 * scrollbar and tooltips in that order. All of them read the shared listings, selectedIndex,
 * scrollOffset, showingStats and playerBalance state. Mouse clicks and scrolling rebuild the same
 * pixel layout to hit-test tabs, slots, view toggles and the Purchase button, then update that
 * state, switch screens through BaseGtsScreen or send a PurchaseListingPacket. Sales history and
 * Pokémon stats arrive through the two update methods and are cached by listing id until drawn.
 */
package org.selnonix.gts.fabric.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

import org.selnonix.gts.fabric.client.ListingDisplayData;
import org.selnonix.gts.fabric.client.util.FontHelper;
import org.selnonix.gts.fabric.client.util.ImageRenderHelper;
import org.selnonix.gts.fabric.client.util.PokemonRenderHelper;
import org.selnonix.gts.fabric.network.packet.ItemSalesHistoryPacket;
import org.selnonix.gts.fabric.network.packet.PokemonStatsPacket;
import org.selnonix.gts.fabric.network.packet.PurchaseListingPacket;

/**
 * Protected hooks such as getListingsLabel, getBackgroundTexture and getNavbarSelectedIndex,
 * together with the protected render pieces, let a subclass reuse this layout with a different
 * label, background or highlighted tab.
 */
public class AllListingsScreen extends class_437 {

	/**
	 * getBackgroundTexture picks ITEMS_TEXTURE unless the selected listing is a Pokémon, in which
	 * case it picks POKEMON_TEXTURE.
	 */
	protected static final class_2960 ITEMS_TEXTURE = class_2960.method_60655("gts", "textures/gui/items/gts_items.png");
	protected static final class_2960 POKEMON_TEXTURE = class_2960.method_60655("gts", "textures/gui/pokemons/gts_pokemons.png");
	protected static final class_2960 SLOT_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot.png");
	protected static final class_2960 SLOT_HOVER_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot_hover.png");
	protected static final class_2960 FAVICON = class_2960.method_60655("gts", "textures/gui/gts_favicon.png");
	protected static final class_2960 POKEDOLLARS_ICON = class_2960.method_60655("gts", "textures/gui/pokedollars_favicon.png");
	protected static final class_2960 POKEDOLLARS_PRICE_ICON = class_2960.method_60655("gts", "textures/gui/gts_pokedollars_icon.png");
	protected static final class_2960 SHINY_ICON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_shiny.png");
	protected static final class_2960 MALE_ICON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_male.png");
	protected static final class_2960 FEMALE_ICON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_female.png");
	protected static final class_2960 GENDERLESS_ICON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_genderless.png");
	protected static final class_2960 TYPE_BAR = class_2960.method_60655("gts", "textures/gui/pokemons/gts_type_bar.png");
	protected static final class_2960 TYPE_BAR_DOUBLE = class_2960.method_60655("gts", "textures/gui/pokemons/gts_type_bar_double.png");
	protected static final class_2960 TYPE_ICONS = class_2960.method_60655("gts", "textures/gui/pokemons/types_icons.png");
	protected static final class_2960 BUY_BUTTON = class_2960.method_60655("gts", "textures/gui/gts_buy_button.png");
	protected static final class_2960 BUY_BUTTON_HOVER = class_2960.method_60655("gts", "textures/gui/gts_buy_button_hover.png");
	protected static final class_2960 BUY_BUTTON_OFF = class_2960.method_60655("gts", "textures/gui/gts_buy_button_off.png");
	protected static final class_2960 INFOBUY_BUTTON = class_2960.method_60655("gts", "textures/gui/gts_infobuy_button.png");
	protected static final class_2960 INFOBUY_BUTTON_ON = class_2960.method_60655("gts", "textures/gui/gts_infobuy_button_on.png");
	protected static final class_2960 STATS_BUTTON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_stats_button.png");
	protected static final class_2960 STATS_BUTTON_ON = class_2960.method_60655("gts", "textures/gui/pokemons/gts_stats_button_on.png");

	/**
	 * The panel is 345×205 and is centered in method_25426; every offset used below is relative to
	 * guiLeft and guiTop.
	 */
	protected static final int GUI_WIDTH = 345;
	protected static final int GUI_HEIGHT = 205;
	protected static final int SLOT_SIZE = 25;
	protected static final int SLOT_SPACING = 2;
	/**
	 * SLOT_TOTAL is the grid pitch, SLOT_SIZE 25 plus SLOT_SPACING 2, so column 3 starts 81 px
	 * right of the grid's left edge.
	 */
	protected static final int SLOT_TOTAL = 27;
	protected static final int VISIBLE_ROWS = 5;
	protected static final int VISIBLE_HEIGHT = 138;

	protected List<ListingDisplayData> listings = new ArrayList<>();
	/**
	 * Only "PRICE" and "NAME" change the order in applySorting; "NONE", null or any other value
	 * keeps the order the list was given in.
	 */
	protected String sortType;
	protected int guiLeft;
	protected int guiTop;
	/**
	 * Vertical scroll in pixels. method_25401 keeps it between 0 and the overflow height, and it
	 * is subtracted from every slot's y in both drawing and hit-testing.
	 */
	protected double scrollOffset = 0;
	/**
	 * -1 means nothing is selected; every reader range-checks this against listings.size() before
	 * using it.
	 */
	protected int selectedIndex = -1;
	/**
	 * Compared directly with a listing's price to enable the buy button, and shown in the header
	 * truncated to int.
	 */
	protected double playerBalance = 0;
	/**
	 * false shows the Details view with the buy button; true shows sales history for items or
	 * IV/EV stats for Pokémon.
	 */
	protected boolean showingStats = false;
	/**
	 * Both caches are keyed by listing id, filled by updateItemSalesHistory and
	 * updatePokemonStats, and read while drawing the stats view; a missing entry shows placeholder
	 * text instead.
	 */
	protected Map<UUID, List<ItemSalesHistoryPacket.SaleData>> itemSalesHistoryCache = new HashMap<>();
	protected Map<UUID, PokemonStatsPacket.PokemonStats> pokemonStatsCache = new HashMap<>();

	/**
	 * Sorting runs before the selection is set, so the initial selection is the first entry in
	 * display order.
	 */
	public AllListingsScreen(String sortType, List<ListingDisplayData> listings) {
		super(class_2561.method_43470("GTS - All Listings"));
		this.sortType = sortType;
		this.listings = listings;
		applySorting();
		if (!this.listings.isEmpty()) {
			this.selectedIndex = 0;
		}
	}

	public AllListingsScreen(List<ListingDisplayData> listings) {
		this("NONE", listings);
	}

	public AllListingsScreen() {
		this("NONE", new ArrayList<>());
	}

	/**
	 * Sorts the listings list in place: PRICE sorts ascending by price, and NAME sorts by
	 * getDisplayName in String's natural order, which is case-sensitive.
	 */
	protected void applySorting() {
		if (this.sortType != null) {
			if (this.sortType.equals("PRICE")) {
				this.listings.sort(Comparator.comparingDouble(ListingDisplayData::getPrice));
			} else if (this.sortType.equals("NAME")) {
				this.listings.sort(Comparator.comparing(ListingDisplayData::getDisplayName));
			}
		}
	}

	protected String getScreenTitle() {
		return "GTS - All Listings";
	}

	protected String getListingsLabel() {
		return "All Listings";
	}

	protected class_2960 getBackgroundTexture() {
		class_2960 bgTexture = ITEMS_TEXTURE;
		if (selectedIndex >= 0 && selectedIndex < listings.size()) {
			ListingDisplayData selected = listings.get(selectedIndex);
			if (selected.isPokemon()) {
				bgTexture = POKEMON_TEXTURE;
			}
		}
		return bgTexture;
	}

	/**
	 * Index of the navbar tab drawn highlighted; 0 is "All".
	 */
	protected int getNavbarSelectedIndex() {
		return 0;
	}

	public void setPlayerBalance(double balance) {
		this.playerBalance = balance;
	}

	/**
	 * Places the panel with equal margins inside field_22789 and field_22790; for example, a
	 * 427-wide area gives guiLeft (427 - 345) / 2 = 41.
	 */
	@Override
	protected void method_25426() {
		super.method_25426();
		this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
		this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
	}

	/**
	 * Tooltips are drawn last so they are painted over the panel and the grid.
	 */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
		context.method_25290(getBackgroundTexture(), guiLeft, guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

		renderNavbar(context, mouseX, mouseY);

		// The listings label sits 13 px above the grid's top-left corner, the same offset the
		// detail panel uses for its price line.
		int leftStartX = guiLeft + 26;
		int leftStartY = guiTop + 40;
		class_2561 listingsText = FontHelper.createBoldText(getListingsLabel());
		FontHelper.drawText(context, listingsText, leftStartX + 3, leftStartY - 13, 0xFFFFFF, true);

		renderSelectedPrice(context, mouseX, mouseY, partialTicks);

		renderListings(context, mouseX, mouseY, partialTicks);

		renderScrollbar(context);

		renderTooltips(context, mouseX, mouseY);
	}

	/**
	 * Makes two passes over the same grid positions. The first draws slot backgrounds and icons;
	 * the second overlays the half-size price and quantity labels with depth testing off, so every
	 * label is drawn after and over all the icons.
	 */
	protected void renderListings(class_332 context, int mouseX, int mouseY, float partialTicks) {
		int startX = guiLeft + 26;
		int startY = guiTop + 40;
		int columns = 5;
		int clipX = startX;
		int clipY = startY - 3;
		// The clip spans 5 × 27 = 135 px across and 141 px down, starting 3 px above the first
		// row.
		int clipWidth = columns * SLOT_TOTAL;
		int clipHeight = 141;

		context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);

		for (int i = 0; i < listings.size(); i++) {
			ListingDisplayData listing = listings.get(i);
			// Row-major layout: index 7 sits in row 1, column 2, at startX + 54 and startY + 27 -
			// scrollOffset.
			int row = i / columns;
			int col = i % columns;
			int x = startX + col * SLOT_TOTAL;
			int y = startY + row * SLOT_TOTAL - (int)scrollOffset;

			boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
			boolean isSelected = i == selectedIndex;

			// Selected and hovered slots share the highlight texture.
			class_2960 slotTex = isSelected ? SLOT_HOVER_TEXTURE : (isHovered ? SLOT_HOVER_TEXTURE : SLOT_TEXTURE);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			context.method_25290(slotTex, x, y, 0, 0, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
			RenderSystem.disableBlend();

			// Pokémon models get their own method_44379 region matching the 25 px slot, nested
			// inside the grid region; listings without a species fall back to their item icon.
			if (listing.isPokemon() && listing.getPokemonSpecies() != null) {
				context.method_44379(x, y, x + SLOT_SIZE, y + SLOT_SIZE);
				PokemonRenderHelper.renderPokemonInSlot(context, listing.getPokemonSpecies(), x, y, SLOT_SIZE, SLOT_SIZE,
					partialTicks, mouseX, mouseY, false, listing.isShiny(), listing.getAspects());
				context.method_44380();
			} else {
				class_1799 stack = listing.getIcon();
				context.method_51427(stack, x + 5, y + 5);
			}
		}

		context.method_44380();

		context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableDepthTest();

		for (int i = 0; i < listings.size(); i++) {
			ListingDisplayData listing = listings.get(i);
			int row = i / columns;
			int col = i % columns;
			int x = startX + col * SLOT_TOTAL;
			int y = startY + row * SLOT_TOTAL - (int)scrollOffset;

			// Text here is drawn at half scale, so screen coordinates are doubled: a slot at x 100
			// puts the price at scaled x 204, which is screen x 102.
			String priceText = formatPrice(listing.getPrice());
			context.method_51448().method_22903();
			context.method_51448().method_46416(0, 0, 200);
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			context.method_51433(field_22793, priceText, (x + 2) * 2, (y + 2) * 2, 0xFFFFFF, true);
			context.method_51448().method_22909();

			if (!listing.isPokemon()) {
				class_1799 stack = listing.getIcon();
				// Quantity is right-aligned, starting at the scaled right edge (x + 23) * 2 minus
				// the text width, and is shown even for a count of 1.
				if (stack.method_7947() >= 1) {
					String quantityText = "x" + stack.method_7947();
					int textWidth = field_22793.method_1727(quantityText);
					context.method_51448().method_22903();
					context.method_51448().method_46416(0, 0, 200);
					context.method_51448().method_22905(0.5f, 0.5f, 1);
					context.method_51433(field_22793, quantityText, (x + SLOT_SIZE - 2) * 2 - textWidth, (y + SLOT_SIZE - 6) * 2, 0xFFFFFF, true);
					context.method_51448().method_22909();
				}
			}
		}

		RenderSystem.enableDepthTest();
		context.method_44380();
	}

	/**
	 * Fills the right-hand panel from top to bottom: price and name line, ball, gender and shiny
	 * icons, type bar, expiry, large preview, then either Details with the buy button or the stats
	 * view, and finally the two view toggles. Nothing is drawn when selectedIndex is out of range.
	 */
	protected void renderSelectedPrice(class_332 context, int mouseX, int mouseY, float partialTicks) {
		if (selectedIndex >= 0 && selectedIndex < listings.size()) {
			ListingDisplayData selected = listings.get(selectedIndex);
			String priceText = formatPrice(selected.getPrice());

			int rightPanelX = guiLeft + 180;
			int rightPanelY = guiTop + 40;
			int labelX = rightPanelX + 3;
			int labelY = rightPanelY - 13;

			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			context.method_51448().method_22903();
			context.method_51448().method_46416(labelX, labelY + 2, 0);
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			context.method_25290(POKEDOLLARS_PRICE_ICON, 0, 0, 0, 0, 8, 12, 8, 12);
			context.method_51448().method_22909();
			RenderSystem.disableBlend();

			int iconWidth = 4;
			// substring(1) drops the leading "$" from formatPrice because POKEDOLLARS_PRICE_ICON
			// is drawn in its place; at half scale the 8×12 icon takes 4 px, matching iconWidth.
			class_2561 priceComponent = FontHelper.createBoldText(priceText.substring(1));
			FontHelper.drawText(context, priceComponent, labelX + iconWidth + 1, labelY, 0xFFFFFF, true);

			String displayName;
			// Pokémon show the species string; other listings show the display name passed through
			// class_124.method_539, with null replaced by an empty string.
			if (selected.isPokemon() && selected.getPokemonSpecies() != null) {
				displayName = selected.getPokemonSpecies();
			} else {
				displayName = selected.getDisplayName();
				displayName = class_124.method_539(displayName);
				if (displayName == null) {
					displayName = "";
				}
			}
			int nameX = labelX + 37;
			class_2561 nameComponent = class_2561.method_43470(displayName).method_27695(class_124.field_1067, class_124.field_1063);
			FontHelper.drawText(context, nameComponent, nameX, labelY, 0xFFFFFF, false);

			if (selected.isPokemon() && selected.getBallType() != null) {
				// The ball is 18×22 in its texture and drawn at half scale, so its hover box is
				// 9×11 on screen, placed 38 px in from the panel's right edge.
				int ballIconX = guiLeft + GUI_WIDTH - 38;
				int ballIconY = labelY - 1;
				int ballIconSize = 9;
				int ballIconHeight = 11;

				boolean isHovering = mouseX >= ballIconX && mouseX < ballIconX + ballIconSize &&
						mouseY >= ballIconY && mouseY < ballIconY + ballIconHeight;

				// The path is built from getBallType, so each ball type needs a matching file
				// under textures/gui/balls.
				class_2960 ballTexture = class_2960.method_60655("gts", "textures/gui/balls/" + selected.getBallType() + ".png");

				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();
				context.method_51448().method_22903();
				context.method_51448().method_46416(ballIconX, ballIconY, 0);
				context.method_51448().method_22905(0.5f, 0.5f, 1);

				// The ball texture holds the normal and hovered states stacked vertically
				if (isHovering) {
					context.method_25290(ballTexture, 0, 0, 0, 22, 18, 22, 18, 44);
				} else {
					context.method_25290(ballTexture, 0, 0, 0, 0, 18, 22, 18, 44);
				}
				context.method_51448().method_22909();
				RenderSystem.disableBlend();
			}

			// Icons are laid out right to left starting 39 px in from the panel edge. Gender comes
			// first, and the shiny icon moves 12 px (10 + 2) further left only when a gender icon
			// was drawn.
			if (selected.isPokemon()) {
				int iconSize = 10;
				int iconSpacing = 2;
				int startX = guiLeft + GUI_WIDTH - 39;
				int iconY = labelY + 26;
				int currentX = startX;

				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();

				String gender = selected.getGender();
				// Gender strings other than MALE, FEMALE or GENDERLESS draw nothing and leave the
				// shiny position unshifted.
				if (gender != null) {
					class_2960 genderIcon = null;
					if (gender.equals("MALE")) {
						genderIcon = MALE_ICON;
					} else if (gender.equals("FEMALE")) {
						genderIcon = FEMALE_ICON;
					} else if (gender.equals("GENDERLESS")) {
						genderIcon = GENDERLESS_ICON;
					}

					if (genderIcon != null) {
						context.method_51448().method_22903();
						context.method_51448().method_46416(currentX, iconY, 0);
						context.method_51448().method_22905(0.5f, 0.5f, 1);
						context.method_25290(genderIcon, 0, 0, 0, 0, 20, 20, 20, 20);
						context.method_51448().method_22909();
						currentX -= (iconSize + iconSpacing);
					}
				}

				if (selected.isShiny()) {
					context.method_51448().method_22903();
					context.method_51448().method_46416(currentX, iconY, 0);
					context.method_51448().method_22905(0.5f, 0.5f, 1);
					context.method_25290(SHINY_ICON, 0, 0, 0, 0, 20, 20, 20, 20);
					context.method_51448().method_22909();
				}

				RenderSystem.disableBlend();
			}

			if (selected.isPokemon()) {
				String primaryType = selected.getPrimaryType();
				String secondaryType = selected.getSecondaryType();

				if (primaryType != null) {
					// An empty secondary type is treated like a missing one, which selects the
					// single bar.
					boolean hasSecondaryType = secondaryType != null && !secondaryType.isEmpty();
					class_2960 typeBarTexture = hasSecondaryType ? TYPE_BAR_DOUBLE : TYPE_BAR;

					int typeBarX = rightPanelX;
					int typeBarY = labelY + 13;
					int typeBarWidth = 140;
					int typeBarHeight = 26;

					RenderSystem.enableBlend();
					RenderSystem.defaultBlendFunc();
					context.method_25290(typeBarTexture, typeBarX, typeBarY, 0, 0, typeBarWidth, typeBarHeight, typeBarWidth, typeBarHeight);

					int typeIconSize = 36;
					int primaryTypeIndex = getTypeIndex(primaryType);

					// Each 36 px icon shows as 18 px. The secondary icon at +18 and the primary at
					// +3 overlap by 3 px, and drawing the primary last puts it on top.
					if (hasSecondaryType) {
						int secondaryTypeIndex = getTypeIndex(secondaryType);
						int primaryIconX = typeBarX + 3;
						int secondaryIconX = primaryIconX + 15;

						int secondaryIconY = typeBarY + 3;
						renderTypeIcon(context, secondaryIconX, secondaryIconY, secondaryTypeIndex, typeIconSize);

						int primaryIconY = typeBarY + 3;
						renderTypeIcon(context, primaryIconX, primaryIconY, primaryTypeIndex, typeIconSize);
					} else {
						int iconX = typeBarX + 3;
						int iconY = typeBarY + 3;
						renderTypeIcon(context, iconX, iconY, primaryTypeIndex, typeIconSize);
					}

					RenderSystem.disableBlend();
				}
			}

			long endTime = selected.getEndTime();
			// An endTime of 0 or below hides the line. Otherwise the half-size text is
			// right-aligned 4 px inside the 140 px type bar; for example, text 60 wide starts 34
			// px left of that edge.
			if (endTime > 0) {
				String expirationText = formatTimeRemaining(endTime);
				int expirationY = labelY + 16;
				int typeBarRightEdge = rightPanelX + 140;
				int textWidth = field_22793.method_1727(expirationText);
				int scaledTextWidth = (int)(textWidth * 0.5f);
				int expirationX = typeBarRightEdge - scaledTextWidth - 4;

				context.method_51448().method_22903();
				context.method_51448().method_22905(0.5f, 0.5f, 1);
				// Dividing by 0.5 converts screen coordinates into the half-scaled space, the same
				// as doubling them.
				context.method_51433(field_22793, expirationText, (int)(expirationX / 0.5f), (int)(expirationY / 0.5f), 0xFFFFFF, true);
				context.method_51448().method_22909();
			}

			int displayBoxX = rightPanelX;
			int displayBoxY = labelY + 23;
			int displayBoxWidth = 139;
			int displayBoxHeight = 70;

			// The 70 px model is centered horizontally in the 139 px box and raised 20 px; the
			// box's method_44379 region trims whatever overflows.
			if (selected.isPokemon() && selected.getPokemonSpecies() != null) {
				int pokemonSize = 70;
				int pokemonX = displayBoxX + (displayBoxWidth - pokemonSize) / 2;
				int pokemonY = displayBoxY + (displayBoxHeight - pokemonSize) / 2 - 20;

				context.method_44379(displayBoxX, displayBoxY, displayBoxX + displayBoxWidth, displayBoxY + displayBoxHeight);
				PokemonRenderHelper.renderPokemonInSlot(context, selected.getPokemonSpecies(), pokemonX, pokemonY,
					pokemonSize, pokemonSize, partialTicks, mouseX, mouseY, false, selected.isShiny(), selected.getAspects());
				context.method_44380();
			} else {
				class_1799 itemStack = selected.getIcon();
				// Items are drawn at 2×, so a 16 px icon fills 32 px, centered at (139 - 32) / 2 =
				// 53 px in and (70 - 32) / 2 = 19 px down. Empty stacks draw nothing here and also
				// get no preview tooltip in renderTooltips.
				if (!itemStack.method_7960()) {
					int itemSize = 32;
					int itemX = displayBoxX + (displayBoxWidth - itemSize) / 2;
					int itemY = displayBoxY + (displayBoxHeight - itemSize) / 2;

					context.method_51448().method_22903();
					context.method_51448().method_46416(itemX, itemY, 0);
					context.method_51448().method_22905(2.0f, 2.0f, 1);
					context.method_51427(itemStack, 0, 0);
					context.method_51431(field_22793, itemStack, 0, 0);
					context.method_51448().method_22909();
				}
			}

			int detailsTitleY = displayBoxY + displayBoxHeight + 4;
			// The title follows the same three-way choice as the body drawn below it.
			String titleText = (showingStats && !selected.isPokemon()) ? "Latest Sales" :
							   (showingStats && selected.isPokemon()) ? "Pokémon Stats" : "Details";
			class_2561 detailsText = FontHelper.createBoldText(titleText);
			FontHelper.drawText(context, detailsText, displayBoxX + 3, detailsTitleY, 0xFFFFFF, true);

			int detailsBoxY = detailsTitleY + 11;
			int detailsBoxHeight = 41;

			if (showingStats && !selected.isPokemon()) {
				renderItemSalesHistory(context, selected, displayBoxX, detailsBoxY, detailsBoxHeight);
			} else if (showingStats && selected.isPokemon()) {
				renderPokemonStats(context, selected, displayBoxX, detailsBoxY, detailsBoxHeight);
			} else {
				// This button geometry is repeated in the purchase hit test in method_25402, so
				// both must change together.
				int buttonWidth = 58;
				int buttonHeight = 12;
				int buttonX = displayBoxX + 15;
				int buttonY = detailsBoxY + 17;

				int textY = detailsBoxY + 11;
				String sellerName = selected.getSellerName();
				class_2561 soldByText = class_2561.method_43470("Sold by ")
					.method_10852(class_2561.method_43470(sellerName != null ? sellerName : "").method_27694(style -> style.method_10982(true)));

				context.method_51448().method_22903();
				context.method_51448().method_22905(0.5f, 0.5f, 1);
				int soldByTextWidth = field_22793.method_27525(soldByText);
				// Centers the half-size text on the button's middle: (buttonX + 29) * 2 is that
				// middle in scaled units, minus half the text width.
				int soldByTextX = (buttonX + buttonWidth / 2) * 2 - soldByTextWidth / 2;
				int soldByTextY = textY * 2;

				context.method_51439(field_22793, soldByText, soldByTextX, soldByTextY, class_124.field_1063.method_532(), false);
				context.method_51448().method_22909();

				boolean isButtonHovered = mouseX >= buttonX && mouseX <= buttonX + buttonWidth &&
				                          mouseY >= buttonY && mouseY <= buttonY + buttonHeight;

				// A balance below the price shows the off texture and a red notice instead of the
				// Purchase label; method_25402 uses the same comparison to decide whether a click
				// buys.
				boolean hasSufficientBalance = playerBalance >= selected.getPrice();
				class_2960 buttonTexture;
				if (!hasSufficientBalance) {
					buttonTexture = BUY_BUTTON_OFF;
				} else if (isButtonHovered) {
					buttonTexture = BUY_BUTTON_HOVER;
				} else {
					buttonTexture = BUY_BUTTON;
				}

				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();
				context.method_25290(buttonTexture, buttonX, buttonY, 0, 0, buttonWidth, buttonHeight, buttonWidth, buttonHeight);
				RenderSystem.disableBlend();

				if (!hasSufficientBalance) {
					class_2561 insufficientText = class_2561.method_43470("Insufficient balance");
					context.method_51448().method_22903();
					context.method_51448().method_22905(0.5f, 0.5f, 1);
					int insufficientTextWidth = field_22793.method_27525(insufficientText);
					int insufficientTextX = (buttonX + buttonWidth / 2) * 2 - insufficientTextWidth / 2;
					int insufficientTextY = (buttonY + buttonHeight / 2 - 2) * 2;
					context.method_51439(field_22793, insufficientText, insufficientTextX, insufficientTextY, class_124.field_1061.method_532(), false);
					context.method_51448().method_22909();
				} else {
					class_2561 purchaseText = FontHelper.createBoldText("Purchase");
					int textWidth = FontHelper.getTextWidth(purchaseText);
					int startX = buttonX + (buttonWidth - textWidth) / 2;
					int centerY = buttonY + (buttonHeight - 8) / 2;
					FontHelper.drawText(context, purchaseText, startX, centerY, 0xFFFFFF, true);
				}

				// A seller image is requested through ImageRenderHelper.renderRemoteImage with a
				// URL built from the seller name. It sits 8 px right of the button and is clipped
				// to the 139×41 details box, so its top and bottom can be cut off.
				if (sellerName != null && !sellerName.isEmpty()) {
					String characterUrl = "https://vzge.me/full/256/" + sellerName + "?y=-45&p=-5";
					int characterWidth = 46;
					int characterHeight = 69;
					int characterX = buttonX + buttonWidth + 8;
					int characterY = buttonY - (characterHeight - buttonHeight) / 2 + 10;

					int clipX = displayBoxX;
					int clipY = detailsBoxY;
					int clipWidth = 139;
					int clipHeight = detailsBoxHeight;

					context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
					ImageRenderHelper.renderRemoteImage(context, characterUrl, characterX, characterY, characterWidth, characterHeight);
					context.method_44380();
				}
			}

			// The toggle row holds two 8 px icons with a 30 px gap, 46 px in total, centered in
			// 139 px. The first starts 46 px in and the second 84 px in; method_25402 repeats this
			// math.
			int toggleButtonsY = detailsBoxY + detailsBoxHeight + 3;
			int toggleButtonsBoxHeight = 11;
			int toggleButtonIconSize = 8;

			int totalButtonsWidth = toggleButtonIconSize + 30 + toggleButtonIconSize;
			int buttonsStartX = displayBoxX + (139 - totalButtonsWidth) / 2;
			int buttonCenterY = toggleButtonsY + (toggleButtonsBoxHeight - toggleButtonIconSize) / 2;

			int infoBuyButtonX = buttonsStartX;
			int infoBuyButtonY = buttonCenterY;
			// Each 16×16 texture is shown at half size, giving the 8 px square the click test
			// uses. The info icon uses its _ON texture while the Details view is active.
			class_2960 infoBuyTexture = showingStats ? INFOBUY_BUTTON : INFOBUY_BUTTON_ON;
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			context.method_51448().method_22903();
			context.method_51448().method_46416(infoBuyButtonX, infoBuyButtonY, 0);
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			context.method_25290(infoBuyTexture, 0, 0, 0, 0, 16, 16, 16, 16);
			context.method_51448().method_22909();

			int statsButtonX = buttonsStartX + toggleButtonIconSize + 30;
			int statsButtonY = buttonCenterY;
			class_2960 statsTexture = showingStats ? STATS_BUTTON_ON : STATS_BUTTON;
			context.method_51448().method_22903();
			context.method_51448().method_46416(statsButtonX, statsButtonY, 0);
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			context.method_25290(statsTexture, 0, 0, 0, 0, 16, 16, 16, 16);
			context.method_51448().method_22909();
			RenderSystem.disableBlend();
		}
	}

	/**
	 * Stores the list under the given id, replacing any earlier one. renderItemSalesHistory looks
	 * it up by the selected listing's getId, so the id passed here has to be that listing id.
	 */
	public void updateItemSalesHistory(UUID itemId, List<ItemSalesHistoryPacket.SaleData> sales) {
		itemSalesHistoryCache.put(itemId, sales);
	}

	/**
	 * Replaces any earlier stats for this listing id; the next frame of the stats view picks them
	 * up.
	 */
	public void updatePokemonStats(UUID listingId, PokemonStatsPacket.PokemonStats stats) {
		pokemonStatsCache.put(listingId, stats);
	}

	/**
	 * Lists each cached sale as a 7 px row at half scale: amount, then price starting 10 scaled
	 * units after it, then the date right-aligned 5 px inside the box. A missing entry or an empty
	 * list shows a centered placeholder.
	 */
	private void renderItemSalesHistory(class_332 context, ListingDisplayData selected, int displayBoxX, int detailsBoxY, int detailsBoxHeight) {
		List<ItemSalesHistoryPacket.SaleData> recentSales = itemSalesHistoryCache.getOrDefault(selected.getId(), new ArrayList<>());

		int startY = detailsBoxY + 3;
		int lineHeight = 7;

		if (recentSales.isEmpty()) {
			context.method_51448().method_22903();
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			String noDataText = "No sales history";
			int textWidth = field_22793.method_1727(noDataText);
			// Centers half-size text in the 139 px box: with textWidth 80 the screen width is 40,
			// so the left edge is (139 - 40) / 2 = 49 px in, doubled for scaled space.
			int scaledX = (displayBoxX + (139 - textWidth / 2) / 2) * 2;
			int scaledY = (detailsBoxY + detailsBoxHeight / 2) * 2;
			context.method_51433(field_22793, noDataText, scaledX, scaledY, class_124.field_1063.method_532(), false);
			context.method_51448().method_22909();
			return;
		}

		for (int i = 0; i < recentSales.size(); i++) {
			ItemSalesHistoryPacket.SaleData sale = recentSales.get(i);
			int y = startY + (i * lineHeight);

			String amountText = "x" + sale.amount();
			String priceText = formatPrice(sale.price());

			// soldDate is read as epoch milliseconds and formatted in the JVM's default time zone
			// as month/day/two-digit year.
			Date saleDate = new Date(sale.soldDate());
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
			String dateText = dateFormat.format(saleDate);

			context.method_51448().method_22903();
			context.method_51448().method_22905(0.5f, 0.5f, 1);

			int scaledX = (displayBoxX + 5) * 2;
			int scaledY = y * 2;

			context.method_51433(field_22793, amountText, scaledX, scaledY, class_124.field_1063.method_532(), false);

			int amountWidth = field_22793.method_1727(amountText);
			int priceX = scaledX + amountWidth + 10;
			context.method_51433(field_22793, priceText, priceX, scaledY, class_124.field_1063.method_532(), false);

			int dateWidth = field_22793.method_1727(dateText);
			int dateX = (displayBoxX + 139 - 5) * 2 - dateWidth;
			context.method_51433(field_22793, dateText, dateX, scaledY, class_124.field_1063.method_532(), false);

			context.method_51448().method_22909();
		}
	}

	/**
	 * Draws IV and EV columns for six stats, plus nature and ability, at half scale, with all
	 * positions in scaled units. Until updatePokemonStats has stored an entry for the listing id,
	 * it shows "Loading stats..." instead.
	 */
	private void renderPokemonStats(class_332 context, ListingDisplayData selected, int displayBoxX, int detailsBoxY, int detailsBoxHeight) {
		PokemonStatsPacket.PokemonStats stats = pokemonStatsCache.get(selected.getId());

		if (stats == null) {
			context.method_51448().method_22903();
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			String noDataText = "Loading stats...";
			int textWidth = field_22793.method_1727(noDataText);
			int scaledX = (displayBoxX + (139 - textWidth / 2) / 2) * 2;
			int scaledY = (detailsBoxY + detailsBoxHeight / 2) * 2;
			context.method_51433(field_22793, noDataText, scaledX, scaledY, class_124.field_1063.method_532(), false);
			context.method_51448().method_22909();
			return;
		}

		int startY = detailsBoxY + 1;
		int lineHeight = 5;
		int valueColor = 0x3994B4;
		int labelColor = class_124.field_1063.method_532();

		context.method_51448().method_22903();
		context.method_51448().method_22905(0.5f, 0.5f, 1);

		int centeredStartX = displayBoxX + 3;
		int scaledX = centeredStartX * 2;
		int scaledY = startY * 2;

		class_2561 ivHeader = class_2561.method_43470("IV").method_27694(style -> style.method_10982(true));
		class_2561 evHeader = class_2561.method_43470("EV").method_27694(style -> style.method_10982(true));

		int ivHeaderX = scaledX + 84;
		int evHeaderX = scaledX + 112;

		context.method_51439(field_22793, ivHeader, ivHeaderX, scaledY, labelColor, false);
		context.method_51439(field_22793, evHeader, evHeaderX, scaledY, labelColor, false);

		String[] statNames = {"HP", "Atk", "Def", "Sp.Atk", "Sp.Def", "Speed"};
		int[] ivValues = {
			stats.hpIv(), stats.atkIv(), stats.defIv(),
			stats.spAtkIv(), stats.spDefIv(), stats.speedIv()
		};
		int[] evValues = {
			stats.hpEv(), stats.atkEv(), stats.defEv(),
			stats.spAtkEv(), stats.spDefEv(), stats.speedEv()
		};

		int lastRowY = 0;
		for (int i = 0; i < statNames.length; i++) {
			// Rows sit 10 scaled units (5 screen px) apart below the header, plus 2, so the sixth
			// row starts at scaledY + 62.
			int rowY = scaledY + (i + 1) * lineHeight * 2 + 2;
			lastRowY = rowY;

			class_2561 statLabel = class_2561.method_43470(statNames[i]).method_27694(style -> style.method_10982(true));
			context.method_51439(field_22793, statLabel, scaledX + 20, rowY, labelColor, false);

			String ivText = String.valueOf(ivValues[i]);
			// Each value is centered under its header by adding half the width difference to the
			// header's x.
			int ivValueX = ivHeaderX + (field_22793.method_27525(ivHeader) - field_22793.method_1727(ivText)) / 2;
			context.method_51433(field_22793, ivText, ivValueX, rowY, valueColor, false);

			String evText = String.valueOf(evValues[i]);
			int evValueX = evHeaderX + (field_22793.method_27525(evHeader) - field_22793.method_1727(evText)) / 2;
			context.method_51433(field_22793, evText, evValueX, rowY, valueColor, false);
		}

		int rightSectionX = scaledX + 170;

		// Vertical divider between the IV/EV table and the nature/ability column
		int spacerX = (evHeaderX + rightSectionX) / 2 + 8;
		int spacerStartY = scaledY;
		int spacerEndY = lastRowY + field_22793.field_2000;
		int spacerColor = 0xFFB5F2F2;

		// The divider is built from 2-unit-wide, 1-unit-tall fills, one per scaled row, from the
		// header down to one font height below the last row.
		for (int y = spacerStartY; y <= spacerEndY; y++) {
			context.method_25294(spacerX, y, spacerX + 2, y + 1, spacerColor);
		}

		// Half the table span, 31 for the 62-unit span, splits the right column into a nature half
		// and an ability half. Each block, two font heights plus 12, is centered in its half and
		// raised 6 units.
		int topHalfHeight = (lastRowY - scaledY) / 2;

		int natureBlockHeight = field_22793.field_2000 + (lineHeight * 2 + 2) + field_22793.field_2000;
		int natureStartY = scaledY + (topHalfHeight - natureBlockHeight / 2) - 6;

		class_2561 natureLabel = class_2561.method_43470("Nature").method_27694(style -> style.method_10982(true));
		int natureLabelWidth = field_22793.method_27525(natureLabel);
		int natureValueWidth = field_22793.method_1727(stats.nature());
		// The label and the value are each centered in a 60-unit-wide column starting at
		// rightSectionX.
		int natureLabelX = rightSectionX + (60 - natureLabelWidth) / 2;
		int natureValueX = rightSectionX + (60 - natureValueWidth) / 2;

		context.method_51439(field_22793, natureLabel, natureLabelX, natureStartY, labelColor, false);
		context.method_51433(field_22793, stats.nature(), natureValueX, natureStartY + (lineHeight * 2 + 2), valueColor, false);

		int abilityBlockHeight = field_22793.field_2000 + (lineHeight * 2 + 2) + field_22793.field_2000;
		int abilityStartY = scaledY + topHalfHeight + (topHalfHeight - abilityBlockHeight / 2) - 6;

		class_2561 abilityLabel = class_2561.method_43470("Ability").method_27694(style -> style.method_10982(true));
		int abilityLabelWidth = field_22793.method_27525(abilityLabel);
		int abilityValueWidth = field_22793.method_1727(stats.ability());
		int abilityLabelX = rightSectionX + (60 - abilityLabelWidth) / 2;
		int abilityValueX = rightSectionX + (60 - abilityValueWidth) / 2;

		context.method_51439(field_22793, abilityLabel, abilityLabelX, abilityStartY, labelColor, false);
		context.method_51433(field_22793, stats.ability(), abilityValueX, abilityStartY + (lineHeight * 2 + 2), valueColor, false);

		context.method_51448().method_22909();
	}

	/**
	 * Reads column typeIndex from the icon sheet: index 3 starts at u = 108, and the 648-wide
	 * sheet fits indices 0 to 17 at 36 each. The negative index returned for unknown types draws
	 * nothing.
	 */
	private void renderTypeIcon(class_332 context, int x, int y, int typeIndex, int iconSize) {
		if (typeIndex >= 0) {
			int textureX = typeIndex * iconSize;
			int textureY = 0;
			context.method_51448().method_22903();
			context.method_51448().method_46416(x, y, 0);
			context.method_51448().method_22905(0.5f, 0.5f, 1);
			context.method_25290(TYPE_ICONS, 0, 0, textureX, textureY, iconSize, iconSize, 648, 36);
			context.method_51448().method_22909();
		}
	}

	/**
	 * Truncates to the largest whole unit: 90 minutes left gives "1 hour", 1 day 23 hours gives "1
	 * day", and under a minute gives "0 minutes".
	 */
	private String formatTimeRemaining(long endTime) {
		long currentTime = System.currentTimeMillis();
		long timeRemaining = endTime - currentTime;

		if (timeRemaining <= 0) {
			return "Expired";
		}

		long minutes = timeRemaining / (60 * 1000);
		long hours = minutes / 60;
		long days = hours / 24;

		if (days > 0) {
			return "Expires in " + days + (days == 1 ? " day" : " days");
		} else if (hours > 0) {
			return "Expires in " + hours + (hours == 1 ? " hour" : " hours");
		} else {
			return "Expires in " + minutes + (minutes == 1 ? " minute" : " minutes");
		}
	}

	/**
	 * Matching ignores case, so "Fire" and "FIRE" both give 1; null or unrecognised names give -1.
	 */
	private int getTypeIndex(String typeName) {
		if (typeName == null) return -1;
		String lowerType = typeName.toLowerCase();
		return switch (lowerType) {
			case "normal" -> 0;
			case "fire" -> 1;
			case "water" -> 2;
			case "grass" -> 3;
			case "electric" -> 4;
			case "ice" -> 5;
			case "fighting" -> 6;
			case "poison" -> 7;
			case "ground" -> 8;
			case "flying" -> 9;
			case "psychic" -> 10;
			case "bug" -> 11;
			case "rock" -> 12;
			case "ghost" -> 13;
			case "dragon" -> 14;
			case "dark" -> 15;
			case "steel" -> 16;
			case "fairy" -> 17;
			default -> -1;
		};
	}

	/**
	 * Formats in three bands. Below 10000 it shows the whole number (9999.9 gives $9999). Below a
	 * million it shows thousands with one decimal unless the value is whole or 100 or more (12500
	 * gives $12.5K, 150000 gives $150K). Otherwise it shows millions with two decimals.
	 * String.format uses the default locale, so a comma decimal separator is replaced with a dot.
	 */
	protected String formatPrice(double price) {
		if (price < 10000) {
			return "$" + (int)price;
		} else if (price < 1000000) {
			double k = price / 1000;
			if (k >= 100 || k == Math.floor(k)) {
				return "$" + (int)k + "K";
			} else {
				return "$" + String.format("%.1f", k).replace(",", ".") + "K";
			}
		} else {
			double m = price / 1000000;
			if (m >= 100 || m == Math.floor(m)) {
				return "$" + (int)m + "M";
			} else {
				// Rounding can reach a whole number that the floor check missed: 1999999 gives m
				// 1.999999, which formats as 2.00, so the .00M suffix is trimmed to give $2M.
				String formatted = "$" + String.format("%.2f", m).replace(",", ".") + "M";
				if (formatted.endsWith(".00M")) {
					return formatted.replace(".00M", "M");
				}
				return formatted;
			}
		}
	}

	/**
	 * Drawn only when the rows overflow 138 px. 12 listings make 3 rows, 81 px, and no bar. 40
	 * listings make 8 rows, 216 px, so maxScroll is 78 and the thumb is max(10, 135 / 216 × 135) =
	 * 84 px, sliding over the remaining 51 px in proportion to scrollOffset.
	 */
	protected void renderScrollbar(class_332 context) {
		int startX = guiLeft + 26;
		int startY = guiTop + 40;
		int columns = 5;
		int clipHeight = 138;

		int totalRows = (int)Math.ceil((double)listings.size() / columns);
		int totalHeight = totalRows * SLOT_TOTAL;
		if (totalHeight > clipHeight) {
			int scrollbarX = startX + columns * SLOT_TOTAL + 1;
			int scrollbarY = startY;
			int scrollbarHeight = 135;
			int scrollbarWidth = 3;

			context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth, scrollbarY + scrollbarHeight, -12937546);

			double maxScroll = Math.max(0, totalHeight - clipHeight);
			double scrollPercentage = maxScroll > 0 ? scrollOffset / maxScroll : 0;
			int thumbHeight = Math.max(10, (int)((double)scrollbarHeight / totalHeight * scrollbarHeight));
			int thumbY = scrollbarY + (int)(scrollPercentage * (scrollbarHeight - thumbHeight));
			context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbHeight, -1);
		}
	}

	/**
	 * Tab labels run left to right, each followed by an 8 px gap after its measured bold width.
	 * method_25402 repeats this layout to hit-test clicks, so label text or spacing must change in
	 * both places.
	 */
	protected void renderNavbar(class_332 context, int mouseX, int mouseY) {
		int navbarX = guiLeft + 26;
		int navbarY = guiTop + 13;

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		context.method_51448().method_22903();
		context.method_51448().method_46416(navbarX, navbarY, 0);
		context.method_51448().method_22905(0.5f, 0.5f, 1);
		context.method_25290(FAVICON, 0, 0, 0, 0, 14, 14, 14, 14);
		context.method_51448().method_22909();
		RenderSystem.disableBlend();

		int textStartX = navbarX + 10;
		int textY = navbarY - 1;

		String[] navItems = {"All", "Pokémon", "Items", "Manage"};
		int[] navWidths = new int[navItems.length];
		for (int i = 0; i < navItems.length; i++) {
			class_2561 text = FontHelper.createBoldText(navItems[i]);
			navWidths[i] = FontHelper.getTextWidth(text);
		}

		int currentX = textStartX;
		for (int i = 0; i < navItems.length; i++) {
			class_2561 text = FontHelper.createBoldText(navItems[i]);
			boolean isHovered = mouseX >= currentX && mouseX < currentX + navWidths[i] && mouseY >= textY && mouseY < textY + 11;
			boolean isSelected = (i == getNavbarSelectedIndex());
			// The tab returned by getNavbarSelectedIndex and the hovered tab are white; the others
			// use 0x84FEFF.
			int color = isHovered || isSelected ? 0xFFFFFF : 0x84FEFF;
			FontHelper.drawText(context, text, currentX, textY, color, true);
			currentX += navWidths[i] + 8;
		}

		renderBalance(context, navbarY);
	}

	/**
	 * The balance is right-aligned to end 1 px left of the icon, which sits 32 px in from the
	 * panel's right edge; casting to int drops any fraction.
	 */
	protected void renderBalance(class_332 context, int navbarY) {
		int textY = navbarY - 1;
		int iconX = guiLeft + GUI_WIDTH - 32;
		int iconY = navbarY;

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		context.method_51448().method_22903();
		context.method_51448().method_46416(iconX, iconY, 0);
		context.method_51448().method_22905(0.5f, 0.5f, 1);
		context.method_25290(POKEDOLLARS_ICON, 0, 0, 0, 0, 14, 14, 14, 14);
		context.method_51448().method_22909();
		RenderSystem.disableBlend();

		String balanceText = formatBalanceWithDots((int)playerBalance);
		class_2561 balanceComponent = FontHelper.createBoldText(balanceText);
		int balanceWidth = FontHelper.getTextWidth(balanceComponent);
		int balanceX = iconX - balanceWidth - 1;
		FontHelper.drawText(context, balanceComponent, balanceX, textY, 0xFFFFFF, true);
	}

	/**
	 * Inserts a dot before each group of three digits counted from the right. 1234567 has length
	 * 7, so dots go before indices 1 and 4, giving 1.234.567; values under 1000 pass through
	 * unchanged.
	 */
	protected String formatBalanceWithDots(int balance) {
		String numStr = String.valueOf(balance);
		StringBuilder formatted = new StringBuilder();
		int len = numStr.length();
		for (int i = 0; i < len; i++) {
			if (i > 0 && (len - i) % 3 == 0) {
				formatted.append('.');
			}
			formatted.append(numStr.charAt(i));
		}
		return formatted.toString();
	}

	/**
	 * Draws at most one tooltip per frame. The enlarged item preview wins, then the first grid
	 * slot under the cursor, and each path returns as soon as it has drawn.
	 */
	protected void renderTooltips(class_332 context, int mouseX, int mouseY) {
		if (selectedIndex >= 0 && selectedIndex < listings.size()) {
			ListingDisplayData selected = listings.get(selectedIndex);
			if (!selected.isPokemon()) {
				int rightPanelX = guiLeft + 180;
				int rightPanelY = guiTop + 40;
				int labelY = rightPanelY - 13;
				int displayBoxX = rightPanelX;
				int displayBoxY = labelY + 23;
				int displayBoxWidth = 139;
				int displayBoxHeight = 70;

				int itemSize = 32;
				int itemX = displayBoxX + (displayBoxWidth - itemSize) / 2;
				int itemY = displayBoxY + (displayBoxHeight - itemSize) / 2;
				// The preview's hover box extends 3 px past the 32 px item on each side, making it
				// 38 px square.
				int hoverBuffer = 3;
				int hoverX = itemX - hoverBuffer;
				int hoverY = itemY - hoverBuffer;
				int hoverSize = itemSize + (hoverBuffer * 2);

				if (mouseX >= hoverX && mouseX < hoverX + hoverSize && mouseY >= hoverY && mouseY < hoverY + hoverSize) {
					class_1799 itemStack = selected.getIcon();
					if (!itemStack.method_7960()) {
						context.method_51446(field_22793, itemStack, mouseX, mouseY);
						return;
					}
				}
			}
		}

		int startX = guiLeft + 26;
		int startY = guiTop + 40;
		int columns = 5;
		int clipY = startY;
		int clipHeight = 138;

		for (int i = 0; i < listings.size(); i++) {
			int row = i / columns;
			int col = i % columns;
			int x = startX + col * SLOT_TOTAL;
			int y = startY + row * SLOT_TOTAL - (int)scrollOffset;

			// Slots scrolled outside the 138 px visible band are skipped, so a hidden slot shows
			// no tooltip; the same test guards slot clicks in method_25402.
			if (y + SLOT_SIZE > clipY && y < clipY + clipHeight) {
				if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
					ListingDisplayData listing = listings.get(i);
					if (!listing.isPokemon()) {
						context.method_51446(field_22793, listing.getIcon(), mouseX, mouseY);
					} else {
						// Pokémon slots use the listing's own tooltip lines rather than an item
						// tooltip.
						context.method_51437(field_22793, listing.getTooltipLines(), Optional.empty(), mouseX, mouseY);
					}
					return;
				}
			}
		}
	}

	/**
	 * Checks targets in a fixed order and stops at the first hit: navbar tabs, grid slots, the
	 * view toggles, then the Purchase button. Any click that hits none of them is passed to the
	 * superclass.
	 */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		int navbarX = guiLeft + 26;
		int navbarY = guiTop + 13;
		int textStartX = navbarX + 10;
		int textY = navbarY - 1;

		String[] navItems = {"All", "Pokémon", "Items", "Manage"};
		int currentX = textStartX;
		for (int i = 0; i < navItems.length; i++) {
			class_2561 text = FontHelper.createBoldText(navItems[i]);
			int width = FontHelper.getTextWidth(text);
			if (mouseX >= currentX && mouseX < currentX + width && mouseY >= textY && mouseY < textY + 11) {
				class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));

				// Tabs 1 and 2 open their screens with sort "NONE"; all four tabs hand control to
				// BaseGtsScreen and consume the click.
				switch (i) {
					case 0:
						BaseGtsScreen.openAllListings();
						return true;
					case 1:
						BaseGtsScreen.openPokemonListings("NONE");
						return true;
					case 2:
						BaseGtsScreen.openItemListings("NONE");
						return true;
					case 3:
						BaseGtsScreen.openManageListings();
						return true;
				}
			}
			currentX += width + 8;
		}

		int startX = guiLeft + 26;
		int startY = guiTop + 40;
		int columns = 5;
		int clipY = startY;
		int clipHeight = 138;

		for (int i = 0; i < listings.size(); i++) {
			int row = i / columns;
			int col = i % columns;
			int x = startX + col * SLOT_TOTAL;
			int y = startY + row * SLOT_TOTAL - (int)scrollOffset;

			// Selecting a slot changes only selectedIndex; showingStats keeps its value, so the
			// stats view stays open for the newly selected listing.
			if (y + SLOT_SIZE > clipY && y < clipY + clipHeight) {
				if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
					class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
					selectedIndex = i;
					return true;
				}
			}
		}

		if (selectedIndex >= 0 && selectedIndex < listings.size()) {
			int rightPanelX = guiLeft + 180;
			int rightPanelY = guiTop + 40;
			int labelY = rightPanelY - 13;
			int displayBoxX = rightPanelX;
			int displayBoxY = labelY + 23;
			int displayBoxWidth = 139;
			int displayBoxHeight = 70;
			int detailsTitleY = displayBoxY + displayBoxHeight + 4;
			int detailsBoxY = detailsTitleY + 11;
			int detailsBoxHeight = 41;

			int toggleButtonsY = detailsBoxY + detailsBoxHeight + 3;
			int toggleButtonsBoxHeight = 11;
			int toggleButtonIconSize = 8;
			int totalButtonsWidth = toggleButtonIconSize + 30 + toggleButtonIconSize;
			int buttonsStartX = displayBoxX + (displayBoxWidth - totalButtonsWidth) / 2;
			int buttonCenterY = toggleButtonsY + (toggleButtonsBoxHeight - toggleButtonIconSize) / 2;

			int infoBuyButtonX = buttonsStartX;
			int infoBuyButtonY = buttonCenterY;
			// Each toggle reacts only when it would change the view: the info icon while stats are
			// shown, and the stats icon while Details are shown.
			if (mouseX >= infoBuyButtonX && mouseX < infoBuyButtonX + toggleButtonIconSize &&
			    mouseY >= infoBuyButtonY && mouseY < infoBuyButtonY + toggleButtonIconSize &&
			    showingStats) {
				class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
				showingStats = false;
				return true;
			}

			int statsButtonX = buttonsStartX + toggleButtonIconSize + 30;
			int statsButtonY = buttonCenterY;
			if (mouseX >= statsButtonX && mouseX < statsButtonX + toggleButtonIconSize &&
			    mouseY >= statsButtonY && mouseY < statsButtonY + toggleButtonIconSize &&
			    !showingStats) {
				class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
				showingStats = true;
				return true;
			}
		}

		if (selectedIndex >= 0 && selectedIndex < listings.size()) {
			ListingDisplayData selected = listings.get(selectedIndex);
			boolean hasSufficientBalance = playerBalance >= selected.getPrice();
			// Mirrors the drawing conditions: the button is clickable only in the Details view and
			// only when the balance covers the price, using the same inclusive bounds as the hover
			// test in renderSelectedPrice.
			if (hasSufficientBalance && !showingStats) {
				int rightPanelX = guiLeft + 180;
				int rightPanelY = guiTop + 40;
				int labelY = rightPanelY - 13;
				int displayBoxX = rightPanelX;
				int displayBoxY = labelY + 23;
				int displayBoxWidth = 139;
				int displayBoxHeight = 70;
				int detailsTitleY = displayBoxY + displayBoxHeight + 4;
				int detailsBoxY = detailsTitleY + 11;
				int buttonWidth = 58;
				int buttonHeight = 12;
				int buttonX = displayBoxX + 15;
				int buttonY = detailsBoxY + 17;

				if (mouseX >= buttonX && mouseX <= buttonX + buttonWidth &&
				    mouseY >= buttonY && mouseY <= buttonY + buttonHeight) {
					class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
					purchaseListing(selected.getId());
					return true;
				}
			}
		}

		return super.method_25402(mouseX, mouseY, button);
	}

	/**
	 * Scrolling is handled only over the 135×138 grid area. Each unit of scrollY moves the grid 10
	 * px, clamped to 0 to maxScroll, so 40 listings allow 0 to 78, while 25 or fewer (5 rows, 135
	 * px) keep the offset at 0.
	 */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		int leftStartX = guiLeft + 26;
		int leftStartY = guiTop + 40;
		int columns = 5;
		int clipWidth = columns * SLOT_TOTAL;
		int clipHeight = 138;

		if (mouseX >= leftStartX && mouseX < leftStartX + clipWidth &&
		    mouseY >= leftStartY && mouseY < leftStartY + clipHeight) {
			int totalRows = (int)Math.ceil((double)listings.size() / columns);
			int totalHeight = totalRows * SLOT_TOTAL;
			double maxScroll = Math.max(0, totalHeight - clipHeight);
			scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - scrollY * 10));
			return true;
		}

		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}

	/**
	 * Sends only the listing id and then calls method_25419; nothing here waits for the purchase
	 * result.
	 */
	protected void purchaseListing(UUID listingId) {
		ClientPlayNetworking.send(new PurchaseListingPacket(listingId));
		method_25419();
	}
}
