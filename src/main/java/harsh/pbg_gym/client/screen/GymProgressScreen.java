package harsh.pbg_gym.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.util.ImageDownloader;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataRequestPayload;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;

/**
 * Pokédex-styled grid of gym tiles, three per row, filled from ClientGymData. The grid scrolls
 * vertically, and clicking a filled tile opens its details. A gym leader also gets an options icon
 * in the header bar. The screen keeps no gym list of its own; every frame and every click re-reads
 * and re-sorts the map.
 */
@Environment(EnvType.CLIENT)
public class GymProgressScreen extends class_437 {
    private static final class_2960 POKEDEX_SCREEN = class_2960.method_60655("pbg_gym", "textures/gui/pokedex_screen.png");
    private static final class_2960 POKEDEX_BASE_GREEN = class_2960.method_60655("pbg_gym", "textures/gui/pokedex_base_yellow.png");
    private static final class_2960 NO_GYM_SLOT = class_2960.method_60655("pbg_gym", "textures/gui/no_gym_slot.png");
    private static final class_2960 GYM_ICON = class_2960.method_60655("pbg_gym", "textures/gui/gym_icon.png");
    private static final class_2960 NAVBAR = class_2960.method_60655("pbg_gym", "textures/gui/navbar.png");
    private static final class_2960 OPTIONS_ICON = class_2960.method_60655("pbg_gym", "textures/gui/options_icon.png");

    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 207;
    private static final int BUTTON_WIDTH = 70;
    private static final int BUTTON_HEIGHT = 18;
    private static final int COLUMNS = 4;
    private static final int SPACING_X = 80;
    private static final int SPACING_Y = 22;

    private static final class_2561 TITLE = class_2561.method_43470("Gym Progress");

    private final class_437 parent;

    private static final int IMAGE_WIDTH = 100;
    private static final int IMAGE_HEIGHT = 55;
    private static final int IMAGE_SPACING = 1; // Minimal spacing between images
    private static final int IMAGE_ROWS = 3; // Minimum number of rows of images
    private static final int IMAGE_COLUMNS = 3; // Display 3 columns of images
    private static final int TITLE_BAR_HEIGHT = 8;

    private int guiLeft, guiTop;

    private float scrollOffset = 0;
    private static final float SCROLL_SPEED = 8.0f;

