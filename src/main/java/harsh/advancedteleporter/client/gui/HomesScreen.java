/*
 * Shows the player's homes as a searchable two-column grid of buttons, with a detail panel and a
 * teleport button. Homes are copied from HomesCache into TeleportDestination objects and kept in
 * fullDestinationList. Search filtering and natural-order sorting turn that into allDestinations,
 * which is the list the widgets, tooltips and scrollbar index. Any change to the search text or
 * scroll position rebuilds every widget, so each grid button always maps to the current visible
 * window. Rendering records the hit areas for the search bar and the breadcrumb link, and mouse
 * clicks test against those areas.
 */
package harsh.advancedteleporter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.advancedteleporter.client.ClientTeleportManager;
import harsh.advancedteleporter.client.HomesCache;
import harsh.advancedteleporter.client.network.ClientNetworkHandler;
import harsh.advancedteleporter.client.ui.TeleportFadeOverlay;
import harsh.advancedteleporter.client.util.FontHelper;
import harsh.advancedteleporter.data.HomeData;
import harsh.advancedteleporter.data.TeleportDestination;

import java.util.ArrayList;
import java.util.List;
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

import org.lwjgl.glfw.GLFW;

/**
 * The screen owns all of its state: the two destination lists, the selection, the scroll row and
 * the search text. The nested button classes read the selection through HomesScreen.this, so they
 * always show the screen's current choice.
 */
@Environment(EnvType.CLIENT)
public class HomesScreen extends class_437 {
    
    /**
     * The background texture is drawn at its full size of GUI_WIDTH by GUI_HEIGHT, so the layout
     * offsets below are pixel positions inside that image.
     */
    private static final class_2960 BACKGROUND = class_2960.method_60655("advancedteleporter", "textures/gui/express/pwarp/pwarp_list.png");
    private static final class_2960 WARP_BUTTON = class_2960.method_60655("advancedteleporter", "textures/gui/express/pwarp/pwarp_button.png");
    private static final class_2960 WARP_BUTTON_HOVER = class_2960.method_60655("advancedteleporter", "textures/gui/express/pwarp/pwarp_button_hover.png");
    private static final class_2960 WARP_BUTTON_ON = class_2960.method_60655("advancedteleporter", "textures/gui/express/pwarp/pwarp_button_select.png");
    private static final class_2960 NAVIGATOR_ICON = class_2960.method_60655("advancedteleporter", "textures/gui/express/express_icon.png");
    private static final int ICON_SIZE = 7;
    private static final class_2960 SEARCH_ICON = class_2960.method_60655("advancedteleporter", "textures/gui/express/search_icon.png");
    private static final int SEARCH_ICON_SIZE = 7;
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 205;
    /**
     * The button's size matches the texture's size, so the scale applied in WarpButton rendering
     * works out to 1.0 unless these values diverge.
     */
    private static final int BUTTON_WIDTH = 82;
    private static final int BUTTON_HEIGHT = 12;
    private static final int BUTTON_TEXTURE_WIDTH = 82;
    private static final int BUTTON_TEXTURE_HEIGHT = 12;
    /**
     * Offset of the grid's top-left button from guiLeft and guiTop; each further column adds 84 px
     * (82 + 2) and each further row adds 14 px (12 + 2).
     */
    private static final int BUTTON_START_X = 147;
    private static final int BUTTON_START_Y = 40;
    private static final int BUTTON_SPACING_HORIZONTAL = 2;
    private static final int BUTTON_SPACING_VERTICAL = 2;
    private static final int BUTTONS_PER_ROW = 2;
    /**
     * Together with BUTTONS_PER_ROW, this caps the grid at 20 buttons. A larger list is reached
     * only by changing scrollOffset, which counts whole rows.
     */
    private static final int MAX_VISIBLE_ROWS = 10;
    private static final int SCROLLBAR_WIDTH = 3;
    /**
     * Track length for the scrollbar; the thumb height and position are derived from it in
     * renderScrollbar.
     */
    private static final int SCROLLBAR_HEIGHT = 135;
    private static final int SCROLLBAR_OFFSET_X = 3;
    private static final int TITLE_BOX_WIDTH = 106;
    private static final int TITLE_BOX_HEIGHT = 11;
    private static final int TITLE_BOX_OFFSET_Y = 3;
    private static final int TITLE_BOX_OFFSET_X = 3;
    private static final int SEARCH_BAR_WIDTH = 60;
    private static final int SEARCH_BAR_HEIGHT = 11;
    private static final int SEARCH_BAR_SPACING = 4;
    private static final int STATS_LABEL_WIDTH = 46;
    private static final int STATS_VALUE_WIDTH = 60;
    private static final int STATS_BOX_HEIGHT = 10;
    private static final int STATS_START_OFFSET_Y = 16;
    private static final class_2960 TELEPORT_BUTTON = class_2960.method_60655("advancedteleporter", "textures/gui/express/button_teleport.png");
    private static final int TELEPORT_BUTTON_WIDTH = 106;
    private static final int TELEPORT_BUTTON_HEIGHT = 15;
    /**
     * The teleport texture is 76 px wide and holds two 15 px-high states stacked vertically. The
     * normal state is at v=0 and the hovered state at v=15, which is why the texture height is 30.
     */
    private static final int TELEPORT_BUTTON_TEXTURE_WIDTH = 76;
    private static final int TELEPORT_BUTTON_TEXTURE_HEIGHT = 30;
    private static final int TELEPORT_BUTTON_OFFSET_Y = 24;
    
