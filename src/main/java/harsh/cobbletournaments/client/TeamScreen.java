/*
 * Draws a fixed 293×212 team comparison panel from a single payload: the player's party on the
 * left, the opponent's on the right, each as small model slots plus a detail column. Each frame,
 * the render method works out which slot the mouse is over, draws every slot, then fills both
 * detail columns, the static labels and a countdown read from TournamentHudState. Slot positions
 * come from slotX/slotY, which depend on panelX/panelY being set in method_25426, so layout only
 * holds after that has run. For opponent Pokémon, most of the detail fields are shown as "-"
 * instead of the payload values.
 */
package harsh.cobbletournaments.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.cobbletournaments.client.util.FontHelper;
import harsh.cobbletournaments.client.util.PokemonRenderHelper;
import harsh.cobbletournaments.network.OpenTeamScreenPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class TeamScreen extends class_437 {

    private static final class_2960 TEX =
            class_2960.method_60655("cobbletournaments", "textures/gui/team_base.png");
    private static final int TEX_W = 293, TEX_H = 212;

    private static final int SLOT_SIZE = 25, SLOT_PAD = 4;
    /**
     * Origins of the two slot grids relative to the panel corner; the own grid sits at the left
     * edge and the opponent's near the right.
     */
    private static final int MY_OX = 9, MY_OY = 38;
    private static final int OPP_OX = 230, OPP_OY = 30;

    private static final int COL_HOVER = 0x80000000;

    private static final int COL_GOLD  = 0xFFD700;
    private static final int COL_RED   = 0xFF5555;
    private static final int COL_GRAY  = 0xAAAAAA;
    private static final int COL_WHITE = 0xFFFFFF;

    private final List<OpenTeamScreenPayload.PokemonData> mySlots;
    private final List<OpenTeamScreenPayload.PokemonData> oppSlots;
    private final String opponentName;

    /**
     * Top-left corner of the panel in screen pixels; every other coordinate on this screen is an
     * offset from it.
     */
    private int panelX, panelY;

    public TeamScreen(OpenTeamScreenPayload payload) {
        super(class_2561.method_43470("Team View"));
        this.mySlots     = payload.slots();
        this.oppSlots    = payload.opponentSlots();
        this.opponentName = payload.opponentName();
    }

    @Override
    protected void method_25426() {
        // Centres the texture using integer division, e.g. a field_22789 of 400 gives (400 - 293)
        // / 2 = 53.
        panelX = (this.field_22789 - TEX_W) / 2;
        panelY = (this.field_22790 - TEX_H) / 2;
    }

    @Override
    public void method_25432() {
        // The render helper cache is cleared before the superclass runs, so cached model state
        // does not outlive this screen.
        PokemonRenderHelper.clearCache();
        super.method_25432();
    }

    /**
     * Slots form two columns: even indices sit at the base x and odd ones 29 px (SLOT_SIZE +
     * SLOT_PAD) to the right.
     */
    private int slotX(int idx, boolean opp) {
        int baseX = opp ? panelX + OPP_OX : panelX + MY_OX;
        return baseX + (idx % 2 == 0 ? 0 : SLOT_SIZE + SLOT_PAD);
    }

    /**
     * Rows advance 29 px per pair, and odd slots are nudged 8 px up on the own side or down on the
     * opponent side; for the own grid, idx 3 gives pairIdx 1 and y = 38 + 29 - 8 = 59 below
     * panelY.
     */
    private int slotY(int idx, boolean opp) {
        int baseY = opp ? panelY + OPP_OY : panelY + MY_OY;
        if (idx == 0) return baseY;
        boolean e = idx % 2 == 0;
        int pairIdx = (idx - (e ? 0 : 1)) / 2;
        int oddOffset = opp ? 8 : -8;
        return baseY + pairIdx * (SLOT_SIZE + SLOT_PAD) + (e ? 0 : oddOffset);
    }

    /**
     * Left empty, so the superclass's drawing for this call does nothing here.
     */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // 1. Draw background
        ctx.method_25290(TEX, panelX, panelY, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

        // 2. Player names
        String myName = class_310.method_1551().method_1548().method_1676();
        // Names are drawn 10 px above the panel; the opponent's is right-aligned by subtracting
        // its measured width from the right edge, and it is skipped when empty.
        drawFull(ctx, myName, panelX + 13, panelY - 10);

        if (!opponentName.isEmpty()) {
            int ow = FontHelper.getTextWidth(opponentName);
            drawFull(ctx, opponentName, panelX + TEX_W - 13 - ow, panelY - 10);
        }

        // 3. Find hovered indices
        int myShown = 0, oppShown = 0;
        // With no slot under the mouse, both indices stay 0, so each detail column shows the first
        // Pokémon by default.
        for (int i = 0; i < mySlots.size();  i++) if (isHovered(i, false, mx, my)) myShown  = i;
        for (int i = 0; i < oppSlots.size(); i++) if (isHovered(i, true,  mx, my)) oppShown = i;

        // 4. Highlight hovered slot and render Pokémon
        int hovIdx = -1; boolean hovOpp = false;
        // Repeats the hover test to pick the single slot to highlight; the opponent loop runs
        // second, so it wins if both sides ever matched.
        for (int i = 0; i < mySlots.size();  i++) if (isHovered(i, false, mx, my)) { hovIdx = i; hovOpp = false; }
        for (int i = 0; i < oppSlots.size(); i++) if (isHovered(i, true,  mx, my)) { hovIdx = i; hovOpp = true;  }

        for (int i = 0; i < mySlots.size();  i++)
            renderSlot(ctx, mySlots.get(i),  i, false, i == hovIdx && !hovOpp, delta, mx, my);
        for (int i = 0; i < oppSlots.size(); i++)
            renderSlot(ctx, oppSlots.get(i), i, true,  i == hovIdx &&  hovOpp, delta, mx, my);

        // 5. Pokémon info panels (static relative coords)
        if (!mySlots.isEmpty())  renderPokemonInfo(ctx, mySlots.get(myShown),   false);
        if (!oppSlots.isEmpty()) renderPokemonInfo(ctx, oppSlots.get(oppShown), true);

        // 6. Labels
        renderStaticLabels(ctx);

        // 7. Timer centered
        int secs = TournamentHudState.secondsRemaining;
        String timerText = formatCountdown(secs);
        int tw = FontHelper.getTextWidth(timerText);
        // The countdown is centred horizontally on the panel by subtracting half its width and
        // drawn 47 px above the vertical middle.
        drawFull(ctx, timerText, panelX + TEX_W/2 - tw/2, panelY + TEX_H/2 - 53 + 6);
    }

    // --- Helpers ---

    private boolean isHovered(int idx, boolean opp, int mx, int my) {
        int sx = slotX(idx, opp), sy = slotY(idx, opp);
        // Half-open box test, so a pixel on the right or bottom edge belongs to the next slot
        // rather than this one.
        return mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE;
    }

    private void renderSlot(class_332 ctx, OpenTeamScreenPayload.PokemonData d,
                            int idx, boolean opp, boolean hovered, float delta, int mx, int my) {
        int sx = slotX(idx, opp);
        int sy = slotY(idx, opp);

        // 1. Draw mini-cell
        ctx.method_44379(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE);
        // The model draw sits between method_44379, called with the slot's corner coordinates, and
        // method_44380; the returned flag decides whether the text fallback is needed.
        boolean rendered = PokemonRenderHelper.renderPokemonInSlot(
            ctx, d.species(), sx, sy, SLOT_SIZE, SLOT_SIZE, delta, mx, my, 2.5f, false);
        ctx.method_44380();

        // 2. Text overlays
        RenderSystem.disableDepthTest();
        // Depth testing is off and the matrix is pushed 200 units along z so the level and star
        // text draw over the model; both are restored at the end in reverse order.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0f, 0f, 200f);

        if (!rendered) {
            // When no model was drawn, the first three letters of the species stand in; Math.min
            // keeps shorter names from throwing.
            ctx.method_27535(field_22793, class_2561.method_43470(d.species().substring(0, Math.min(3, d.species().length()))), sx + 2, sy + 10, COL_WHITE);
        }
        
        drawSc(ctx, "Lv." + d.level(), sx + 1, sy + 1, COL_WHITE, false, false);
        if (d.shiny()) drawSc(ctx, "★", sx + SLOT_SIZE - 5, sy + 1, COL_GOLD, false, false);

        ctx.method_51452();
        ctx.method_51448().method_22909();
        RenderSystem.enableDepthTest();
    }

    private void renderPokemonInfo(class_332 ctx, OpenTeamScreenPayload.PokemonData d, boolean opp) {
        final int x = panelX, y = panelY;
        // Own and opponent columns share this code and differ by fixed x offsets, e.g. nature and
        // ability sit at x+108 for the player and x+185 (108+77) for the opponent, matching the
        // labels.
        int lxo = opp ? 117 : 0, nxo = opp ? 75 : 0, lbo = opp ? 77 : 0;

        // Level + Name
        drawFull(ctx, "Lv." + d.level(),          x + 76+lxo, y+1);
        drawFull(ctx, d.species() + (d.shiny() ? " ★" : ""), x + 76+nxo, y+11);

        // The held item icon is drawn only for the player's own Pokémon; any exception while
        // parsing or looking up the id is swallowed, so a bad id just leaves the icon out.
        if (!opp && !d.heldItem().isEmpty()) {
            try {
                class_1792 hItem = class_7923.field_41178.method_10223(class_2960.method_60654(d.heldItem()));
                // Nothing is drawn when the registry lookup returns class_1802.field_8162.
                if (hItem != class_1802.field_8162) {
                    RenderSystem.disableDepthTest();
                    ctx.method_51427(new class_1799(hItem), x + 50, y + 125);
                    RenderSystem.enableDepthTest();
                }
            } catch (Exception ignored) {}
        }

        drawSc(ctx, opp ? "-" : d.nature(),  x + 108+lbo, y+146, COL_WHITE, true, false);
        drawSc(ctx, opp ? "-" : d.ability(), x + 108+lbo, y+163, COL_WHITE, true, false);

        if (opp) {
            for (int i = 0; i < 4; i++) drawSc(ctx, "-", x + 108+lbo, y+180+7*i, COL_WHITE, true, false);
        } else {
            List<String> moves = d.moves();
            // Moves are listed 7 px apart starting at y+180, one row per entry the payload sends.
            for (int i = 0; i < moves.size(); i++) drawSc(ctx, moves.get(i), x + 108+lbo, y+180+7*i, COL_WHITE, true, false);
        }

        int ivX = opp ? x + 265 : x + 47, evX = opp ? x + 281 : x + 63;
        // These six rows line up with the stat names in renderStaticLabels, 8 px apart from y+155
        // to y+195.
        int[] statYs = {y+155, y+163, y+171, y+179, y+187, y+195};
        if (opp) {
            for (int i = 0; i < 6; i++) {
                drawSc(ctx, "-", ivX, statYs[i], COL_WHITE, true, false);
                drawSc(ctx, "-", evX, statYs[i], COL_WHITE, true, false);
            }
        } else {
            int[] ivs = {d.ivHp(), d.ivAtk(), d.ivDef(), d.ivSpAtk(), d.ivSpDef(), d.ivSpd()};
            int[] evs = {d.evHp(), d.evAtk(), d.evDef(), d.evSpAtk(), d.evSpDef(), d.evSpd()};
            for (int i = 0; i < 6; i++) {
                drawSc(ctx, String.valueOf(ivs[i]), ivX, statYs[i], COL_WHITE, true, false);
                drawSc(ctx, String.valueOf(evs[i]), evX, statYs[i], COL_WHITE, true, false);
            }
        }
    }

    /**
     * Both sides get the same headers and stat names; the right set is shifted so it lines up with
     * the opponent offsets used in renderPokemonInfo.
     */
    private void renderStaticLabels(class_332 ctx) {
        int x = panelX, y = panelY;
        // Left info column headers
        drawSc(ctx, "Nature",  x+108, y+139, COL_GRAY, true, true);
        drawSc(ctx, "Ability", x+108, y+156, COL_GRAY, true, true);
        drawSc(ctx, "Moves",   x+108, y+173, COL_GRAY, true, true);

        // Left grid headers
        drawSc(ctx, "IVs", x+47, y+147, COL_GRAY, true, true);
        drawSc(ctx, "EVs", x+63, y+147, COL_GRAY, true, true);

        // Left stat names
        drawSc(ctx, "HP",     x+9, y+155, COL_GRAY, false, false);
        drawSc(ctx, "Atk",    x+9, y+163, COL_GRAY, false, false);
        drawSc(ctx, "Def",    x+9, y+171, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Atk", x+9, y+179, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Def", x+9, y+187, COL_GRAY, false, false);
        drawSc(ctx, "Speed",  x+9, y+195, COL_GRAY, false, false);

        // Right info column headers
        drawSc(ctx, "Nature",  x+185, y+139, COL_GRAY, true, true);
        drawSc(ctx, "Ability", x+185, y+156, COL_GRAY, true, true);
        drawSc(ctx, "Moves",   x+185, y+173, COL_GRAY, true, true);

        // Right grid headers
        drawSc(ctx, "IVs", x+265, y+148, COL_GRAY, true, true);
        drawSc(ctx, "EVs", x+280, y+148, COL_GRAY, true, true);

        // Right stat names
        drawSc(ctx, "HP",     x+227, y+155, COL_GRAY, false, false);
        drawSc(ctx, "Atk",    x+227, y+163, COL_GRAY, false, false);
        drawSc(ctx, "Def",    x+227, y+171, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Atk", x+227, y+179, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Def", x+227, y+187, COL_GRAY, false, false);
        drawSc(ctx, "Speed",  x+227, y+195, COL_GRAY, false, false);
    }

    // --- Text Helpers ---

    private void drawFull(class_332 ctx, String text, int x, int y) {
        // Full-size bold white text routed through FontHelper.
        FontHelper.drawText(ctx, FontHelper.createBoldText(text), x, y, COL_WHITE, true);
    }

    /**
     * Text is drawn at half scale by translating to (sx, sy) and scaling by 0.5; centring
     * subtracts a quarter of the unscaled width, e.g. a 40 px wide string shifts 10 px left, which
     * is half its 20 px drawn width.
     */
    private void drawSc(class_332 ctx, String text, int sx, int sy, int color, boolean centered, boolean bold) {
        class_4587 matrices = ctx.method_51448();
        int drawX = centered ? Math.round(sx - field_22793.method_1727(text) * 0.25f) : sx;
        
        matrices.method_22903();
        matrices.method_46416((float)drawX, (float)sy, 0.0f);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        ctx.method_27535(field_22793, bold ? FontHelper.createBoldText(text) : class_2561.method_43470(text), 0, 0, color);
        matrices.method_22909();
    }
    
    /**
     * Right-aligns by moving left by the half-scale width, so the text ends at sx.
     */
    private void drawScR(class_332 ctx, String text, int sx, int sy, int color, boolean bold) {
        int span = (int)(field_22793.method_1727(text) * 0.5f);
        drawSc(ctx, text, sx - span, sy, color, false, bold);
    }

    @Override public boolean method_25421()              { return false; }
    @Override public boolean method_25422()              { return false; }

    /**
     * Positive values give minutes without padding and seconds padded to two digits, e.g. 125
     * becomes "2:05"; zero or negative always yields "00:00".
     */
    private static String formatCountdown(int secs) {
        if (secs <= 0) return "00:00";
        return String.format("%d:%02d", secs / 60, secs % 60);
    }
}
