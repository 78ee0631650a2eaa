/*
 * Shows a fixed-size introduction panel that pages through screenshots with short captions,
 * optionally filtered to one category passed to the constructor. Page arrays are parallel and are
 * reached through pageIndices, so currentPage indexes the filtered list while each array is
 * indexed by the stored original position. Each frame draws a zoomed, centre-cropped image,
 * overlays the panel texture, then draws the caption and an animated continue prompt at half
 * scale, keeping the prompt's screen bounds for a hover tooltip. Space or Escape advances one page
 * per key press after a 500 ms delay and closes the screen after the last page.
 */
package harsh.chaosclient.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.chaosclient.client.util.FontHelper;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class IntroductionScreen extends class_437 {

    /**
     * Panel texture of GUI_WIDTH by GUI_HEIGHT, drawn over the showcase image, so its size must
     * match these two constants.
     */
    private static final class_2960 BACKGROUND = class_2960.method_60655("chaosclient", "textures/gui/introduction.png");
    private static final int GUI_WIDTH = 250;
    private static final int GUI_HEIGHT = 212;

    // Showcase image area (relative to panel)
    private static final int SHOWCASE_WIDTH = 238;
    private static final int SHOWCASE_HEIGHT = 129;
    private static final int SHOWCASE_OFFSET_X = 6;
    private static final int SHOWCASE_OFFSET_Y = 16;

    // Page images
    private static final class_2960[] PAGE_IMAGES = {
            class_2960.method_60655("chaosclient", "textures/gui/image_spawn.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_navigator.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_towns_management.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_towns_bank.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_towns_claim.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_binder.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_hunter.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_daycare.png"),
            class_2960.method_60655("chaosclient", "textures/gui/image_daycare_ui.png"),
    };

    // Source texture dimensions of the page images
    private static final int SHOWCASE_SRC_WIDTH = 1116;
    /**
     * Every page image is sampled as if it had exactly these dimensions, so all images must share
     * them.
     */
    private static final int SHOWCASE_SRC_HEIGHT = 966;

    // Per-image zoom multiplier (1.0 = no zoom). >1 lets texts be larger while keeping the same slot size.
    private static final float[] PAGE_ZOOM = {
            1.00f, // Spawn
            1.10f, // Chaos Express
            1.10f, // Towns
            1.10f, // Towns Management
            1.00f, // Towns Claim
            1.10f, // Booster Packs
            1.10f, // Pokemon Hunts
            1.00f, // Daycare
            0.90f, // Daycare Hatching
    };

    // Category assignments (must match per-page, parallel to PAGE_IMAGES / PAGE_TEXTS).
    // Each value is matched against the category string passed to the constructor.
    private static final String[] PAGE_CATEGORY = {
            "general",                          // Spawn
            "travel",                           // Chaos Express
            "towns",                            // Towns
            "towns",                            // Towns Management
            "towns",                            // Towns Claim
            "cards",                            // Booster Packs
            "hunts",                            // Pokemon Hunts
            "daycare",                          // Daycare
            "daycare",                          // Daycare Hatching
    };

    // Short descriptions for each page (parallel to PAGE_IMAGES)
    private static final String[] PAGE_TEXTS = {
            // 0 – Spawn
            "Welcome to Chaos Realm, {username}!\nHere we have a Pokémon level cap system. You can level up the cap by taking on the Gym Leaders and Elite Four near spawn. You’ll also earn Trainer XP with every catch and battle. Hit the trainer level milestones and you can unlock perks from Professor Oak.",

            // 1 – Chaos Express
            "Getting around is easy with the Chaos Express. Open the map icon in your inventory to access it, destinations are sorted by category so you’ll always find what you’re looking for. Right-click any spot to favourite it, and arrange your list however you like.",

            // 2 – Towns
            "We recommend that you join a town. You can check out the Towns channel on our Discord server or you can also ask around in chat. Rather go your own way? You’re free to start your own town whenever you’re ready.",

            // 3 – Towns Management
            "Create and manage your town using the house icon in your inventory. From there you can handle everything, including your town’s bank where any member can help contribute. The bank is what covers the cost of claiming new chunks, so keep it stocked.",

            // 4 – Towns Claim
            "Expand your town by claiming chunks. Use /claim while standing in a chunk, or right-click on the world map. Your first 10 chunks are free, each one after costs \u20bd250 from the town bank. Press {toggle_borders_key} at any time to toggle the view of claimed chunks.",

            // 5 – Booster Packs
            "Booster packs are hidden in loot chests scattered throughout the world. Open a pack to receive a set of collectible cards, each card can be equipped in your card slot or added straight to your binder collection. Press {card_binder_key} at any time to open your binder and browse your collection.",

            // 6 – Pokémon Hunts
            "Visit the Hunter near spawn to check your daily hunts. You’ll be given 3 Pokémon to hunt, capture any one of them to complete the task. If the hunt is too difficult, you have 3 rerolls available every 24 hours.",

            // 7 – Daycare
            "The Daycare is where you can breed your Pokémon. Visit the Daycare NPC near spawn and leave a compatible pair behind. Eggs will be produced over time and you can come back to collect them whenever you’re ready.",

            // 8 – Daycare Hatching
            "Hatch your eggs by walking around with them in your inventory. The number of breeding slots available to you depends on your rank, so levelling up unlocks more capacity.",
    };

    // Text box area (position within GUI)
    private static final int TEXT_OFFSET_X = 6;
    /**
     * Caption box position and size in panel pixels, doubled in renderTextBox because the text is
     * drawn at half scale.
     */
    private static final int TEXT_OFFSET_Y = 154;
    private static final int TEXT_BOX_WIDTH = 238;
    private static final int TEXT_BOX_HEIGHT = 36;
    /**
     * Horizontal padding on each side of the caption; doubled to 16 at half scale, leaving a
     * 444-unit wrap width.
     */
    private static final int TEXT_BORDER = 8;

    // "Press Space to continue..." continuation line
    private static final class_2960 KEY_JUMP =
            class_2960.method_60655("cobblemon", "textures/gui/riding/key_jump.png");
    private static final int KEY_FRAME_W = 56;   // unscaled width of one frame
    private static final int KEY_FRAME_H = 32;   // unscaled height of one frame
    private static final int KEY_TEX_H = 64;      // total texture height
    private static final int KEY_MATRIX_H = 27;  // matrix box height
    private static final int CONTINUE_OFFSET_Y = 196; // below text box (154 + 36 + 6)

    /**
     * Top-left corner of the panel, recomputed whenever the screen is initialised so the panel
     * stays centred.
     */
    private int guiLeft;
    private int guiTop;
    /**
     * Position within pageIndices, not within the page arrays.
     */
    private int currentPage = 0;
    /**
     * Time the current page became visible; advancing is ignored until 500 ms after it.
     */
    private long pageOpenTime;
    /**
     * Cleared on each accepted advance and set again on key release, so holding Space moves at
     * most one page.
     */
    private boolean advanceKeyReleased = true;

    // Stored during render for tooltip hit-testing
    private int continueLineScreenX;
    private int continueLineScreenY;
    private int continueLineScreenW;
    private int continueLineScreenH;

    /**
     * Original page positions to show, in array order; empty when the category matches no page.
     */
    private final int[] pageIndices;

    /**
     * A null or empty category keeps every page; otherwise only pages whose PAGE_CATEGORY equals
     * the string exactly are kept. For example, "towns" gives {2, 3, 4}, while an unknown string
     * gives an empty array.
     */
    public IntroductionScreen(String category) {
        super(class_2561.method_43470("Introduction"));

        if (category == null || category.isEmpty()) {
            pageIndices = new int[PAGE_IMAGES.length];
            for (int i = 0; i < pageIndices.length; i++) {
                pageIndices[i] = i;
            }
        } else {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < PAGE_CATEGORY.length; i++) {
                if (PAGE_CATEGORY[i].equals(category)) {
                    list.add(i);
                }
            }
            pageIndices = list.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /**
     * Runs on first open and again on every resize, so it recentres the panel each time.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // With no matching pages there is nothing to show, so the screen closes itself at once.
        if (pageIndices.length == 0) {
            this.method_25419();
            return;
        }
        // Centres the panel; on a 400 by 300 window guiLeft is 75 and guiTop is 44.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        // Only set the first time, so a resize does not restart the 500 ms page delay.
        if (pageOpenTime == 0) {
            pageOpenTime = System.currentTimeMillis();
        }
    }

    /**
     * Left empty so no default backdrop is drawn behind the panel.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int showcaseX = guiLeft + SHOWCASE_OFFSET_X;
        int showcaseY = guiTop + SHOWCASE_OFFSET_Y;
        if (pageIndices.length == 0) return;

        // --- Render showcase image zoomed to fill the slot, cropped from center ---
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // Base scale fits the image width to the slot
        float zoom = PAGE_ZOOM[pageIndices[currentPage]];
        // At zoom 1.0 this is 238/1116, about 0.213, so the full source width fills the 238-pixel
        // slot; a larger zoom enlarges the image further.
        float uniformScale = SHOWCASE_WIDTH / (float) SHOWCASE_SRC_WIDTH * zoom;

        // Compute how much of the source we show after zooming
        int srcRegionW = Math.min(Math.round(SHOWCASE_WIDTH / uniformScale), SHOWCASE_SRC_WIDTH);
        // Source region in texture pixels that covers the slot at this scale, clamped to the
        // texture. At zoom 1.1 it is 1015 by 550; at 1.0 it is 1116 by 605.
        int srcRegionH = Math.min(Math.round(SHOWCASE_HEIGHT / uniformScale), SHOWCASE_SRC_HEIGHT);
        // Centers the image in the slot when a zoom below 1.0 leaves it narrower than the slot.
        int dstX = (Math.round(SHOWCASE_WIDTH / uniformScale) - srcRegionW) / 2;
        // At zoom 0.9 the slot spans 1240 source units but only 1116 exist, so dstX = (1240 -
        // 1116) / 2 = 62; at zoom 1.0 or more both offsets are 0.
        int dstY = (Math.round(SHOWCASE_HEIGHT / uniformScale) - srcRegionH) / 2;
        int srcU = (SHOWCASE_SRC_WIDTH - srcRegionW) / 2;
        // Crops from the centre: at zoom 1.0, srcV = (966 - 605) / 2 = 180 and srcU = 0; at 1.1,
        // srcU = 50 and srcV = 208.
        int srcV = (SHOWCASE_SRC_HEIGHT - srcRegionH) / 2;

        // Offsets and sizes are in source units, and this matrix translates to the slot and scales
        // them down to screen pixels; the pop below restores it for the panel.
        context.method_51448().method_22903();
        context.method_51448().method_46416(showcaseX, showcaseY, 0);
        context.method_51448().method_22905(uniformScale, uniformScale, 1);

        // The last two arguments give the full texture size, so u, v and the region are read in
        // texture pixels.
        context.method_25290(PAGE_IMAGES[pageIndices[currentPage]],
                dstX, dstY, srcU, srcV,
                srcRegionW, srcRegionH,
                SHOWCASE_SRC_WIDTH, SHOWCASE_SRC_HEIGHT);
        context.method_51448().method_22909();
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // --- Render window background (drawn on top of image) ---
        context.method_25290(BACKGROUND, guiLeft, guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        // The panel is drawn after the image so its texture lies on top of the showcase.
        RenderSystem.disableBlend();

        // --- Render text box using matrix scaling (0.5x via scale) ---
        renderTextBox(context);

        // --- Render "Press Space to continue..." ---
        renderContinueLine(context);

        // Drawn after the panel content and before the tooltip, so the tooltip appears above
        // everything.
        super.method_25394(context, mouseX, mouseY, delta);

        // --- Tooltip when hovering over the "Press Space to continue..." area ---
        if (mouseX >= continueLineScreenX && mouseX <= continueLineScreenX + continueLineScreenW
                && mouseY >= continueLineScreenY && mouseY <= continueLineScreenY + continueLineScreenH) {
            // Inclusive bounds from renderContinueLine, so the tooltip also shows on the right and
            // bottom edges.
            context.method_51438(class_310.method_1551().field_1772,
                    class_2561.method_43470("Press space to continue."),
                    mouseX, mouseY);
        }
    }

    /**
     * Builds the caption for the current page, fills its placeholders, wraps it and draws it
     * centred at half scale.
     */
    private void renderTextBox(class_332 context) {
        int boxX = guiLeft + TEXT_OFFSET_X;
        int boxY = guiTop + TEXT_OFFSET_Y;
        // Text at 0.5x scale, matrix is 2x slot size in pixel coords → ~222 visual px wrap width
        int matrixWidth = TEXT_BOX_WIDTH * 2;
        int matrixHeight = TEXT_BOX_HEIGHT * 2;
        int matrixBorder = TEXT_BORDER * 2;
        // 476 - 2 * 16 = 444 units, which is 222 screen pixels after scaling.
        int wrapWidth = matrixWidth - matrixBorder * 2;

        class_327 font = class_310.method_1551().field_1772;
        String pageText = PAGE_TEXTS[pageIndices[currentPage]];

        // The username is only substituted on the page at original position 0, whichever filter
        // produced the list.
        if (pageIndices[currentPage] == 0) {
            class_746 player = class_310.method_1551().field_1724;
            // Falls back to "Trainer" when no player exists.
            String name = player != null ? player.method_5477().getString() : "Trainer";
            pageText = pageText.replace("{username}", name);
        }

        // Finds the key binding with this translation key and shows its bound key; "?" stays when
        // no binding has that key.
        if (pageText.contains("{card_binder_key}")) {
            String keyName = "?";
            for (class_304 kb : class_310.method_1551().field_1690.field_1839) {
                if (kb.method_1431().equals("key.trading_card.open_card_binder")) {
                    keyName = kb.method_16007().getString();
                    break;
                }
            }
            pageText = pageText.replace("{card_binder_key}", keyName);
        }

        if (pageText.contains("{toggle_borders_key}")) {
            // Default text used when no binding with the toggle-borders key is found.
            String keyName = "J";
            for (class_304 kb : class_310.method_1551().field_1690.field_1839) {
                if (kb.method_1431().equals("xaero_pac_key_toggle_borders")) {
                    keyName = kb.method_16007().getString();
                    break;
                }
            }
            pageText = pageText.replace("{toggle_borders_key}", keyName);
        }

        // Wraps at 444 units of half-scale space, so each line fits inside the caption box
        // padding.
        List<class_5481> lines = font.method_1728(class_2561.method_43470(pageText), wrapWidth);

        int lineHeight = font.field_2000 + 1;
        // Leaves out the gap after the last line; with a 9-pixel font, four lines give 4 * 10 - 1
        // = 39.
        int totalTextH = lines.size() * lineHeight - 1;

        context.method_51448().method_22903();
        context.method_51448().method_46416(boxX, boxY, 0);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);

        // Center text vertically; center each line horizontally within the wrap width
        int startY = (matrixHeight - totalTextH) / 2;
        // startY = (72 - totalTextH) / 2, so 39 units of text start at 16; overflowing text gives
        // a negative start and spills above the box.
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            // Each line is centred inside the wrap width, after the left padding.
            int lineX = matrixBorder + (wrapWidth - font.method_30880(line)) / 2;
            // White text with shadow turned off.
            context.method_51430(font, line, lineX, startY + i * lineHeight, 0xFFFFFF, false);
        }

        context.method_51448().method_22909();
    }

    /**
     * Draws the bold "Press [key] to continue" line at half scale with a blinking key sprite and
     * cycling dots.
     */
    private void renderContinueLine(class_332 context) {
        // Pick key frame based on ghost-press timing cycle
        long time = System.currentTimeMillis();
        // Each 2000 ms cycle shows the idle frame for the first 1500 ms and the pressed frame for
        // the last 500 ms.
        long cycleT = time % 2000L;
        int keyFrame = cycleT >= 1500L ? 1 : 0;  // 0=idle, 1=pressed (75% idle)
        // Selects the top or bottom 32-pixel frame of the 64-pixel-tall sprite sheet.
        int keyV = keyFrame * KEY_FRAME_H;

        // Animated continuation line: cycles 1→2→3 dots every 500ms, max 3 dots
        int dotCount = (int) ((time / 500L) % 3L) + 1;
        // One to three dots, changing every 500 ms: 0–499 ms gives 1 and 1000–1499 ms gives 3,
        // then it repeats.
        String dots = ".".repeat(dotCount);

        class_327 font = class_310.method_1551().field_1772;
        class_2561 pressText = FontHelper.createBoldText("Press ");
        // Used only for measuring, so the three-dot width fixes the layout and the line does not
        // shift as the dots change.
        class_2561 continueStable = FontHelper.createBoldText(" to continue...");
        class_2561 continueActual = FontHelper.createBoldText(" to continue" + dots);

        // Key image drawn at ~84% of frame size
        float keyScale = 0.84375f;
        // 0.84375 is 27/32, which scales the 32-pixel frame height to KEY_MATRIX_H; 56 * 0.84375 =
        // 47.25 rounds to 47.
        int keyDrawW = Math.round(KEY_FRAME_W * keyScale); // 47
        int pressW = font.method_27525(pressText);

        // Center based on stable (3-dot) width + key width so centers the same across dot counts
        int totalW = pressW + keyDrawW + font.method_27525(continueStable);
        // 500 is the panel width in half-scale units (2 * 250); centring there and halving twice
        // gives the screen x of the line start.
        int startXScreen = guiLeft + (int) ((500 - totalW) * 0.5f * 0.5f);

        // Store tooltip bounds (in screen space, after 0.5x scale)
        continueLineScreenX = startXScreen;
        continueLineScreenY = guiTop + CONTINUE_OFFSET_Y;
        // Half-scale width converted to screen pixels; the fixed 15-pixel height roughly covers
        // the 27-unit drawing height.
        continueLineScreenW = (int) (totalW * 0.5f);
        continueLineScreenH = 15;

        // Draw in 0.5x scaled matrix: text + key are smaller, spacing stays baked-in
        context.method_51448().method_22903();
        // The matrix origin is the panel's left edge, so startX is centred in the 500-unit width.
        context.method_51448().method_46416(guiLeft, guiTop + CONTINUE_OFFSET_Y, 0);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);

        int startX = (500 - totalW) / 2;
        // Centres the text vertically against the 27-unit key height.
        int textY = (KEY_MATRIX_H - font.field_2000) / 2;
        context.method_51439(font, pressText, startX, textY, 0xFFFFFF, false);

        // Draw key image in a nested matrix scaled by keyScale
        int imgX = startX + pressW;
        // Nested push so the key scaling does not affect the text drawn after it.
        context.method_51448().method_22903();
        context.method_51448().method_46416(imgX, 0, 0);
        context.method_51448().method_22905(keyScale, keyScale, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // Draws one 56 by 32 frame at v = keyV from a 56 by 64 texture.
        context.method_25290(KEY_JUMP, 0, 0, 0, keyV, KEY_FRAME_W, KEY_FRAME_H, KEY_FRAME_W, KEY_TEX_H);
        RenderSystem.disableBlend();
        context.method_51448().method_22909();

        // Continues right after the scaled key's drawn width, so the spacing matches the measured
        // layout.
        context.method_51439(font, continueActual, imgX + keyDrawW, textY, 0xFFFFFF, false);
        // Pops the outer half-scale matrix, balancing the push at the start of this method.
        context.method_51448().method_22909();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape is handled the same as Space, so it advances one page instead of closing the
        // screen straight away.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_SPACE) {
            // Both conditions must hold: the key was released since the last advance, and at least
            // 500 ms passed since the page opened.
            if (advanceKeyReleased && System.currentTimeMillis() - pageOpenTime >= 500) {
                advanceKeyReleased = false;
                // On the last filtered page, advancing closes the screen instead of moving on.
                if (currentPage + 1 >= pageIndices.length) {
                    this.method_25419();
                } else {
                    currentPage++;
                    // Restarts the 500 ms delay for the new page.
                    pageOpenTime = System.currentTimeMillis();
                }
            }
            // Consumed even when ignored, so these keys never reach the default handling.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_SPACE) {
            // Re-arms advancing; only Space and Escape releases do this, matching the keys that
            // clear it.
            advanceKeyReleased = true;
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