    private int guiLeft;
    private int guiTop;
    
    private ClientTeleportManager teleportManager;
    /**
     * The filtered and sorted view of fullDestinationList. Widget layout, tooltips, scrolling and
     * the selection lookup all use this list.
     */
    private List<TeleportDestination> allDestinations;
    /**
     * The unfiltered homes built from the cache. It is replaced by reloadHomes, and the search
     * always filters from it.
     */
    private List<TeleportDestination> fullDestinationList;
    private TeleportDestination selectedDestination = null;
    /**
     * The index of the first visible row, not a pixel offset. It is kept between 0 and totalRows -
     * MAX_VISIBLE_ROWS by the scroll handler.
     */
    private int scrollOffset = 0;
    private TeleportButton teleportButton;
    private String searchText = "";
    private boolean searchFocused = false;
    /**
     * Enforced in the character handler; further typed characters are passed to the superclass
     * instead of being appended.
     */
    private static final int MAX_SEARCH_LENGTH = 30;
    
    /**
     * Filled in during rendering and read by the mouse click handler. Until the first frame has
     * been drawn they stay 0.
     */
    private int searchBarX = 0;
    private int searchBarY = 0;
    private int searchBarWidth = 0;
    private int searchBarHeight = 0;
    private int parkExpressTextW = 0;
    private int parkExpressClickX = 0;
    private int parkExpressClickY = 0;
    private int parkExpressClickW = 0;

    /**
     * Asks the server for fresh homes, but builds the list straight away from whatever the cache
     * holds now. A later reply therefore shows up only if reloadHomes is called.
     */
    public HomesScreen() {
        super(class_2561.method_43470("Homes"));
        this.teleportManager = ClientTeleportManager.getInstance();
        
        ClientNetworkHandler.requestHomes();
        
        List<TeleportDestination> homes = new ArrayList<>();
        HomesCache cache = HomesCache.getInstance();
        List<HomeData> homeDataList = cache.getHomes();
        
        // Each home becomes an enabled destination whose id and name are both the home's name.
        // Coordinates are truncated to int, so a home at x = -12.7 shows as -12.
        for (HomeData homeData : homeDataList) {
            TeleportDestination dest = new TeleportDestination();
            dest.setId(homeData.getName());
            dest.setName(homeData.getName());
            dest.setDescription("Home");
            dest.setCategory("homes");
            dest.setX((int) homeData.getX());
            dest.setY((int) homeData.getY());
            dest.setZ((int) homeData.getZ());
            dest.setDimension(homeData.getDimension());
            dest.setYaw(homeData.getYaw());
            dest.setPitch(homeData.getPitch());
            dest.setEnabled(true);
            homes.add(dest);
        }
        
        this.fullDestinationList = homes;
        this.allDestinations = new ArrayList<>(homes);
        this.scrollOffset = 0;
        
        // Sorts without rebuilding widgets, because the widgets are created later when the screen
        // is initialised.
        applySorting(false);
        
        if (!this.allDestinations.isEmpty()) {
            this.selectedDestination = this.allDestinations.get(0);
        }
    }
    
