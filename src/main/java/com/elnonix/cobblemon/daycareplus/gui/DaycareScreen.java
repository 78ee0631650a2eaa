/*
 * Draws a client-side daycare screen from the data in an OpenDaycareScreenS2C packet and turns
 * clicks into DaycareActionC2S packets. render draws three slot panels, each with an egg grid,
 * then a control strip with parent and offspring icons, a progress bar and a Breed, Collect or
 * Locked button. Clicking a parent spot or Breed sets pickingSlot and pickingParentPos. That
 * switches drawing, clicks and Escape over to the party picker overlay until a party cell is
 * chosen or the picker is cancelled. OPEN_INSTANCE points at the screen from its init hook until
 * close, and updateData replaces the slot, party and timing state.
 */
package com.elnonix.cobblemon.daycareplus.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;
import com.elnonix.cobblemon.daycareplus.networking.DaycareActionC2S;
import com.elnonix.cobblemon.daycareplus.networking.OpenDaycareScreenS2C;
import com.elnonix.cobblemon.daycareplus.networking.SlotDisplayData;
import com.elnonix.cobblemon.daycareplus.util.DPResources;
import com.elnonix.cobblemon.daycareplus.util.FontHelper;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Laid out in a fixed 250 by 212 frame centred on the window. All hit tests recompute the same
 * centred origin gx and gy that drawing uses.
 */
@Environment(EnvType.CLIENT)
public class DaycareScreen extends class_437 {
    /**
     * Set in method_25426 and cleared in method_25419, so it is non-null only between those two
     * calls.
     */
    public static DaycareScreen OPEN_INSTANCE = null;

    /**
     * Sprite sheet of 16 frames, each 109 by 109, stacked vertically, so the sheet is 109 by 1744.
     */
    private static final class_2960 POKEBALL_TEXTURE = DaycarePlusMain.identifier("textures/gui/pokedex_screen_poke_ball.png");

    /**
     * For example, a 400 by 300 window gives gx = 75 and gy = 44.
     */
    private static final int GUI_W       = 250;
    private static final int GUI_H       = 212;

    private static final int PANEL_START_Y = 22;
    private static final int SLOT_W        = 69;
    private static final int SLOT_H        = 118;
    /**
     * Left x offset of each of the three columns. The gaps of 80 and 79 exceed SLOT_W, so columns
     * never overlap and a point falls in at most one column.
     */
    private static final int[] SLOT_XS     = {11, 91, 170};

    /**
     * Up to 16 eggs are drawn and clickable, and an eggCount of 16 or more counts as a full
     * container.
     */
    private static final int EGG_COLS = 4;
    private static final int EGG_ROWS = 4;
    private static final int EGG_CELL = 17;

    /**
     * Control strip top relative to gy. The click region extends from 10 pixels above it to 68
     * pixels below.
     */
    private static final int CTRL_Y   = 144;
    private static final int CTRL_H   = 42;

    private static final int BAR_H     = 6;
    private static final int BAR_X_PAD = 4;

    /**
     * Number of unlocked slots; columns at or past this index show Locked and ignore strip clicks.
     */
    private int maxSlots;
    private List<SlotDisplayData> slots;
    private List<class_1799> party;
    /**
     * Time the last packet arrived, used by estimatedElapsed to advance the progress bar between
     * packets.
     */
    private long dataReceivedMs = 0;

    /**
     * Both stay -1 unless the party picker is open. pickingParentPos 0 targets parent 1 and 1
     * targets parent 2.
     */
    private int pickingSlot      = -1;
    private int pickingParentPos = -1;

    /**
     * Takes all initial state from the packet through updateData.
     */
    public DaycareScreen (OpenDaycareScreenS2C packet) {
        super(class_2561.method_43471("gui.title.daycareplus.daycare"));
        this.updateData(packet);
    }

    public void updateData (OpenDaycareScreenS2C packet) {
        this.maxSlots       = packet.maxSlots();
        this.slots          = packet.sessions();
        this.party          = packet.party();
        // Resets the clock, so the progress estimate restarts from the packet's elapsedTicks.
        this.dataReceivedMs = System.currentTimeMillis();
    }

