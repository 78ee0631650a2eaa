package harsh.advancedteleporter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.advancedteleporter.client.ClientTeleportManager;
import harsh.advancedteleporter.client.PlayerWarpsCache;
import harsh.advancedteleporter.client.network.ClientNetworkHandler;
import harsh.advancedteleporter.client.ui.TeleportFadeOverlay;
import harsh.advancedteleporter.client.util.FontHelper;
import harsh.advancedteleporter.data.PlayerWarpData;
import harsh.advancedteleporter.data.TeleportDestination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PlayerWarpsScreen extends class_437 {
    private static final class_2960 BACKGROUND = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/pwarp_list.png");
    private static final class_2960 WARP_BUTTON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/pwarp_button.png");
    private static final class_2960 WARP_BUTTON_HOVER = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/pwarp_button_hover.png");
    private static final class_2960 WARP_BUTTON_ON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/pwarp_button_select.png");
    private static final class_2960 NAVIGATOR_ICON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/express_icon.png");
    private static final int ICON_SIZE = 7; // Icon size for all icons
    private static final class_2960 SEARCH_ICON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/search_icon.png");
    private static final int SEARCH_ICON_SIZE = ICON_SIZE; // Same size as other icons
    private static final class_2960 SORT_BUTTON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/sort_button.png");
    private static final class_2960 SORT_BUTTON_ON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/sort_button_hover.png");
    private static final int SORT_BUTTON_SIZE = ICON_SIZE + 1; // Sort button size

    // GUI dimensions
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 205;

    // Warp button dimensions and spacing
    private static final int BUTTON_WIDTH = 82;
    private static final int BUTTON_HEIGHT = 12;
    private static final int BUTTON_TEXTURE_WIDTH = 82;
    private static final int BUTTON_TEXTURE_HEIGHT = 12;
    private static final int BUTTON_START_X = 147; // First column
    private static final int BUTTON_START_Y = 40; // First row
    private static final int BUTTON_SPACING_HORIZONTAL = 2;
    private static final int BUTTON_SPACING_VERTICAL = 2;
    /**
     * Two columns of ten rows show at most 20 warps at once. More than ten rows turns on the
     * scrollbar and wheel scrolling.
     */
    private static final int BUTTONS_PER_ROW = 2;
    private static final int MAX_VISIBLE_ROWS = 10;

    // Scrollbar dimensions
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int SCROLLBAR_HEIGHT = 135;
    private static final int SCROLLBAR_OFFSET_X = 3;

    // Title bar and search bar dimensions
    private static final int TITLE_BOX_WIDTH = 106;
    private static final int TITLE_BOX_HEIGHT = 11;
    private static final int TITLE_BOX_OFFSET_Y = 3;
    private static final int TITLE_BOX_OFFSET_X = 3;
    private static final int SEARCH_BAR_WIDTH = 60;
    private static final int SEARCH_BAR_HEIGHT = 11;
    private static final int SEARCH_BAR_SPACING = 4;

    // Stats box dimensions
    private static final int STATS_LABEL_WIDTH = 46;
    private static final int STATS_VALUE_WIDTH = 60;
    private static final int STATS_BOX_HEIGHT = 10;
    private static final int STATS_START_OFFSET_Y = 16;

    // Teleport button dimensions (texture 76x30)
    private static final class_2960 TELEPORT_BUTTON = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/button_teleport.png");
    private static final int TELEPORT_BUTTON_WIDTH = 106; // Match title box width
    private static final int TELEPORT_BUTTON_HEIGHT = 15;
    private static final int TELEPORT_BUTTON_TEXTURE_WIDTH = 76;
    private static final int TELEPORT_BUTTON_TEXTURE_HEIGHT = 30;
    private static final int TELEPORT_BUTTON_OFFSET_Y = 24; // Spacing from scrollbar

    // Rating stars
    private static final class_2960 STAR = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/star.png");
    private static final class_2960 STAR_HOVER = class_2960.method_60655("advancedteleporter",
            "textures/gui/express/pwarp/star_hover.png");
    private static final int STAR_SIZE = 8; // Size of rating stars

    private int guiLeft;
    private int guiTop;
    private ClientTeleportManager teleportManager;
    /**
     * This is the filtered and sorted view that the visible buttons index into.
     * fullDestinationList stays unfiltered, and searches always start from it.
     */
    private List<TeleportDestination> allDestinations;
    private List<TeleportDestination> fullDestinationList; // Unfiltered list, used for search filtering
    private TeleportDestination selectedDestination = null;
    /**
     * Counted in rows of BUTTONS_PER_ROW warps, from 0 up to total rows minus MAX_VISIBLE_ROWS.
     */
    private int scrollOffset = 0;
    private TeleportButton teleportButton;
    private String searchText = "";
    private boolean searchFocused = false;
    private static final int MAX_SEARCH_LENGTH = 30;
    /**
     * Written on every render by renderTitleAndSearchBar and read by method_25402, so they hold
     * the bounds from the last frame.
     */
    private int searchBarX = 0;
    private int searchBarY = 0;
    private int searchBarWidth = 0;
    private int searchBarHeight = 0;

    // Sort button state
    private SortType currentSortType = SortType.ALPHABETICAL;
    private int sortButtonX = 0;
    private int sortButtonY = 0;

    // Sort type enum
    @Environment(EnvType.CLIENT)
    private enum SortType {
        ALPHABETICAL("Sort Alphabetically"),
        RATING("Sort Rating"),
        VISITS("Sort Visits"),
        AVERAGE("Sort Average");

        private final String displayName;

        SortType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Wraps around through the modulo, so repeated clicks cycle through all four sort modes.
         */
        public SortType next() {
            SortType[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    // Clickable areas for Chaos Express text
    private int parkExpressTextWidth = 0;
    private int parkExpressClickX = 0;
    private int parkExpressClickY = 0;
    private int parkExpressClickWidth = 0;

    // Right-click state
    private TeleportDestination contextMenuDestination = null;
    private int contextMenuX = 0;
    private int contextMenuY = 0;

    public PlayerWarpsScreen() {
        super(class_2561.method_43470("Player Warps"));
        this.teleportManager = ClientTeleportManager.getInstance();

        // Request fresh warps from the server; the cached ones are shown meanwhile
        ClientNetworkHandler.requestPlayerWarps();

        // Load player warps from cache
        List<TeleportDestination> playerWarps = new ArrayList<>();
        // The cached list is shown first; the request above may refresh it later through
        // reloadWarps.
        PlayerWarpsCache cache = PlayerWarpsCache.getInstance();
        List<PlayerWarpData> warpDataList = cache.getWarps();

        for (PlayerWarpData warpData : warpDataList) {

            TeleportDestination dest = new TeleportDestination();
            dest.setId(warpData.getName());
            dest.setName(warpData.getName());
            dest.setDescription("Player warp");
            dest.setCategory(warpData.getCategory() != null ? warpData.getCategory() : "other");
            dest.setX(warpData.getX());
            dest.setY(warpData.getY());
            dest.setZ(warpData.getZ());
            dest.setDimension(warpData.getDimension());
            dest.setYaw(warpData.getYaw());
            dest.setPitch(warpData.getPitch());
            dest.setEnabled(true);
            dest.setOwner(warpData.getOwnerName() != null ? warpData.getOwnerName() : "Unknown");
            dest.setVisits(warpData.getVisits());
            dest.setRatings(warpData.getTotalRates());
            dest.setAverage(warpData.getAverageRating());
            dest.setPlayerRating(warpData.getPlayerRating());

            playerWarps.add(dest);
        }

        // Store full list for search filtering
        this.fullDestinationList = playerWarps;

        // Initially show all warps (no search filter)
        this.allDestinations = new ArrayList<>(playerWarps);
        this.scrollOffset = 0;

        // Apply default sorting (alphabetical) without reinitializing the UI,
        // since the widgets are not created yet
        applySorting(false);

        // Default selection: use cached last selected warp, or first warp
        if (!allDestinations.isEmpty()) {
            // Ids equal warp names, so a cached id that no longer matches falls back to the first
            // warp in sorted order.
            String lastSelectedId = cache.getLastSelectedWarpId();
            if (lastSelectedId != null) {
                // Try to find the cached warp in the list
                selectedDestination = allDestinations.stream()
                        .filter(dest -> dest.getId().equals(lastSelectedId))
                        .findFirst()
                        .orElse(allDestinations.get(0));
            } else {
                selectedDestination = allDestinations.get(0);
            }

            // Cache the selected warp
            if (selectedDestination != null) {
                cache.setLastSelectedWarp(selectedDestination.getId());
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Calculate GUI position (centered on screen)
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Create warp buttons for visible warps
        int totalButtons = Math.min(allDestinations.size(), MAX_VISIBLE_ROWS * BUTTONS_PER_ROW);

        for (int i = 0; i < totalButtons; i++) {
            int row = i / BUTTONS_PER_ROW;
            int col = i % BUTTONS_PER_ROW;
            // scrollOffset counts rows, not warps. With two per row, scrollOffset 3 makes the
            // first visible button show index 6, and 20 buttons cover indexes 6 to 25. The break
            // below stops early on the last, partly filled page.
            int destinationIndex = scrollOffset * BUTTONS_PER_ROW + i;

            if (destinationIndex >= allDestinations.size()) {
                break;
            }

            TeleportDestination destination = allDestinations.get(destinationIndex);
            final TeleportDestination finalDestination = destination;

            int buttonX = guiLeft + BUTTON_START_X + col * (BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL);
            int buttonY = guiTop + BUTTON_START_Y + row * (BUTTON_HEIGHT + BUTTON_SPACING_VERTICAL);

            WarpButton button = new WarpButton(
                    buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT,
                    finalDestination,
                    (btn) -> {
                        selectedDestination = finalDestination;
                        // Save to cache
                        PlayerWarpsCache.getInstance().setLastSelectedWarp(finalDestination.getId());
                    });
            this.method_37063(button);
        }

        // Create teleport button at bottom of stats area
        // Positioned below scrollbar area, above bottom of GUI
        int buttonY = guiTop + BUTTON_START_Y + SCROLLBAR_HEIGHT + TELEPORT_BUTTON_OFFSET_Y - 2 - 20;

        // Align the button with the title box above it
        int teleportButtonX = guiLeft + 26 - TITLE_BOX_OFFSET_X + 3;

        teleportButton = new TeleportButton(
                teleportButtonX, buttonY, TELEPORT_BUTTON_WIDTH, TELEPORT_BUTTON_HEIGHT,
                (btn) -> {
                    if (selectedDestination != null) {
                        teleportToDestination(selectedDestination);
                    }
                });
        this.method_37063(teleportButton);

        // Add Test Warp button for debugging (only when playing locally)
        if (class_310.method_1551().method_1542() || class_310.method_1551().method_1496()) {
            class_4185 testButton = class_4185
                    .method_46430(
                            class_2561.method_43470("Add Test Warp"),
                            (button) -> {
                                // Create a test warp with random data
                                PlayerWarpData testWarp = new PlayerWarpData(
                                        "Test Warp " + (allDestinations.size() + 1),
                                        "test",
                                        "test-uuid",
                                        "TestPlayer",
                                        "minecraft:overworld",
                                        0.0, 64.0, 0.0,
                                        0.0f, 0.0f,
                                        (int) (Math.random() * 100), // Random visits
                                        (int) (Math.random() * 50), // Random total rates
                                        Math.random() * 5.0, // Random average rating
                                        true,
                                        null);
                                PlayerWarpsCache.getInstance().addWarp(testWarp);
                                // A test warp is added to the cache and the list is rebuilt from
                                // the cache, which also re-sorts and rebuilds the buttons.
                                reloadWarps();
                            })
                    .method_46434(guiLeft + GUI_WIDTH - 60, guiTop - 20, 55, 15)
                    .method_46431();
            this.method_37063(testButton);
        }
    }

    /**
     * Paint order sets layering: background texture, then widgets, then overlays. Tooltips and the
     * rating menu come last, so they sit above the buttons.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background hook (overridden below to draw nothing)
        this.method_25420(context, mouseX, mouseY, delta);

        // Render GUI background texture
        // Texture is 345x205, render at 0,0 with full texture size
        context.method_25290(BACKGROUND,
                guiLeft, guiTop,
                0.0F, 0.0F,
                GUI_WIDTH, GUI_HEIGHT, // Size to render (345x205)
                GUI_WIDTH, GUI_HEIGHT); // Texture size (345x205)

        // Call super to render widgets
        super.method_25394(context, mouseX, mouseY, delta);

        // Render breadcrumb and park express text
        renderBreadcrumb(context, mouseX, mouseY);

        // Render search bar and title on top of background
        renderTitleAndSearchBar(context);

        // Render stats for selected warp
        renderStats(context);

        // Render scrollbar
        renderScrollbar(context);

        // Render tooltips on top of everything else
        context.method_51448().method_22903();
        context.method_51448().method_22904(0.0, 0.0, 2000.0); // High z-level for tooltips

        // Render warp button tooltip if hovering (always on top)
        renderWarpButtonTooltip(context, mouseX, mouseY);

        // Render sort button tooltip if hovering (always on top)
        renderSortButtonTooltip(context, mouseX, mouseY);

        context.method_51448().method_22909();

        // Render context menu on top (with high z-level)
        if (contextMenuDestination != null) {
            context.method_51448().method_22903();
            context.method_51448().method_22904(0.0, 0.0, 1000.0); // High z-level to be on top
            renderContextMenu(context, mouseX, mouseY);
            context.method_51448().method_22909();
        }
    }

    /**
     * This repeats the layout arithmetic from method_25426 to find the hovered slot. The same
     * arithmetic appears again in the right-click handling of method_25402. All three copies must
     * change together, or tooltips and context menus will land on the wrong warp.
     */
    private void renderWarpButtonTooltip(class_332 context, int mouseX, int mouseY) {
        // Find which button is being hovered
        int totalButtons = Math.min(allDestinations.size(), MAX_VISIBLE_ROWS * BUTTONS_PER_ROW);

        for (int i = 0; i < totalButtons; i++) {
            int row = i / BUTTONS_PER_ROW;
            int col = i % BUTTONS_PER_ROW;
            int destinationIndex = scrollOffset * BUTTONS_PER_ROW + i;

            if (destinationIndex >= allDestinations.size()) {
                break;
            }

            TeleportDestination destination = allDestinations.get(destinationIndex);

            int buttonX = guiLeft + BUTTON_START_X + col * (BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL);
            int buttonY = guiTop + BUTTON_START_Y + row * (BUTTON_HEIGHT + BUTTON_SPACING_VERTICAL);

            // Check if mouse is hovering over this button
            if (mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                    mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT) {
                // Render bold tooltip with the uniform font
                class_2561 tooltipText = class_2561.method_43470(destination.getName())
                        .method_27694(style -> style.method_10982(true));
                context.method_51438(
                        FontHelper.getUniformFont(),
                        tooltipText,
                        mouseX,
                        mouseY);
                break;
            }
        }
    }

    private void renderSortButtonTooltip(class_332 context, int mouseX, int mouseY) {
        // Check if mouse is hovering over sort button
        if (mouseX >= sortButtonX && mouseX <= sortButtonX + SORT_BUTTON_SIZE &&
                mouseY >= sortButtonY && mouseY <= sortButtonY + SORT_BUTTON_SIZE) {
            // Render tooltip with current sort type
            class_2561 tooltipText = class_2561.method_43470("- " + currentSortType.getDisplayName());
            context.method_51438(
                    class_310.method_1551().field_1772,
                    tooltipText,
                    mouseX,
                    mouseY);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Override to prevent the default background effect
        // We handle our own background rendering in render()
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderBreadcrumb(class_332 context, int mouseX, int mouseY) {
        class_327 font = FontHelper.getUniformFont();

        // Position of the park express icon
        int iconX = guiLeft + 19 + ICON_SIZE;
        // Works out to guiTop + 14, and the icon sits at guiLeft + 26.
        int iconY = guiTop + 22 - ICON_SIZE - 3 + 1 + 1;

        // Park express icon
        context.method_25290(NAVIGATOR_ICON, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

        // "Chaos Express" text - bold
        class_2561 parkExpressText = class_2561.method_43470("Chaos Express")
                .method_27694(style -> style.method_10982(true));

        int parkExpressX = iconX + ICON_SIZE + 8; // 8px spacing between icon and text
        int parkExpressY = iconY + 0 - 2; // Shifted up by 2px

        // The click bounds are recorded during render, so the clickable area follows the measured
        // text width. The 8 px height used here must match the check in method_25402.
        parkExpressTextWidth = font.method_27525(parkExpressText);
        parkExpressClickX = parkExpressX;
        parkExpressClickY = parkExpressY;
        parkExpressClickWidth = parkExpressTextWidth;

        boolean hoveringParkExpress = mouseX >= parkExpressX && mouseX <= parkExpressX + parkExpressTextWidth &&
                mouseY >= parkExpressY && mouseY <= parkExpressY + 8;

        if (hoveringParkExpress) {
            // Underline on hover
            parkExpressText = parkExpressText.method_27661()
                    .method_27694(style -> style.method_30938(true).method_10982(true));
        }

        context.method_51439(font, parkExpressText, parkExpressX, parkExpressY, 0xFFFFFF, true);

        // " > " separator - bold
        class_2561 separator = class_2561.method_43470(" > ")
                .method_27694(style -> style.method_10982(true));

        int separatorX = parkExpressX + parkExpressTextWidth;
        context.method_51439(font, separator, separatorX, parkExpressY, 0xFFFFFF, true);

        // "Player Warps" text - bold
        class_2561 playerWarpsText = class_2561.method_43470("Player Warps")
                .method_27694(style -> style.method_10982(true));

        int playerWarpsX = separatorX + font.method_27525(separator);
        context.method_51439(font, playerWarpsText, playerWarpsX, parkExpressY, 0xFFFFFF, true);
    }

    private void renderStats(class_332 context) {
        if (selectedDestination == null) {
            return;
        }

        class_327 font = class_310.method_1551().field_1772;

        // Stats section starts below title box
        int titleBoxX = guiLeft + 26 - TITLE_BOX_OFFSET_X + 3 + 2; // Moved right by 2px
        // The title box's top edge: 40 - 3 - 11 = 26 px below guiTop. The stats start 11 + 16 + 1
        // = 28 px lower, at guiTop + 54.
        int titleBoxY = guiTop + BUTTON_START_Y - TITLE_BOX_OFFSET_Y - TITLE_BOX_HEIGHT;

        int statsStartY = titleBoxY + TITLE_BOX_HEIGHT + STATS_START_OFFSET_Y + 1; // Moved down by 1px

        // Scale down to 50% (text and background) using pose stack matrix
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);

        // All coordinates are doubled since we're scaling 50%
        int scaledTitleBoxX = titleBoxX * 2;
        int scaledStatsY = statsStartY * 2;
        // Everything in this block is drawn under a 0.5 scale, so layout values are doubled. Rows
        // are 20 scaled units apart, and a 16-unit text line gets a 2-unit top margin ((20 - 16) /
        // 2).
        int scaledBoxHeight = STATS_BOX_HEIGHT * 2;
        int scaledLabelWidth = STATS_LABEL_WIDTH * 2;
        int scaledValueWidth = STATS_VALUE_WIDTH * 2;

        // Stats data: Label -> Value
        String[] labels = { "Owner", "Visits", "Ratings", "Average" };
        String[] values = {
                selectedDestination.getOwner() != null ? selectedDestination.getOwner() : "Unknown",
                String.valueOf(selectedDestination.getVisits()),
                String.valueOf(selectedDestination.getRatings()),
                String.format(Locale.US, "%.1f", selectedDestination.getAverage())
        };

        for (int i = 0; i < labels.length; i++) {
            int currentY = scaledStatsY + (i * scaledBoxHeight);

            // Left column: bold label
            class_2561 labelText = class_2561.method_43470(labels[i])
                    .method_27694(style -> style.method_10982(true));

            // Text with shadow - positioned at scaled coordinates
            int labelX = scaledTitleBoxX + 2; // Shifted right by 2px
            int labelY = currentY + (scaledBoxHeight - 16) / 2;
            context.method_51439(font, labelText, labelX, labelY, 0xFFFFFF, true);

            // Right column: value text, centered
            class_2561 valueText = class_2561.method_43470(values[i]);

            // Center the value text in the right column
            int valueBoxX = scaledTitleBoxX + scaledLabelWidth;
            int valueTextWidth = font.method_27525(valueText);
            // Center horizontally: (scaledValueWidth - textWidth) / 2 = offset from left
            // edge
            int valueX = valueBoxX + (scaledValueWidth - valueTextWidth) / 2;
            int valueY = currentY + (scaledBoxHeight - 16) / 2;
            context.method_51439(font, valueText, valueX, valueY, 0x666666, false);
        }

        context.method_51448().method_22909();
    }

    /**
     * Row count rounds up, so 21 warps give 11 rows. The early return means maxScroll below is at
     * least 1, which keeps the division safe.
     */
    private void renderScrollbar(class_332 context) {
        int totalRows = (int) Math.ceil((double) allDestinations.size() / BUTTONS_PER_ROW);
        if (totalRows <= MAX_VISIBLE_ROWS) {
            return; // No scrollbar needed
        }

        // Scrollbar position (right side of buttons)
        int scrollbarX = guiLeft + BUTTON_START_X + BUTTONS_PER_ROW * BUTTON_WIDTH
                + (BUTTONS_PER_ROW - 1) * BUTTON_SPACING_HORIZONTAL + SCROLLBAR_OFFSET_X;
        int scrollbarY = guiTop + BUTTON_START_Y;

        // Draw scrollbar background
        context.method_25294(scrollbarX, scrollbarY,
                scrollbarX + SCROLLBAR_WIDTH, scrollbarY + SCROLLBAR_HEIGHT,
                0xFF423F3F);

        // Draw scrollbar thumb
        int maxScroll = totalRows - MAX_VISIBLE_ROWS;
        // The thumb's share of the track matches the share of rows visible, with a 10 px minimum.
        // For 50 warps: 25 rows, thumb max(10, 1350 / 25) = 54 px, travel 81 px, and at
        // scrollOffset 15 (maxScroll) the thumb sits 81 px down.
        int thumbHeight = Math.max(10, (SCROLLBAR_HEIGHT * MAX_VISIBLE_ROWS) / totalRows);
        int thumbY = scrollbarY + (int) ((SCROLLBAR_HEIGHT - thumbHeight) * ((double) scrollOffset / maxScroll));

        context.method_25294(scrollbarX, thumbY,
                scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbHeight,
                0xFFFFFFFF);
    }

    private void renderTitleAndSearchBar(class_332 context) {
        class_327 font = FontHelper.getUniformFont();

        // Title box: left of the warp buttons
        int titleBoxX = guiLeft + 26 - TITLE_BOX_OFFSET_X + 3;
        int titleBoxY = guiTop + BUTTON_START_Y - TITLE_BOX_OFFSET_Y - TITLE_BOX_HEIGHT;

        // Dark background (0xFF363332)
        int boxBackground = 0xFF363332;
        context.method_25294(titleBoxX, titleBoxY, titleBoxX + TITLE_BOX_WIDTH, titleBoxY + TITLE_BOX_HEIGHT, boxBackground);

        // Gray border (0xFF423F3F) on the left and right edges
        int grayBorder = 0xFF423F3F;
        // Left border
        context.method_25294(titleBoxX, titleBoxY, titleBoxX + 1, titleBoxY + TITLE_BOX_HEIGHT, grayBorder);
        // Right border
        context.method_25294(titleBoxX + TITLE_BOX_WIDTH - 1, titleBoxY, titleBoxX + TITLE_BOX_WIDTH,
                titleBoxY + TITLE_BOX_HEIGHT, grayBorder);

        // Title text on title box (left-aligned, bold)
        if (selectedDestination != null) {
            class_2561 titleText = class_2561.method_43470(selectedDestination.getName())
                    .method_27694(style -> style.method_10982(true));

            int titleTextX = titleBoxX + 3;
            int titleTextY = titleBoxY + 1;
            context.method_51439(font, titleText, titleTextX, titleTextY, 0xFFFFFF, true);
        }

        // Search icon on left of the search text
        int searchIconX = guiLeft + BUTTON_START_X + 3; // Moved right by 3px
        int searchIconY = titleBoxY + 2;
        // Render 14x14 icon at 50% scale
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        context.method_51448().method_46416(searchIconX, searchIconY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        // Drawing a 14x14 texture under a 0.5 scale yields a 7 px icon. The sort button below
        // works the same way, with 16 → 8.
        context.method_25290(SEARCH_ICON, 0, 0, 0.0F, 0.0F, SEARCH_ICON_SIZE * 2, SEARCH_ICON_SIZE * 2, SEARCH_ICON_SIZE * 2,
                SEARCH_ICON_SIZE * 2);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();

        // Search bar: text next to the search icon (no background box)
        int searchBarX = searchIconX; // Keep track for hit detection
        int searchBarY = titleBoxY;
        // The hit area runs 150 wide from the search icon, which is guiLeft + 150 to guiLeft +
        // 300. It stops just short of the sort button at guiLeft + 302, so both stay clickable.
        int searchBarWidth = 150; // Width for hit detection
        int searchBarHeight = TITLE_BOX_HEIGHT;

        // Store search bar bounds for click detection
        this.searchBarX = searchBarX;
        this.searchBarY = searchBarY;
        this.searchBarWidth = searchBarWidth;
        this.searchBarHeight = searchBarHeight;

        // Text position - right of the search icon
        int searchTextX = searchIconX + SEARCH_ICON_SIZE + 2;
        int searchTextY = titleBoxY + 1;

        if (searchFocused) {
            // Show text with cursor
            String displayText = searchText.isEmpty() ? "_" : searchText + "_";
            class_2561 searchContent = class_2561.method_43470(displayText)
                    .method_27694(style -> style.method_10982(true));
            context.method_51439(font, searchContent, searchTextX, searchTextY, 0xFFFFFF, true);
        } else {
            // Show placeholder or current text
            if (searchText.isEmpty()) {
                class_2561 searchPlaceholder = class_2561.method_43470("Search")
                        .method_27694(style -> style.method_10982(true));
                context.method_51439(font, searchPlaceholder, searchTextX, searchTextY, 0xFF808080, true);
            } else {
                class_2561 searchContent = class_2561.method_43470(searchText)
                        .method_27694(style -> style.method_10982(true));
                context.method_51439(font, searchContent, searchTextX, searchTextY, 0xFFFFFF, true);
            }
        }

        // Sort button at the right end of the second button column
        int sortButtonX = guiLeft + BUTTON_START_X + 2 * BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL
                - SORT_BUTTON_SIZE - 3;
        int sortButtonY = titleBoxY + 1;

        // Store sort button bounds for click detection
        this.sortButtonX = sortButtonX;
        this.sortButtonY = sortButtonY;

        // Check if mouse is hovering over sort button
        boolean sortButtonHovered = false;
        // This method receives no mouse position, so it reads the raw window cursor and converts
        // it to GUI units: cursor x * scaled width / window width. For example, 800 * 480 / 1920 =
        // 200.
        if (this.field_22787 != null && this.field_22787.field_1729 != null) {
            double mouseX = this.field_22787.field_1729.method_1603()
                    * (double) this.field_22787.method_22683().method_4486()
                    / (double) this.field_22787.method_22683().method_4480();
            double mouseY = this.field_22787.field_1729.method_1604()
                    * (double) this.field_22787.method_22683().method_4502()
                    / (double) this.field_22787.method_22683().method_4507();

            sortButtonHovered = mouseX >= sortButtonX && mouseX <= sortButtonX + SORT_BUTTON_SIZE &&
                    mouseY >= sortButtonY && mouseY <= sortButtonY + SORT_BUTTON_SIZE;
        }

        class_2960 sortTexture = sortButtonHovered ? SORT_BUTTON_ON : SORT_BUTTON;

        // Render sort button at 50% scale
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        context.method_51448().method_46416(sortButtonX, sortButtonY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_25290(sortTexture, 0, 0, 0.0F, 0.0F, SORT_BUTTON_SIZE * 2, SORT_BUTTON_SIZE * 2, SORT_BUTTON_SIZE * 2,
                SORT_BUTTON_SIZE * 2);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();
    }

    private void renderContextMenu(class_332 context, int mouseX, int mouseY) {
        // Context menu dimensions
        int starSpacing = 1;
        // Five 8 px stars with four 1 px gaps take 44 px, plus 3 px padding on each side, for 50
        // px. The 12 px height fits a star drawn 2 px from the top. The same numbers are repeated
        // in method_25402.
        int menuWidth = 40 + (4 * starSpacing) + 6; // 5 stars with 1px gaps + padding (3px on each side)
        int menuHeight = 12; // Starbox height

        // Adjust menu position to fit on screen
        int menuX = Math.min(contextMenuX, this.field_22789 - menuWidth);
        int menuY = Math.min(contextMenuY, this.field_22790 - menuHeight);

        // Menu background: dark gray (#4A4A4A)
        int menuBgColor = 0xFF4A4A4A;
        // The fill is inset by 1 px, so the corner pixels are never painted. The transparent fills
        // below draw nothing visible.
        context.method_25294(menuX + 1, menuY + 1, menuX + menuWidth - 1, menuY + menuHeight - 1, menuBgColor);

        // Transparent corners (rounded look)
        context.method_25294(menuX, menuY, menuX + 1, menuY + 1, 0x00000000); // Top-left corner
        context.method_25294(menuX + menuWidth - 1, menuY, menuX + menuWidth, menuY + 1, 0x00000000); // Top-right corner
        context.method_25294(menuX, menuY + menuHeight - 1, menuX + 1, menuY + menuHeight, 0x00000000); // Bottom-left corner
        context.method_25294(menuX + menuWidth - 1, menuY + menuHeight - 1, menuX + menuWidth, menuY + menuHeight, 0x00000000); // Bottom-right
                                                                                                                                 // corner

        // Dark gray borders (#2A2A2A as ARGB: 0xFF2A2A2A) for center of edges
        int borderColor = 0xFF2A2A2A;
        // Top border
        context.method_25294(menuX + 1, menuY, menuX + menuWidth - 1, menuY + 1, borderColor);
        // Bottom border
        context.method_25294(menuX + 1, menuY + menuHeight - 1, menuX + menuWidth - 1, menuY + menuHeight, borderColor);
        // Left border
        context.method_25294(menuX, menuY + 1, menuX + 1, menuY + menuHeight - 1, borderColor);
        // Right border
        context.method_25294(menuX + menuWidth - 1, menuY + 1, menuX + menuWidth, menuY + menuHeight - 1, borderColor);

        // Inner outline (#606060)
        int innerShadowColor = 0xFF606060;
        // Bottom inner shadow
        context.method_25294(menuX + 2, menuY + menuHeight - 3, menuX + menuWidth - 2, menuY + menuHeight - 2,
                innerShadowColor);
        // Right inner shadow
        context.method_25294(menuX + menuWidth - 3, menuY + 2, menuX + menuWidth - 2, menuY + menuHeight - 2, innerShadowColor);
        // Top inner shadow
        context.method_25294(menuX + 2, menuY + 2, menuX + menuWidth - 2, menuY + 3, innerShadowColor);
        // Left inner shadow
        context.method_25294(menuX + 2, menuY + 2, menuX + 3, menuY + menuHeight - 2, innerShadowColor);

        // Check if destination already has a rating
        Integer playerRating = contextMenuDestination.getPlayerRating();
        boolean alreadyRated = playerRating != null;

        // Render stars: no background, just images directly in starbox
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Check which star is being hovered (only if not already rated)
        int hoveredStarIndex = -1;
        if (!alreadyRated) {
            for (int i = 0; i < 5; i++) {
                int starX = menuX + 3 + (i * (STAR_SIZE + starSpacing)); // Start 3px from left edge
                int starY = menuY + 2;

                if (mouseX >= starX && mouseX <= starX + STAR_SIZE &&
                        mouseY >= starY && mouseY <= starY + STAR_SIZE) {
                    hoveredStarIndex = i;
                    break;
                }
            }
        }

        // Render stars: if already rated, show highlighted stars up to rating; otherwise
        // show hover effect
        for (int i = 0; i < 5; i++) {
            int starX = menuX + 3 + (i * (STAR_SIZE + starSpacing)); // Start 3px from left edge
            int starY = menuY + 2;

            // Determine star texture
            boolean shouldHover = false;
            if (alreadyRated) {
                // Highlight stars for filled portion
                shouldHover = i < playerRating;
            } else {
                // Show hover effect for hovered stars
                shouldHover = hoveredStarIndex >= 0 && i <= hoveredStarIndex;
            }

            // Render star at 50% scale
            class_2960 starTexture = shouldHover ? STAR_HOVER : STAR;
            context.method_51448().method_22903();
            context.method_51448().method_46416(starX, starY, 0.0F);
            context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
            // 16-unit coordinates under a 0.5 scale give 8 px stars, matching the STAR_SIZE hit
            // boxes used for hover and click.
            context.method_25290(starTexture, 0, 0, 0.0F, 0.0F, STAR_SIZE * 2, STAR_SIZE * 2, STAR_SIZE * 2, STAR_SIZE * 2);
            context.method_51448().method_22909();
        }

        RenderSystem.disableBlend();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Handle context menu clicks first (if open)
        if (contextMenuDestination != null && button == 0) {
            boolean alreadyRated = contextMenuDestination.getPlayerRating() != null;

            // Check if clicking on a star (only if not already rated)
            int starSpacing = 1;
            int menuWidth = 40 + (4 * starSpacing) + 6;
            int menuHeight = 12;
            // The clamp must match renderContextMenu exactly, or the star hit boxes drift away
            // from where the stars were drawn.
            int menuX = Math.min(contextMenuX, this.field_22789 - menuWidth);
            int menuY = Math.min(contextMenuY, this.field_22790 - menuHeight);

            if (!alreadyRated) {
                for (int i = 0; i < 5; i++) {
                    int starX = menuX + 3 + (i * (STAR_SIZE + starSpacing)); // Start 3px from left edge
                    int starY = menuY + 2;

                    if (mouseX >= starX && mouseX <= starX + STAR_SIZE &&
                            mouseY >= starY && mouseY <= starY + STAR_SIZE) {
                        // Execute pwarp rate command
                        int rating = i + 1;
                        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                            this.field_22787.field_1724.field_3944
                                    .method_45730("pwarp rate " + contextMenuDestination.getName() + " " + rating);

                            // Update local cache immediately (optimistic update)
                            contextMenuDestination.setPlayerRating(rating);
                            List<PlayerWarpData> warps = PlayerWarpsCache.getInstance().getWarps();
                            warps.stream()
                                    .filter(w -> w.getName().equals(contextMenuDestination.getName()))
                                    .findFirst()
                                    .ifPresent(w -> w.setPlayerRating(rating));

                            // Request updated warp data from server
                            ClientNetworkHandler.requestPlayerWarps();
                        }
                        contextMenuDestination = null;
                        return true;
                    }
                }
            }

            // Clicked outside the stars or already rated - close menu
            contextMenuDestination = null;
            return true;
        }

        // Check if clicking on sort button
        if (button == 0 && mouseX >= sortButtonX && mouseX <= sortButtonX + SORT_BUTTON_SIZE &&
                mouseY >= sortButtonY && mouseY <= sortButtonY + SORT_BUTTON_SIZE) {
            // next() wraps, so AVERAGE returns to ALPHABETICAL.
            currentSortType = currentSortType.next();
            applySorting();
            // Play button click sound
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3417.field_15015.comp_349(), 0.5F, 1.0F);
            }
            return true;
        }

        // Check if clicking on search bar (always on top, even if buttons exist)
        if (mouseX >= searchBarX && mouseX <= searchBarX + searchBarWidth &&
                mouseY >= searchBarY && mouseY <= searchBarY + searchBarHeight) {
            searchFocused = true;
            return true;
        } else {
            // Clicked outside search bar - lose focus
            searchFocused = false;
        }

        // Check if clicking on "Chaos Express"
        if (button == 0 && mouseX >= parkExpressClickX && mouseX <= parkExpressClickX + parkExpressClickWidth &&
                mouseY >= parkExpressClickY && mouseY <= parkExpressClickY + 8) {
            // Return to NavigatorMainScreen
            class_310.method_1551().method_1507(new NavigatorMainScreen());
            // Play button click sound
            class_310.method_1551().field_1724.method_5783(
                    class_3417.field_15015.comp_349(), 0.5F, 1.0F);
            return true;
        }

        // Check if right-clicking on a warp button to show context menu
        if (button == 1) {
            int totalButtons = Math.min(allDestinations.size(), MAX_VISIBLE_ROWS * BUTTONS_PER_ROW);
            for (int i = 0; i < totalButtons; i++) {
                int row = i / BUTTONS_PER_ROW;
                int col = i % BUTTONS_PER_ROW;
                int destinationIndex = scrollOffset * BUTTONS_PER_ROW + i;

                if (destinationIndex >= allDestinations.size()) {
                    break;
                }

                int buttonX = guiLeft + BUTTON_START_X + col * (BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL);
                int buttonY = guiTop + BUTTON_START_Y + row * (BUTTON_HEIGHT + BUTTON_SPACING_VERTICAL);

                if (mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                        mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT) {
                    // Right-clicked on this warp button - show context menu
                    TeleportDestination dest = allDestinations.get(destinationIndex);
                    contextMenuDestination = dest;
                    contextMenuX = (int) mouseX;
                    contextMenuY = (int) mouseY;

                    // Adjust position to fit on screen
                    int starSpacing = 1;
                    int menuWidth = 40 + (4 * starSpacing) + 6;
                    int menuHeight = 12;
                    if (contextMenuX + menuWidth > this.field_22789) {
                        contextMenuX = this.field_22789 - menuWidth;
                    }
                    if (contextMenuY + menuHeight > this.field_22790) {
                        contextMenuY = this.field_22790 - menuHeight;
                    }

                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handle search bar text input
        if (searchFocused) {
            // GLFW key codes: 259 is backspace and 256 is escape. Escape is consumed while
            // searching, so the first press only drops focus and the second goes to the screen.
            if (keyCode == 259) { // Backspace
                if (!searchText.isEmpty()) {
                    searchText = searchText.substring(0, searchText.length() - 1);
                    filterDestinations();
                }
                return true;
            } else if (keyCode == 256) { // Escape - lose focus
                searchFocused = false;
                return true;
            }
            // Allow other keys to be processed normally
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The query is capped at 30 characters, and only letters, digits, space, '-' and '_' are
        // accepted. Other characters, and all typing once the cap is hit, go to the base class.
        if (searchFocused && searchText.length() < MAX_SEARCH_LENGTH) {
            // Allow alphanumeric, spaces, and common special characters
            if (Character.isLetterOrDigit(chr) || chr == ' ' || chr == '-' || chr == '_') {
                searchText += chr;
                filterDestinations();
                return true;
            }
        }
        return super.method_25400(chr, modifiers);
    }

    /**
     * Always rebuilds from fullDestinationList, so removing characters widens the results again.
     * The match is a case-insensitive substring of the name only; an empty query shows everything.
     */
    private void filterDestinations() {
        if (searchText.isEmpty()) {
            // Show all warps
            allDestinations = new ArrayList<>(fullDestinationList);
        } else {
            // Filter warps by search text (case-insensitive)
            String searchLower = searchText.toLowerCase();
            allDestinations = fullDestinationList.stream()
                    .filter(dest -> dest.getName().toLowerCase().contains(searchLower))
                    .collect(Collectors.toList());
        }

        // Update selected destination if it's not in the filtered list
        if (selectedDestination != null && !allDestinations.contains(selectedDestination)) {
            selectedDestination = null;
        }

        // Reapply current sort order to filtered results
        applySorting();
    }

    public void reloadWarps() {
        // Reload warps from cache
        List<TeleportDestination> playerWarps = new ArrayList<>();
        PlayerWarpsCache cache = PlayerWarpsCache.getInstance();
        List<PlayerWarpData> warpDataList = cache.getWarps();

        for (PlayerWarpData warpData : warpDataList) {

            TeleportDestination dest = new TeleportDestination();
            dest.setId(warpData.getName());
            dest.setName(warpData.getName());
            dest.setDescription("Player warp");
            dest.setCategory(warpData.getCategory() != null ? warpData.getCategory() : "other");
            dest.setX(warpData.getX());
            dest.setY(warpData.getY());
            dest.setZ(warpData.getZ());
            dest.setDimension(warpData.getDimension());
            dest.setYaw(warpData.getYaw());
            dest.setPitch(warpData.getPitch());
            dest.setEnabled(true);
            dest.setOwner(warpData.getOwnerName() != null ? warpData.getOwnerName() : "Unknown");
            dest.setVisits(warpData.getVisits());
            dest.setRatings(warpData.getTotalRates());
            dest.setAverage(warpData.getAverageRating());
            dest.setPlayerRating(warpData.getPlayerRating());

            playerWarps.add(dest);
        }

        // Update full list and re-filter (filterDestinations calls applySorting())
        this.fullDestinationList = playerWarps;
        filterDestinations();

        // If no warp was selected but we have warps, try to restore from cache
        if (selectedDestination == null && !allDestinations.isEmpty()) {
            String lastSelectedId = cache.getLastSelectedWarpId();
            if (lastSelectedId != null) {
                selectedDestination = allDestinations.stream()
                        .filter(dest -> dest.getId().equals(lastSelectedId))
                        .findFirst()
                        .orElse(allDestinations.get(0));
            } else {
                selectedDestination = allDestinations.get(0);
            }

            if (selectedDestination != null) {
                cache.setLastSelectedWarp(selectedDestination.getId());
            }
        }
    }

    /**
     * Applies sorting to allDestinations based on currentSortType.
     * Default: alphabetical sorting.
     * 
     * @param reinitUI If true, calls method_41843() to recreate UI (only safe when
     *                 UI is already initialized)
     */
    private void applySorting(boolean reinitUI) {
        // List.sort is stable, so ties keep the order the list already had. For example, warps
        // with equal visits stay in the order the previous sort or the filter left them. The
        // descending sorts swap the arguments (b, a) rather than negating the result.
        switch (currentSortType) {
            case ALPHABETICAL:
                // Sort alphabetically with natural number sorting
                allDestinations.sort((a, b) -> naturalCompare(a.getName(), b.getName()));
                break;
            case RATING:
                // Sort by ratings (highest to lowest)
                allDestinations.sort((a, b) -> Integer.compare(b.getRatings(), a.getRatings()));
                break;
            case VISITS:
                // Sort by visits (highest to lowest)
                allDestinations.sort((a, b) -> Integer.compare(b.getVisits(), a.getVisits()));
                break;
            case AVERAGE:
                // Sort by average rating (highest to lowest)
                allDestinations.sort((a, b) -> Double.compare(b.getAverage(), a.getAverage()));
                break;
        }

        // Reset scroll and rebuild the widgets after sorting (only if reinitUI=true)
        if (reinitUI) {
            scrollOffset = 0;
            method_41843(); // This will recreate all buttons with new sorted order
        }
    }

    /**
     * Applies sorting to allDestinations based on currentSortType.
     * Calls method_41843() to recreate UI (safe to call after UI is initialized).
     */
    private void applySorting() {
        applySorting(true);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel notch moves one row (two warps). Positive amounts scroll toward the top.
        // maxScroll is clamped at 0, so short lists never scroll.
        int totalRows = (int) Math.ceil((double) allDestinations.size() / BUTTONS_PER_ROW);
        int maxScroll = Math.max(0, totalRows - MAX_VISIBLE_ROWS);

        if (verticalAmount > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            // The widgets are rebuilt because each button is bound to a fixed destination. Without
            // the rebuild, the visible buttons would not follow scrollOffset.
            method_41843(); // Reinit to update button positions
            return true;
        } else if (verticalAmount < 0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            method_41843(); // Reinit to update button positions
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * The screen type is recorded on every close, including the close after a teleport.
     */
    @Override
    public void method_25419() {
        // Save current state before closing
        NavigatorState.getInstance().setLastScreen(
                NavigatorState.ScreenType.PLAYER_WARPS,
                null);
        super.method_25419();
    }

    @Environment(EnvType.CLIENT)
    private class WarpButton extends class_4185 {
        private final class_2960 normalTexture;
        private final class_2960 hoverTexture;
        private final TeleportDestination destination;
        private final class_327 font;

        public WarpButton(int x, int y, int width, int height,
                TeleportDestination destination,
                class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
            this.normalTexture = WARP_BUTTON;
            this.hoverTexture = WARP_BUTTON_HOVER;
            this.destination = destination;
            this.font = class_310.method_1551().field_1772;
        }

        @Override
        public void method_25354(class_1144 soundManager) {
            // Default MC button sound with half volume
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3417.field_15015.comp_349(), 0.5F, 1.0F);
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // Check if this button is selected
            boolean isSelected = selectedDestination != null &&
                    selectedDestination.equals(destination);

            // Check if mouse is within button bounds
            boolean isHovering = this.method_49606();

            // Determine which texture to use
            class_2960 texture;
            // Selected wins over hovered, so the selected warp keeps its highlight under the
            // cursor.
            if (isSelected) {
                texture = WARP_BUTTON_ON;
            } else if (isHovering) {
                texture = hoverTexture;
            } else {
                texture = normalTexture;
            }

            // Enable alpha blending to support transparency
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Texture is 82x12, scaled to the button size
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);

            // Scale texture to fit button dimensions
            float scaleX = this.field_22758 / (float) BUTTON_TEXTURE_WIDTH; // 82
            float scaleY = this.field_22759 / (float) BUTTON_TEXTURE_HEIGHT; // 12
            context.method_51448().method_22905(scaleX, scaleY, 1.0F);

            // Render texture at 0,0 with scaled size
            context.method_25290(
                    texture,
                    0, 0, // Position (relative to scaled matrix)
                    0.0F, 0.0F, // UV offset
                    BUTTON_TEXTURE_WIDTH, // Texture width to sample (82)
                    BUTTON_TEXTURE_HEIGHT, // Texture height to sample (12)
                    BUTTON_TEXTURE_WIDTH, // Texture width (82)
                    BUTTON_TEXTURE_HEIGHT); // Texture height (12)

            context.method_51448().method_22909();

            // Disable blending after rendering
            RenderSystem.disableBlend();

            // Render warp name text on top of button
            // Bold text at 0.5 scale, with shadow
            class_2561 nameText = class_2561.method_43470(destination.getName())
                    .method_27694(style -> style.method_10982(true));

            // Calculate text position (centered horizontally and vertically)
            int textWidth = font.method_27525(nameText);

            context.method_51448().method_22903();
            // Translate to button position
            context.method_51448().method_46416(method_46426(), method_46427(), 0.0F);
            // Scale down to 50%
            context.method_51448().method_22905(0.5F, 0.5F, 1.0F);

            // Calculate centered position
            // Scaled text width = textWidth * 0.5F
            int scaledTextWidth = (int) (textWidth * 0.5F);

            // Center horizontally: (buttonWidth - scaledTextWidth) / 2
            int centeredX = (field_22758 - scaledTextWidth) / 2;
            // Center vertically: text height at 0.5 scale is 4px
            int centeredY = (field_22759 - 4) / 2;

            // Coordinates are doubled since the matrix is scaled by 0.5
            context.method_51439(font, nameText, centeredX * 2, centeredY * 2, 0xFFFFFF, true);

            context.method_51448().method_22909();
        }
    }

    @Environment(EnvType.CLIENT)
    private class TeleportButton extends class_4185 {

        public TeleportButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470("Teleport"), onPress, field_40754);
        }

        @Override
        public void method_25354(class_1144 soundManager) {
            // Default MC button sound with half volume
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3417.field_15015.comp_349(), 0.5F, 1.0F);
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // Only render if a warp is selected
            if (selectedDestination == null) {
                return;
            }

            // Check if button is hovering
            boolean isHovering = this.method_49606();

            // Determine texture Y offset: top half (y=0) if not hovered, bottom half
            // (y=15) if hovered
            int vOffset = isHovering ? TELEPORT_BUTTON_HEIGHT : 0;

            // Enable alpha blending to support transparency
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Render from texture: top half if not hovered, bottom half if hovered
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);

            // Scale one 76x15 half of the texture to the button size
            float scaleX = this.field_22758 / (float) TELEPORT_BUTTON_TEXTURE_WIDTH;
            float scaleY = this.field_22759 / (float) TELEPORT_BUTTON_HEIGHT;
            context.method_51448().method_22905(scaleX, scaleY, 1.0F);

            // u, v = UV coordinates in the source texture (in pixels)
            // For top half: u=0, v=0, width=76, height=15
            // For bottom half: u=0, v=15, width=76, height=15
            context.method_25290(
                    TELEPORT_BUTTON,
                    0, 0, // Position (draw at 0,0 since pose stack is translated)
                    0.0F, vOffset, // UV offset: u=0 (left), v=0 or 15 (top/bottom half)
                    TELEPORT_BUTTON_TEXTURE_WIDTH, // Texture width to sample (76)
                    TELEPORT_BUTTON_HEIGHT, // Texture height to sample (15)
                    TELEPORT_BUTTON_TEXTURE_WIDTH, // Full texture width (76)
                    TELEPORT_BUTTON_TEXTURE_HEIGHT); // Full texture height (30)

            context.method_51448().method_22909();

            // Disable blending after rendering
            RenderSystem.disableBlend();

            // Render text on top (uniform font, shadow, bold)
            class_327 font = FontHelper.getUniformFont();
            class_2561 buttonText = class_2561.method_43470("Teleport")
                    .method_27694(style -> style.method_10982(true));

            int textWidth = font.method_27525(buttonText);
            // Center text in the button
            int textX = method_46426() + (field_22758 - textWidth) / 2;
            // (15 - 8) / 2 = 3 px top margin for 8 px high text.
            int textY = method_46427() + (field_22759 - 8) / 2; // 8 is text height

            context.method_51439(font, buttonText, textX, textY, 0xFFFFFF, true); // true = shadow
        }
    }

    private void teleportToDestination(TeleportDestination destination) {
        // Play teleport sound first
        try {
            class_2960 drifLoonCrySound = class_2960.method_60655("cobblemon", "pokemon.drifloon.cry");
            class_3414 cobblemonSound = class_310.method_1551().method_1483().method_4869(drifLoonCrySound) != null
                    ? class_3414.method_47908(drifLoonCrySound) : class_3417.field_14879;
            class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4758(cobblemonSound, 1.0f));
        } catch (Exception e) {
            // If Cobblemon sound not found, use default teleport sound
            class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_14879, 1.0f));
        }

        // Start fade out effect, then send the warp command when fade completes
        TeleportFadeOverlay.startFadeEffect(() -> {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.field_3944.method_45730(
                        "pwarp " + destination.getName());
            }
        });

        // Close the GUI
        this.method_25419();
    }

    /**
     * Natural sort comparison that handles numbers correctly.
     * "Test 1" -> "Test 2" -> ... -> "Test 9" -> "Test 10" -> ...
     */
    private int naturalCompare(String s1, String s2) {
        int len1 = s1.length();
        int len2 = s2.length();
        int i = 0, j = 0;

        while (i < len1 && j < len2) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(j);

            // If both are digits, compare numbers
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int num1 = 0;
                while (i < len1 && Character.isDigit(s1.charAt(i))) {
                    num1 = num1 * 10 + (s1.charAt(i) - '0');
                    i++;
                }

                int num2 = 0;
                while (j < len2 && Character.isDigit(s2.charAt(j))) {
                    num2 = num2 * 10 + (s2.charAt(j) - '0');
                    j++;
                }

                if (num1 != num2) {
                    return num1 - num2;
                }
            } else {
                // Compare characters (case-insensitive)
                int cmp = Character.toLowerCase(c1) - Character.toLowerCase(c2);
                if (cmp != 0) {
                    return cmp;
                }
                i++;
                j++;
            }
        }

        // If one string ended, the shorter one comes first
        return len1 - len2;
    }
}