    /**
     * Rebuilds the destinations from the cache and reapplies the current search. The previously
     * chosen home, as recorded in the cache by id, is restored when it survives the filter.
     * Otherwise the first visible home is selected and recorded as the new choice.
     */
    public void reloadHomes() {
        List<TeleportDestination> homes = new ArrayList<>();
        HomesCache cache = HomesCache.getInstance();
        List<HomeData> homeDataList = cache.getHomes();
        
        for (HomeData homeData : homeDataList) {
            TeleportDestination dest = new TeleportDestination();
            dest.setId(homeData.getName());
            dest.setName(homeData.getName());
            dest.setDescription("Home");
            dest.setCategory("homes");
            dest.setX((int) homeData.getX());
            dest.setY((int) homeData.getY());
            dest.setZ((int) homeData.getZ());
            dest.setDimension(homeData.getDimension());
            dest.setYaw(homeData.getYaw());
            dest.setPitch(homeData.getPitch());
            dest.setEnabled(true);
            homes.add(dest);
        }
        
        this.fullDestinationList = homes;
        // Filtering also re-sorts, resets scrolling to row 0 and rebuilds the widgets, so the grid
        // matches the new data before the selection is chosen.
        filterDestinations();
        
        if (!this.allDestinations.isEmpty()) {
            // Matches by id, which is the home name, because the destination objects were just
            // recreated and the old selection object no longer belongs to the list.
            String lastSelectedId = cache.getLastSelectedHomeId();
            if (lastSelectedId != null) {
                TeleportDestination lastSelected = this.allDestinations.stream()
                    .filter(dest -> dest.getId().equals(lastSelectedId))
                    .findFirst()
                    .orElse(null);
                if (lastSelected != null) {
                    this.selectedDestination = lastSelected;
                } else {
                    this.selectedDestination = this.allDestinations.get(0);
                    cache.setLastSelectedHome(this.selectedDestination.getId());
                }
            } else {
                this.selectedDestination = this.allDestinations.get(0);
                cache.setLastSelectedHome(this.selectedDestination.getId());
            }
        } else {
            // With nothing visible, the selection is cleared, so the stats panel and the teleport
            // button draw nothing.
            this.selectedDestination = null;
        }
    }
    
