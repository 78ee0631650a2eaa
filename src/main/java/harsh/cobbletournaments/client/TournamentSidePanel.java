/*
 * Draws a collapsible tournament panel on the right edge of the screen that the player opens and
 * closes by clicking it. render runs on each HUD frame: it draws either the collapsed tab or the
 * full panel with its text, and it stores the drawn area in the click fields. tick runs at the end
 * of each client tick, finds the new press of the left mouse button, and toggles collapsed when
 * the cursor falls inside the stored area. The toggle therefore depends on render having drawn at
 * least once. Both methods read TournamentHudState, and a "none" state hides the panel and folds
 * it back.
 */
package harsh.cobbletournaments.client;

import harsh.cobbletournaments.client.util.FontHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class TournamentSidePanel {

    private static final class_2960 TEX_OPEN =
            class_2960.method_60655("cobbletournaments", "textures/gui/tournament_panel.png");

    private static final class_2960 TEX_OPEN_HOV =
            class_2960.method_60655("cobbletournaments", "textures/gui/tournament_panel_hovered.png");

    private static final class_2960 TEX_COLL =
            class_2960.method_60655("cobbletournaments", "textures/gui/tournament_panel_collapsed.png");

    private static final class_2960 TEX_COLL_HOV =
            class_2960.method_60655("cobbletournaments", "textures/gui/tournament_panel_collapsed_hovered.png");

    /**
     * Pixel size of each tab texture, used both as the drawn size and as the texture size, so the
     * image is drawn unscaled.
     */
    private static final int TEX_W = 55;
    private static final int TEX_H = 30;

    private static final int PANEL_W = 140;
    private static final int PANEL_H =  86;

    private static final int COL_BG     = 0xCC111111;
    private static final int COL_ACCENT = 0x9582FF;
    private static final int COL_WHITE  = 0xFFFFFF;
    private static final int COL_GRAY   = 0xAAAAAA;
    private static final int COL_GOLD   = 0xFFD700;
    private static final int COL_RED    = 0xFF5555;

    /**
     * Shared between tick, which flips it, and render, which picks the layout from it; the panel
     * starts folded.
     */
    private static boolean collapsed = true;

    /**
     * Button state from the previous tick, so that a held button toggles the panel only once.
     */
    private static boolean lastMouseDown = false;

    // Screen area of the last drawn panel or tab, used for click toggling
    private static int clickX, clickY, clickW, clickH;

    /**
     * Both listeners are needed: without the tick listener the panel is drawn but can never be
     * toggled.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(TournamentSidePanel::render);
        ClientTickEvents.END_CLIENT_TICK.register(TournamentSidePanel::tick);
    }

    private static void tick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        // When no tournament is active, the panel folds and the press tracking clears, so the next
        // tournament starts collapsed.
        if ("none".equals(TournamentHudState.state)) {
            collapsed = true;
            lastMouseDown = false;
            return;
        }

        // Polls button 0 straight from GLFW each tick, and only the change from released to
        // pressed counts as a click.
        boolean mouseDown = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), 0) == GLFW.GLFW_PRESS;
        if (mouseDown && !lastMouseDown) {
            // The cursor reading is divided by the scale value to match the coordinates render
            // draws in; for example, 900 at scale 3.0 gives 300.
            double scale = client.method_22683().method_4495();
            int mx = (int)(client.field_1729.method_1603() / scale);
            int my = (int)(client.field_1729.method_1604() / scale);

            // This uses the area stored by the most recent render. Before the first render the
            // width and height are 0, so no click can match.
            if (mx >= clickX && mx < clickX + clickW && my >= clickY && my < clickY + clickH) {
                collapsed = !collapsed;
            }
        }
        lastMouseDown = mouseDown;
    }

    private static void render(final class_332 ctx, final class_9779 tickCounter) {
        String state = TournamentHudState.state;
        if ("none".equals(state)) return;

        // Final states are shown for five seconds, then the HUD state is cleared
        if (("champion".equals(state) || "eliminated".equals(state)) &&
                TournamentHudState.stateSetAt > 0 &&
                System.currentTimeMillis() - TournamentHudState.stateSetAt > 5000) {
            TournamentHudState.reset();
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        if (client.field_1690.field_1842) return;

        class_327 tr = FontHelper.getUniformFont();
        if (tr == null) return;

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        double scale = client.method_22683().method_4495();
        int mx = (int)(client.field_1729.method_1603() / scale);
        int my = (int)(client.field_1729.method_1604() / scale);

        // The panel is centred vertically at 42% of the screen height; for example, a height of
        // 240 gives midY 100.
        int midY = (int)(screenH * 0.42);

        if (collapsed) {
            // The tab sits flush with the right edge; for example, width 427 and midY 100 give tx
            // 372 and ty 85.
            int tx = screenW - TEX_W;
            int ty = midY - TEX_H / 2;
            boolean hov = mx >= tx && mx < tx + TEX_W && my >= ty && my < ty + TEX_H;
            ctx.method_25290(hov ? TEX_COLL_HOV : TEX_COLL, tx, ty, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
            // Records the tab as the clickable area for the next tick.
            clickX = tx; clickY = ty; clickW = TEX_W; clickH = TEX_H;
        } else {
            // The expanded panel is 140 wide and flush right, and its top is midY minus 43.
            int pX = screenW - PANEL_W;
            int pY = midY - PANEL_H / 2;
            boolean hov = mx >= pX && mx < pX + PANEL_W && my >= pY && my < pY + PANEL_H;

            ctx.method_25294(pX, pY, pX + PANEL_W, pY + PANEL_H, COL_BG);
            ctx.method_25294(pX, pY, pX + 3, pY + PANEL_H, COL_ACCENT | 0xFF000000);
            ctx.method_25294(pX + 3, pY + PANEL_H - 1, pX + PANEL_W, pY + PANEL_H, (COL_ACCENT & 0x00FFFFFF) | 0x88000000);

            // The header texture sits in the panel's top-right corner, and its hover version
            // reacts to the whole panel area.
            ctx.method_25290(hov ? TEX_OPEN_HOV : TEX_OPEN, pX + PANEL_W - TEX_W, pY, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

            clickX = pX; clickY = pY; clickW = PANEL_W; clickH = PANEL_H;

            // Text starts 7 pixels in from the left, which clears the 3-pixel accent stripe, and 5
            // pixels down.
            renderContent(ctx, tr, pX + 7, pY + 5);
        }
    }

    /**
     * Writes the tournament name, then two or three lines for the current state, then a player
     * count, moving y down 12 pixels per line.
     */
    private static void renderContent(final class_332 ctx, final class_327 tr, int x, int y) {
        int lineH = 9 + 3;

        String state = TournamentHudState.state;
        String tName = TournamentHudState.tournamentName.isEmpty() ? "Tournament" : TournamentHudState.tournamentName;
        String opp   = TournamentHudState.opponentName;
        int    secs  = TournamentHudState.secondsRemaining;
        int    round = TournamentHudState.round;
        int    remaining = TournamentHudState.remainingPlayers;
        int    total     = TournamentHudState.totalPlayers;

        ctx.method_27535(tr, FontHelper.createBoldText(tName), x, y, COL_ACCENT);
        // One extra pixel separates the name from the state lines.
        y += lineH + 1;

        switch (state) {
            case "lobby":
                ctx.method_27535(tr, FontHelper.createBoldText("Starting soon!"), x, y, COL_WHITE); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText(secs > 0 ? "Starts in " + secs + "s" : "Preparing..."), x, y, COL_GRAY);
                break;

            case "matching":
                ctx.method_27535(tr, FontHelper.createBoldText("Round " + round), x, y, COL_WHITE); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText(secs > 0 ? "Starts in " + secs + "s" : "Preparing..."), x, y, COL_GRAY);
                break;

            case "battling":
                ctx.method_27535(tr, FontHelper.createBoldText("Round " + round), x, y, COL_WHITE); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText("vs " + (opp.isEmpty() ? "???" : opp)), x, y, COL_GRAY); y += lineH;
                // The battle timer line appears only while a positive countdown is set.
                if (secs > 0) {
                    ctx.method_27535(tr, FontHelper.createBoldText(formatTime(secs)), x, y, COL_GRAY);
                }
                break;

            case "waiting":
                ctx.method_27535(tr, FontHelper.createBoldText("Round " + round + " Done"), x, y, COL_WHITE); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText("Awaiting next round..."), x, y, COL_GRAY);
                break;

            case "champion":
                ctx.method_27535(tr, FontHelper.createBoldText("Champion!"), x, y, COL_GOLD); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText("You won " + tName + "!"), x, y, COL_WHITE);
                break;

            case "eliminated":
                ctx.method_27535(tr, FontHelper.createBoldText("Eliminated"), x, y, COL_RED); y += lineH;
                ctx.method_27535(tr, FontHelper.createBoldText("Better luck next time!"), x, y, COL_GRAY);
                break;
        }

        // The count is shown only when both numbers are positive and the tournament has not ended
        // for the player, with a 14-pixel gap above it.
        if (remaining > 0 && total > 0 && !"champion".equals(state) && !"eliminated".equals(state)) {
            y += lineH + 2;
            ctx.method_27535(tr, FontHelper.createBoldText("Players: " + remaining + "/" + total), x, y, COL_GRAY);
        }
    }

    /**
     * Values of 60 and over become minutes and zero-padded seconds, for example 125 gives "2:05";
     * values below 60 stay in seconds, for example 45 gives "45s".
     */
    private static String formatTime(int secs) {
        if (secs >= 60) {
            return (secs / 60) + ":" + String.format("%02d", secs % 60);
        }
        return secs + "s";
    }
}
