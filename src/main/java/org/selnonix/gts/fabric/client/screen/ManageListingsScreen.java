/*
 * Client-side GTS screen that shows the player's active listings in a left grid and their party
 * Pokémon plus up to 34 inventory entries in a right grid. Both grids are five columns wide with a
 * 27 px pitch and scroll independently by pixel offsets. The drawing override paints the
 * background, navbar with balance, panel labels, both grids and scrollbars, then at most one
 * tooltip. The click, tooltip and scroll handlers each recompute the same slot geometry from
 * guiLeft, guiTop and the two offsets, so a layout change must be made in all of them. Slot 0 of
 * the left grid sends one retrieval packet per expired listing, a listing click opens its detail
 * screen, and a party or item click opens a price confirmation screen with this screen as parent.
 */
package org.selnonix.gts.fabric.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

import org.selnonix.gts.fabric.client.ItemSlotData;
import org.selnonix.gts.fabric.client.ListingDisplayData;
import org.selnonix.gts.fabric.client.PokemonSlotData;
import org.selnonix.gts.fabric.client.util.FontHelper;
import org.selnonix.gts.fabric.client.util.PokemonRenderHelper;
import org.selnonix.gts.fabric.network.packet.ReceiveExpiredListingPacket;

/**
 * Manage Listings screen showing active listings and player inventory (Pokemon + Items)
 */
public class ManageListingsScreen extends class_437 {

    /**
     * All textures live under the gts namespace and are drawn with region size equal to texture
     * size, so each image maps one-to-one onto its on-screen rectangle.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("gts", "textures/gui/gts_sellorders.png");
    private static final class_2960 SLOT_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot.png");
    private static final class_2960 SLOT_HOVER_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot_hover.png");
    private static final class_2960 SLOT_ON_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot_on.png");
    private static final class_2960 SLOT_PLUS_TEXTURE = class_2960.method_60655("gts", "textures/gui/slot_plus.png");
    private static final class_2960 FAVICON = class_2960.method_60655("gts", "textures/gui/gts_favicon.png");
    private static final class_2960 POKEDOLLARS_ICON = class_2960.method_60655("gts", "textures/gui/pokedollars_favicon.png");

    /**
     * Outer panel size in GUI pixels; method_25426 centres the panel from these values, and the
     * balance icon is placed GUI_WIDTH - 32 from guiLeft.
     */
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 205;

    /**
     * Left grid contents, drawn after the plus slot so that listing i sits at grid index i + 1.
     */
    private List<ListingDisplayData> activeListings = new ArrayList<>();
    /**
     * Not drawn as slots; this list only feeds the plus slot's tooltip and the retrieve-all click,
     * and both do nothing while it is empty.
     */
    private List<ListingDisplayData> expiredListings = new ArrayList<>();
    /**
     * Right grid content: party entries take the first grid indices, then at most the first 34
     * inventory entries follow, empty stacks included.
     */
    private List<PokemonSlotData> pokemonParty = new ArrayList<>();
    private List<ItemSlotData> inventory = new ArrayList<>();

    /**
     * Top-left corner of the panel, set in method_25426; every draw and hit test is offset from
     * it, so it is only meaningful after that call.
     */
    private int guiLeft;
    private int guiTop;

    /**
     * Pixel scroll offsets for the right and left grids; they are subtracted from slot y positions
     * after truncation to int, and method_25401 keeps each within 0 and its maximum scroll.
     */
    private double scrollOffset = 0;
    private double leftScrollOffset = 0;
    /**
     * Right-grid index of the last clicked party or item slot, drawn with SLOT_ON_TEXTURE; -1
     * matches no slot because grid indices start at 0.
     */
    private int selectedSlotIndex = -1;

    /**
     * Shown in the navbar only after truncation to an int.
     */
    private double playerBalance = 0;
    private int maxListings = 8;

    // Layout constants
    private static final int LEFT_PANEL_X = 38;
    private static final int LEFT_PANEL_Y = 38;
    private static final int LEFT_PANEL_WIDTH = 140;
    private static final int LEFT_PANEL_HEIGHT = 160;
    private static final int RIGHT_PANEL_X = 180;
    private static final int RIGHT_PANEL_Y = 40;

    /**
     * A slot is 25 px with a 2 px gap, so grid positions step by 27 and five columns span 135 px,
     * the width used by both clip rectangles and the right scroll region.
     */
    private static final int SLOT_SIZE = 25;
    private static final int SLOT_SPACING = 2;
    private static final int SLOT_TOTAL = SLOT_SIZE + SLOT_SPACING;
    private static final int VISIBLE_ROWS = 5;
    /**
     * Height of the scroll band in pixels; content taller than this gives a positive maximum
     * scroll, e.g. 8 rows are 216 px and allow 78 px of scrolling.
     */
    private static final int VISIBLE_HEIGHT = 138;

    /**
     * Keeps the caller's list references as given, without copying; balance, expired listings and
     * the listing cap come from the setters instead.
     */
    public ManageListingsScreen(List<ListingDisplayData> listings, List<PokemonSlotData> pokemonParty, List<ItemSlotData> inventory) {
        super(class_2561.method_43470("My Sales"));
        this.activeListings = listings;
        this.pokemonParty = pokemonParty;
        this.inventory = inventory;
    }