    public GymProgressScreen(class_437 parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Equal margins on both sides of the 345x207 panel; all other positions are offsets from
        // guiLeft and guiTop.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Request gym data from server
        ClientPlayNetworking.send(new GymDataRequestPayload("progress_menu"));

        // Add sound when screen opens
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(
                    class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.on")),
                    0.25F,
                    1.0F
            );
        }
    }

    /**
     * This screen is passed as the parent so the info screen has somewhere to return to.
     */
    private void showGymDetails(GymType gymType) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new GymInfoScreen(this, gymType));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw the pokedex background and base with proper scaling
        context.method_25290(POKEDEX_SCREEN, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        context.method_25290(POKEDEX_BASE_GREEN, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        // Clip content to the inside of the border
        int borderInset = 8;
        // The clip box is 329x191, 8px inside the panel edge, so the scrolled header and tiles are
        // cut off at the border. renderGymImages turns the clip off at its end, so it must stay
        // the last clipped draw.
        context.method_44379(guiLeft + borderInset, guiTop + borderInset,
                guiLeft + GUI_WIDTH - borderInset, guiTop + GUI_HEIGHT - borderInset);

        // Quick access to font
        class_327 font = FontHelper.getCobblemonFont();

        // Get all available gyms
        Map<GymType, GymDataResponsePayload.GymInfo> gyms = ClientGymData.getGyms();
        GymType[] gymTypes = gyms.keySet().toArray(new GymType[0]);

        // Calculate appropriate grid size based on number of gyms (3 columns, at least 3 rows, expandable)
        int totalGyms = gymTypes.length;
        int rows = Math.max(IMAGE_ROWS, (int)Math.ceil(totalGyms / (double)IMAGE_COLUMNS));
        int cols = IMAGE_COLUMNS; // Fixed at 3 columns
        int visibleHeight = 167;

        int totalWidth = cols * IMAGE_WIDTH + (cols - 1) * IMAGE_SPACING;
        // 302px wide grid (3 x 100 + 2 x 1), so startX = guiLeft + 21.
        int startX = guiLeft + (GUI_WIDTH - totalWidth) / 2;
        // (207 - 167) / 2 + 5 = 25, so the grid starts 25px below guiTop. The click handler
        // repeats this arithmetic and must stay in step.
        int startY = guiTop + (GUI_HEIGHT - visibleHeight) / 2 + 5;

        String headerText = "Gym Listings";
        int textWidth = font.method_1727(headerText);
        int headerX = guiLeft + (GUI_WIDTH - textWidth) / 2;
        // The header moves with scrollOffset, so it scrolls out of the clip box together with the
        // grid.
        int headerY = startY - 10 - (int)scrollOffset;

        // Draw navbar behind header (same size as gym label)
        int navbarHeight = 10; // Height of the gym label
        int navbarY = headerY - 1;
        // Equal to the grid width, so the bar lines up with the tile edges.
        int navbarWidth = 302; // Same width as gym label
        context.method_25290(NAVBAR, startX, navbarY,
                0.0F, 0.0F, navbarWidth, navbarHeight,
                navbarWidth, navbarHeight);

        // Draw bold header text
        context.method_27535(font,
                class_2561.method_43470(headerText).method_27692(class_124.field_1067),
                headerX, headerY, 0xFFFFFF);

        // Draw options icon if player is gym leader
        if (ClientGymData.isPlayerGymLeader()) {
            // 302 - 15 puts the 8px icon at x offsets 287..295 from startX, leaving 7px of bar to
            // its right. The icon ends 2px above the first tile row, so it never overlaps a tile.
            int optionsX = startX + navbarWidth - 15; // 15 pixels left of the right edge
            int optionsY = startY - 10 - (int)scrollOffset; // Same Y position as header
            int optionsWidth = 8;
            int optionsHeight = 8;

            // Check if hovering over options icon
            boolean isHoveringOptions = mouseX >= optionsX && mouseX < optionsX + optionsWidth &&
                    mouseY >= optionsY && mouseY < optionsY + optionsHeight;

            // UV coordinates - use bottom row (8x8 pixel offset)
            int uvY = isHoveringOptions ? 8 : 0; // Bottom row if hovering
            context.method_25290(OPTIONS_ICON, optionsX, optionsY,
                    0.0F, uvY, optionsWidth, optionsHeight,
                    8, 16); // 8x16 sheet holding two 8x8 states
        }

        // Now draw all the content inside the scissor area (disables the scissor when done)
        renderGymImages(context, mouseX, mouseY);

        // Render all widgets
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void renderGymImages(class_332 context, int mouseX, int mouseY) {
        // Get all available gyms
        Map<GymType, GymDataResponsePayload.GymInfo> gyms = ClientGymData.getGyms();
        GymType[] gymTypes = gyms.keySet().toArray(new GymType[0]);

        // Sort gyms: first by heart count (descending), then alphabetically by name
        Arrays.sort(gymTypes, (a, b) -> {
            GymDataResponsePayload.GymInfo infoA = gyms.get(a);
            GymDataResponsePayload.GymInfo infoB = gyms.get(b);

            // First compare by heart count (descending order)
            int heartCompare = Integer.compare(infoB.heartCount, infoA.heartCount);
            if (heartCompare != 0) {
                return heartCompare;
            }

            // If heart counts are equal, compare by name alphabetically
            String nameA = (infoA.name != null && !infoA.name.isEmpty()) ? infoA.name : a.getDisplayName() + " Gym";
            String nameB = (infoB.name != null && !infoB.name.isEmpty()) ? infoB.name : b.getDisplayName() + " Gym";
            return nameA.compareToIgnoreCase(nameB);
        });

        // Calculate appropriate grid size based on number of gyms (3 columns, at least 3 rows, expandable)
        int totalGyms = gymTypes.length;
        // Ceiling division with a floor of 3 rows. For example, 7 gyms give 3 rows, 10 gyms give
        // 4, and 0 gyms still give 3 rows of empty slots.
        int rows = Math.max(IMAGE_ROWS, (int)Math.ceil(totalGyms / (double)IMAGE_COLUMNS));
        int cols = IMAGE_COLUMNS; // Fixed at 3 columns
        int totalSlots = rows * cols;

        // Calculate total height needed
        int totalHeight = rows * IMAGE_HEIGHT + (rows - 1) * IMAGE_SPACING;
        int visibleHeight = 167;    // Allow more space for images

        // Limit scrolling
        float maxScroll = Math.max(0, totalHeight - visibleHeight + 25);
        // Also stops a negative offset, since the scroll handler itself does no clamping.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));

        int totalWidth = cols * IMAGE_WIDTH + (cols - 1) * IMAGE_SPACING;
        int startX = guiLeft + (GUI_WIDTH - totalWidth) / 2;
        int startY = guiTop + (GUI_HEIGHT - visibleHeight) / 2 + 5;

        // Apply scroll offset
        startY -= (int)scrollOffset;

        // Quick access to font
        class_327 font = FontHelper.getCobblemonFont();

        int gymIndex = 0;

        // Draw image slots (filled with gym images or empty slots)
        for (int row = 0; row < rows; row++) {
            // col advances at the end of the body together with gymIndex. Every slot, empty or
            // filled, uses one index, so tiles follow the sorted order left to right, then top to
            // bottom.
            for (int col = 0; col < cols;) {
                int x = startX + col * (IMAGE_WIDTH + IMAGE_SPACING);
                int y = startY + row * (IMAGE_HEIGHT + IMAGE_SPACING);

                // Check for hover
                boolean isHovered = mouseX >= x && mouseX < x + IMAGE_WIDTH &&
                        mouseY >= y && mouseY < y + IMAGE_HEIGHT;

                // Draw hover effect if hovered
                if (isHovered) {
                    // 0x20 alpha is about 12.5%. It is drawn before the tile contents, so the
                    // translucent tint still shows it. Image tiles show hover through brightness
                    // instead.
                    context.method_25294(x + 1, y + 1, x + IMAGE_WIDTH - 1, y + IMAGE_HEIGHT - 1, 0x20FFFFFF); // White highlight
                }

                // Indices past the gym count become grey placeholder slots that pad the grid out
                // to full rows.
                if (gymIndex < totalGyms) {
                    GymType gymType = gymTypes[gymIndex];
                    GymDataResponsePayload.GymInfo gymInfo = gyms.get(gymType);

                    // Draw type-tinted background fill for gyms without an image
                    if (gymInfo.imageUrl == null || gymInfo.imageUrl.isEmpty()) {
                        // Get gym type color
                        int typeColor = getGymTypeColor(gymType);
                        // Apply much more transparency (0x30 = about 19% opacity)
                        int transparentColor = (typeColor & 0xFFFFFF) | 0x30000000;

                        // Fill with transparent type color
                        context.method_25294(x + 1, y + 1, x + IMAGE_WIDTH - 1, y + IMAGE_HEIGHT - 1, transparentColor);
                    }

                    // Draw custom gym image if available
                    if (gymInfo.imageUrl != null && !gymInfo.imageUrl.isEmpty()) {
                        // Calculate proper image dimensions with borders removed
                        // Use asymmetric padding to remove only vertical borders, keep horizontal intact
                        int horizontalBorderPadding = 1; // keep thin horizontal border
                        // The image covers x+1..x+99 and y+2..y+54 (98x52). The +1 on the height
                        // takes it down to the bottom border row, which is drawn over it
                        // afterwards.
                        int verticalBorderPadding = 2;   // remove thicker vertical borders
                        int imageStartX = x + horizontalBorderPadding;
                        int imageStartY = y + verticalBorderPadding;
                        int imageWidth = IMAGE_WIDTH - (horizontalBorderPadding * 2);
                        int imageHeight = IMAGE_HEIGHT - (verticalBorderPadding * 2) + 1;

                        // Enable blending for transparency
                        RenderSystem.enableBlend();
                        RenderSystem.defaultBlendFunc();

                        // Dim the image when not hovered
                        if (isHovered) {
                            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f); // Full brightness when hovered
                        } else {
                            RenderSystem.setShaderColor(0.7f, 0.7f, 0.7f, 1.0f); // Dimmed when not hovered
                        }

                        // Render custom image
                        renderCustomImage(context, gymInfo.imageUrl, imageStartX, imageStartY, imageWidth, imageHeight);

                        // Reset color for other rendering
                        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                        RenderSystem.disableBlend();

                        // Apply a light type-colored overlay on the gym image
                        int heavyColor = getGymTypeColor(gymType);
                        // 0x1A = about 10% opacity
                        int heavyTransparentColor = (heavyColor & 0xFFFFFF) | 0x1A000000;

                        // Enable blending for the overlay
                        RenderSystem.enableBlend();
                        RenderSystem.defaultBlendFunc();

                        // Apply the color overlay on the image area
                        context.method_25294(imageStartX, imageStartY, imageStartX + imageWidth, imageStartY + imageHeight, heavyTransparentColor);

                        RenderSystem.disableBlend();
                    }

                    // Get gym type outline color
                    int outlineColor = getGymTypeOutlineColor(gymType);

                    // Draw type-colored border
                    context.method_25294(x, y, x + IMAGE_WIDTH, y + 1, outlineColor); // top
                    context.method_25294(x, y + IMAGE_HEIGHT - 1, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, outlineColor); // bottom
                    context.method_25294(x, y, x + 1, y + IMAGE_HEIGHT, outlineColor); // left
                    context.method_25294(x + IMAGE_WIDTH - 1, y, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, outlineColor); // right

                    // Draw type-colored title background at top (12px height)
                    int titleBoxX = x;
                    int titleBoxY = y;
                    int titleBoxWidth = IMAGE_WIDTH;
                    int titleBoxHeight = 12;

                    // Fill with type color
                    int solidTypeColor = getGymTypeColor(gymType);
                    // Filled first with the lighter outline colour, then inset by 1px with the
                    // type colour, which leaves a 1px frame. The 12px box is drawn over the top of
                    // the image.
                    context.method_25294(titleBoxX, titleBoxY, titleBoxX + titleBoxWidth, titleBoxY + titleBoxHeight, outlineColor);
                    context.method_25294(titleBoxX + 1, titleBoxY + 1, titleBoxX + titleBoxWidth - 1,
                            titleBoxY + titleBoxHeight - 1, solidTypeColor);

                    // Add darker top corners to titlebox
                    int titleCornerColor = getDarkerCornerColor(outlineColor);
                    // Drawn after the title box so these single pixels overwrite its corners.
                    context.method_25294(titleBoxX, titleBoxY, titleBoxX + 1, titleBoxY + 1, titleCornerColor); // top-left
                    context.method_25294(titleBoxX + titleBoxWidth - 1, titleBoxY, titleBoxX + titleBoxWidth, titleBoxY + 1, titleCornerColor); // top-right

                    int cornerColor = getDarkerCornerColor(outlineColor);
                    context.method_25294(x, y + IMAGE_HEIGHT - 1, x + 1, y + IMAGE_HEIGHT, cornerColor); // bottom-left
                    context.method_25294(x + IMAGE_WIDTH - 1, y + IMAGE_HEIGHT - 1, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, cornerColor); // bottom-right

                    // Must match the comparator's fallback, or the tile order and the visible
                    // names will disagree.
                    String gymName = gymInfo.name != null && !gymInfo.name.isEmpty() ? gymInfo.name : gymType.getDisplayName() + " Gym";
                    int textX = x + IMAGE_WIDTH / 2;
                    // Centred on TITLE_BAR_HEIGHT (8) rather than the 12px box. In Java the
                    // half-difference truncates toward zero when the font is taller than 8.
                    int textY = y + (TITLE_BAR_HEIGHT - font.field_2000) / 2 + 1; // Move text down by 1 pixel
                    context.method_27534(font,
                            class_2561.method_43470(gymName).method_27692(class_124.field_1067),
                            textX, textY, 0xFFFFFF);

                    // Draw heart count at bottom of gym info with custom box
                    drawHeartBox(context, FontHelper.getSmallFont(), x, y, solidTypeColor, gymInfo.heartCount);

                    // Draw checkmark if player has completed this gym
                    Set<GymType> completions = ClientGymData.getPlayerCompletions();
                    // A null completion set counts as no completions.
                    if (completions != null && completions.contains(gymType)) {
                        drawCheckmark(context, x, y);
                    }

                } else {
                    // Draw NO_GYM_SLOT texture centered
                    int textureSize = 20;
                    int textureX = x + (IMAGE_WIDTH - textureSize) / 2;
                    int textureY = y + (IMAGE_HEIGHT - textureSize) / 2;

                    // Draw the NO_GYM_SLOT texture at 20x20
                    RenderSystem.setShaderTexture(0, NO_GYM_SLOT);
                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

                    context.method_25290(NO_GYM_SLOT, textureX, textureY,
                            0.0F, 0.0F, textureSize, textureSize,
                            textureSize, textureSize);

                    // Draw neutral gray border
                    int neutralColor = 0xFF808080; // Gray
                    context.method_25294(x, y, x + IMAGE_WIDTH, y + 1, neutralColor); // top
                    context.method_25294(x, y + IMAGE_HEIGHT - 1, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, neutralColor); // bottom
                    context.method_25294(x, y, x + 1, y + IMAGE_HEIGHT, neutralColor); // left
                    context.method_25294(x + IMAGE_WIDTH - 1, y, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, neutralColor); // right

                    // Add corner darkening for empty slots
                    int emptyCornerColor = getDarkerCornerColor(neutralColor);
                    context.method_25294(x, y, x + 1, y + 1, emptyCornerColor); // top-left
                    context.method_25294(x + IMAGE_WIDTH - 1, y, x + IMAGE_WIDTH, y + 1, emptyCornerColor); // top-right
                    context.method_25294(x, y + IMAGE_HEIGHT - 1, x + 1, y + IMAGE_HEIGHT, emptyCornerColor); // bottom-left
                    context.method_25294(x + IMAGE_WIDTH - 1, y + IMAGE_HEIGHT - 1, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, emptyCornerColor); // bottom-right
                }

                gymIndex++;
                col++;
            }
        }

        // Disable scissor
        context.method_44380();
    }

    // Additional centered, smaller heart box under gym title with pixel-perfect scaling
    private void drawHeartBox(class_332 context, class_327 font, int x, int y, int solidTypeColor, int heartCount) {
        // Set up smaller font for heart text
        class_327 smallFont = FontHelper.getSmallFont();
        if (smallFont == null) smallFont = font;

        // Draw heart and number
        String heartString = "\u2764";
        String num = " " + heartCount;
        int heartWidth = smallFont.method_1727(heartString);
        int numWidth = smallFont.method_1727(num);
        int totalContentWidth = heartWidth + numWidth;

        // Draw custom heart rectangle with rounded corners
        int heartBoxX = x + 3;
        // With a 55px tile this puts the 8px box at y+44..y+52, 2px above the bottom border row.
        int heartBoxY = y + IMAGE_HEIGHT - 11;
        // At least 11px wide, so short counts still get a box. The -1 trims the trailing pixel of
        // the full-size text width.
        int heartBoxWidth = Math.max(totalContentWidth - 1, 11);
        int heartBoxHeight = 8;

        // Draw rectangle (scissor-safe)
        context.method_25294(heartBoxX + 1, heartBoxY, heartBoxX + heartBoxWidth - 1, heartBoxY + heartBoxHeight, solidTypeColor);
        context.method_25294(heartBoxX, heartBoxY + 1, heartBoxX + heartBoxWidth, heartBoxY + heartBoxHeight - 1, solidTypeColor);

        // Draw heart text with pixel-perfect scaling - let matrix handle all positioning
        context.method_51448().method_22903();

        // Calculate proper UI coordinates - let the matrix transformations handle centering
        int heartUIWidth = (int)(heartWidth * 0.5f);
        int numUIWidth = (int)(numWidth * 0.5f);
        int totalUIWidth = heartUIWidth + numUIWidth;

        // Center the content in the heart box - matrix will scale it
        int uiStartX = heartBoxX + (heartBoxWidth - totalUIWidth) / 2;
        int uiTextY = heartBoxY + (heartBoxHeight - smallFont.field_2000) / 2 + 2; // Nudge text down

        // Position for heart in UI coordinates
        int heartUIX = uiStartX;
        int heartUIY = uiTextY;

        // Position for number in UI coordinates (right after heart)
        int numUIX = uiStartX + heartUIWidth;
        int numUIY = uiTextY; // Keep same height for both heart and number

        // Draw heart at its UI position with pixel-perfect scaling
        context.method_51448().method_46416(heartUIX, heartUIY, 0); // Move to text origin
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f); // Scale down 50% for pixel perfection
        context.method_51448().method_46416(-heartUIX, -heartUIY, 0); // Move back

        context.method_27535(smallFont,
                class_2561.method_43470(heartString),
                heartUIX, heartUIY, 0xFFFFFF);
        context.method_51448().method_22909();

        // Draw heart number at its proper UI position with pixel-perfect scaling
        context.method_51448().method_22903();
        context.method_51448().method_46416(numUIX, numUIY, 0); // Move to text origin
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f); // Scale down 50% for pixel perfection
        context.method_51448().method_46416(-numUIX, -numUIY, 0); // Move back

        context.method_27535(smallFont,
                class_2561.method_43470(num).method_27692(class_124.field_1067),
                numUIX, numUIY, 0xFFFFFF);
        context.method_51448().method_22909();
    }

    // Draw a green checkmark in the bottom right of a gym image
    private void drawCheckmark(class_332 context, int x, int y) {
        // Use a smaller font if available
        class_327 font = FontHelper.getSmallFont();
        if (font == null) font = FontHelper.getCobblemonFont();
        String check = "\u2714";
        int checkWidth = font.method_1727(check);
        int checkHeight = font.field_2000;
        // Bottom-right of the tile, across from the heart box in the bottom-left.
        int cx = x + IMAGE_WIDTH - checkWidth - 2; // 2px margin from right
        int cy = y + IMAGE_HEIGHT - checkHeight - 2; // 2px margin from bottom
        context.method_51433(font, check, cx, cy, 0x00FF00, true); // Green, shadow
    }

    // Helper method to get gym type colors
    private int getGymTypeColor(GymType gymType) {
        // A switch expression over an enum must be exhaustive. Adding a GymType constant stops
        // this compiling until it gets a colour here.
        return switch (gymType) {
            case NORMAL -> 0xFFCFCCCC;   // Soft Gray
            case FIRE -> 0xFFE62829;     // Vibrant Red
            case WATER -> 0xFF2980EF;    // Bright Blue
            case ELECTRIC -> 0xFFFAC000; // Brilliant Yellow
            case GRASS -> 0xFF3FA129;    // Green
            case ICE -> 0xFF3DCEF3;      // Cyan
            case FIGHTING -> 0xFFFF8000; // Orange
            case POISON -> 0xFF9141CB;   // Purple
            case GROUND -> 0xFF915121;   // Earth Brown
            case FLYING -> 0xFF81B9EF;   // Sky Blue
            case PSYCHIC -> 0xFFEF4179;  // Pinkish-Red
            case BUG -> 0xFF91A119;      // Olive Green
            case ROCK -> 0xFFAFA981;     // Tan
            case GHOST -> 0xFF704170;    // Muted Purple
            case DRAGON -> 0xFF5060E1;   // Bluish-Indigo
            case DARK -> 0xFF624D4E;     // Dark Brown
            case STEEL -> 0xFF60A1B8;    // Steely Blue
            case FAIRY -> 0xFFEF70EF;    // Pink
        };
    }

    // Helper method to get outline colors
    private int getGymTypeOutlineColor(GymType gymType) {
        // Each channel is raised by 40 and capped at 255. FIRE 0xE62829 becomes 0xFFFF5051. The
        // result is always fully opaque.
        int baseColor = getGymTypeColor(gymType);
        // Extract RGB components
        int r = (baseColor >> 16) & 0xFF;
        int g = (baseColor >> 8) & 0xFF;
        int b = baseColor & 0xFF;

        // Make a lighter version (+40 per channel)
        r = Math.min(255, r + 40);
        g = Math.min(255, g + 40);
        b = Math.min(255, b + 40);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Each channel is multiplied by 0.7 and truncated, and the input alpha is replaced with 0xFF.
     * Grey 0x808080 becomes 0xFF595959.
     */
    private int getDarkerCornerColor(int outlineColor) {
        // Extract RGB components from outline color
        int r = (outlineColor >> 16) & 0xFF;
        int g = (outlineColor >> 8) & 0xFF;
        int b = outlineColor & 0xFF;

        // Make 30% darker
        r = (int)(r * 0.7f);
        g = (int)(g * 0.7f);
        b = (int)(b * 0.7f);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Draws only once ImageDownloader has the texture cached. On frames before that, the image is
     * skipped and a download is requested.
     */
    private void renderCustomImage(class_332 context, String imageUrl, int x, int y, int width, int height) {
        if (!ImageDownloader.isValidImageUrl(imageUrl)) {
            return;
        }

        // Try to get cached image first
        class_2960 textureId = ImageDownloader.getCachedImage(imageUrl);
        if (textureId != null) {
            // Image is cached, render it
            context.method_25290(textureId, x, y, 0.0F, 0.0F, width, height, width, height);
        } else {
            // Download image asynchronously
            ImageDownloader.downloadImage(imageUrl).thenAccept(downloadedTextureId -> {
                // Don't draw immediately - the image will be available next render call
            });
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Checked before the tiles, so the header icon takes the click when the leader options are
        // shown.
        if (button == 0) { // Left click
            // Check options icon click first
            if (ClientGymData.isPlayerGymLeader()) {
                // Calculate options icon position (same as in render method)
                int startX = guiLeft + (GUI_WIDTH - (IMAGE_COLUMNS * IMAGE_WIDTH + (IMAGE_COLUMNS - 1) * IMAGE_SPACING)) / 2;
                // This repeats the render arithmetic for startY and the icon position. Any layout
                // change must be made in both places, or the hit box drifts away from the drawn
                // icon.
                int startY = guiTop + (GUI_HEIGHT - 167) / 2 + 5;

                // Calculate navbar properties (same as render method)
                int headerY = startY - 10 - (int) scrollOffset;
                int navbarY = headerY - 1;
                int navbarWidth = 302; // Same as IMAGE_COLUMNS * IMAGE_WIDTH + (IMAGE_COLUMNS - 1) * IMAGE_SPACING

                // Calculate options icon position (match render method exactly)
                int optionsX = startX + navbarWidth - 15; // 15 pixels left of the right edge
                int optionsY = startY - 10 - (int) scrollOffset; // Match render method exactly
                int optionsWidth = 8;
                int optionsHeight = 8;

                if (mouseX >= optionsX && mouseX < optionsX + optionsWidth &&
                        mouseY >= optionsY && mouseY < optionsY + optionsHeight &&
                        mouseY >= guiTop + 8 && mouseY < guiTop + GUI_HEIGHT - 8) {
                    // Play click sound first
                    if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                        this.field_22787.field_1724.method_5783(class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click")), 0.25F, 1.5F);
                    }
                    // Open GymLeaderScreen
                    if (this.field_22787 != null) {
                        // Opened without a parent screen, unlike the gym details screen.
                        this.field_22787.method_1507(new GymLeaderScreen());
                    }
                    return true;
                }
            }

            // Get all available gyms
            Map<GymType, GymDataResponsePayload.GymInfo> gyms = ClientGymData.getGyms();
            GymType[] gymTypes = gyms.keySet().toArray(new GymType[0]);

            // Sort gyms: first by heart count (descending), then alphabetically by name
            Arrays.sort(gymTypes, (a, b) -> {
                GymDataResponsePayload.GymInfo infoA = gyms.get(a);
                GymDataResponsePayload.GymInfo infoB = gyms.get(b);

                // First compare by heart count (descending order)
                int heartCompare = Integer.compare(infoB.heartCount, infoA.heartCount);
                if (heartCompare != 0) {
                    return heartCompare;
                }

                // If heart counts are equal, compare by name alphabetically
                String nameA = (infoA.name != null && !infoA.name.isEmpty()) ? infoA.name : a.getDisplayName() + " Gym";
                String nameB = (infoB.name != null && !infoB.name.isEmpty()) ? infoB.name : b.getDisplayName() + " Gym";
                return nameA.compareToIgnoreCase(nameB);
            });
            
            // Calculate appropriate grid size based on number of gyms (match renderGymImages)
            int totalGyms = gymTypes.length;
            int rows = Math.max(IMAGE_ROWS, (int)Math.ceil(totalGyms / (double)IMAGE_COLUMNS));
            int cols = IMAGE_COLUMNS;
            int totalSlots = rows * cols;
            
            // Calculate total height needed and visible area (match renderGymImages)
            int totalHeight = rows * IMAGE_HEIGHT + (rows - 1) * IMAGE_SPACING;
            int visibleHeight = 167;    // Allow more space for images
            
            // Limit scrolling
            float maxScroll = Math.max(0, totalHeight - visibleHeight + 25);
            // Clamped here too, so a click made before the next frame tests the same offset that
            // will be drawn.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            
            int totalWidth = cols * IMAGE_WIDTH + (cols - 1) * IMAGE_SPACING;
            int startX = guiLeft + (GUI_WIDTH - totalWidth) / 2;
            int startY = guiTop + (GUI_HEIGHT - visibleHeight) / 2 + 5;
            
            // Apply scroll offset
            startY -= (int)scrollOffset;
            
            int index = 0;
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    // Empty placeholder slots cannot be clicked. The break leaves only the inner
                    // loop, but the index stays at or above the count, so every later row breaks
                    // at once.
                    if (index >= totalGyms) break;
                    
                    int x = startX + col * (IMAGE_WIDTH + IMAGE_SPACING);
                    int y = startY + row * (IMAGE_HEIGHT + IMAGE_SPACING);
                    
                    if (mouseX >= x && mouseX < x + IMAGE_WIDTH &&
                        mouseY >= y && mouseY < y + IMAGE_HEIGHT &&
                        mouseY >= guiTop + 8 && mouseY < guiTop + GUI_HEIGHT - 8) {
                        
                        // Play click sound
                        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                            this.field_22787.field_1724.method_5783(class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click")), 0.25F, 1.5F);
                        }
                        
                        // Show details for the gym at this index
                        if (index < gymTypes.length) {
                            GymType gymType = gymTypes[index];
                            showGymDetails(gymType);
                            return true;
                        }
                    }
                    index++;
                }
            }
        }
        // Reached for non-left buttons and for clicks that hit no tile or icon.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive verticalAmount lowers the offset and moves the content down, by 8px per unit.
        // The value is clamped on the next render or click.
        scrollOffset -= verticalAmount * SCROLL_SPEED;
        return true;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Override to prevent black background
    }

    @Override
    public boolean method_25421() {
        return false; // Prevent ESC from closing
    }
}