    @Override
    protected void method_25426() {
        // Runs each time the screen is initialised or rebuilt. It centres the panel and creates
        // one button for each visible home, plus the teleport button.
        super.method_25426();
        
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        
        // Shows at most 20 buttons, starting at the home with index scrollOffset * 2. For example,
        // with 25 homes and scrollOffset 3, indices 6 to 24 fill 19 slots, and the break below
        // stops at slot 19.
        int totalButtons = Math.min(allDestinations.size(), MAX_VISIBLE_ROWS * BUTTONS_PER_ROW);
        for (int i = 0; i < totalButtons; i++) {
            int row = i / BUTTONS_PER_ROW;
            int col = i % BUTTONS_PER_ROW;
            int destinationIndex = scrollOffset * BUTTONS_PER_ROW + i;
            
            if (destinationIndex >= allDestinations.size()) break;
            
            TeleportDestination destination = allDestinations.get(destinationIndex);
            
            int buttonX = guiLeft + BUTTON_START_X + col * (BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL);
            int buttonY = guiTop + BUTTON_START_Y + row * (BUTTON_HEIGHT + BUTTON_SPACING_VERTICAL);
            
            // Pressing a home button selects it and stores its id in the cache, so reloadHomes can
            // restore the choice later.
            WarpButton button = new WarpButton(
                buttonX, buttonY,
                BUTTON_WIDTH, BUTTON_HEIGHT,
                destination,
                b -> {
                    this.selectedDestination = destination;
                    HomesCache.getInstance().setLastSelectedHome(destination.getId());
                }
            );
            method_37063(button);
        }
        
        // These reduce to guiLeft + 26 and guiTop + 177, which places the button under the stats
        // panel in the left column.
        int teleportButtonX = guiLeft + 26 - SCROLLBAR_OFFSET_X + TITLE_BOX_OFFSET_X;
        int teleportButtonY = guiTop + BUTTON_START_Y + SCROLLBAR_HEIGHT +
                            TELEPORT_BUTTON_OFFSET_Y - BUTTON_SPACING_VERTICAL - 20;
        
        teleportButton = new TeleportButton(
            teleportButtonX, teleportButtonY,
            TELEPORT_BUTTON_WIDTH, TELEPORT_BUTTON_HEIGHT,
            b -> {
                if (this.selectedDestination != null) {
                    teleportToDestination(this.selectedDestination);
                }
            }
        );
        method_37063(teleportButton);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background hook is overridden to draw nothing, so this call adds no dimming behind
        // the panel.
        this.method_25420(context, mouseX, mouseY, delta);
        
        context.method_25290(
            BACKGROUND,
            guiLeft, guiTop,
            0.0F, 0.0F,
            GUI_WIDTH, GUI_HEIGHT,
            GUI_WIDTH, GUI_HEIGHT
        );
        
        // Widgets are drawn after the background texture so they sit on top of it. The text
        // overlays follow the widgets.
        super.method_25394(context, mouseX, mouseY, delta);
        
        renderBreadcrumb(context, mouseX, mouseY);
        renderTitleAndSearchBar(context);
        renderStats(context);
        renderScrollbar(context);
        
        // The tooltip is pushed 2000 units forward in depth so that it draws over the buttons and
        // text rendered earlier in the frame.
        context.method_51448().method_22903();
        context.method_51448().method_22904(0.0, 0.0, 2000.0);
        renderWarpButtonTooltip(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }
    
    /**
     * Repeats the grid arithmetic from initialisation to find which visible slot contains the
     * mouse. It shows the bold name of the first hovered home, with inclusive edges on all four
     * sides.
     */
    private void renderWarpButtonTooltip(class_332 context, int mouseX, int mouseY) {
        int totalButtons = Math.min(allDestinations.size(), MAX_VISIBLE_ROWS * BUTTONS_PER_ROW);
        
        for (int i = 0; i < totalButtons; i++) {
            int row = i / BUTTONS_PER_ROW;
            int col = i % BUTTONS_PER_ROW;
            int destinationIndex = scrollOffset * BUTTONS_PER_ROW + i;
            
            if (destinationIndex >= allDestinations.size()) break;
            
            TeleportDestination destination = allDestinations.get(destinationIndex);
            
            int buttonX = guiLeft + BUTTON_START_X + col * (BUTTON_WIDTH + BUTTON_SPACING_HORIZONTAL);
            int buttonY = guiTop + BUTTON_START_Y + row * (BUTTON_HEIGHT + BUTTON_SPACING_VERTICAL);
            
            if (mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT) {
                
                class_327 uniformFont = FontHelper.getUniformFont();
                class_2561 tooltipText = class_2561.method_43470(destination.getName())
                    .method_27694(style -> style.method_10982(true));
                
                context.method_51438(uniformFont, tooltipText, mouseX, mouseY);
                break;
            }
        }
    }
    
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
    
    @Override
    public boolean method_25421() {
        // Returning false means the screen does not request a game pause while it is open.
        return false;
    }
    
    /**
     * Draws an icon followed by the breadcrumb "first label > Homes". The first label's position
     * and width are stored each frame, so that the click handler can treat that label as a link
     * back to NavigatorMainScreen.
     */
    private void renderBreadcrumb(class_332 context, int mouseX, int mouseY) {
        class_327 uniformFont = FontHelper.getUniformFont();
        
        int iconX = guiLeft + 19 + 7;
        // Reduces to guiTop + 14; the label is drawn 2 px above the icon's top edge.
        int iconY = guiTop + 22 - ICON_SIZE - 3 + 1 + 1;
        context.method_25290(NAVIGATOR_ICON, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        
        class_2561 parkExpressText = class_2561.method_43470("Chaos Express").method_27694(style -> style.method_10982(true));
        int parkExpressX = iconX + ICON_SIZE + 8;
        int parkExpressY = iconY + 0 - 2;
        parkExpressTextW = uniformFont.method_27525(parkExpressText);
        parkExpressClickX = parkExpressX;
        parkExpressClickY = parkExpressY;
        parkExpressClickW = parkExpressTextW;
        
        // The hit area is the text width by 8 px. The click handler reuses the same 8 px height.
        boolean hoveringParkExpress = mouseX >= parkExpressX && mouseX <= parkExpressX + parkExpressTextW
            && mouseY >= parkExpressY && mouseY <= parkExpressY + 8;
        
        if (hoveringParkExpress) {
            // Copies the text before adding the underline, so the hover style applies only to this
            // frame's text.
            parkExpressText = parkExpressText.method_27661().method_27694(style -> style.method_30938(true).method_10982(true));
        }

        context.method_51439(uniformFont, parkExpressText, parkExpressX, parkExpressY, 0xFFFFFF, true);

        class_2561 separator = class_2561.method_43470(" > ").method_27694(style -> style.method_10982(true));
        // Each part starts where the previous one ends, measured with the same font, so the bold
        // segments join without gaps.
        int separatorX = parkExpressX + parkExpressTextW;
        context.method_51439(uniformFont, separator, separatorX, parkExpressY, 0xFFFFFF, true);

        class_2561 homesText = class_2561.method_43470("Homes").method_27694(style -> style.method_10982(true));
        int homesX = separatorX + uniformFont.method_27525(separator);
        context.method_51439(uniformFont, homesText, homesX, parkExpressY, 0xFFFFFF, true);
    }
    
    /**
     * Shows World, X, Y and Z for the selection in rows at half scale. Every position is doubled
     * so that it lands at the intended screen pixel after the 0.5 scale is applied.
     */
    private void renderStats(class_332 context) {
        if (selectedDestination == null) {
            return;
        }
        
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        int titleBoxX = guiLeft + 26 - SCROLLBAR_OFFSET_X + TITLE_BOX_OFFSET_X + 2;
        int titleBoxY = guiTop + BUTTON_START_Y - TITLE_BOX_OFFSET_Y - TITLE_BOX_HEIGHT;
        // The stats start 28 px below the title box, at guiTop + 54. Each row is STATS_BOX_HEIGHT
        // (10 px) tall on screen.
        int statsStartY = titleBoxY + TITLE_BOX_HEIGHT + STATS_START_OFFSET_Y + 1;
        
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 0.0F);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        
        int scaledTitleBoxX = titleBoxX * 2;
        int scaledStatsY = statsStartY * 2;
        int scaledBoxHeight = STATS_BOX_HEIGHT * 2;
        int scaledLabelWidth = STATS_LABEL_WIDTH * 2;
        int scaledValueWidth = STATS_VALUE_WIDTH * 2;
        
        // Turns a dimension id into a readable title. For example, "minecraft:the_nether" loses
        // the 10-character namespace, giving "the_nether", then "the nether", then "The Nether".
        // Other namespaces are kept, so "mymod:deep_caves" becomes "Mymod:deep Caves".
        String worldName = selectedDestination.getDimension();
        if (worldName.startsWith("minecraft:")) {
            worldName = worldName.substring(10);
        }
        worldName = worldName.replace("_", " ");
        String[] words = worldName.split(" ");
        StringBuilder formattedName = new StringBuilder();
        for (String word : words) {
            if (word.length() > 0) {
                formattedName.append(word.substring(0, 1).toUpperCase())
                           .append(word.substring(1).toLowerCase())
                           .append(" ");
            }
        }
        worldName = formattedName.toString().trim();
        
        String[] labels = {"World", "X", "Y", "Z"};
        String[] values = {
            worldName,
            String.valueOf(selectedDestination.getX()),
            String.valueOf(selectedDestination.getY()),
            String.valueOf(selectedDestination.getZ())
        };
        
        for (int i = 0; i < labels.length; i++) {
            int currentY = scaledStatsY + (i * scaledBoxHeight);
            
            class_2561 labelText = class_2561.method_43470(labels[i]).method_27694(style -> style.method_10982(true));
            int labelX = scaledTitleBoxX + 2;
            // In scaled space the row is 20 units tall. (20 - 16) / 2 = 2 vertically centres text
            // that is 16 units tall, which is 8 px drawn at double scale.
            int labelY = currentY + (scaledBoxHeight - 16) / 2;
            
            context.method_51439(textRenderer, labelText, labelX, labelY, 0xFFFFFF, true);
            
            class_2561 valueText = class_2561.method_43470(values[i]);
            int valueBoxX = scaledTitleBoxX + scaledLabelWidth;
            int valueTextWidth = textRenderer.method_27525(valueText);
            // Centres the value inside the 120-unit value column. A value 40 units wide starts 40
            // units past the label column.
            int valueX = valueBoxX + (scaledValueWidth - valueTextWidth) / 2;
            int valueY = currentY + (scaledBoxHeight - 16) / 2;
            
            context.method_51439(textRenderer, valueText, valueX, valueY, 0x666666, false);
        }
        
        context.method_51448().method_22909();
    }
    
    /**
     * Draws only when the list has more than 10 rows. The track sits at guiLeft + 316, just right
     * of the grid. Because totalRows exceeds MAX_VISIBLE_ROWS here, maxScroll is at least 1, so
     * the division below cannot be by zero.
     */
    private void renderScrollbar(class_332 context) {
        int totalRows = (int) Math.ceil(allDestinations.size() / (double) BUTTONS_PER_ROW);
        if (totalRows <= MAX_VISIBLE_ROWS) return;
        
        int scrollbarX = guiLeft + BUTTON_START_X + BUTTON_WIDTH * BUTTONS_PER_ROW +
                        BUTTON_SPACING_HORIZONTAL + SCROLLBAR_OFFSET_X;
        int scrollbarY = guiTop + BUTTON_START_Y;
        
        context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH,
                    scrollbarY + SCROLLBAR_HEIGHT, 0xFF423F3F);
        
        int maxScroll = totalRows - MAX_VISIBLE_ROWS;
        // The thumb's share of the track equals the share of rows that are visible, with a minimum
        // of 10 px. With 25 homes there are 13 rows, so the thumb is 135 * 10 / 13 = 103 px tall
        // and moves over 32 px across 3 scroll steps.
        int thumbHeight = Math.max(10, (SCROLLBAR_HEIGHT * MAX_VISIBLE_ROWS) / totalRows);
        int thumbY = scrollbarY + (int) ((SCROLLBAR_HEIGHT - thumbHeight) *
                    ((double) scrollOffset / maxScroll));
        
        context.method_25294(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH,
                    thumbY + thumbHeight, 0xFFFFFFFF);
    }
    