    /**
     * With all lists empty the left grid shows only the plus slot and the right grid is blank.
     */
    public ManageListingsScreen() {
        this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    public void setPlayerBalance(double balance) {
        this.playerBalance = balance;
    }

    /**
     * Replaces the list reference; a non-empty list enables the plus slot's tooltip and its
     * retrieve-all click.
     */
    public void setExpiredListings(List<ListingDisplayData> expired) {
        this.expiredListings = expired;
    }

    public void setMaxListings(int maxListings) {
        this.maxListings = maxListings;
    }

    @Override
    protected void method_25426() {
        // Centres the panel within the size held in field_22789 and field_22790; integer division
        // drops the half pixel, e.g. a width of 854 gives (854 - 345) / 2 = 254.
        super.method_25426();
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw background
        context.method_25290(TEXTURE, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        // Navbar
        renderNavbar(context, mouseX, mouseY);

        // Panel labels
        renderPanelLabels(context);

        // Left panel - Active listings to manage
        renderActiveListings(context, mouseX, mouseY, delta);

        // Right panel - Player inventory
        renderInventoryPanel(context, mouseX, mouseY, delta);

        // Scrollbar
        renderScrollbar(context);

        // Tooltips
        renderTooltips(context, mouseX, mouseY);
    }

    /**
     * Lays out the favicon and four category labels left to right, each label advancing by its
     * bold width plus 8 px; method_25402 repeats this exact layout for hit testing, so the two
     * must change together.
     */
    private void renderNavbar(class_332 context, int mouseX, int mouseY) {
        int navbarX = guiLeft + 26;
        int navbarY = guiTop + 13;

        // Draw favicon icon before the title (7x7, centered with text)
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        // The 14x14 favicon is drawn at half scale after translating, so it covers 7x7 pixels at
        // navbarX, navbarY; the push and pop keep the scale from leaking into later draws.
        context.method_51448().method_46416(navbarX, navbarY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_25290(FAVICON, 0, 0, 0.0F, 0.0F, 14, 14, 14, 14);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();

        int textStartX = navbarX + 10;
        int textY = navbarY - 1; // Align with icon center

        // Array order defines the indices handled by the switch in method_25402.
        String[] navItems = {"All", "Pok\u00e9mon", "Items", "Manage"};
        // Widths are measured in a first pass so the hover test in the second loop can use them.
        int[] navWidths = new int[navItems.length];
        for (int i = 0; i < navItems.length; i++) {
            class_2561 text = FontHelper.createBoldText(navItems[i]);
            navWidths[i] = FontHelper.getTextWidth(text);
        }

        int currentX = textStartX;
        for (int i = 0; i < navItems.length; i++) {
            class_2561 text = FontHelper.createBoldText(navItems[i]);
            // The hover box is the label's width by 11 px, starting at textY.
            boolean isHovered = mouseX >= currentX && mouseX < currentX + navWidths[i] &&
                    mouseY >= textY && mouseY < textY + 11;
            // Index 3 is this screen's own category, so it is always drawn highlighted.
            boolean isSelected = (i == 3);

            // Hovered or selected labels are white; all others use the light cyan 0x84FEFF.
            int color = isHovered || isSelected ? 0xFFFFFF : 0x84FEFF;
            FontHelper.drawText(context, text, currentX, textY, color, true);

            currentX += navWidths[i] + 8;
        }

        // Player balance (right-aligned) - icon + text
        renderBalance(context, navbarY);
    }

    /**
     * Right-aligns the balance against a 7x7 icon 32 px left of the panel's right edge: the text
     * starts at iconX - width - 1, so it ends 1 px before the icon whatever its length.
     */
    private void renderBalance(class_332 context, int navbarY) {
        // Position: right-aligned with icon
        // Text: 1px to the left of icon
        int textY = navbarY - 1; // Center text with icon
        int iconX = guiLeft + GUI_WIDTH - 32;
        int iconY = navbarY;

        // Draw pokedollars icon at 0.5 scale
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        context.method_51448().method_46416(iconX, iconY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_25290(POKEDOLLARS_ICON, 0, 0, 0.0F, 0.0F, 14, 14, 14, 14);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();

        // Formatted balance text with dots as thousand separators (e.g., 1.865)
        String balanceText = formatBalanceWithDots((int) playerBalance);
        class_2561 balanceComponent = FontHelper.createBoldText(balanceText);
        int balanceWidth = FontHelper.getTextWidth(balanceComponent);
        int balanceX = iconX - balanceWidth - 1; // 1px to the left of icon

        FontHelper.drawText(context, balanceComponent, balanceX, textY, 0xFFFFFF, true);
    }

    /**
     * Format balance with dots as thousand separators (e.g., 1865 -> "1.865")
     */
    private String formatBalanceWithDots(int balance) {
        // Walks the decimal digits left to right and inserts a dot whenever the number of digits
        // still to come is a multiple of three. For 1234567 (length 7) dots go before index 1 and
        // index 4, giving 1.234.567; values under 1000 come back unchanged.
        String numStr = String.valueOf(balance);
        StringBuilder formatted = new StringBuilder();
        int len = numStr.length();

        for (int i = 0; i < len; i++) {
            // Add dot before every 3rd digit from the right (except at the start)
            if (i > 0 && (len - i) % 3 == 0) {
                formatted.append('.');
            }
            formatted.append(numStr.charAt(i));
        }

        return formatted.toString();
    }

    private void renderPanelLabels(class_332 context) {
        // Left panel label - padding: 3px from start (0 top, 3 left/right)
        int leftStartX = guiLeft + 26;
        int leftStartY = guiTop + 40;
        class_2561 activeSalesText = FontHelper.createBoldText("Active Listings");
        // Each header sits 13 px above its grid's first row and 3 px in from the grid's left edge.
        FontHelper.drawText(context, activeSalesText, leftStartX + 3, leftStartY - 13, 0xFFFFFF, true);

        // Right panel label - padding: 3px from start (0 top, 3 left/right)
        int rightStartX = guiLeft + RIGHT_PANEL_X;
        int rightStartY = guiTop + 40;
        class_2561 createListingText = FontHelper.createBoldText("Create A Listing");
        FontHelper.drawText(context, createListingText, rightStartX + 3, rightStartY - 13, 0xFFFFFF, true);
    }

    private void renderActiveListings(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws the left grid in two scissored passes: slot backgrounds and icons first, then
        // price and quantity labels on top, so no label is hidden by a neighbouring icon. Both
        // passes must compute identical positions from slotIndex and leftScrollOffset.
        int startX = guiLeft + 26;
        int startY = guiTop + 40;
        int columns = 5;

        // Scissor for scrolling (covers the plus button and the listings)
        int clipX = startX;
        int clipY = startY - 3; // Extended for shadow
        int clipWidth = columns * SLOT_TOTAL;
        int clipHeight = 141;
        // The clip spans the 135 px grid width and 141 px starting 3 px above the first row, so
        // slots scrolled outside that band are cut off.
        context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);

        // Draw "plus" slot as FIRST element (scrolls with content from start)
        int indicatorY = startY - (int) leftScrollOffset;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_25290(SLOT_ON_TEXTURE, startX, indicatorY, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        // Plus button is 10x10, center in 25x25 slot = 7.5 offset, use 8 for integer
        context.method_25290(SLOT_PLUS_TEXTURE, startX + 8, indicatorY + 8, 0.0F, 0.0F, 10, 10, 10, 10);
        RenderSystem.disableBlend();

        int slotIndex = 1; // Start at 1 because first slot is the plus button
        for (int i = 0; i < activeListings.size(); i++) {
            ListingDisplayData listing = activeListings.get(i);
            // With five columns, listing i at grid index i + 1 lands in row (i + 1) / 5 and column
            // (i + 1) % 5; the fifth listing (i = 4) starts row 1 at column 0, 27 px below the
            // first row.
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) leftScrollOffset;

            boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE &&
                    mouseY >= y && mouseY < y + SLOT_SIZE;

            // Slot - all same texture, no selection highlight for left panel
            class_2960 slotTex = isHovered ? SLOT_HOVER_TEXTURE : SLOT_TEXTURE;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_25290(slotTex, x, y, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            RenderSystem.disableBlend();

            // Render item based on type
            if (listing.isPokemon() && listing.getPokemonSpecies() != null) {
                // Clipping is narrowed to this slot for the model, and the method_44380 call right
                // after ends that bound, so the model cannot spill into neighbouring slots.
                context.method_44379(x, y, x + SLOT_SIZE, y + SLOT_SIZE);
                PokemonRenderHelper.renderPokemonInSlot(context, listing.getPokemonSpecies(), x, y, SLOT_SIZE, SLOT_SIZE, delta, mouseX, mouseY, false, listing.isShiny(), listing.getAspects());
                context.method_44380();
            } else {
                // Item drawn 5px in from the slot's top left
                class_1799 stack = listing.getIcon();
                // Listings that are not a Pokémon, or that have no species, fall back to the icon
                // stack, drawn 5 px in from the slot corner.
                context.method_51427(stack, x + 5, y + 5);
            }

            slotIndex++;
        }

        // Closes the first pass's clip before the label pass opens its own with the same
        // rectangle.
        context.method_44380();

        // Second scissor layer for price text (drawn on top of scrolled content)
        context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing is turned off and labels are translated to z 200 so they draw over item
        // icons; it is turned back on only after the loop, so nothing may return in between.
        RenderSystem.disableDepthTest();
        slotIndex = 1; // Start at 1 because first slot is the plus button
        for (int i = 0; i < activeListings.size(); i++) {
            ListingDisplayData listing = activeListings.get(i);
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) leftScrollOffset;

            // Draw scaled price text at 0.5x scale (2px margin: slot X/Y + 2)
            // Price formatting: >= 10K show as "390K", >= 1M show as "3.5M"
            String priceText = formatPrice(listing.getPrice());
            // At half scale every coordinate is doubled, so (x + 2) * 2 places the price 2 screen
            // pixels inside the slot's top-left corner.
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 200.0F);
            context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
            context.method_51433(field_22793, priceText, (x + 2) * 2, (y + 2) * 2, 0xFFFFFF, true);
            context.method_51448().method_22909();

            // Draw quantity for items (not Pokemon) at 0.5x scale, close to bottom right of slot
            if (!listing.isPokemon()) {
                class_1799 stack = listing.getIcon();
                // Any non-Pokémon listing with a count of at least one gets a quantity label, so a
                // single item shows x1.
                if (stack.method_7947() >= 1) {
                    String quantityText = "x" + stack.method_7947();
                    // textWidth is in scaled units, so subtracting it after doubling x + SLOT_SIZE
                    // - 2 right-aligns the label 2 px inside the slot's right edge, with its top 6
                    // px above the slot's bottom.
                    int textWidth = field_22793.method_1727(quantityText);
                    context.method_51448().method_22903();
                    context.method_51448().method_46416(0.0F, 0.0F, 200.0F);
                    context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
                    // Position: near the bottom right of the slot, scaled coordinates
                    context.method_51433(field_22793, quantityText, (x + SLOT_SIZE - 2) * 2 - textWidth, (y + SLOT_SIZE - 6) * 2, 0xFFFFFF, true);
                    context.method_51448().method_22909();
                }
            }

            slotIndex++;
        }
        // Re-enable depth testing
        RenderSystem.enableDepthTest();
        context.method_44380();
    }

    /**
     * Format price for display.
     * >= 10K: show as "390K", >= 1M: show as "3.5M"
     */
    private String formatPrice(double price) {
        // Picks a unit by magnitude: below 10,000 the value is truncated to whole dollars, from
        // 10,000 it is shown in thousands, from 1,000,000 in millions. Worked values: 9999 gives
        // $9999, 12500 gives $12.5K, 15000 gives $15K, 390000 gives $390K, 3500000 gives $3.50M,
        // and 2999999 rounds to 3.00 and becomes $3M.
        if (price < 10000) {
            // Under 10K: show as integer
            return "$" + (int) price;
        } else if (price < 1_000_000) {
            // >= 10K, < 1M: show as K (e.g., "390K")
            double thousands = price / 1000.0;
            // Avoid floating point issues - if it's a whole number, show as integer
            if (thousands >= 100 || thousands == Math.floor(thousands)) {
                // From 100 upward the unit part is truncated to an integer, so 123456 shows as
                // $123K instead of $123.5K.
                return "$" + (int) thousands + "K";
            }
            // String.format follows the default locale, which may use a comma as the decimal
            // separator; the replace yields a dot either way.
            return "$" + String.format("%.1f", thousands).replace(",", ".") + "K";
        } else {
            // >= 1M: show as M (e.g., "3.5M")
            double millions = price / 1_000_000.0;
            // Avoid floating point issues - if it's a whole number, show as integer
            if (millions >= 100 || millions == Math.floor(millions)) {
                return "$" + (int) millions + "M";
            }
            // Millions get two decimals; a value that rounds to a whole number here, such as
            // 2999999 giving 3.00, is handled by the .00M check below.
            String formatted = "$" + String.format("%.2f", millions).replace(",", ".") + "M";
            // Remove trailing ".00" if present
            if (formatted.endsWith(".00M")) {
                return formatted.replace(".00M", "M");
            }
            return formatted;
        }
    }

    private void renderInventoryPanel(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws the right grid: party Pokémon from index 0, then the first 34 inventory entries in
        // the following indices, in the same two-pass scheme as the left grid but using
        // scrollOffset. Empty stacks still take a slot and advance the index, so item positions
        // depend only on list order.
        int columns = 5;
        int startX = guiLeft + RIGHT_PANEL_X;
        int startY = guiTop + 40;
        int slotIndex = 0;

        // Scissor for scrolling
        int clipX = startX;
        int clipY = startY - 3; // Extended for shadow
        int clipWidth = columns * SLOT_TOTAL;
        int clipHeight = 141;
        // Same 135 by 141 px clip as the left grid, starting 3 px above the first row.
        context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);

        // Render Pokemon party
        for (int i = 0; i < pokemonParty.size(); i++) {
            PokemonSlotData pokemon = pokemonParty.get(i);
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) scrollOffset;

            boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE &&
                    mouseY >= y && mouseY < y + SLOT_SIZE;
            // Selected slot uses slot_on.png
            boolean isSelected = (slotIndex == selectedSlotIndex);

            // Selection takes precedence over hover, so the chosen slot keeps SLOT_ON_TEXTURE
            // while the cursor passes over it.
            class_2960 slotTex = isSelected ? SLOT_ON_TEXTURE :
                    (isHovered ? SLOT_HOVER_TEXTURE : SLOT_TEXTURE);

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_25290(slotTex, x, y, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            RenderSystem.disableBlend();

            // Pokemon render
            context.method_44379(x, y, x + SLOT_SIZE, y + SLOT_SIZE);
            // The model is clipped to its own slot, then the slot clip is ended before the next
            // entry.
            PokemonRenderHelper.renderPokemonInSlot(context, pokemon.speciesName(), x, y, SLOT_SIZE, SLOT_SIZE, delta, mouseX, mouseY, false, pokemon.isShiny(), pokemon.aspects());
            context.method_44380();

            slotIndex++;
        }

        // Render items
        for (int i = 0; i < 34 && i < inventory.size(); i++) {
            // The 34-entry cap is repeated in the label pass, tooltips, clicks and both scroll
            // calculations; changing it means changing every one of them.
            ItemSlotData itemSlot = inventory.get(i);
            class_1799 stack = itemSlot.stack();
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) scrollOffset;

            boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE &&
                    mouseY >= y && mouseY < y + SLOT_SIZE;
            // Selected slot uses slot_on.png
            boolean isSelected = (slotIndex == selectedSlotIndex);

            // Empty stacks always show the plain slot and never the hover or selected texture,
            // matching the click code, which ignores empty stacks.
            class_2960 slotTex = stack.method_7960() ? SLOT_TEXTURE :
                    (isSelected ? SLOT_ON_TEXTURE :
                    (isHovered ? SLOT_HOVER_TEXTURE : SLOT_TEXTURE));

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_25290(slotTex, x, y, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            RenderSystem.disableBlend();

            // Item drawn 5px in from the slot's top left
            if (!stack.method_7960()) {
                context.method_51427(stack, x + 5, y + 5);
            }

            slotIndex++;
        }

        context.method_44380();

        // Second scissor layer for quantity text (drawn on top of scrolled content)
        context.method_44379(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        slotIndex = 0;
        // Skip Pokemon slots for quantity rendering
        slotIndex += pokemonParty.size();
        for (int i = 0; i < 34 && i < inventory.size(); i++) {
            ItemSlotData itemSlot = inventory.get(i);
            class_1799 stack = itemSlot.stack();

            // Only non-empty stacks receive a quantity label.
            if (!stack.method_7960() && stack.method_7947() >= 1) {
                int row = slotIndex / columns;
                int col = slotIndex % columns;
                int x = startX + col * SLOT_TOTAL;
                int y = startY + row * SLOT_TOTAL - (int) scrollOffset;

                // Draw scaled quantity text at 0.5x scale, close to bottom right of slot
                String quantityText = "x" + stack.method_7947();
                int textWidth = field_22793.method_1727(quantityText);
                context.method_51448().method_22903();
                context.method_51448().method_46416(0.0F, 0.0F, 200.0F);
                context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
                // Position: near the bottom right of the slot, scaled coordinates
                context.method_51433(field_22793, quantityText, (x + SLOT_SIZE - 2) * 2 - textWidth, (y + SLOT_SIZE - 6) * 2, 0xFFFFFF, true);
                context.method_51448().method_22909();
            }
            slotIndex++;
        }
        // Re-enable depth testing
        RenderSystem.enableDepthTest();
        context.method_44380();
    }

    private void renderScrollbar(class_332 context) {
        // Draws a 3 px track beside each grid and, when that grid's content is taller than
        // VISIBLE_HEIGHT, a white thumb placed at the offset's fraction of the maximum scroll
        // along the track length minus the thumb.
        int scrollbarWidth = 3;

        // Left scrollbar
        int leftStartX = guiLeft + 27;
        int leftStartY = guiTop + 40;
        int leftColumns = 5;
        // Position scrollbar right next to the slots, inside the background
        int leftScrollbarX = leftStartX + leftColumns * SLOT_TOTAL;
        int leftScrollbarY = leftStartY;
        int leftScrollbarHeight = 135; // Slightly shorter to fit inside background

        // Calculate total slots: plus button + active listings
        int leftTotalSlots = 1 + activeListings.size();
        // Left content counts the plus slot: 30 listings make 31 slots, 7 rows and 189 px, for a
        // maximum scroll of 51 px.
        int leftTotalRows = (int) Math.ceil((double) leftTotalSlots / leftColumns);
        int leftTotalHeight = leftTotalRows * SLOT_TOTAL;
        double leftMaxScroll = Math.max(0, leftTotalHeight - VISIBLE_HEIGHT);

        int scrollbarBgColor = 0xFF3A96B6;  // Blue background
        context.method_25294(leftScrollbarX, leftScrollbarY, leftScrollbarX + scrollbarWidth, leftScrollbarY + leftScrollbarHeight, scrollbarBgColor);

        int scrollbarColor = 0xFFFFFFFF;  // White slider
        if (leftMaxScroll > 0) {
            double scrollPercentage = leftScrollOffset / leftMaxScroll;
            // The left thumb is track length squared over content height, with a 10 px floor; for
            // 189 px of content that is 135 * 135 / 189, truncated to 96 px.
            int thumbHeight = Math.max(10, (int)((double)leftScrollbarHeight / leftTotalHeight * leftScrollbarHeight));
            int thumbY = leftScrollbarY + (int)(scrollPercentage * (leftScrollbarHeight - thumbHeight));

            context.method_25294(leftScrollbarX, thumbY, leftScrollbarX + scrollbarWidth, thumbY + thumbHeight, scrollbarColor);
        }

        // Right scrollbar
        int startX = guiLeft + RIGHT_PANEL_X;
        int startY = guiTop + 40;
        // The right track sits 1 px past the right grid's 135 px width.
        int scrollbarX = startX + 135 + 1; // To the right of the slots
        int scrollbarY = startY;
        int scrollbarHeight = 135; // Slightly shorter to fit inside background

        // Same slot count as method_25401 uses: the party size plus at most 34 item entries, empty
        // ones included.
        int totalSlots = pokemonParty.size() + Math.min(34, inventory.size());
        int totalRows = (int) Math.ceil(totalSlots / 5.0);
        int totalContentHeight = totalRows * SLOT_TOTAL;
        double maxScroll = Math.max(0, totalContentHeight - VISIBLE_HEIGHT);

        context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth, scrollbarY + scrollbarHeight, scrollbarBgColor);

        if (maxScroll > 0) {
            double scrollPercentage = scrollOffset / maxScroll;
            // The thumb is VISIBLE_HEIGHT over content height times the 135 px track, at least 10
            // px; 6 party Pokémon plus 34 items make 40 slots, 8 rows and 216 px, giving 86 px,
            // and a full offset of 78 places it 49 px down.
            int thumbHeight = Math.max(10, (int)((double)VISIBLE_HEIGHT / totalContentHeight * scrollbarHeight));
            int thumbY = scrollbarY + (int)(scrollPercentage * (scrollbarHeight - thumbHeight));

            context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbHeight, scrollbarColor);
        }
    }

