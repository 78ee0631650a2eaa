package harsh.advancedteleporter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.advancedteleporter.client.ClientTeleportManager;
import harsh.advancedteleporter.client.network.ClientNetworkHandler;
import harsh.advancedteleporter.client.util.FontHelper;
import harsh.advancedteleporter.data.TeleportCategory;
import harsh.advancedteleporter.data.TeleportDestination;

import java.util.List;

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

/**
 * Server warps selection screen for quick warps
 */
@Environment(EnvType.CLIENT)
public class ServerWarpsScreen extends class_437 {
    private static final class_2960 BACKGROUND =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/server/server_gui.png");
    private static final class_2960 WARP_BUTTON =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/server/server_warp_button.png");
    private static final class_2960 WARP_BUTTON_HOVER =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/server/server_warp_button_hover.png");
    private static final class_2960 WARP_BUTTON_ON =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/server/server_warp_button_select.png");
    private static final class_2960 NAVIGATOR_ICON =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/express_icon.png");

    // Constants for icon size
    private static final int ICON_SIZE = 7; // 7x7 pixels

    // Constants for GUI layout
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 205;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 12;
    private static final int BUTTON_TEXTURE_WIDTH = 100; // Лише ширина картинки-кнопки
    private static final int BUTTON_TEXTURE_HEIGHT = 12; // Лише висота картинки-кнопки
    private static final int BUTTON_START_X = 26;
    private static final int BUTTON_START_Y = 40;
    private static final int BUTTON_SPACING = 2;
    private static final int MAX_VISIBLE_BUTTONS = 8;

    // Constants for scrollbar
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int SCROLLBAR_HEIGHT = 115;
    private static final int SCROLLBAR_OFFSET_X = 4; // Right offset from buttons

    // Constants for category dropdown
    private static final int CATEGORY_DROPDOWN_WIDTH = 106;
    private static final int CATEGORY_DROPDOWN_HEIGHT = 11;
    private static final int CATEGORY_DROPDOWN_OFFSET_Y = 3; // Offset above warp buttons
    private static final int CATEGORY_DROPDOWN_OFFSET_X = 3; // Offset from left edge of warp buttons
    
    // Constants for checkmark icon
    private static final class_2960 CHECKMARK =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/server/checkmark.png");

    // Constants for teleport button
    private static final class_2960 TELEPORT_BUTTON =
        class_2960.method_60655("advancedteleporter", "textures/gui/express/button_teleport.png");
    private static final int TELEPORT_BUTTON_WIDTH = 106;
    private static final int TELEPORT_BUTTON_HEIGHT = 15;
    private static final int TELEPORT_BUTTON_TEXTURE_WIDTH = 76;
    private static final int TELEPORT_BUTTON_TEXTURE_HEIGHT = 30; // Висота одного стану; текстура має два стани
    private static final int TELEPORT_BUTTON_OFFSET_Y = 24;

    private int guiLeft;
    private int guiTop;

    private ClientTeleportManager teleportManager;
    private List<TeleportDestination> allDestinations = List.of();
    private TeleportDestination selectedDestination = null;
    private int scrollOffset = 0;

    // Category dropdown
    private TeleportCategory selectedCategory = null;
    private List<TeleportCategory> availableCategories;
    private boolean dropdownOpen = false;
    private int dropdownScrollOffset = 0;
    private int hoveredDropdownItem = -1;

    // Context menu для warps
    private boolean isContextMenuOpen = false;
    private TeleportDestination contextMenuDestination = null;
    private int contextMenuX = 0;
    private int contextMenuY = 0;
    private int hoveredContextOption = -1;

    // Cached dimensions for breadcrumb text
    private int parkExpressTextWidth = 0;
    private int parkExpressClickX = 0;
    private int parkExpressClickY = 0;
    private int parkExpressClickWidth = 0;
    
    // Track the current screen title for navigation
    private final String screenTitle;

    public ServerWarpsScreen() {
        this(null, null);
    }

    public ServerWarpsScreen(String categoryId, String destinationId) {
        super(class_2561.method_43470("Server Warps"));
        this.screenTitle = "Server Warps";
        this.teleportManager = ClientTeleportManager.getInstance();
        // Asked once per opening; the answer is shown through reloadDestinations.
        ClientNetworkHandler.requestTeleportData();
        loadDestinations(categoryId, destinationId);
    }

    /**
     * Reads the categories and destinations from the manager again, keeping the selection by id where
     * it still exists, and rebuilds the buttons.
     */
    public void reloadDestinations() {
        String categoryId = selectedCategory != null ? selectedCategory.getId() : null;
        String destinationId = selectedDestination != null ? selectedDestination.getId() : null;
        this.selectedCategory = null;
        this.selectedDestination = null;
        this.allDestinations = List.of();
        this.scrollOffset = 0;
        loadDestinations(categoryId, destinationId);
        method_41843();
    }