    /**
     * Draws the title box with the selected home's name, then the search icon and the search text.
     * It also records the search bar's clickable rectangle for the mouse click handler.
     */
    private void renderTitleAndSearchBar(class_332 context) {
        class_327 uniformFont = FontHelper.getUniformFont();
        // The box is at guiLeft + 26 and guiTop + 26, 106 by 11 px, with a 1 px darker strip on
        // its left and right edges.
        int titleBoxX = guiLeft + 26 - SCROLLBAR_OFFSET_X + TITLE_BOX_OFFSET_X;
        int titleBoxY = guiTop + BUTTON_START_Y - TITLE_BOX_OFFSET_Y - TITLE_BOX_HEIGHT;
        
        context.method_25294(titleBoxX, titleBoxY,
                    titleBoxX + TITLE_BOX_WIDTH,
                    titleBoxY + TITLE_BOX_HEIGHT,
                    0xFF363332);
        
        context.method_25294(titleBoxX, titleBoxY,
                    titleBoxX + 1,
                    titleBoxY + TITLE_BOX_HEIGHT,
                    0xFF423F3F);
        context.method_25294(titleBoxX + TITLE_BOX_WIDTH - 1, titleBoxY,
                    titleBoxX + TITLE_BOX_WIDTH,
                    titleBoxY + TITLE_BOX_HEIGHT,
                    0xFF423F3F);
        
        if (selectedDestination != null) {
            class_2561 titleText = class_2561.method_43470(selectedDestination.getName()).method_27694(style -> style.method_10982(true));
            int titleTextX = titleBoxX + 3;
            int titleTextY = titleBoxY + 1;
            context.method_51439(uniformFont, titleText, titleTextX, titleTextY, 0xFFFFFF, true);
        }
        
        int searchIconX = guiLeft + BUTTON_START_X + 3;
        int searchIconY = titleBoxY + 2;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        // The 14 px icon texture is drawn at half scale, so it covers SEARCH_ICON_SIZE (7 px) on
        // screen at guiLeft + 150.
        context.method_51448().method_46416(searchIconX, searchIconY, 0.0F);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        context.method_25290(SEARCH_ICON, 0, 0, 0.0F, 0.0F, SEARCH_ICON_SIZE * 2, SEARCH_ICON_SIZE * 2, SEARCH_ICON_SIZE * 2, SEARCH_ICON_SIZE * 2);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();
        
        searchBarX = searchIconX;
        searchBarY = titleBoxY;
        // The clickable width is fixed at 150 px and starts at the icon, so it covers the icon and
        // the typed text, whatever SEARCH_BAR_WIDTH says.
        searchBarWidth = 150;
        searchBarHeight = SEARCH_BAR_HEIGHT;
        
        int searchTextX = searchIconX + SEARCH_ICON_SIZE + 2;
        int searchTextY = titleBoxY + 1;
        
        // While the bar is focused, an underscore follows the text as a cursor. When it is
        // unfocused and empty, a grey placeholder is shown instead.
        if (searchFocused) {
            String displayText = searchText.isEmpty() ? "_" : searchText + "_";
            class_2561 searchContent = class_2561.method_43470(displayText).method_27694(style -> style.method_10982(true));
            context.method_51439(uniformFont, searchContent, searchTextX, searchTextY, 0xFFFFFF, true);
        } else if (searchText.isEmpty()) {
            class_2561 searchPlaceholder = class_2561.method_43470("Search").method_27694(style -> style.method_10982(true));
            context.method_51439(uniformFont, searchPlaceholder, searchTextX, searchTextY, 0xFF808080, true);
        } else {
            class_2561 searchContent = class_2561.method_43470(searchText).method_27694(style -> style.method_10982(true));
            context.method_51439(uniformFont, searchContent, searchTextX, searchTextY, 0xFFFFFF, true);
        }
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click inside the search rectangle focuses the search with any mouse button and
        // consumes the click. Every other click removes focus before further checks.
        if (mouseX >= searchBarX && mouseX <= searchBarX + searchBarWidth &&
            mouseY >= searchBarY && mouseY <= searchBarY + searchBarHeight) {
            searchFocused = true;
            return true;
        }
        searchFocused = false;
        // A left click on the breadcrumb label opens the main navigator screen and plays the click
        // sound through the player. Other clicks go to the widgets through the superclass.
        if (button == 0 && mouseX >= parkExpressClickX && mouseX <= parkExpressClickX + parkExpressClickW
            && mouseY >= parkExpressClickY && mouseY <= parkExpressClickY + 8) {
            class_310.method_1551().method_1507(new NavigatorMainScreen());
            class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the search is focused, Backspace deletes the last character and refilters. Escape
        // only removes focus rather than closing the screen. Both keys are consumed even when
        // nothing changes.
        if (searchFocused) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!searchText.isEmpty()) {
                    searchText = searchText.substring(0, searchText.length() - 1);
                    filterDestinations();
                }
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                searchFocused = false;
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only letters, digits, space, hyphen and underscore are appended, and only while focused
        // and under 30 characters. Any other character falls through to the superclass.
        if (searchFocused && searchText.length() < MAX_SEARCH_LENGTH) {
            if (Character.isLetterOrDigit(chr) || chr == ' ' || chr == '-' || chr == '_') {
                searchText += chr;
                filterDestinations();
                return true;
            }
        }
        return super.method_25400(chr, modifiers);
    }
    