    private void renderTooltips(class_332 context, int mouseX, int mouseY) {
        // Check left panel listings (use relative coords like renderActiveListings)
        int startX = guiLeft + 26;
        // Finds at most one hovered element, checking the plus slot, left listings, party and then
        // items, and returns right after drawing its tooltip. Hits only count inside the 138 px
        // band starting at startY, 3 px below the drawn clip's top, so a slot showing only in
        // those 3 px gives no tooltip.
        int startY = guiTop + 40;
        int columns = 5;
        int clipY = startY;
        int clipHeight = 138;

        // Check plus button first (first position in left panel, startY already accounts for padding)
        int indicatorY = startY - (int) leftScrollOffset;
        // The plus slot has a tooltip only while expired listings exist; it then lists each one,
        // prefixing item stacks of more than one with their count, e.g. x16 before the name.
        if (mouseX >= startX && mouseX < startX + SLOT_SIZE &&
            mouseY >= indicatorY && mouseY < indicatorY + SLOT_SIZE &&
            mouseY >= clipY && mouseY < clipY + clipHeight &&
            !expiredListings.isEmpty()) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("Retrieve All Expired Listings"));
            tooltip.add(class_2561.method_43470(""));
            for (ListingDisplayData listing : expiredListings) {
                String itemName = listing.getDisplayName();
                if (!listing.isPokemon()) {
                    class_1799 stack = listing.getIcon();
                    if (stack.method_7947() > 1) {
                        itemName = "x" + stack.method_7947() + " " + itemName;
                    }
                }
                tooltip.add(class_2561.method_43470(itemName + " (expired)"));
            }
            context.method_51437(field_22793, tooltip, Optional.empty(), mouseX, mouseY);
            return;
        }

        int slotIndex = 1; // Start at 1 because first slot is the plus button
        for (int i = 0; i < activeListings.size(); i++) {
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) leftScrollOffset;

            // Only check if slot is in visible area
            if (y + SLOT_SIZE > clipY && y < clipY + clipHeight) {
                if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                        mouseY >= y && mouseY < y + SLOT_SIZE) {
                    ListingDisplayData listing = activeListings.get(i);
                    // Item listings show the stack's own tooltip; Pokémon listings show the lines
                    // supplied by the listing data.
                    if (!listing.isPokemon()) {
                        context.method_51446(field_22793, listing.getIcon(), mouseX, mouseY);
                    } else {
                        context.method_51437(field_22793, listing.getTooltipLines(), Optional.empty(), mouseX, mouseY);
                    }
                    return;
                }
            }
            slotIndex++;
        }

        // Check right panel inventory (use relative coords like renderInventoryPanel)
        int rightColumns = 5;
        int rightStartX = guiLeft + RIGHT_PANEL_X;
        int rightStartY = guiTop + 40;
        int rightSlotIndex = 0;
        int rightClipY = rightStartY;
        int rightClipHeight = 138;

        for (int i = 0; i < pokemonParty.size(); i++) {
            PokemonSlotData pokemon = pokemonParty.get(i);
            int row = rightSlotIndex / rightColumns;
            int col = rightSlotIndex % rightColumns;
            int x = rightStartX + col * SLOT_TOTAL;
            int y = rightStartY + row * SLOT_TOTAL - (int) scrollOffset;

            // Only check if slot is in visible area
            if (y + SLOT_SIZE > rightClipY && y < rightClipY + rightClipHeight) {
                if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                        mouseY >= y && mouseY < y + SLOT_SIZE) {
                    // Custom tooltip with colored gender
                    List<class_2561> tooltip = new ArrayList<>();
                    // Builds one line of name, level and gender symbol; the level text uses the
                    // translation key cobblemon.ui.lv.number with the level as argument, and
                    // getOrThrow makes a colour name that fails to parse throw.
                    class_2583 base = class_2583.field_24360.method_10978(false);
                    class_2583 blue = base.method_27703(class_5251.method_27719("blue").getOrThrow());
                    class_2583 red = base.method_27703(class_5251.method_27719("red").getOrThrow());
                    class_2583 white = base.method_27703(class_5251.method_27719("white").getOrThrow());

                    class_5250 tooltipText = class_2561.method_43470(pokemon.displayName() + " ").method_10862(white);
                    tooltipText.method_10852(class_2561.method_43469("cobblemon.ui.lv.number", pokemon.level()).method_10862(white));

                    // Only the exact strings MALE and FEMALE add a symbol; any other gender value
                    // leaves the line without one.
                    switch (pokemon.gender()) {
                        case "MALE" -> tooltipText.method_10852(class_2561.method_43470(" \u2642").method_10862(blue));
                        case "FEMALE" -> tooltipText.method_10852(class_2561.method_43470(" \u2640").method_10862(red));
                        default -> { }
                    }

                    tooltip.add(tooltipText);
                    context.method_51437(field_22793, tooltip, Optional.empty(), mouseX, mouseY);
                    return;
                }
            }
            rightSlotIndex++;
        }

        for (int i = 0; i < 34 && i < inventory.size(); i++) {
            ItemSlotData itemSlot = inventory.get(i);
            class_1799 stack = itemSlot.stack();
            // Empty stacks are skipped for hit testing, but the index still advances below so
            // positions stay aligned with the drawn grid.
            if (!stack.method_7960()) {
                int row = rightSlotIndex / rightColumns;
                int col = rightSlotIndex % rightColumns;
                int x = rightStartX + col * SLOT_TOTAL;
                int y = rightStartY + row * SLOT_TOTAL - (int) scrollOffset;

                // Only check if slot is in visible area
                if (y + SLOT_SIZE > rightClipY && y < rightClipY + rightClipHeight) {
                    if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                            mouseY >= y && mouseY < y + SLOT_SIZE) {
                        context.method_51446(field_22793, stack, mouseX, mouseY);
                        return;
                    }
                }
            }
            rightSlotIndex++;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Check category navigation clicks
        int navbarX = guiLeft + 26;
        // Checks regions in priority order: navbar, plus slot, left listings, party, then items.
        // The first hit plays the click sound, acts and consumes the click; a click on none of
        // them goes to the superclass.
        int navbarY = guiTop + 13;
        int textStartX = navbarX + 10;
        int textY = navbarY - 1;

        String[] navItems = {"All", "Pok\u00e9mon", "Items", "Manage"};
        int currentX = textStartX;

        for (int i = 0; i < navItems.length; i++) {
            class_2561 text = FontHelper.createBoldText(navItems[i]);
            int width = FontHelper.getTextWidth(text);

            // Label widths and the 8 px gap are recomputed exactly as in renderNavbar, so a click
            // lands on the label drawn at that spot.
            if (mouseX >= currentX && mouseX < currentX + width &&
                mouseY >= textY && mouseY < textY + 11) {
                class_310.method_1551().method_1483()
                    .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));

                // Index 3 is this screen, so clicking it only plays the sound and consumes the
                // click.
                switch (i) {
                    case 0: BaseGtsScreen.openAllListings(); return true;
                    case 1: BaseGtsScreen.openPokemonListings("NONE"); return true;
                    case 2: BaseGtsScreen.openItemListings("NONE"); return true;
                    case 3: return true;
                }
            }
            currentX += width + 8;
        }

        // Check plus button click (retrieve all expired)
        int startX = guiLeft + 26;
        int startY = guiTop + 40;
        int columns = 5;
        int clipY = startY;
        int clipHeight = 138;

        int indicatorY = startY - (int) leftScrollOffset;
        // Retrieve-all sends one ReceiveExpiredListingPacket per expired listing id, in list
        // order; with no expired listings the slot is inert and the click falls through to the
        // listing checks.
        if (mouseX >= startX && mouseX < startX + SLOT_SIZE &&
            mouseY >= indicatorY && mouseY < indicatorY + SLOT_SIZE &&
            mouseY >= clipY && mouseY < clipY + clipHeight &&
            !expiredListings.isEmpty()) {
            class_310.method_1551().method_1483()
                .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            for (ListingDisplayData listing : expiredListings) {
                ClientPlayNetworking.send(new ReceiveExpiredListingPacket(listing.getId()));
            }
            return true;
        }

        // Check left panel listing clicks
        int slotIndex = 1; // Start at 1 because first slot is the plus button
        for (int i = 0; i < activeListings.size(); i++) {
            int row = slotIndex / columns;
            int col = slotIndex % columns;
            int x = startX + col * SLOT_TOTAL;
            int y = startY + row * SLOT_TOTAL - (int) leftScrollOffset;

            // Only click if slot is in visible area
            if (y + SLOT_SIZE > clipY && y < clipY + clipHeight) {
                if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                    mouseY >= y && mouseY < y + SLOT_SIZE) {
                    // Play button click sound
                    class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    ListingDisplayData listing = activeListings.get(i);
                    // Opens the listing's detail screen with true as second argument, replacing
                    // this screen.
                    class_310.method_1551().method_1507(new SingleListingScreen(listing, true));
                    return true;
                }
            }
            slotIndex++;
        }

        // Check right panel inventory clicks
        int rightColumns = 5;
        int rightStartX = guiLeft + RIGHT_PANEL_X;
        int rightStartY = guiTop + 40;
        int rightSlotIndex = 0;
        int rightClipY = rightStartY;
        int rightClipHeight = 138;

        for (int i = 0; i < pokemonParty.size(); i++) {
            PokemonSlotData pokemon = pokemonParty.get(i);
            int row = rightSlotIndex / rightColumns;
            int col = rightSlotIndex % rightColumns;
            int x = rightStartX + col * SLOT_TOTAL;
            int y = rightStartY + row * SLOT_TOTAL - (int) scrollOffset;

            // Only click if slot is in visible area
            if (y + SLOT_SIZE > rightClipY && y < rightClipY + rightClipHeight) {
                if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                        mouseY >= y && mouseY < y + SLOT_SIZE) {
                    // Play button click sound
                    class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    // Recording the index makes this slot draw with SLOT_ON_TEXTURE the next time
                    // this screen renders; the confirmation screen receives this screen as its
                    // parent.
                    selectedSlotIndex = rightSlotIndex;
                    // Party entries pass the display name, true and their party slot; items pass
                    // the stack's name, false and their inventory slot.
                    class_310.method_1551().method_1507(
                        new PriceConfirmationScreen(this, class_2561.method_43470(pokemon.displayName()), true, pokemon.slot())
                    );
                    return true;
                }
            }
            rightSlotIndex++;
        }

        for (int i = 0; i < 34 && i < inventory.size(); i++) {
            ItemSlotData itemSlot = inventory.get(i);
            class_1799 stack = itemSlot.stack();
            if (!stack.method_7960()) {
                int row = rightSlotIndex / rightColumns;
                int col = rightSlotIndex % rightColumns;
                int x = rightStartX + col * SLOT_TOTAL;
                int y = rightStartY + row * SLOT_TOTAL - (int) scrollOffset;

                // Only click if slot is in visible area
                if (y + SLOT_SIZE > rightClipY && y < rightClipY + rightClipHeight) {
                    if (mouseX >= x && mouseX < x + SLOT_SIZE &&
                            mouseY >= y && mouseY < y + SLOT_SIZE) {
                        // Play button click sound
                        class_310.method_1551().method_1483()
                            .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                        selectedSlotIndex = rightSlotIndex;
                        class_310.method_1551().method_1507(
                            new PriceConfirmationScreen(this, stack.method_7954(), false, itemSlot.slot())
                        );
                        return true;
                    }
                }
            }
            rightSlotIndex++;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Check if scrolling over left panel
        int leftStartX = guiLeft + 26;
        // Routes the wheel to the grid under the cursor; one unit of verticalAmount moves 10 px,
        // and positive amounts reduce the offset toward the top. The result is clamped between 0
        // and the maximum scroll, computed the same way as in renderScrollbar.
        int leftStartY = guiTop + 40;
        int leftColumns = 5;
        int leftPanelWidth = leftColumns * SLOT_TOTAL;
        int leftPanelHeight = VISIBLE_HEIGHT;

        if (mouseX >= leftStartX && mouseX < leftStartX + leftPanelWidth &&
            mouseY >= leftStartY && mouseY < leftStartY + leftPanelHeight) {
            // Calculate total slots: plus button + active listings
            int leftTotalSlots = 1 + activeListings.size();
            int leftTotalRows = (int) Math.ceil((double) leftTotalSlots / leftColumns);
            int leftTotalHeight = leftTotalRows * SLOT_TOTAL;
            double leftMaxScroll = Math.max(0, leftTotalHeight - VISIBLE_HEIGHT);

            // The left grid consumes the event only when it can scroll; otherwise the event goes
            // on to the right-panel test and then to the superclass.
            if (leftMaxScroll > 0) {
                leftScrollOffset = Math.max(0, Math.min(leftMaxScroll, leftScrollOffset - verticalAmount * 10.0));
                return true;
            }
        }

        // Check if scrolling over right panel
        int startX = guiLeft + RIGHT_PANEL_X;
        int startY = guiTop + 40;
        // The right scroll region is the 135 px grid width by VISIBLE_HEIGHT.
        int panelWidth = 135;
        int panelHeight = VISIBLE_HEIGHT;

        if (mouseX >= startX && mouseX < startX + panelWidth &&
            mouseY >= startY && mouseY < startY + panelHeight) {

            int totalSlots = pokemonParty.size() + Math.min(34, inventory.size());
            int totalRows = (int) Math.ceil(totalSlots / 5.0);
            int totalContentHeight = totalRows * SLOT_TOTAL;
            double maxScroll = Math.max(0, totalContentHeight - VISIBLE_HEIGHT);

            // Over its area the right grid always consumes the event; with 5 rows (135 px) of
            // content the maximum scroll is 0, so the clamp keeps the offset at 0.
            scrollOffset -= verticalAmount * 10.0;
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