    private void loadDestinations(String categoryId, String destinationId) {
        this.availableCategories = teleportManager.getAvailableCategories();

        // Initialize with specified category or default to first available category
        if (categoryId != null && !availableCategories.isEmpty()) {
            this.selectedCategory = availableCategories.stream()
                .filter(cat -> cat.getId().equals(categoryId))
                .findFirst()
                .orElse(availableCategories.get(0));
        } else if (!availableCategories.isEmpty()) {
            this.selectedCategory = availableCategories.get(0);
        }

        if (selectedCategory != null) {
            this.allDestinations = teleportManager.getDestinationsByCategory(selectedCategory);

            // If a specific destination was requested, select it
            if (destinationId != null && !allDestinations.isEmpty()) {
                this.selectedDestination = allDestinations.stream()
                    .filter(dest -> dest.getId().equals(destinationId))
                    .findFirst()
                    .orElse(allDestinations.isEmpty() ? null : allDestinations.get(0));
            } else if (!allDestinations.isEmpty()) {
                this.selectedDestination = allDestinations.get(0);
            }
        }

        // Store the last visited screen and destination in NavigatorState
        if (selectedCategory != null) {
            NavigatorState.getInstance().setLastScreen(
                NavigatorState.ScreenType.SERVER_WARPS, selectedCategory.getId());

            // Also store the selected destination if available
            if (selectedDestination != null) {
                NavigatorState.getInstance().setLastDestination(selectedDestination.getId());
            }
        }
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the 345x205 panel. For example, a 854 px wide screen gives guiLeft = (854 - 345)
        // / 2 = 254.
        this.guiLeft = (field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (field_22790 - GUI_HEIGHT) / 2;

        // Add warp buttons
        int currentY = BUTTON_START_Y;
        // This count can be zero or negative when scrollOffset is at or past the list size; the
        // loop then makes no buttons. Example: with 11 destinations and offset 3, min(8, 8) = 8
        // buttons are made, for indices 3 to 10.
        int visibleCount = Math.min(MAX_VISIBLE_BUTTONS, allDestinations.size() - scrollOffset);

        for (int i = 0; i < visibleCount; i++) {
            int destIndex = i + scrollOffset;
            if (destIndex >= allDestinations.size()) break;

            TeleportDestination destination = allDestinations.get(destIndex);

            int buttonX = guiLeft + BUTTON_START_X;
            int buttonY = guiTop + currentY;

            WarpButton button = new WarpButton(
                buttonX, buttonY,
                BUTTON_WIDTH, BUTTON_HEIGHT, // Тільки розміри самого елемента кнопки
                destination,
                btn -> selectDestination(destination),
                (btn, mx, my) -> openContextMenu(destination, mx, my) // Обробник правого кліку
            );

            method_37063(button);

            // Rows are 12 + 2 = 14 px apart, so eight buttons span y 40 to 150 within the 115 px
            // scrollbar track, which starts at 40. renderWarpButtonTooltip uses the same stride.
            currentY += BUTTON_HEIGHT + BUTTON_SPACING;
        }

        // Add teleport button at the bottom
        int teleportButtonX = guiLeft + BUTTON_START_X - 3 + 3;
        // 40 + 115 + 24 - 2 = 177, so the 15 px button ends at 192, inside the 205 px panel.
        int teleportButtonY = guiTop + BUTTON_START_Y + SCROLLBAR_HEIGHT + TELEPORT_BUTTON_OFFSET_Y - 2;

        TeleportButton teleportButton = new TeleportButton(
            teleportButtonX,
            teleportButtonY,
            TELEPORT_BUTTON_WIDTH,
            TELEPORT_BUTTON_HEIGHT,
            btn -> {
                if (selectedDestination != null) {
                    teleportToDestination(selectedDestination);
                }
            }
        );
        method_37063(teleportButton);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background rendering is disabled, see method_25420
        this.method_25420(context, mouseX, mouseY, delta);

        // Update hover state for dropdown and context menu
        updateDropdownHover(mouseX, mouseY);
        updateContextMenuHover(mouseX, mouseY);

        // Enable blending for transparency
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Draw main background
        context.method_25290(BACKGROUND, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        // Draw preview image if we have a selected destination
        if (selectedDestination != null) {
            renderPreviewImage(context);
        }

        // Disable blending after drawing the background
        RenderSystem.disableBlend();

        // Draw all buttons
        super.method_25394(context, mouseX, mouseY, delta);

        // Draw scrollbar if needed
        if (allDestinations.size() > MAX_VISIBLE_BUTTONS) {
            renderScrollbar(context);
        }

        // Render breadcrumb navigation
        renderBreadcrumb(context, mouseX, mouseY);

        // Проста реалізація: малюємо випадаючий список після всіх елементів з простим z-ordering
        context.method_51448().method_22903();
        context.method_51448().method_22904(0.0, 0.0, 500.0); // Піднімаємо малювання на передній план
        renderCategoryDropdown(context, mouseX, mouseY);
        context.method_51448().method_22909();

        // Render context menu if open
        if (isContextMenuOpen) {
            context.method_51448().method_22903();
            context.method_51448().method_22904(0.0, 0.0, 1000.0);
            renderContextMenu(context, mouseX, mouseY);
            context.method_51448().method_22909();
        }

        // Рендеримо tooltip для warp buttons з максимальним z-index
        context.method_51448().method_22903();
        context.method_51448().method_22904(0.0, 0.0, 2000.0); // Максимальний z-index
        renderWarpButtonTooltip(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    /**
     * Рендерить tooltip для warp buttons
     */
    private void renderWarpButtonTooltip(class_332 context, int mouseX, int mouseY) {
        // Не показуємо якщо dropdown або context menu відкриті
        if (dropdownOpen || isContextMenuOpen) return;

        // The bound is at most 8 and scrollOffset is kept within size - 8 while the list is longer
        // than 8, so i + scrollOffset stays inside the list. Edges are inclusive, and the loop
        // stops at the first row hit.
        for (int i = 0; i < Math.min(allDestinations.size(), MAX_VISIBLE_BUTTONS); i++) {
            TeleportDestination destination = allDestinations.get(i + scrollOffset);

            int buttonX = guiLeft + BUTTON_START_X;
            int buttonY = guiTop + BUTTON_START_Y + (i * (BUTTON_TEXTURE_HEIGHT + BUTTON_SPACING));

            // Перевіряємо чи мишка знаходиться над кнопкою
            if (mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT) {

                String description = destination.getDescription();
                // A null or empty description shows no tooltip. The row still ends the search.
                if (description != null && !description.isEmpty()) {
                    // Малюємо tooltip
                    context.method_51438(
                        FontHelper.getUniformFont(),
                        class_2561.method_43470(description).method_27694(style -> style.method_10982(true)),
                        mouseX,
                        mouseY
                    );
                }
                break;
            }
        }
    }

    // Override to prevent dark background overlay by removing blur effect
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No background rendering to prevent blur
    }
    
    public boolean method_25421() {
        return false;
    }
    
    private void renderBreadcrumb(class_332 context, int mouseX, int mouseY) {
        class_327 textRenderer = FontHelper.getUniformFont();
        
        // Draw navigator icon in the top area
        int iconX = guiLeft + 19 + 7;
        // iconY = guiTop + 22 - 7 - 3 + 2 = guiTop + 14, and the icon sits at guiLeft + 26.
        int iconY = guiTop + 22 - ICON_SIZE - 3 + 1 + 1; // 2px down
        context.method_25290(NAVIGATOR_ICON, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        
        // Draw "Chaos Express", underlined on hover
        class_2561 parkExpressText = class_2561.method_43470("Chaos Express").method_27694(style -> style.method_10982(true)); // Bold
        int parkExpressX = iconX + ICON_SIZE + 8;
        int parkExpressY = iconY + 0 - 2; // 2px up
        
        // Cache dimensions for click detection
        parkExpressTextWidth = textRenderer.method_27525(parkExpressText);
        parkExpressClickX = parkExpressX;
        parkExpressClickY = parkExpressY;
        parkExpressClickWidth = parkExpressTextWidth;
        
        boolean hoveringParkExpress = (mouseX >= parkExpressX && mouseX <= parkExpressX + parkExpressTextWidth && 
                                      mouseY >= parkExpressY && mouseY <= parkExpressY + 8);
        
        if (hoveringParkExpress) {
            context.method_51439(textRenderer, parkExpressText.method_27661().method_27694(style -> style.method_30938(true)), 
                parkExpressX, parkExpressY, 0xFFFFFF, true);
        } else {
            context.method_51439(textRenderer, parkExpressText, parkExpressX, parkExpressY, 0xFFFFFF, true);
        }

        // Draw " > " separator (unclickable) - positioned right after "Chaos Express" text
        class_2561 separator = class_2561.method_43470(" > ").method_27694(style -> style.method_10982(true)); // Bold
        int separatorX = parkExpressX + parkExpressTextWidth;
        context.method_51439(textRenderer, separator, separatorX, parkExpressY, 0xFFFFFF, true);

        // Draw current screen title - positioned right after the separator
        class_2561 currentScreenText = class_2561.method_43470(screenTitle).method_27694(style -> style.method_10982(true)); // Bold
        // Each breadcrumb piece starts where the measured width of the previous one ends.
        int currentScreenX = separatorX + textRenderer.method_27525(separator);
        context.method_51439(textRenderer, currentScreenText, currentScreenX, parkExpressY, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // An open context menu takes every click, whatever the button. Option clicks count only
        // for the left button, and any click closes the menu without reaching the warp buttons.
        if (isContextMenuOpen) {
            if (button == 0 && hoveredContextOption >= 0) {
                handleContextMenuClick(hoveredContextOption);
            }
            // Закриваємо context menu при ЛЮБОМУ кліку (ліворуч або праворуч)
            isContextMenuOpen = false;
            return true;
        }
        
        // Дозволяємо тільки ЛКМ та ПКМ для решти логіки
        if (button != 0 && button != 1) {
            return super.method_25402(mouseX, mouseY, button);
        }
        
        int mx = (int)mouseX, my = (int)mouseY;
        
        // dropdownX works out to guiLeft + 26, and dropdownY to guiTop + 40 - 3 - 11 = guiTop +
        // 26. The same formulas appear in renderCategoryDropdown and updateDropdownHover and must
        // stay identical, or the hit areas drift from what is drawn.
        int dropdownX = guiLeft + BUTTON_START_X - CATEGORY_DROPDOWN_OFFSET_X + 3;
        int dropdownY = guiTop + BUTTON_START_Y - CATEGORY_DROPDOWN_OFFSET_Y - CATEGORY_DROPDOWN_HEIGHT;
        
        // If dropdown is open and mouse is over an item
        if (dropdownOpen && hoveredDropdownItem >= 0 && hoveredDropdownItem < availableCategories.size()) {
            selectCategory(availableCategories.get(hoveredDropdownItem));
            dropdownOpen = false;
            // Play click sound
            class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            return true;
        }
        
        // If mouse is over the "selected" field of the dropdown
        if (mx >= dropdownX && mx <= dropdownX + CATEGORY_DROPDOWN_WIDTH && 
            my >= dropdownY && my <= dropdownY + CATEGORY_DROPDOWN_HEIGHT) {
            dropdownOpen = !dropdownOpen;
            // Play click sound
            class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            return true;
        }
        
        // If dropdown is open and clicked outside - close it
        if (dropdownOpen) {
            dropdownOpen = false;
            return true;
        }
        
        // Remaining right clicks go to the default handling
        if (button == 1) {
            return super.method_25402(mouseX, mouseY, button);
        }
        
        // Перевіряємо клік по breadcrumb
        if (mx >= parkExpressClickX && mx <= parkExpressClickX + parkExpressClickWidth &&
            my >= parkExpressClickY && my <= parkExpressClickY + 8) {
            if (field_22787 != null) {
                field_22787.method_1507(new NavigatorMainScreen());
            }
            // Play click sound
            class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }

    // Renders the scrollbar for the destination list
    private void renderScrollbar(class_332 context) {
        int scrollbarX = guiLeft + BUTTON_START_X + BUTTON_WIDTH + SCROLLBAR_OFFSET_X - 1;
        int scrollbarY = guiTop + BUTTON_START_Y;

        // Draw scrollbar background
        context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + SCROLLBAR_HEIGHT, 0xFF2F2F2F);

        // Draw scroll handle
        int maxScroll = allDestinations.size() - MAX_VISIBLE_BUTTONS;
        // Handle position and size. Example: with 20 destinations, maxScroll = 12 and contentRatio
        // = 0.4, so the handle is 46 px. At offset 6 the ratio is 0.5 and the handle top sits (115
        // - 46) * 0.5 = 34 px down. The handle never shrinks below 10 px, which starts to matter
        // above 92 destinations.
        float scrollRatio = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        float contentRatio = (float) MAX_VISIBLE_BUTTONS / allDestinations.size();
        int handleHeight = Math.max(10, (int)(contentRatio * SCROLLBAR_HEIGHT));
        int handleY = scrollbarY + (int)((SCROLLBAR_HEIGHT - handleHeight) * scrollRatio);

        context.method_25294(scrollbarX, handleY, scrollbarX + SCROLLBAR_WIDTH, handleY + handleHeight, 0xFFFFFFFF);
    }

    // Handles mouse scrolling for the destination list
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel event moves exactly one row, whatever its size, and the offset is clamped to
        // 0..size - 8. A list that fits, or a purely horizontal scroll, goes to the default
        // handling.
        if (allDestinations.size() > MAX_VISIBLE_BUTTONS) {
            int maxScroll = allDestinations.size() - MAX_VISIBLE_BUTTONS;

            if (verticalAmount > 0) {
                // Scroll up
                scrollOffset = Math.max(0, scrollOffset - 1);
                // The warp buttons are created from scrollOffset, so they have to be built again
                // for the new offset to show.
                this.method_41843();
                return true;
            } else if (verticalAmount < 0) {
                // Scroll down
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
                this.method_41843();
                return true;
            }
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    
    // Renders the category dropdown
    private void renderCategoryDropdown(class_332 context, int mouseX, int mouseY) {
        if (selectedCategory == null) return;
        
        class_327 textRenderer = FontHelper.getUniformFont();
        int dropdownX = guiLeft + BUTTON_START_X - CATEGORY_DROPDOWN_OFFSET_X + 3;
        int dropdownY = guiTop + BUTTON_START_Y - CATEGORY_DROPDOWN_OFFSET_Y - CATEGORY_DROPDOWN_HEIGHT;
        
        // Draw dropdown background
        context.method_25294(dropdownX, dropdownY, dropdownX + CATEGORY_DROPDOWN_WIDTH, 
            dropdownY + CATEGORY_DROPDOWN_HEIGHT, 0xFF363332); // Темніший background
        
        // Draw border
        context.method_25294(dropdownX, dropdownY, dropdownX + 1, dropdownY + CATEGORY_DROPDOWN_HEIGHT, 0xFF423F3F);
        context.method_25294(dropdownX + CATEGORY_DROPDOWN_WIDTH - 1, dropdownY, dropdownX + CATEGORY_DROPDOWN_WIDTH, 
            dropdownY + CATEGORY_DROPDOWN_HEIGHT, 0xFF423F3F);
        
        // Draw selected category name
        class_2561 categoryText = class_2561.method_43470(selectedCategory.getDisplayName()).method_27694(style -> style.method_10982(true)); // Bold
        int textX = dropdownX + 3;
        int textY = dropdownY + 1;
        context.method_51439(textRenderer, categoryText, textX, textY, 0xFFFFFF, true);
        
        // Draw dropdown arrow
        String triangle = dropdownOpen ? "\u25B2" : "\u25BC";
        int triangleX = dropdownX + CATEGORY_DROPDOWN_WIDTH - 9;
        context.method_27535(textRenderer, class_2561.method_43470(triangle), triangleX, textY, 0xFFFFFF);
        
        // Draw dropdown list if open
        if (dropdownOpen && availableCategories.size() > 1) {
            // At most 6 rows of 11 px are listed, so the menu opens up to 66 px below the field.
            // dropdownScrollOffset picks the first listed category.
            int maxVisibleItems = 6;
            int itemHeight = CATEGORY_DROPDOWN_HEIGHT;
            int menuHeight = Math.min(availableCategories.size(), maxVisibleItems) * itemHeight;
            int menuY = dropdownY + CATEGORY_DROPDOWN_HEIGHT;
            
            // Background for menu
            context.method_25294(dropdownX, menuY, dropdownX + CATEGORY_DROPDOWN_WIDTH, 
                menuY + menuHeight, 0xFF363332);
            
            // Border menu
            context.method_25294(dropdownX, menuY, dropdownX + 1, menuY + menuHeight, 0xFF423F3F);
            context.method_25294(dropdownX + CATEGORY_DROPDOWN_WIDTH - 1, menuY, dropdownX + CATEGORY_DROPDOWN_WIDTH, 
                menuY + menuHeight, 0xFF423F3F);
            
            // Render visible categories
            for (int i = dropdownScrollOffset; i < Math.min(availableCategories.size(), 
                dropdownScrollOffset + maxVisibleItems); i++) {
                TeleportCategory category = availableCategories.get(i);
                int itemY = menuY + (i - dropdownScrollOffset) * itemHeight;
                
                // Highlight hover
                boolean isHovered = hoveredDropdownItem == i;
                if (isHovered) {
                    context.method_25294(dropdownX + 1, itemY, dropdownX + CATEGORY_DROPDOWN_WIDTH - 1, 
                        itemY + itemHeight, 0x80FFFFFF); // Напівпрозорий білий для hover
                }
                // Draw category name
                class_2561 itemText = class_2561.method_43470(category.getDisplayName()).method_27694(style -> style.method_10982(true)); // Bold
                int itemTextX = dropdownX + 3;
                // (11 - 8) / 2 = 1 px vertical inset for the 8 px text line.
                int itemTextY = itemY + (itemHeight - 8) / 2;
                context.method_51439(textRenderer, itemText, itemTextX, itemTextY, 0xFFFFFF, true);
                
                // Draw separator between items (except last)
                if (i < Math.min(availableCategories.size(), dropdownScrollOffset + maxVisibleItems) - 1) {
                    context.method_25294(dropdownX + 1, itemY + itemHeight - 1, 
                        dropdownX + CATEGORY_DROPDOWN_WIDTH - 1, itemY + itemHeight, 0xFF423F3F);
                }
            }
        }
    }

    // Selects a destination and triggers a state update
    private void selectDestination(TeleportDestination destination) {
        this.selectedDestination = destination;

        // Store the selection in NavigatorState
        NavigatorState.getInstance().setLastDestination(destination.getId());
    }

    // Updates hover state for dropdown items
    private void updateDropdownHover(int mouseX, int mouseY) {
        // The reset comes first, so a closed list never leaves a stale index for the click
        // handler.
        hoveredDropdownItem = -1;
        if (!dropdownOpen) return;
        
        int dropdownX = guiLeft + BUTTON_START_X - CATEGORY_DROPDOWN_OFFSET_X + 3;
        int dropdownY = guiTop + BUTTON_START_Y - CATEGORY_DROPDOWN_OFFSET_Y - CATEGORY_DROPDOWN_HEIGHT;
        int maxVisibleItems = 6;
        int itemHeight = CATEGORY_DROPDOWN_HEIGHT;
        int menuY = dropdownY + CATEGORY_DROPDOWN_HEIGHT;
        
        for (int i = dropdownScrollOffset; i < Math.min(availableCategories.size(), 
            dropdownScrollOffset + maxVisibleItems); i++) {
            int itemY = menuY + (i - dropdownScrollOffset) * itemHeight;
            
            if (mouseX >= dropdownX && mouseX <= dropdownX + CATEGORY_DROPDOWN_WIDTH && 
                mouseY >= itemY && mouseY <= itemY + itemHeight) {
                hoveredDropdownItem = i;
                break;
            }
        }
    }

    // Selects a category and updates the destination list
    private void selectCategory(TeleportCategory category) {
        this.selectedCategory = category;
        this.allDestinations = teleportManager.getDestinationsByCategory(category);
        // The scroll position is reset because the new list may be shorter than the old offset.
        // The first warp is selected, or nothing when the category is empty.
        this.scrollOffset = 0;
        
        // Select the first warp in the new category or null if empty
        if (!allDestinations.isEmpty()) {
            this.selectedDestination = allDestinations.get(0);
        } else {
            this.selectedDestination = null;
        }
        
        // Update NavigatorState
        NavigatorState.getInstance().setLastScreen(NavigatorState.ScreenType.SERVER_WARPS, category.getId());
        if (selectedDestination != null) {
            NavigatorState.getInstance().setLastDestination(selectedDestination.getId());
        }
        
        // Update the UI
        this.method_41843();
    }
    
    // --- WarpButton: shows a checkmark for completed destinations ---
    @Environment(EnvType.CLIENT)
    private class WarpButton extends class_4185 {
        private final class_2960 normalTexture;
        private final class_2960 hoverTexture;
        private final TeleportDestination destination;
        private final class_327 font;
        private final RightClickHandler rightClickHandler;

        public WarpButton(int x, int y, int width, int height,
                         TeleportDestination destination,
                         class_4185.class_4241 onPress,
                         RightClickHandler rightClickHandler) {
            super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
            this.normalTexture = WARP_BUTTON;
            this.hoverTexture = WARP_BUTTON_HOVER;
            this.destination = destination;
            this.font = FontHelper.getUniformFont();
            this.rightClickHandler = rightClickHandler;
        }
        public TeleportDestination getDestination() {
            return destination;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only a right click over the button, using the same hover test as the texture choice,
            // opens the context menu. Other clicks go to the normal press handling.
            if (button == 1 && this.method_49606()) {
                rightClickHandler.onRightClick(this, (int)mouseX, (int)mouseY);
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // The selected texture wins over the hover texture. The selection is read from the
            // enclosing screen, so it follows selectDestination without rebuilding the button.
            boolean isSelected = selectedDestination != null && selectedDestination.equals(destination);
            boolean isHovering = method_49606();
            class_2960 texture;
            
            if (isSelected) {
                texture = WARP_BUTTON_ON;
            } else if (isHovering) {
                texture = hoverTexture;
            } else {
                texture = normalTexture;
            }

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
            // Stretches the 100x12 texture to the button's actual size. With the current 100x12
            // buttons both factors are 1.
            float scaleX = (float) this.field_22758 / BUTTON_TEXTURE_WIDTH;
            float scaleY = (float) this.field_22759 / BUTTON_TEXTURE_HEIGHT;
            context.method_51448().method_22905(scaleX, scaleY, 1.0f);
            context.method_25290(texture, 0, 0, 0.0F, 0.0F, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT);
            context.method_51448().method_22909();
            RenderSystem.disableBlend();

            // Draw warp name (left aligned, always bold)
            boolean completed = destination.isCompleted();
            // A completed warp leaves 13 px on the right for the checkmark. On a 100 px button the
            // name is trimmed to 84 px instead of 94.
            int maxTextWidth = completed ? this.field_22758 - 3 - 13 : this.field_22758 - 6;
            String displayName = font.method_27523(destination.getName(), maxTextWidth);
            class_2561 nameText = class_2561.method_43470(displayName).method_27694(style -> style.method_10982(true));
            int textX = this.method_46426() + 3;
            int textY = this.method_46427() + 1;
            context.method_51439(font, nameText, textX, textY, 0xFFFFFF, true);

            // Draw completed icon if needed
            if (completed) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                // The 8x6 checkmark is placed 3 px from the right edge and centred vertically: (12
                // - 6) / 2 = 3.
                context.method_25290(CHECKMARK, this.method_46426() + this.field_22758 - 8 - 3, this.method_46427() + (this.field_22759 - 6) / 2, 0.0F, 0.0F, 8, 6, 8, 6);
                RenderSystem.disableBlend();
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private class TeleportButton extends class_4185 {
        public TeleportButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470("Teleport"), onPress, field_40754);
        }

        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // Блокуємо кнопку якщо не обрано destination
            if (selectedDestination == null) {
                this.field_22763 = false;
                this.field_22764 = false;
                return;
            }
                
            this.field_22763 = true;
            this.field_22764 = true;
            
            boolean isHovering = this.method_49606();
            // The texture is 76x60 with two 30 px states stacked vertically. A v offset of 30
            // picks the lower, hover state.
            int vOffset = isHovering ? TELEPORT_BUTTON_TEXTURE_HEIGHT : 0;
            // Enable blending for transparency
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Draw one 76x30 state of the texture scaled to 106x15
            context.method_51448().method_22903();
            context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);

            // Calculate scale to stretch from 76x30 to 106x15
            float scaleX = (float) TELEPORT_BUTTON_WIDTH / TELEPORT_BUTTON_TEXTURE_WIDTH;
            float scaleY = (float) TELEPORT_BUTTON_HEIGHT / TELEPORT_BUTTON_TEXTURE_HEIGHT;

            context.method_51448().method_22905(scaleX, scaleY, 1.0f);
            
            // Draw with UV that uses upper half for normal state and lower half for hover state
            context.method_25290(TELEPORT_BUTTON, 
                0, 0,  // x, y after translation
                0.0F, vOffset,  // u, v in texture (0 or 30 for hover state) 
                TELEPORT_BUTTON_TEXTURE_WIDTH, TELEPORT_BUTTON_TEXTURE_HEIGHT, // width, height of one state
                TELEPORT_BUTTON_TEXTURE_WIDTH, TELEPORT_BUTTON_TEXTURE_HEIGHT * 2); // full texture size

            context.method_51448().method_22909();
            RenderSystem.disableBlend();

            // Draw button text, centered horizontally
            class_327 font = FontHelper.getUniformFont();
            class_2561 teleportText = class_2561.method_43470("Teleport")
                .method_27694(style -> style.method_10982(true)); // Bold
            
            int textWidth = font.method_27525(teleportText);
            // Centres the label across the full 106 px width.
            int textX = this.method_46426() + (TELEPORT_BUTTON_WIDTH - textWidth) / 2;
            int textY = this.method_46427() + 3;
            
            context.method_51439(font, teleportText, textX, textY, 0xFFFFFF, true);
        }
    }
    
    // --- INTERFACE RightClickHandler for WarpButton ---

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface RightClickHandler {
        void onRightClick(class_4185 button, int mouseX, int mouseY);
    }

    // Відкриває context menu для warp
    private void openContextMenu(TeleportDestination destination, int mouseX, int mouseY) {
        isContextMenuOpen = true;
        contextMenuDestination = destination;
        contextMenuX = mouseX;
        contextMenuY = mouseY;
    }

    // Оновлює hover стан для context menu
    private void updateContextMenuHover(int mouseX, int mouseY) {
        hoveredContextOption = -1;

        if (!isContextMenuOpen || contextMenuDestination == null) return;

        int menuWidth = 100;
        int menuHeight = 60; // 3 опції
        // Must match renderContextMenu: the 100x60 box is pulled left or up so it stays on screen.
        // Rows are 18 px, starting 2 px below the top, at +2, +20 and +38.
        int menuX = Math.min(contextMenuX, field_22789 - menuWidth);
        int menuY = Math.min(contextMenuY, field_22790 - menuHeight);

        // Перевіряємо кожну опцію
        for (int i = 0; i < 3; i++) {
            int optionY = menuY + 2 + i * 18;
            int optionX = menuX + 2;

            // Edges are inclusive, so a shared boundary pixel belongs to the upper row because of
            // the break.
            if (mouseX >= optionX && mouseX <= optionX + menuWidth - 4 &&
                mouseY >= optionY && mouseY <= optionY + 18) {
                hoveredContextOption = i;
                break;
            }
        }
    }

    // Обробляє клік по context menu
    private void handleContextMenuClick(int option) {
        if (contextMenuDestination == null) return;

        boolean isFavorite = teleportManager.isFavorite(contextMenuDestination.getId());

        switch (option) {
            case 0: // Move Up (Favorites)
                // Position is counted only among favorites in the current list order. Move Up
                // needs a favorite before this one, and Move Down needs one after it. These are
                // the same rules renderContextMenu uses to grey the options, so a click on a
                // greyed option changes nothing.
                if (isFavorite) {
                    // Рахуємо фіксовану позицію тільки серед favorites цієї категорії
                    List<TeleportDestination> categoryFavorites = allDestinations.stream()
                        .filter(dest -> teleportManager.isFavorite(dest.getId()))
                        .toList();
                    int categoryPosition = -1;
                    for (int i = 0; i < categoryFavorites.size(); i++) {
                        if (categoryFavorites.get(i).getId().equals(contextMenuDestination.getId())) {
                            categoryPosition = i;
                            break;
                        }
                    }
                    if (categoryPosition > 0) {
                        teleportManager.moveFavoriteUp(contextMenuDestination.getId(), selectedCategory.getId());
                        // The list is read again so the new favorite order shows at once.
                        allDestinations = teleportManager.getDestinationsByCategory(selectedCategory);
                        method_41843();
                    }
                }
                break;

            case 1: // Move Down (Favorites)
                if (isFavorite) {
                    // Рахуємо фіксовану позицію тільки серед favorites цієї категорії
                    List<TeleportDestination> categoryFavorites = allDestinations.stream()
                        .filter(dest -> teleportManager.isFavorite(dest.getId()))
                        .toList();
                    int categoryPosition = -1;
                    for (int i = 0; i < categoryFavorites.size(); i++) {
                        if (categoryFavorites.get(i).getId().equals(contextMenuDestination.getId())) {
                            categoryPosition = i;
                            break;
                        }
                    }
                    if (categoryPosition >= 0 && categoryPosition < categoryFavorites.size() - 1) {
                        teleportManager.moveFavoriteDown(contextMenuDestination.getId(), selectedCategory.getId());
                        allDestinations = teleportManager.getDestinationsByCategory(selectedCategory);
                        method_41843();
                    }
                }
                break;

            case 2: // Favorite/Unfavorite
                teleportManager.toggleFavorite(contextMenuDestination.getId(), selectedCategory.getId());
                // The category list is read again as well, so the dropdown reflects whatever
                // toggleFavorite changes in the manager.
                availableCategories = teleportManager.getAvailableCategories();
                allDestinations = teleportManager.getDestinationsByCategory(selectedCategory);
                method_41843();
                break;
        }

        // Грати звук
        class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
    }

    // Рендерить context menu
    private void renderContextMenu(class_332 context, int mouseX, int mouseY) {
        if (!isContextMenuOpen || contextMenuDestination == null) return;

        boolean isFavorite = teleportManager.isFavorite(contextMenuDestination.getId());
        // Рахуємо фіксовану позицію тільки серед favorites поточної категорії
        List<TeleportDestination> categoryFavorites = allDestinations.stream()
            .filter(dest -> teleportManager.isFavorite(dest.getId()))
            .toList();
        int categoryPosition = -1;
        for (int i = 0; i < categoryFavorites.size(); i++) {
            if (categoryFavorites.get(i).getId().equals(contextMenuDestination.getId())) {
                categoryPosition = i;
                break;
            }
        }

        int menuWidth = 100;
        int menuHeight = 60;
        int optionHeight = 18;
        int padding = 2;

        // Обмежуємо позицію меню в межах екрану
        int menuX = Math.min(contextMenuX, field_22789 - menuWidth);
        int menuY = Math.min(contextMenuY, field_22790 - menuHeight);

        // Фон меню (в стилі dropdown)
        context.method_25294(menuX, menuY, menuX + menuWidth, menuY + menuHeight, 0xFF363332);

        // Обведення (в стилі dropdown)
        context.method_25294(menuX, menuY, menuX + 1, menuY + menuHeight, 0xFF423F3F);
        context.method_25294(menuX + menuWidth - 1, menuY, menuX + menuWidth, menuY + menuHeight, 0xFF423F3F);

        // Опції
        String[] options = {"Move Up", "Move Down", isFavorite ? "Unfavorite" : "Favorite"};
        // For a non-favorite, categoryPosition is -1 and both move options are disabled through
        // isFavorite. Only the favorite toggle is always enabled.
        boolean[] enabled = {
            isFavorite && categoryPosition > 0, // Move Up только если есть предыдущий элемент
            isFavorite && categoryPosition < categoryFavorites.size() - 1, // Move Down только если есть следующий элемент
            true // Favorite/Unfavorite всегда активно
        };

        class_327 font = FontHelper.getUniformFont();

        for (int i = 0; i < options.length; i++) {
            int optionY = menuY + padding + i * optionHeight;

            // Hover підсвітка
            if (hoveredContextOption == i && enabled[i]) {
                context.method_25294(menuX + 1, optionY, menuX + menuWidth - 1, optionY + optionHeight, 0x80FFFFFF);
            }

            // Колір тексту
            int textColor = enabled[i] ? 0xFFFFFFFF : 0xFF808080;

            // Текст опції
            class_2561 optionText = class_2561.method_43470(options[i])
                .method_27694(style -> style.method_10982(true));
            int textX = menuX + 5;
            int textY = optionY + (optionHeight - 8) / 2;
            context.method_51439(font, optionText, textX, textY, textColor, true);

            // Розділювач між пунктами (окрім останнього)
            if (i < options.length - 1) {
                context.method_25294(menuX + 1, optionY + optionHeight - 1, menuX + menuWidth - 1, optionY + optionHeight, 0xFF423F3F);
            }
        }
    }

    // Малює preview image обраного destination в рамці image_box разом з назвою
    private void renderPreviewImage(class_332 context) {
        // Get the mapped image name for this destination
        String imageName = PreviewImageMapper.getImageForDestination(selectedDestination.getName());

        // Preview block dimensions
        int previewWidth = 184; // Ширина блоку
        int previewHeight = 159; // Висота блоку

        // Центруємо блок по X і Y
        int previewX = guiLeft + (GUI_WIDTH - previewWidth) / 2 + 61; // Центр по X + 61px
        int previewY = guiTop + (GUI_HEIGHT - previewHeight) / 2 + 10; // Центр по Y + 10px

        // image_box розміри
        final int BOX_WIDTH = 188;
        final int BOX_HEIGHT = 173;

        // Позиція для image_box відносно preview
        int boxX = previewX - 2; // 2px вліво
        int boxY = previewY - 12; // 12px вгору

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Only the frame-sized placeholder is drawn for this name. No preview image or separate
        // frame is drawn.
        if ("image_unknown".equals(imageName)) {
            // Малюємо тільки image_unknown для unknown destinations
            class_2960 imageUnknown =
                class_2960.method_60655("advancedteleporter", "textures/gui/express/server/image_unknown.png");
            context.method_25290(imageUnknown, boxX, boxY, 0.0F, 0.0F, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT);
        } else {
            // Малюємо preview image
            class_2960 previewImage =
                class_2960.method_60655("advancedteleporter", "textures/gui/express/server/" + imageName + ".png");

            int imageTextureWidth = 1104;
            int imageTextureHeight = 954;

            // Bind texture and scale to exact dimensions
            RenderSystem.setShaderTexture(0, previewImage);

            // Use matrix transformation to scale the entire texture to exactly fit in our area
            context.method_51448().method_22903();
            context.method_51448().method_46416(previewX, previewY, 0.0F);
            // 184 / 1104 and 159 / 954 are both exactly 1/6, so the full source image is shrunk
            // evenly into the 184x159 area.
            context.method_51448().method_22905((float)previewWidth / imageTextureWidth, (float)previewHeight / imageTextureHeight, 1.0F);

            // Draw the full texture scaled down to fit our target size
            context.method_25290(previewImage, 0, 0, 0.0F, 0.0F, imageTextureWidth, imageTextureHeight, imageTextureWidth, imageTextureHeight);

            context.method_51448().method_22909();

            // Нижні кутові пікселі (1 піксель вище нижнього краю)
            int cornerY = previewY + previewHeight - 1;
            // Ліва нижня кутова пікселька
            context.method_25294(previewX, cornerY, previewX + 1, cornerY + 1, 0);
            // Права нижня кутова пікселька
            context.method_25294(previewX + previewWidth - 1, cornerY, previewX + previewWidth, cornerY + 1, 0);

            // Малюємо image_box на самому вершку (очищену від transform для звичайної текстури)
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            class_2960 imageBox =
                class_2960.method_60655("advancedteleporter", "textures/gui/express/server/image_box.png");
            // The frame is drawn after the image so it overlays the image edges.
            context.method_25290(imageBox, boxX, boxY, 0.0F, 0.0F, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT);
            RenderSystem.disableBlend();
        }

        // Малюємо назву destination над preview block
        class_327 font = FontHelper.getUniformFont();
        class_2561 destinationName = class_2561.method_43470(selectedDestination.getName())
            .method_27694(style -> style.method_10982(true)); // Bold

        // The name sits in the 12 px band between the frame top and the preview image.
        int titleX = boxX + 4; // Зліва з відступом
        int titleY = boxY + 2; // Трохи вище preview image

        context.method_51439(font, destinationName, titleX, titleY, 0xFFFFFF, true);
    }

    private void teleportToDestination(TeleportDestination destination) {
        try {
            // Try to play Drifloon cry, fall back to a vanilla sound if the Cobblemon sound fails
            class_2960 drifLoonCrySound = class_2960.method_60655("cobblemon", "pokemon.drifloon.cry");
            // A sound id the sound manager does not know, or an exception while queuing, selects the fallback.
            class_3414 cobblemonSound = class_310.method_1551().method_1483().method_4869(drifLoonCrySound) != null
                ? class_3414.method_47908(drifLoonCrySound)
                : class_3417.field_14879;
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(cobblemonSound, 1.0F));
        } catch (Exception e) {
            // Fallback to a vanilla sound if the Cobblemon sound is not available
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_14879, 1.0F));
        }
        // The sound is queued before the teleport request, and the screen closes only after both.
        teleportManager.teleportTo(destination.getId());
        method_25419();
    }
}