    /**
     * Runs whenever this hook is called, so OPEN_INSTANCE points at this screen again after each
     * re-initialisation.
     */
    @Override
    protected void method_25426 () {
        OPEN_INSTANCE = this;
    }

    @Override
    public void method_25419 () {
        super.method_25419();
        OPEN_INSTANCE = null;
    }

    @Override
    public boolean method_25421 () {
        return false;
    }

    /**
     * Left empty, so the base class's drawing for this hook does not run.
     */
    @Override
    public void method_25420 (class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394 (class_332 ctx, int mx, int my, float delta) {
        int gx = (this.field_22789 - GUI_W) / 2;
        int gy = (this.field_22790 - GUI_H) / 2;

        ctx.method_25290(DPResources.DAYCARE_GUI, gx, gy, 0f, 0f, GUI_W, GUI_H, GUI_W, GUI_H);

        ctx.method_27535(FontHelper.getUniformFont(), class_2561.method_43470("Daycare").method_27692(class_124.field_1067), gx + 4, gy + 2, 0xFFFFFF);

        // While the picker is open, the background gets a mouse position of -1000. That lies
        // outside every button and icon rectangle, so the panels show no hover colours or tooltips
        // under the overlay.
        boolean picking = this.pickingSlot >= 0;
        int effMx = picking ? -1000 : mx;
        int effMy = picking ? -1000 : my;

        for (int s = 0; s < SLOT_XS.length; s++) {
            int px = gx + SLOT_XS[s];
            int py = gy + PANEL_START_Y;
            drawSlotPanel(ctx, s, px, py, effMx, effMy);
        }

        drawControlStrip(ctx, gx, gy, effMx, effMy);

        // The picker is moved 400 units forward in the pose stack so its dimming rectangle and
        // cells draw over item icons already rendered; push and pop keep the shift from leaking.
        if (picking) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0f, 0f, 400f);
            ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
            // The real mouse position is passed here so the picker cells can react to hover.
            drawPartyPicker(ctx, mx, my);
            ctx.method_51448().method_22909();
        }
    }

    /**
     * Draws the animated ball backdrop for every column and then, only if slot data exists, the
     * egg grid with per-egg tooltips.
     */
    private void drawSlotPanel (class_332 ctx, int slot, int px, int py, int mx, int my) {
        // Advances one frame every 100 ms and wraps after 16, so the animation loops every 1.6
        // seconds; at 2350 ms the frame is 23 % 16 = 7.
        int pokeFrame = (int)((System.currentTimeMillis() / 100L) % 16);
        int pokeSize  = SLOT_H;
        // Clips drawing to the panel interior, so the 118-pixel sprite shifted 24 pixels left is
        // cut to the panel edges; method_44380 ends the clip.
        ctx.method_44379(px + 2, py + 2, px + SLOT_W - 1, py + SLOT_H - 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The frame is picked by a vertical texture offset of frame times 109 and scaled from 109
        // to 118 pixels.
        ctx.method_25293(POKEBALL_TEXTURE, px - 24, py, pokeSize, pokeSize, 0f, pokeFrame * 109f, 109, 109, 109, 109 * 16);
        RenderSystem.disableBlend();
        ctx.method_44380();

        SlotDisplayData data = (slot < this.slots.size()) ? this.slots.get(slot) : null;
        if (data == null) return;

        List<class_1799> eggs = data.eggItems();
        int eggStartX = px + 1;
        int eggStartY = py + 2;
        // Egg e sits at column e % 4 and row e / 4 of 17-pixel cells; e = 5 lands at px + 18, py +
        // 19.
        for (int e = 0; e < Math.min(eggs.size(), EGG_COLS * EGG_ROWS); e++) {
            int col = e % EGG_COLS;
            int row = e / EGG_COLS;
            int ex = eggStartX + col * EGG_CELL;
            int ey = eggStartY + row * EGG_CELL;
            ctx.method_51427(eggs.get(e), ex, ey);
            // Uses the same 16 by 16 box that handleSlotPanelClick tests, so a tooltip appears
            // exactly where a click collects that egg.
            if (isWithin(ex, ey, 16, 16, mx, my))
                ctx.method_51446(this.field_22793, eggs.get(e), mx, my);
        }
    }

    /**
     * Draws one strip per column, choosing Locked, Breed or a filled layout.
     */
    private void drawControlStrip (class_332 ctx, int gx, int gy, int mx, int my) {
        for (int s = 0; s < SLOT_XS.length; s++) {
            int cx = gx + SLOT_XS[s];
            int cy = gy + CTRL_Y;

            // Locked columns draw a grey button with no hover and skip the rest of the loop.
            if (s >= this.maxSlots) {
                int btnW = SLOT_W - 8;
                int btnH = 14;
                int btnX = cx + 4;
                int btnY = cy + 21;

                ctx.method_25294(btnX - 1, btnY - 1, btnX + btnW + 1, btnY + btnH + 1, 0xFF555555);
                ctx.method_25294(btnX,     btnY,     btnX + btnW,     btnY + btnH,     0xFF2A2A2A);
                ctx.method_27534(FontHelper.getUniformFont(), class_2561.method_43470("Locked").method_27692(class_124.field_1067), btnX + btnW / 2, btnY + 3, 0xFF777777);
                continue;
            }

            SlotDisplayData data = (s < this.slots.size()) ? this.slots.get(s) : null;

            // A slot with at least one parent gets the icon row, bar and Collect button; otherwise
            // the Breed button is drawn.
            if (data != null && (data.hasParent1() || data.hasParent2())) {
                int iconY = cy - 5;

                // A missing parent is drawn as a dark 14 by 14 placeholder with cut corners, built
                // from three rectangles.
                if (!data.parent1().method_7960()) {
                    ctx.method_51448().method_22903();
                    // Icons are drawn at 1.25 scale. Dividing the target position by 1.25 cancels
                    // the scale: cx + 1 = 100 becomes 80, which draws at 100. The 16-pixel
                    // highlight then covers the 20-pixel hit box.
                    ctx.method_51448().method_22905(1.25f, 1.25f, 1.0f);
                    int p1sx = Math.round((cx + 1) / 1.25f);
                    int p1sy = Math.round(iconY / 1.25f);
                    ctx.method_51427(data.parent1(), p1sx, p1sy);
                    if (isWithin(cx + 1, iconY, 20, 20, mx, my))
                        ctx.method_25294(p1sx, p1sy, p1sx + 16, p1sy + 16, 0x80FFFFFF);
                    ctx.method_51448().method_22909();
                } else {
                    int p1c = isWithin(cx + 2, iconY + 3, 14, 14, mx, my) ? 0xFF2A2A2A : 0xFF171717;

                    ctx.method_25294(cx + 3,  iconY + 3,  cx + 15, iconY + 4,  p1c);

                    ctx.method_25294(cx + 2,  iconY + 4,  cx + 16, iconY + 16, p1c);

                    ctx.method_25294(cx + 3,  iconY + 16, cx + 15, iconY + 17, p1c);
                }

                if (!data.parent2().method_7960()) {
                    ctx.method_51448().method_22903();
                    ctx.method_51448().method_22905(1.25f, 1.25f, 1.0f);
                    int p2sx = Math.round((cx + 20) / 1.25f);
                    int p2sy = Math.round(iconY / 1.25f);
                    ctx.method_51427(data.parent2(), p2sx, p2sy);
                    if (isWithin(cx + 20, iconY, 20, 20, mx, my))
                        ctx.method_25294(p2sx, p2sy, p2sx + 16, p2sy + 16, 0x80FFFFFF);
                    ctx.method_51448().method_22909();
                } else {
                    int p2c = isWithin(cx + 21, iconY + 5, 14, 14, mx, my) ? 0xFF2A2A2A : 0xFF171717;

                    ctx.method_25294(cx + 22, iconY + 5,  cx + 34, iconY + 6,  p2c);

                    ctx.method_25294(cx + 21, iconY + 6,  cx + 35, iconY + 18, p2c);

                    ctx.method_25294(cx + 22, iconY + 18, cx + 34, iconY + 19, p2c);
                }

                // Floating hearts appear only when both parents and an offspring preview exist.
                if (!data.parent1().method_7960() && !data.parent2().method_7960() && !data.offspringPreview().method_7960()) {
                    long now      = System.currentTimeMillis();
                    long half     = 1400L;
                    // Cycle of 2800 ms: the first 1400 ms at cx + 11, the second at cx + 30.
                    long pos      = now % (half * 2);
                    boolean toRt  = pos < half;
                    int heartX    = toRt ? cx + 11 : cx + 30;
                    float phase   = (float)(pos % half) / (float)half;
                    // Alpha follows half a sine wave over each 1400 ms, so it is 0 at both ends
                    // and peaks at 210. At pos 700, phase is 0.5, alpha is 210 and the heart has
                    // risen 5 pixels.
                    int alpha     = (int)(Math.sin(phase * Math.PI) * 210);
                    if (alpha > 0) {
                        // Puts alpha in the top byte over the fixed pink RGB value.
                        int heartColor = (alpha << 24) | 0xFF69B4;
                        ctx.method_51448().method_22903();
                        // Drawn at half scale, so screen coordinates are doubled to land at the
                        // intended spot.
                        ctx.method_51448().method_22905(0.5f, 0.5f, 1.0f);
                        ctx.method_51439(this.field_22793, class_2561.method_43470("♥"), heartX * 2, (int)((iconY - 3 - phase * 10) * 2), heartColor, false);
                        ctx.method_51448().method_22909();
                    }
                }

                if (!data.offspringPreview().method_7960()) {
                    ctx.method_51448().method_22903();
                    ctx.method_51448().method_22905(1.25f, 1.25f, 1.0f);
                    int ofsx = Math.round((cx + 48) / 1.25f);
                    int ofsy = Math.round(iconY / 1.25f);
                    ctx.method_51427(data.offspringPreview(), ofsx, ofsy);
                    if (isWithin(cx + 48, iconY, 20, 20, mx, my))
                        ctx.method_25294(ofsx, ofsy, ofsx + 16, ofsy + 16, 0x80FFFFFF);
                    ctx.method_51448().method_22909();
                }

                // Tooltips are drawn after all icons so no later icon covers them.
                if (isWithin(cx + 1, iconY, 20, 20, mx, my) && !data.parent1().method_7960())
                    ctx.method_51446(this.field_22793, data.parent1(), mx, my);
                if (isWithin(cx + 20, iconY, 20, 20, mx, my) && !data.parent2().method_7960())
                    ctx.method_51446(this.field_22793, data.parent2(), mx, my);
                if (isWithin(cx + 48, iconY, 20, 20, mx, my) && !data.offspringPreview().method_7960())
                    ctx.method_51446(this.field_22793, data.offspringPreview(), mx, my);

                // The bar spans SLOT_W - 6 = 63 pixels starting 3 pixels in.
                int barX = cx + 3;
                int barW = SLOT_W - 6;
                drawMiniProgressBar(ctx, data, barX, cy + 17, barW, 10);

                int clearY = cy + 28;
                int clearW = SLOT_W - 8;
                // Hover and drawing share this 61 by 10 box, which matches the CLEAR_SLOT hit box
                // in handleControlStripClick.
                boolean hovClear = isWithin(cx + 4, clearY, clearW, 10, mx, my);
                //Clear button outline
                ctx.method_25294(cx + 3, clearY - 1, cx + 4 + clearW + 1, clearY + 11, 0xFFB4CCFF);
                ctx.method_25294(cx + 4, clearY, cx + 4 + clearW, clearY + 10, hovClear ? 0xFFADBEE8 : 0xFF91AAE1);
                ctx.method_27534(FontHelper.getUniformFont(), class_2561.method_43470("Collect").method_27692(class_124.field_1067), cx + 4 + clearW / 2, clearY + 1, 0xFFFFFF);

            } else {
                int btnW = SLOT_W - 8;
                int btnH = 14;
                int btnX = cx + 4;
                int btnY = cy + 21;
                boolean hov = isWithin(btnX, btnY, btnW, btnH, mx, my);
                //Breed button outline
                ctx.method_25294(btnX - 1, btnY - 1, btnX + btnW + 1, btnY + btnH + 1, 0xFFB4CCFF);
                ctx.method_25294(btnX, btnY, btnX + btnW, btnY + btnH,      hov ? 0xFFADBEE8 : 0xFF91AAE1);
                ctx.method_27534(FontHelper.getUniformFont(), class_2561.method_43470("Breed").method_27692(class_124.field_1067), btnX + btnW / 2, btnY + 3, 0xFFFFFF);
            }
        }
    }

    /**
     * Checks, in order: a full container shows "Container Full", an inactive slot shows an empty
     * bar, and a missing offspring preview shows a dark red bar. Only otherwise does it draw a
     * fill and a percentage.
     */
    private void drawMiniProgressBar (class_332 ctx, SlotDisplayData data, int barX, int barY, int barW, int barH) {
        if (data.eggCount() >= EGG_COLS * EGG_ROWS) {
            ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFFB4D0FE);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_22905(0.5f, 0.5f, 1.0f);
            ctx.method_27534(this.field_22793, class_2561.method_43470("Container Full"), (barX + barW / 2) * 2, (barY + (barH - 4) / 2) * 2, 0xFFFFFF);
            ctx.method_51448().method_22909();
            return;
        }

        if (!data.isActive()) {
            ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF758EB9);
            return;
        }

        if (data.offspringPreview().method_7960()) {
            ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF5A1A1A);
            return;
        }

        // With ticksPerAttempt 600 and an estimate of 150, progress is 0.25, so 15 of 63 pixels
        // are filled and the label reads 25.0%.
        long elapsed = estimatedElapsed(data);
        double progress = (data.ticksPerAttempt() > 0) ? (double) elapsed / data.ticksPerAttempt() : 0.0;
        int filled = (int)(barW * Math.min(1.0, progress));

        ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF758EB9);
        ctx.method_25294(barX, barY, barX + filled, barY + barH, 0xFFB4D0FE);

        // Locale.US keeps the decimal separator a dot in every client language.
        String pct = String.format(Locale.US, "%.1f%%", Math.min(100.0, progress * 100.0));
        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        ctx.method_27534(this.field_22793, class_2561.method_43470(pct), (barX + barW / 2) * 2, (barY + (barH - 4) / 2) * 2, 0xFFFFFF);
        ctx.method_51448().method_22909();
    }

    /**
     * A 200 by 110 box centred on the window with a 3 by 2 grid of 36-pixel party cells. Its
     * layout math is repeated exactly in handlePickerClick.
     */
    private void drawPartyPicker (class_332 ctx, int mx, int my) {
        int overlayW = 200;
        int overlayH = 110;
        int ox = (this.field_22789 - overlayW) / 2;
        int oy = (this.field_22790 - overlayH) / 2;

        // Three rectangles form the dark border with cut corners.
        ctx.method_25294(ox - 1, oy - 2, ox + overlayW + 1, oy - 1, 0xFF171717);
        ctx.method_25294(ox - 2, oy - 1, ox + overlayW + 2, oy + overlayH + 1, 0xFF171717);
        ctx.method_25294(ox - 1, oy + overlayH + 1, ox + overlayW + 1, oy + overlayH + 2, 0xFF171717);

        String label = this.pickingParentPos == 0 ? "Select Parent To Breed" : "Select Parent To Breed";
        ctx.method_27534(this.field_22793, class_2561.method_43470(label), ox + overlayW / 2, oy + 6, 0xFFFFFF);

        // Cell i sits at column i % 3 and row i / 3, 60 pixels apart horizontally and 38
        // vertically. For example, i = 4 is at ox + 82, oy + 60. Items are offset by 10 to centre
        // a 16-pixel icon in the 36-pixel cell.
        for (int i = 0; i < 6; i++) {
            int col = i % 3;
            int row = i / 3;
            int sx = ox + 22 + col * 60;
            int sy = oy + 22 + row * 38;

            boolean hov = isWithin(sx, sy, 36, 36, mx, my);
            ctx.method_25294(sx + 1, sy, sx + 35, sy + 1, hov ? 0xFF303030 : 0xFF222222);
            ctx.method_25294(sx,     sy + 1, sx + 36, sy + 35, hov ? 0xFF303030 : 0xFF222222);
            ctx.method_25294(sx + 1, sy + 35, sx + 35, sy + 36, hov ? 0xFF303030 : 0xFF222222);

            // Indexes beyond the party list or holding an empty stack show "Empty".
            if (i < this.party.size() && !this.party.get(i).method_7960()) {
                ctx.method_51427(this.party.get(i), sx + 10, sy + 10);
                if (hov) ctx.method_51446(this.field_22793, this.party.get(i), mx, my);
            } else {
                ctx.method_27534(this.field_22793, class_2561.method_43470("Empty"), sx + 18, sy + 14, 0x555555);
            }
        }
    }

    /**
     * Only the left button is handled here; any other button goes straight to the base class.
     */
    @Override
    public boolean method_25402 (double mx, double my, int button) {
        if (button != 0) return super.method_25402(mx, my, button);

        // While picking, every left click is consumed by the picker, so the panels underneath
        // cannot be clicked.
        if (this.pickingSlot >= 0) { return handlePickerClick(mx, my); }

        int gx = (this.field_22789 - GUI_W) / 2;
        int gy = (this.field_22790 - GUI_H) / 2;

        // Slots past SLOT_XS have no panel, as in the drawing.
        for (int s = 0; s < Math.min(this.maxSlots, SLOT_XS.length); s++) {
            int px = gx + SLOT_XS[s];
            int py = gy + PANEL_START_Y;
            if (handleSlotPanelClick(s, px, py, mx, my))
                return true;
        }

        if (handleControlStripClick(gx, gy, mx, my))
            return true;

        return super.method_25402(mx, my, button);
    }

    /**
     * Returns true only after sending COLLECT_EGG for an egg under the mouse. The egg's grid index
     * travels in the partyIndex field.
     */
    private boolean handleSlotPanelClick (int slot, int px, int py, double mx, double my) {
        if (!isWithin(px, py, SLOT_W, SLOT_H, mx, my)) return false;

        SlotDisplayData data = (slot < this.slots.size()) ? this.slots.get(slot) : null;
        if (data == null) return false;

        List<class_1799> eggs = data.eggItems();
        int eggStartX = px + 1;
        int eggStartY = py + 2;

        for (int e = 0; e < Math.min(eggs.size(), EGG_COLS * EGG_ROWS); e++) {
            int col = e % EGG_COLS;
            int row = e / EGG_COLS;
            int ex = eggStartX + col * EGG_CELL;
            int ey = eggStartY + row * EGG_CELL;

            if (isWithin(ex, ey, 16, 16, mx, my)) {
                sendAction(DaycareActionC2S.ActionType.COLLECT_EGG, slot, e);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns at the first unlocked column whose strip region contains the mouse. That column's
     * result decides the outcome even when it is false, which is safe because columns do not
     * overlap.
     */
    private boolean handleControlStripClick (int gx, int gy, double mx, double my) {
        for (int s = 0; s < SLOT_XS.length; s++) {
            if (s >= this.maxSlots) continue;

            int cx = gx + SLOT_XS[s];
            int cy = gy + CTRL_Y;

            if (!isWithin(cx, cy - 10, SLOT_W, CTRL_H + 36, mx, my)) continue;

            SlotDisplayData data = (s < this.slots.size()) ? this.slots.get(s) : null;

            // Without any parent, only the Breed button responds, and it opens the picker for
            // parent 1.
            if (data == null || (!data.hasParent1() && !data.hasParent2())) {
                if (isWithin(cx + 4, cy + 21, SLOT_W - 8, 14, mx, my)) {
                    this.pickingSlot = s;
                    this.pickingParentPos = 0;
                    return true;
                }
                return false;
            }

            else {
                if (isWithin(cx + 1, cy - 3, 20, 20, mx, my)) {
                    this.pickingSlot = s;
                    this.pickingParentPos = 0;
                    return true;
                }

                // The second box is the parent 2 placeholder's drawn area, so a click on the empty
                // placeholder also opens the picker.
                if (isWithin(cx + 20, cy - 3, 20, 20, mx, my) || isWithin(cx + 21, cy - 1, 14, 14, mx, my)) {
                    this.pickingSlot = s;
                    this.pickingParentPos = 1;
                    return true;
                }

                // Sends -1 as the party index because clearing a slot names no party member.
                if (isWithin(cx + 4, cy + 28, SLOT_W - 8, 10, mx, my)) {
                    sendAction(DaycareActionC2S.ActionType.CLEAR_SLOT, s, -1);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Always returns true, so the open picker consumes every left click. Clicks between cells
     * leave it open.
     */
    private boolean handlePickerClick (double mx, double my) {
        int overlayW = 200;
        int overlayH = 110;
        int ox = (this.field_22789 - overlayW) / 2;
        int oy = (this.field_22790 - overlayH) / 2;

        for (int i = 0; i < 6; i++) {
            int col = i % 3;
            int row = i / 3;
            int sx = ox + 22 + col * 60;
            int sy = oy + 22 + row * 38;

            // Clicking any cell closes the picker. Only a non-empty one sends SET_PARENT1 or
            // SET_PARENT2, based on pickingParentPos.
            if (isWithin(sx, sy, 36, 36, mx, my)) {
                if (i < this.party.size() && !this.party.get(i).method_7960()) {
                    DaycareActionC2S.ActionType action = (this.pickingParentPos == 0) ? DaycareActionC2S.ActionType.SET_PARENT1 : DaycareActionC2S.ActionType.SET_PARENT2;
                    sendAction(action, this.pickingSlot, i);
                }
                this.pickingSlot      = -1;
                this.pickingParentPos = -1;
                return true;
            }
        }

        return true;
    }

    /**
     * Escape first closes an open picker and is consumed. It reaches the base class, which handles
     * closing the screen, only when no picker is open.
     */
    @Override
    public boolean method_25404 (int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.pickingSlot >= 0) {
            this.pickingSlot      = -1;
            this.pickingParentPos = -1;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * partyIndex carries the party index for parent actions, the egg index for COLLECT_EGG and -1
     * for CLEAR_SLOT.
     */
    private void sendAction (DaycareActionC2S.ActionType type, int slot, int partyIndex) {
        ClientPlayNetworking.send(new DaycareActionC2S(type, slot, partyIndex));
    }

    /**
     * Estimates the current tick within the attempt from the last packet plus local time.
     */
    private long estimatedElapsed (SlotDisplayData data) {
        if (data.ticksPerAttempt() <= 0) return 0;
        // Counts 50 ms per tick since the packet arrived, capped at 20 ticks, so a stale packet
        // moves the bar at most one second's worth.
        long ticksSinceUpdate = Math.min((System.currentTimeMillis() - this.dataReceivedMs) / 50L, 20L);
        // Wraps at ticksPerAttempt: 590 plus a capped 20 gives 610 % 600 = 10.
        return (data.elapsedTicks() + ticksSinceUpdate) % data.ticksPerAttempt();
    }

    /**
     * Half-open test: with x = 10 and w = 16, mx from 10 up to but not including 26 is inside.
     */
    private boolean isWithin (int x, int y, int w, int h, double mx, double my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
