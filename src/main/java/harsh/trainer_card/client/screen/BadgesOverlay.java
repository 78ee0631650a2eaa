/*
 * Shows a modal grid of a player's badges over a Trainer_UI and, on the viewer's own card, lets
 * them pick one to display. The constructor turns the parent's badge permission strings into Badge
 * objects through ClientBadgeDefinitions. Permissions with no known definition are left out.
 * method_25426 sizes and centres the panel. The render and click methods each recompute the same
 * grid, with a fixed "No Badge" box in slot 0 and badges from scrollOffset in the following slots.
 * The scroll handler moves scrollOffset. A selection goes to the parent through selectBadge, and
 * clicking outside or pressing ESC returns to the parent unchanged.
 */
package harsh.trainer_card.client.screen;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.trainer_card.BadgeUtil;
import harsh.trainer_card.client.data.ClientBadgeDefinitions;
import harsh.trainer_card.network.BadgeDefinitionsPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BadgesOverlay extends class_437 {
    /**
     * Layout constants in pixels. One grid step is BOX_SIZE + BOX_SPACING = 45.
     */
    private static final int MIN_OVERLAY_WIDTH = 280;
    private static final int MIN_OVERLAY_HEIGHT = 120;
    private static final int BOX_SIZE = 40;
    private static final int BOX_SPACING = 5;
    private static final int BOXES_PER_ROW = 6;
    private static final int PADDING = 20;
    private static final int TITLE_HEIGHT = 25;

    /**
     * Screen restored on close. It is always a Trainer_UI, because the constructor only accepts
     * that type.
     */
    private final class_437 parent;
    private final String playerName;
    /**
     * Snapshot taken at construction. Later changes to the parent's badge list are not reflected
     * while this overlay is open.
     */
    private final List<BadgeUtil.Badge> playerBadges;
    /**
     * Null highlights the "No Badge" box. Any other value highlights the badge whose permission is
     * equal to it.
     */
    private String selectedBadgePermission;
    private final boolean isOwnCard;
    /**
     * Set in method_25426 and read by render, click and scroll handling, so those methods depend
     * on method_25426 having run first.
     */
    private int overlayX, overlayY, overlayWidth, overlayHeight;
    /**
     * Index into playerBadges of the first badge drawn. It stays between 0 and the maxScroll
     * computed in the scroll handler.
     */
    private int scrollOffset = 0;
    /**
     * Recomputed from scratch on every render call. It stays null unless the pointer is over a
     * drawn badge box.
     */
    private BadgeUtil.Badge hoveredBadge = null;

    /**
     * The title here says "Select Badge", whereas render draws its own longer title text.
     */
    public BadgesOverlay(Trainer_UI parent, String playerName, boolean isOwnCard) {
        super(class_2561.method_43470(isOwnCard ? "Select Badge" : "View Badges"));
        this.parent = parent;
        this.playerName = playerName;
        this.playerBadges = getPlayerBadgeObjects(parent.getBadges());
        this.selectedBadgePermission = parent.getSelectedBadge();
        this.isOwnCard = isOwnCard;
    }

    /**
     * Keeps the input order and any duplicates. A permission for which getBadgeByPermission
     * returns null is skipped, so the result can be shorter than the input.
     */
    private List<BadgeUtil.Badge> getPlayerBadgeObjects(List<String> badgePermissions) {
        List<BadgeUtil.Badge> badges = new ArrayList<>();
        for (String permission : badgePermissions) {
            BadgeDefinitionsPayload.BadgeDefinition definition = ClientBadgeDefinitions.getBadgeByPermission(permission);
            if (definition != null) {
                badges.add(new BadgeUtil.Badge(
                        definition.permission,
                        definition.symbol,
                        definition.name,
                        definition.description
                ));
            }
        }
        return badges;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Calculate overlay dimensions
        int totalBadges = playerBadges.size() + 1; // +1 for "No Badge" option
        // The extra slot is the "No Badge" box. For example, 7 badges give 8 slots, and ceil(8 /
        // 6) = 2 rows.
        int rows = (int) Math.ceil((double) totalBadges / BOXES_PER_ROW);

        // 6 * 45 + 40 = 310, so the width is always 310. Height is rows * 45 + 65, e.g. 1 row
        // gives 110 and is raised to 120, while 2 rows give 155. Above 120 the height is capped at
        // the screen height.
        overlayWidth = Math.max(MIN_OVERLAY_WIDTH, BOXES_PER_ROW * (BOX_SIZE + BOX_SPACING) + (PADDING * 2));
        overlayHeight = Math.max(MIN_OVERLAY_HEIGHT, Math.min(this.field_22790,
                rows * (BOX_SIZE + BOX_SPACING) + PADDING * 2 + TITLE_HEIGHT));

        // Center overlay
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        // The panel is centred. With the fixed width of 310, overlayX is field_22789 / 2 minus
        // 155.
        overlayX = centerX - overlayWidth / 2;
        overlayY = centerY - overlayHeight / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw semi-transparent background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);

        // Draw overlay background
        context.method_25294(overlayX, overlayY, overlayX + overlayWidth, overlayY + overlayHeight, 0x80000000);
        context.method_49601(overlayX, overlayY, overlayWidth, overlayHeight, 0xFF404040);

        // Draw title
        class_327 primaryFont = FontHelper.getCobblemonFont();
        class_2561 title = class_2561.method_43470(isOwnCard ? "Select Badge to Display" : "View Badges")
                .method_27692(class_124.field_1067);
        // Centres the title from its measured width, 15 px below the panel top.
        int titleX = overlayX + (overlayWidth - primaryFont.method_27525(title)) / 2;
        context.method_27535(primaryFont, title, titleX, overlayY + 15, 0xFFFFFF);

        // Calculate badge grid layout
        int gridStartX = overlayX + PADDING;
        // The grid starts 45 px below the top of the panel, after the title band and the padding.
        int gridStartY = overlayY + TITLE_HEIGHT + PADDING;

        int availableHeight = overlayHeight - TITLE_HEIGHT - PADDING * 2;
        // Only whole rows count. For example, a height of 155 leaves 90 px, giving 2 rows and 12
        // slots, and the minimum height of 120 leaves 55 px, giving 1 row and 6 slots.
        int visibleRows = availableHeight / (BOX_SIZE + BOX_SPACING);
        int maxVisibleBadges = visibleRows * BOXES_PER_ROW;

        // Cleared first so a badge hovered in an earlier frame does not keep its tooltip after the
        // pointer leaves.
        hoveredBadge = null;

        // Draw "No Badge" option first
        int noBadgeX = gridStartX;
        int noBadgeY = gridStartY;

        boolean noBadgeHovered = mouseX >= noBadgeX && mouseX <= noBadgeX + BOX_SIZE &&
                mouseY >= noBadgeY && mouseY <= noBadgeY + BOX_SIZE;

        // Selection takes precedence over hover. The selected colour shows only while
        // selectedBadgePermission is null.
        int noBadgeColor = selectedBadgePermission == null ? 0xFF4CAF50 :
                noBadgeHovered ? 0xFF555555 : 0xFF333333;

        context.method_25294(noBadgeX, noBadgeY, noBadgeX + BOX_SIZE, noBadgeY + BOX_SIZE,
                noBadgeColor);
        context.method_49601(noBadgeX, noBadgeY, BOX_SIZE, BOX_SIZE, 0xFF666666);

        // Draw X symbol for "No Badge"
        class_2561 noBadgeSymbol = class_2561.method_43470("\u274c");
        // Fixed offsets that place the symbol inside the 40 px box, without measuring the text.
        int symbolX = noBadgeX + 17;
        int symbolY = noBadgeY + 15;
        context.method_27535(primaryFont, noBadgeSymbol, symbolX, symbolY, 0xFFFFFF);

        // Draw player badges
        int currentIndex = 0;

        // At most maxVisibleBadges - 1 badges are drawn, because slot 0 belongs to "No Badge".
        // With one visible row, the badges at indexes scrollOffset to scrollOffset + 4 fill slots
        // 1 to 5.
        for (int i = scrollOffset; i < Math.min(playerBadges.size(), scrollOffset + maxVisibleBadges - 1); i++) {
            BadgeUtil.Badge badge = playerBadges.get(i);

            // currentIndex restarts at 0 each frame, whatever scrollOffset is, so the first drawn
            // badge always lands in slot 1. For example, currentIndex 5 gives slot 6, which is row
            // 1, column 0.
            int row = (currentIndex + 1) / BOXES_PER_ROW; // +1 because "No Badge" takes first slot
            int col = (currentIndex + 1) % BOXES_PER_ROW;

            int badgeX = gridStartX + col * (BOX_SIZE + BOX_SPACING);
            int badgeY = gridStartY + row * (BOX_SIZE + BOX_SPACING);

            boolean isHovered = mouseX >= badgeX && mouseX <= badgeX + BOX_SIZE &&
                    mouseY >= badgeY && mouseY <= badgeY + BOX_SIZE;

            // Evaluates to false whenever selectedBadgePermission is null, so no badge box is
            // green in that case.
            boolean isSelected = badge.getPermission().equals(selectedBadgePermission);

            if (isHovered) {
                hoveredBadge = badge;
            }

            // Draw badge box
            int color = isSelected ? 0xFF4CAF50 : isHovered ? 0xFF555555 : 0xFF333333;
            context.method_25294(badgeX, badgeY, badgeX + BOX_SIZE, badgeY + BOX_SIZE, color);
            context.method_49601(badgeX, badgeY, BOX_SIZE, BOX_SIZE, 0xFF666666);

            // Draw badge symbol
            String symbolText = badge.getSymbol();
            if (!symbolText.isEmpty()) {
                // Uses the small font when FontHelper provides one and falls back to the primary
                // font otherwise.
                class_327 pokeFont = FontHelper.getSmallFont();
                if (pokeFont == null) pokeFont = FontHelper.getCobblemonFont();
                // Centres the symbol horizontally from its measured width, shifted 1 px to the
                // right.
                int textX = badgeX + 1 + (BOX_SIZE - pokeFont.method_27525(class_2561.method_43470(symbolText))) / 2;
                int textY = badgeY + 15;
                context.method_27535(pokeFont, class_2561.method_43470(symbolText), textX, textY, 0xFFFFFF);
            }

            currentIndex++;
        }

        // Draw tooltip for hovered badge
        if (hoveredBadge != null) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470(hoveredBadge.getName()).method_27695(class_124.field_1067, class_124.field_1054));
            tooltip.add(class_2561.method_43470(hoveredBadge.getDescription()).method_27695(class_124.field_1067, class_124.field_1080));
            context.method_51434(primaryFont, tooltip, mouseX, mouseY);
        } else if (noBadgeHovered) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("No Badge").method_27695(class_124.field_1067, class_124.field_1054));
            tooltip.add(class_2561.method_43470("Don't display any badge").method_27695(class_124.field_1067, class_124.field_1080));
            context.method_51434(primaryFont, tooltip, mouseX, mouseY);
        }

        // Draw scroll indicator if needed
        if (playerBadges.size() > maxVisibleBadges - 1) {
            class_2561 scrollText = class_2561.method_43470("Scroll to see more badges");
            int scrollX = overlayX + (overlayWidth - primaryFont.method_27525(scrollText)) / 2;
            context.method_27535(primaryFont, scrollText, scrollX, overlayY + overlayHeight - 15, 0xCCCCCC);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here. Any other button returns false without reaching the
        // superclass.
        if (button != 0) return false;

        // Check if click is outside overlay to close
        if (mouseX < overlayX || mouseX > overlayX + overlayWidth ||
                mouseY < overlayY || mouseY > overlayY + overlayHeight) {
            // Leaves the parent's selected badge unchanged.
            this.field_22787.method_1507(parent);
            return true;
        }

        // Calculate badge grid layout (same as in render)
        int gridStartX = overlayX + PADDING;
        int gridStartY = overlayY + TITLE_HEIGHT + PADDING;

        int availableHeight = overlayHeight - TITLE_HEIGHT - PADDING * 2;
        int visibleRows = availableHeight / (BOX_SIZE + BOX_SPACING);
        int maxVisibleBadges = visibleRows * BOXES_PER_ROW;

        // Check "No Badge" click
        int noBadgeX = gridStartX;
        int noBadgeY = gridStartY;

        if (mouseX >= noBadgeX && mouseX <= noBadgeX + BOX_SIZE &&
                mouseY >= noBadgeY && mouseY <= noBadgeY + BOX_SIZE) {
            // On someone else's card the click is consumed but changes nothing.
            if (isOwnCard) {
                selectBadge("No Badge");
            }
            return true;
        }

        // Check badge clicks
        int currentIndex = 0;
        // Must match the render loop's bounds and slot arithmetic exactly, or clicks would land on
        // a different badge from the one drawn under the pointer.
        for (int i = scrollOffset; i < Math.min(playerBadges.size(), scrollOffset + maxVisibleBadges - 1); i++) {
            BadgeUtil.Badge badge = playerBadges.get(i);

            int row = (currentIndex + 1) / BOXES_PER_ROW;
            int col = (currentIndex + 1) % BOXES_PER_ROW;

            int badgeX = gridStartX + col * (BOX_SIZE + BOX_SPACING);
            int badgeY = gridStartY + row * (BOX_SIZE + BOX_SPACING);

            if (mouseX >= badgeX && mouseX <= badgeX + BOX_SIZE &&
                    mouseY >= badgeY && mouseY <= badgeY + BOX_SIZE) {
                if (isOwnCard) {
                    selectBadge(badge.getPermission());
                }
                return true;
            }
            currentIndex++;
        }

        // Reached for clicks inside the panel that hit no box.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Calculate max visible badges for scroll limit
        int availableHeight = overlayHeight - TITLE_HEIGHT - PADDING * 2;
        int visibleRows = availableHeight / (BOX_SIZE + BOX_SPACING);
        // Already excludes the "No Badge" slot, so this equals the loop limit maxVisibleBadges - 1
        // used in render and click handling.
        int maxVisibleBadges = visibleRows * BOXES_PER_ROW - 1; // -1 for "No Badge" option

        if (playerBadges.size() > maxVisibleBadges) {
            int maxScroll = playerBadges.size() - maxVisibleBadges;
            // Moves one badge per whole unit of scroll, so the grid shifts by one slot rather than
            // a row, and the cast truncates fractional amounts such as 0.5 to 0. For example, 8
            // badges in a one-row grid give maxScroll 8 - 5 = 3.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) verticalAmount));
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Passes either a badge permission or the literal "No Badge" to the parent, then shows the
     * parent screen again.
     */
    private void selectBadge(String badgePermission) {
        if (parent instanceof Trainer_UI) {
            Trainer_UI trainerScreen = (Trainer_UI) parent;
            trainerScreen.setSelectedBadge(badgePermission);
        }
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC to go back
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Returns to the parent without changing the selection. Other keys go to the
            // superclass.
            this.field_22787.method_1507(parent);
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
