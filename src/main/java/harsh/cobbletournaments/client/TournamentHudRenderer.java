/*
 * Draws a centred banner at the top of the screen that shows the current tournament phase as a
 * title and a subtitle. register hooks render into the HUD callback, so render runs once per HUD
 * frame. Each frame render reads TournamentHudState, picks a colour and text for the state, sizes
 * a box to fit the wider line, and draws the box and then the text. Final states clear the shared
 * state once they have been shown for five seconds.
 */
package harsh.cobbletournaments.client;

import harsh.cobbletournaments.client.util.FontHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class TournamentHudRenderer {

    private static final int COL_GOLD    = 0xFFD700;
    private static final int COL_ORANGE  = 0xFF8800;
    private static final int COL_RED     = 0xFF5555;
    private static final int COL_BLUE    = 0x55AAFF;
    private static final int COL_GREEN   = 0x55FF55;
    private static final int COL_GRAY    = 0xAAAAAA;
    private static final int COL_WHITE   = 0xFFFFFF;
    private static final int COL_BG      = 0xBB000000;

    /**
     * Must be called once during client setup; each extra call adds another listener and the
     * banner would be drawn twice.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(TournamentHudRenderer::render);
    }

    private static void render(final class_332 ctx, final class_9779 tickCounter) {
        String state = TournamentHudState.state;
        if ("none".equals(state)) return;

        // Final states are shown for five seconds, then the HUD state is cleared
        if (("champion".equals(state) || "eliminated".equals(state)) &&
                TournamentHudState.stateSetAt > 0 &&
                System.currentTimeMillis() - TournamentHudState.stateSetAt > 5000) {
            // Resetting sets state to "none", so later frames of this banner and of the side panel
            // stop at their first check. A stateSetAt of 0 skips this expiry, and the final state
            // then stays on screen.
            TournamentHudState.reset();
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        if (client.field_1690.field_1842) return;
        // The banner is also hidden while field_1690.field_1842 is set or field_1755 is non-null.
        if (client.field_1755 != null) return;

        class_327 tr = FontHelper.getUniformFont();

        int screenW = client.method_22683().method_4486();
        int centerX = screenW / 2;
        int topY    = 8;
        int pad     = 6;
        // Vertical step between text lines, 12 pixels.
        int lineH   = 9 + 3;

        String title = null;
        String sub   = null;
        int accent   = COL_WHITE;

        int secs  = TournamentHudState.secondsRemaining;
        int round = TournamentHudState.round;
        // An empty name falls back to "Tournament", so the champion line never reads "You won !".
        String tName = TournamentHudState.tournamentName.isEmpty() ? "Tournament" : TournamentHudState.tournamentName;

        switch (state) {
            case "lobby":
                accent = COL_GOLD;
                title  = "Starting soon!";
                // A countdown of zero or below shows a neutral message instead of "Starts in 0
                // seconds!".
                sub    = secs > 0 ? "Starts in " + secs + " seconds!" : "Preparing...";
                break;
            case "matching":
                accent = COL_ORANGE;
                title  = "Round " + round;
                sub    = secs > 0 ? "Round " + round + " starts in " + secs + " seconds!" : "Preparing battle...";
                break;
            case "battling":
                accent = COL_RED;
                String opp = TournamentHudState.opponentName;
                title = "Round " + round;
                sub   = "Opponent: " + (opp.isEmpty() ? "???" : opp);
                break;
            case "waiting":
                accent = COL_GREEN;
                title  = "Round " + round + " Complete";
                sub    = "Awaiting the next round...";
                break;
            case "champion":
                accent = COL_GOLD;
                title  = "Tournament Champion!";
                sub    = "You won " + tName + "!";
                break;
            case "eliminated":
                accent = COL_GRAY;
                title  = "Eliminated";
                sub    = "Better luck next time!";
                break;
            // An unrecognised state draws nothing, not an empty box.
            default:
                return;
        }

        int titleW = FontHelper.getTextWidth(title);
        int subW   = sub != null ? FontHelper.getTextWidth(sub) : 0;
        int innerW = Math.max(titleW, subW);

        // The box is the wider line plus 6 pixels of padding on each side and 10 more; for
        // example, a title 80 wide and a subtitle 120 wide give innerW 120 and boxW 142, and boxX
        // is centerX minus 71.
        int boxW = innerW + pad * 2 + 10;
        // With two lines the height is 12 + 12 + 12 - 1 = 35 pixels.
        int boxH = pad * 2 + lineH + (sub != null ? lineH : 0) - 1;
        int boxX = centerX - boxW / 2;

        ctx.method_25294(boxX, topY, boxX + boxW, topY + boxH, COL_BG);
        // The colour constants carry no alpha byte, so OR-ing in 0xFF000000 makes the 3-pixel left
        // stripe fully opaque.
        ctx.method_25294(boxX, topY, boxX + 3, topY + boxH, accent | 0xFF000000);
        // The accent's RGB is kept and alpha 0x88 is set, which gives a half-transparent underline
        // along the bottom edge.
        ctx.method_25294(boxX + 3, topY + boxH - 1, boxX + boxW, topY + boxH, (accent & 0x00FFFFFF) | 0x88000000);

        int textY = topY + pad;
        ctx.method_27534(tr, FontHelper.createBoldText(title), centerX, textY, accent);
        if (sub != null) {
            ctx.method_27534(tr, FontHelper.createBoldText(sub), centerX, textY + lineH, COL_WHITE);
        }
    }
}