    /**
     * A case-insensitive substring match on the name. "ME" matches "Home2" and "Basement". An
     * empty search restores a copy of the full list. A selection missing from the result is
     * cleared rather than replaced, which hides the stats and the teleport button until something
     * is chosen.
     */
    private void filterDestinations() {
        if (searchText.isEmpty()) {
            allDestinations = new ArrayList<>(fullDestinationList);
        } else {
            String searchLower = searchText.toLowerCase();
            allDestinations = fullDestinationList.stream()
                    .filter(dest -> dest.getName().toLowerCase().contains(searchLower))
                    .collect(Collectors.toList());
        }
        if (selectedDestination != null && !allDestinations.contains(selectedDestination)) {
            selectedDestination = null;
        }
        applySorting();
    }
    
    private void applySorting() {
        applySorting(true);
    }
    
    /**
     * Sorts allDestinations in place. When reinitUI is true, scrolling returns to the first row
     * and every widget is rebuilt. This is needed after filtering, because the buttons capture
     * their destination objects when they are created.
     */
    private void applySorting(boolean reinitUI) {
        allDestinations.sort((a, b) -> naturalCompare(a.getName(), b.getName()));
        if (reinitUI) {
            this.scrollOffset = 0;
            this.method_41843();
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive vertical amount moves up one row and a negative amount moves down one row,
        // within 0 to maxScroll. Each step rebuilds the widgets, so the buttons show the new
        // window. With 25 homes, maxScroll = 13 - 10 = 3.
        int totalRows = (int) Math.ceil(allDestinations.size() / (double) BUTTONS_PER_ROW);
        int maxScroll = Math.max(0, totalRows - MAX_VISIBLE_ROWS);
        
        if (verticalAmount > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            method_41843();
            return true;
        } else if (verticalAmount < 0) {
            scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            method_41843();
            return true;
        }
        
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    
    @Override
    public void method_25419() {
        // Records this screen in the navigator state before closing. This also runs when closing
        // comes from a teleport.
        NavigatorState.getInstance().setLastScreen(NavigatorState.ScreenType.HOMES, null);
        super.method_25419();
    }
    
    @Environment(EnvType.CLIENT)
    private class WarpButton extends class_4185 {
        private final class_2960 normalTexture = WARP_BUTTON;
        private final class_2960 hoverTexture = WARP_BUTTON_HOVER;
        private final TeleportDestination destination;
        private final class_327 font;
        
        public WarpButton(int x, int y, int width, int height, 
                         TeleportDestination destination, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43473(), onPress, class_4185.field_40754);
            this.destination = destination;
            this.font = class_310.method_1551().field_1772;
        }
        
        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            }
        }
        
        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // The selected state wins over hover, and is decided by equals against the screen's
            // current selection.
            boolean isSelected = HomesScreen.this.selectedDestination != null && 
                               HomesScreen.this.selectedDestination.equals(destination);
            boolean isHovering = method_49606();
            
            class_2960 texture;
            if (isSelected) {
                texture = WARP_BUTTON_ON;
            } else {
                texture = isHovering ? hoverTexture : normalTexture;
            }
            
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
            // The texture is scaled to the widget's size, which is 1.0 with the current constants,
            // and drawn from the button's top-left corner.
            float scaleX = (float)this.field_22758 / BUTTON_TEXTURE_WIDTH;
            float scaleY = (float)this.field_22759 / BUTTON_TEXTURE_HEIGHT;
            context.method_51448().method_22905(scaleX, scaleY, 1.0f);
            context.method_25290(texture, 0, 0, 0.0F, 0.0F, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT,
                               BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT);
            context.method_51448().method_22909();
            RenderSystem.disableBlend();
            
            class_2561 nameText = class_2561.method_43470(destination.getName()).method_27694(style -> style.method_10982(true));
            int textWidth = font.method_27525(nameText);
            
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
            context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
            // Centring is done in screen pixels and then doubled for half-scale drawing. A name 60
            // units wide takes 30 px, so centeredX = (82 - 30) / 2 = 26, which is drawn at 52
            // scaled units. The vertical offset (12 - 4) / 2 = 4 allows for text that is 4 px tall
            // at this scale.
            int scaledTextWidth = (int)(textWidth * 0.5f);
            int centeredX = (this.field_22758 - scaledTextWidth) / 2;
            int centeredY = (this.field_22759 - 4) / 2;
            context.method_51439(font, nameText, centeredX * 2, centeredY * 2, 0xFFFFFF, true);
            context.method_51448().method_22909();
        }
    }

    @Environment(EnvType.CLIENT)
    private class TeleportButton extends class_4185 {
        
        public TeleportButton(int x, int y, int width, int height,
                             class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470("Teleport"), onPress, class_4185.field_40754);
        }
        
        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            }
        }
        
        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            if (HomesScreen.this.selectedDestination == null) {
                return;
            }
            
            boolean isHovering = method_49606();
            // Selects the lower half of the 30 px texture when hovered. Only
            // TELEPORT_BUTTON_HEIGHT rows are sampled, so the two states never mix.
            int vOffset = isHovering ? TELEPORT_BUTTON_HEIGHT : 0;
            
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
            // The 76 px-wide texture is stretched horizontally to 106 px, a factor of about 1.39.
            // The vertical scale is 15 / 15 = 1.
            float scaleX = (float)this.field_22758 / TELEPORT_BUTTON_TEXTURE_WIDTH;
            float scaleY = (float)this.field_22759 / TELEPORT_BUTTON_HEIGHT;
            context.method_51448().method_22905(scaleX, scaleY, 1.0f);
            
            context.method_25290(TELEPORT_BUTTON, 0, 0, 0.0F, vOffset,
                               TELEPORT_BUTTON_TEXTURE_WIDTH, TELEPORT_BUTTON_HEIGHT,
                               TELEPORT_BUTTON_TEXTURE_WIDTH, TELEPORT_BUTTON_TEXTURE_HEIGHT);
            context.method_51448().method_22909();
            RenderSystem.disableBlend();
            
            class_327 uniformFont = FontHelper.getUniformFont();
            class_2561 buttonText = class_2561.method_43470("Teleport").method_27694(style -> style.method_10982(true));
            int textWidth = uniformFont.method_27525(buttonText);
            int textX = this.method_46426() + (this.field_22758 - textWidth) / 2;
            // The label is centred in the button, assuming text 8 px tall at full scale.
            int textY = this.method_46427() + (this.field_22759 - 8) / 2;
            context.method_51439(uniformFont, buttonText, textX, textY, 0xFFFFFF, true);
        }
    }
    
    /**
     * Plays a sound, then starts the fade overlay and closes this screen. The home command is sent
     * only when the fade calls back, and only if a player still exists at that moment.
     */
    private void teleportToDestination(TeleportDestination destination) {
        try {
            // A sound id the sound manager does not know, or any exception while building or
            // playing this sound, falls back to the vanilla sound.
            class_2960 drifLoonCrySound = class_2960.method_60655("cobblemon", "pokemon.drifloon.cry");
            class_3414 cobblemonSound = class_310.method_1551().method_1483().method_4869(drifLoonCrySound) != null
                ? class_3414.method_47908(drifLoonCrySound) : class_3417.field_14879;
            class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758(cobblemonSound, 1.0f)
            );
        } catch (Exception e) {
            class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758(class_3417.field_14879, 1.0f)
            );
        }
        
        TeleportFadeOverlay.startFadeEffect(() -> {
            if (class_310.method_1551().field_1724 != null) {
                // The teleport goes through the server as the chat command "home tp <name>", so
                // the server performs the move and decides the result.
                class_310.method_1551().field_1724.field_3944.method_45730("home tp " + destination.getName());
            }
        });
        this.method_25419();
    }
    
    // Case-insensitive comparison that orders embedded digit runs by numeric value
    private int naturalCompare(String s1, String s2) {
        // Compares two names character by character. When both current characters are digits, the
        // whole digit run on each side is read as a number. For example, "home2" and "home10"
        // compare 2 with 10 and return -8, so home2 sorts first.
        int len1 = s1.length();
        int len2 = s2.length();
        int i1 = 0, i2 = 0;

        while (i1 < len1 && i2 < len2) {
            char c1 = s1.charAt(i1);
            char c2 = s2.charAt(i2);

            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int num1 = 0, num2 = 0;

                while (i1 < len1 && Character.isDigit(s1.charAt(i1))) {
                    num1 = num1 * 10 + (s1.charAt(i1) - '0');
                    i1++;
                }

                while (i2 < len2 && Character.isDigit(s2.charAt(i2))) {
                    num2 = num2 * 10 + (s2.charAt(i2) - '0');
                    i2++;
                }

                // Equal numbers with different lengths, such as "01" and "1", do not decide the
                // order here, and scanning continues after both runs.
                if (num1 != num2)
                    return num1 - num2;

            } else {
                // Letters are compared after lower-casing, so "Alpha" and "alpha" differ only if
                // something later in the strings differs.
                int cmp = Character.toLowerCase(c1) - Character.toLowerCase(c2);
                if (cmp != 0)
                    return cmp;
                i1++;
                i2++;
            }
        }

        // When one string runs out first, the shorter one sorts first. "home" comes before
        // "home1", and "home1" before "home01", because numerically equal runs leave only the
        // length difference.
        return len1 - len2;
    }
}
