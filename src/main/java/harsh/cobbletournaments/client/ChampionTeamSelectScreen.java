/*
 * Client screen where the player picks four of their own team members while seeing the opponent's
 * team, then sends the chosen UUIDs to the server. A payload seeds both teams, the opponent's name
 * and an expiry time. Clicks toggle slot indices into an ordered selection, and either the Ready
 * button or the expiry check in method_25393 calls confirm, which sends at most once. The newest
 * screen is kept in a static field so updateTimer can push a new deadline and switch to the
 * both-locked status. Drawing is split into slot, sidebar, label and scaled-text helpers, all
 * positioned relative to panelX/panelY.
 */
package harsh.cobbletournaments.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.cobbletournaments.client.util.FontHelper;
import harsh.cobbletournaments.client.util.PokemonRenderHelper;
import harsh.cobbletournaments.network.ChampionTeamSelectPayload;
import harsh.cobbletournaments.network.ChampionTeamSubmitC2SPayload;
import harsh.cobbletournaments.network.OpenTeamScreenPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1041;
import net.minecraft.class_1109;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ChampionTeamSelectScreen extends class_437 {

    // ── Textures ───────────────────────────────────────────────────
    private static final class_2960 TEX            = class_2960.method_60655("cobbletournaments", "textures/gui/team_base_champion.png");
    /**
     * Drawn behind a slot only to highlight it: selected or hovered on the player's side, hovered
     * only on the opponent's.
     */
    private static final class_2960 SLOT_TEX       = class_2960.method_60655("cobbletournaments", "textures/gui/slot.png");
    private static final class_2960 READY_BTN_TEX  = class_2960.method_60655("cobbletournaments", "textures/gui/ready_button.png");

    // ── Button sprite sheet ────────────────────────────────────────
    // Sprite sheet layout (53×84): y 0-27=enabled, 28-55=hover, 56-83=disabled
    private static final int BTN_W       = 53;
    private static final int BTN_H       = 28;   // height of one sprite state
    private static final int BTN_TEX_H   = 84;   // total sprite sheet height
    private static final int BTN_DISP_W  = 53;   // drawn width  (full texture width)
    /**
     * BTN_DISP_W/H are also the click and hover bounds, so they must match the 0.5 vertical scale
     * used when the button is drawn.
     */
    private static final int BTN_DISP_H  = 14;   // drawn height (half of one sprite = 28 * 0.5)

    // ── Layout ─────────────────────────────────────────────────────
    private static final int TEX_W  = 293;
    private static final int TEX_H  = 212;
    /**
     * Slots are square, and SLOT_PAD is the gap between columns and between rows, so each step is
     * 25 + 4 = 29 pixels.
     */
    private static final int SLOT_SIZE = 25;
    private static final int SLOT_PAD  = 4;

    // Slot origins (relative to panelX / panelY)
    private static final int MY_OX  = 9;   private static final int MY_OY  = 38;
    private static final int OPP_OX = 230; private static final int OPP_OY = 30;

    // ── Colours ────────────────────────────────────────────────────
    private static final int COL_GOLD  = 0xFFD700;
    private static final int COL_WHITE = 0xFFFFFF;
    private static final int COL_GRAY  = 0xAAAAAA;
    private static final int COL_RED   = 0xFF5555;
    private static final int COL_GREEN = 0x55FF55;

    // ── Singleton ──────────────────────────────────────────────────
    private static ChampionTeamSelectScreen INSTANCE = null;

    // ── State ──────────────────────────────────────────────────────
    private final List<OpenTeamScreenPayload.PokemonData> mySlots;
    private final List<OpenTeamScreenPayload.PokemonData> oppSlots;
    private final String opponentName;
    /**
     * Indices into mySlots in click order, at most four; the order sets the numbers drawn on slots
     * and the order of UUIDs sent.
     */
    private final List<Integer> selection = new ArrayList<>();
    /**
     * Wall-clock epoch milliseconds, compared with System.currentTimeMillis; zero or less turns
     * off the timed auto-submit.
     */
    private       long expiryMs;           // live updates when both lock

    private int panelX, panelY;
    private int btnX, btnY;               // top-left of the Ready button
    /**
     * Set by confirm and never cleared, so the team is sent at most once per screen.
     */
    private boolean submitted  = false;
    /**
     * Set only by updateTimer, and it outranks every other status message.
     */
    private boolean bothLocked = false;

    // ── Constructor ────────────────────────────────────────────────

    public ChampionTeamSelectScreen(ChampionTeamSelectPayload payload) {
        super(class_2561.method_43473());
        this.mySlots      = payload.mySlots();
        this.oppSlots     = payload.oppSlots();
        this.opponentName = payload.opponentName();
        this.expiryMs     = payload.expiryMs();
        INSTANCE          = this;

        // Provisional layout from the window's scaled size; method_25426 recomputes the same
        // values from the screen's own size, so offsets changed here must change there too.
        class_1041 win = class_310.method_1551().method_22683();
        this.panelX = (win.method_4486()  - TEX_W) / 2;
        this.panelY = (win.method_4502() - TEX_H) / 2;
        // Button: horizontally centred on the panel, below the status text
        this.btnX = panelX + 120;
        this.btnY = panelY + 119;
    }

    @Override
    protected void method_25426() {
        this.panelX = (this.field_22789  - TEX_W) / 2;
        this.panelY = (this.field_22790 - TEX_H) / 2;
        this.btnX   = panelX + 120;
        this.btnY   = panelY + 119;
    }

    @Override
    public void method_25432() {
        PokemonRenderHelper.clearCache();
        // Clears the static reference only if it still points here, so removing an older screen
        // cannot unregister a newer one.
        if (INSTANCE == this) INSTANCE = null;
        super.method_25432();
    }

    /**
     * Does nothing when no screen is registered; otherwise it replaces the deadline shown by the
     * timer and switches the status text to "Starting soon!".
     */
    public static void updateTimer(long newExpiryMs) {
        if (INSTANCE != null) {
            INSTANCE.expiryMs   = newExpiryMs;
            INSTANCE.bothLocked = true;
        }
    }

    // ── Helpers ────────────────────────────────────────────────────

    private int slotX(int idx, boolean opp) {
        // Even indices sit in the left column and odd ones 29 pixels to the right; e.g. my slot 3
        // is at panelX + 9 + 29 = panelX + 38.
        int base = opp ? panelX + OPP_OX : panelX + MY_OX;
        return base + (idx % 2 == 0 ? 0 : SLOT_SIZE + SLOT_PAD);
    }
    private int slotY(int idx, boolean opp) {
        int base = opp ? panelY + OPP_OY : panelY + MY_OY;
        // Indices pair into rows (0–1, 2–3, 4–5), each row 29 pixels lower, and the odd column
        // shifts 8 up on my side and 8 down on the opponent's. E.g. my slot 3: pairIdx 1, so
        // panelY + 38 + 29 − 8 = panelY + 59; opponent slot 1: panelY + 30 + 8 = panelY + 38.
        if (idx == 0) return base;
        boolean isEven = idx % 2 == 0;
        int pairIdx = (idx - (isEven ? 0 : 1)) / 2;
        int oddOffset = opp ? 8 : -8;
        return base + pairIdx * (SLOT_SIZE + SLOT_PAD) + (isEven ? 0 : oddOffset);
    }
    private boolean isHovered(int idx, boolean opp, int mx, int my) {
        int sx = slotX(idx, opp), sy = slotY(idx, opp);
        // Half-open bounds, so a point on a slot's right or bottom edge belongs to no slot.
        return mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE;
    }

    // ── Input ──────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // The Ready button reacts only with exactly four picks and before submission; otherwise a
        // click on its area falls through to the slot check and then to the superclass.
        if (button == 0 && selection.size() == 4 && !submitted
                && mx >= btnX && mx < btnX + BTN_DISP_W
                && my >= btnY && my < btnY + BTN_DISP_H) {
            class_310.method_1551().method_1483()
                    .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            confirm();
            return true;
        }
        // Pokémon card click
        if (button == 0 && !submitted) {
            for (int i = 0; i < mySlots.size(); i++) {
                if (isHovered(i, false, (int) mx, (int) my)) {
                    toggleSelection(i);
                    return true;
                }
            }
        }
        return super.method_25402(mx, my, button);
    }

    private void toggleSelection(int idx) {
        if (selection.contains(idx)) {
            // Integer.valueOf makes List.remove match by value; remove(int) would remove by
            // position and drop the wrong pick.
            selection.remove(Integer.valueOf(idx));
            class_310.method_1551().method_1483()
                    .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        } else if (selection.size() < 4) {
            selection.add(idx);
            class_310.method_1551().method_1483()
                    .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }

    private void confirm() {
        // Guards both the button path and the timed path, so the payload goes out at most once and
        // only with four entries.
        if (selection.size() != 4 || submitted) return;
        submitted = true;
        // UUIDs follow selection order, e.g. picks [4, 1, 0, 2] send the UUIDs of slots 4, 1, 0
        // and 2 in that order.
        List<String> uuids = selection.stream()
                .map(i -> mySlots.get(i).uuid())
                .collect(Collectors.toList());
        // Nothing here waits for a reply; the status reads "Waiting for opponent..." until
        // updateTimer sets bothLocked.
        ClientPlayNetworking.send(new ChampionTeamSubmitC2SPayload(uuids));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Once the deadline passes without a submission, the remaining picks are filled with the
        // lowest unselected indices and submitted. E.g. with six slots and picks [4, 1], it adds 0
        // and 2, giving [4, 1, 0, 2].
        if (!submitted && expiryMs > 0 && System.currentTimeMillis() >= expiryMs) {
            for (int i = 0; i < mySlots.size() && selection.size() < 4; i++) {
                if (!selection.contains(i)) selection.add(i);
            }
            confirm();
        }
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }

    // ── Render ─────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
        // Suppress the default background overlay.
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The panel texture is drawn at its native 293×212 size, one texel per pixel.
        ctx.method_25290(TEX,
                panelX, panelY, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

        // ── Player names ───────────────────────────────────────────
        String myName = class_310.method_1551().method_1548().method_1676();
        // Names sit 10 pixels above the panel; the opponent's is right-aligned so it ends at
        // panelX + 280.
        drawFull(ctx, myName, panelX + 13, panelY - 10);
        if (!opponentName.isEmpty()) {
            int ow = FontHelper.getTextWidth(opponentName);
            drawFull(ctx, opponentName, panelX + 280 - ow, panelY - 10);
        }

        // ── Hover resolution ───────────────────────────────────────
        int  hovIdx  = -1;
        boolean hovOpp = false;
        for (int i = 0; i < mySlots.size(); i++)
            if (isHovered(i, false, mx, my)) { hovIdx = i; hovOpp = false; }
        for (int i = 0; i < oppSlots.size(); i++)
            if (isHovered(i, true, mx, my))  { hovIdx = i; hovOpp = true;  }

        // ── Render slots ───────────────────────────────────────────
        for (int i = 0; i < mySlots.size(); i++)
            renderMySlot(ctx, mySlots.get(i), i, i == hovIdx && !hovOpp, delta, mx, my);
        for (int i = 0; i < oppSlots.size(); i++)
            renderOppSlot(ctx, oppSlots.get(i), i, i == hovIdx && hovOpp, delta, mx, my);

        // ── Sidebars ───────────────────────────────────────────────
        // Default to first slot so sidebars always show something
        int myShown  = 0;
        int oppShown = 0;
        for (int i = 0; i < mySlots.size();  i++) if (isHovered(i, false, mx, my)) myShown  = i;
        for (int i = 0; i < oppSlots.size(); i++) if (isHovered(i, true,  mx, my)) oppShown = i;
        // The isEmpty checks keep get(0) from throwing when a team has no entries.
        if (!mySlots.isEmpty())  renderPokemonInfo(ctx, mySlots.get(myShown),  false);
        if (!oppSlots.isEmpty()) renderPokemonInfo(ctx, oppSlots.get(oppShown), true);

        // ── Static labels ──────────────────────────────────────────
        renderStaticLabels(ctx);

        // ── Timer ──────────────────────────────────────────────────
        long remainingMs = expiryMs - System.currentTimeMillis();
        int remainingSecs = (int) Math.max(0, remainingMs / 1000L);
        String timerText = String.format("%d:%02d", remainingSecs / 60, remainingSecs % 60);
        int timerColor = COL_WHITE;
        int tw = FontHelper.getTextWidth(timerText);
        FontHelper.drawText(ctx, FontHelper.createBoldText(timerText), panelX + 146 - tw / 2, panelY + 106 - 47, timerColor, true);

        // ── Status / info text ────────────────────────────────────
        boolean btnAvailable = selection.size() == 4 && !submitted;
        // Precedence is bothLocked, then submitted, then the remaining count; e.g. one pick shows
        // "Select 3 Pokémon".
        String statusText = bothLocked ? "Starting soon!"
                : submitted  ? "Waiting for opponent..."
                : "Select " + (4 - selection.size()) + " Pokémon";
        int sw = FontHelper.getTextWidth(statusText);
        FontHelper.drawText(ctx, FontHelper.createBoldText(statusText), panelX + 146 - sw / 2, panelY + 106 - 35, COL_WHITE, true);

        // ── Ready button ───────────────────────────────────────────
        boolean btnHovered = mx >= btnX && mx < btnX + BTN_DISP_W
                          && my >= btnY && my < btnY + BTN_DISP_H;
        // Sprite offset within the sheet: 0=enabled, 28=hover, 56=disabled
        int vOffset;
        // Disabled outranks hover, so the hover sprite shows only when a click would submit.
        if (!btnAvailable)  vOffset = 56;
        else if (btnHovered) vOffset = 28;
        else                 vOffset =  0;
        // Draw at half the sprite height using pose scale
        class_4587 btnMats = ctx.method_51448();
        btnMats.method_22903();
        // Translating before scaling keeps btnX/btnY in unscaled screen pixels; the 28-pixel
        // sprite then covers 14 pixels, matching BTN_DISP_H.
        btnMats.method_46416(btnX, btnY, 0.0F);
        btnMats.method_22905(1.0F, 0.5F, 1.0F);  // full width, half height
        ctx.method_25290(READY_BTN_TEX,
                0, 0, 0.0F, vOffset, BTN_W, BTN_H, BTN_W, BTN_TEX_H);
        // Popping restores the unscaled pose before the label is drawn at full size.
        btnMats.method_22909();

        // Centered "Ready" label
        String readyText  = "Ready";
        int rtw           = FontHelper.getTextWidth(readyText);
        int readyColor    = btnAvailable ? COL_WHITE : COL_GRAY;
        // Centred on the drawn button: btnX + 26 minus half the text width, 3 pixels below its
        // top.
        FontHelper.drawText(ctx, FontHelper.createBoldText(readyText), btnX + BTN_DISP_W / 2 - rtw / 2, btnY + 3, readyColor, true);

        super.method_25394(ctx, mx, my, delta);
    }

    // ── My slots ───────────────────────────────────────────────────

    private void renderMySlot(class_332 ctx, OpenTeamScreenPayload.PokemonData d,
                               int idx, boolean hovered, float delta, int mx, int my) {
        int sx = slotX(idx, false);
        int sy = slotY(idx, false);
        // Position in the selection list, or -1 when unpicked; it drives both the highlight and
        // the 1-based pick number.
        int selOrder = selection.indexOf(idx);
        boolean isSelected = selOrder >= 0;

        // After submission, hover no longer highlights, but picked slots stay highlighted.
        if (isSelected || (hovered && !submitted)) {
            ctx.method_25290(SLOT_TEX,
                    sx, sy, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        }

        // Clip model rendering to slot bounds
        ctx.method_44379(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE);
        // The boolean says whether a model was drawn; false triggers the text fallback below.
        boolean rendered = PokemonRenderHelper.renderPokemonInSlot(
                ctx, d.species(), sx, sy, SLOT_SIZE, SLOT_SIZE, delta, mx, my, 2.5f, false);
        ctx.method_44380();

        // Overlay text is drawn with depth testing off and lifted 200 units so it stays above the
        // model; each push/pop and disable/enable must stay paired.
        RenderSystem.disableDepthTest();
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0.0F, 0.0F, 200.0F);

        // The fallback shows at most the first three characters, e.g. "abcdef" becomes "abc", and
        // shorter names appear whole.
        if (!rendered) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470(d.species().substring(0, Math.min(3, d.species().length()))),
                    sx + 2, sy + 10, COL_WHITE);
        }

        // Level
        drawSc(ctx, "Lv." + d.level(), sx + 1, sy + 2, COL_WHITE, false, false);

        // Selection number
        if (isSelected) {
            // selOrder is 0-based, so the first picked slot shows "1".
            drawSc(ctx, String.valueOf(selOrder + 1), sx + 2, sy + SLOT_SIZE - 8, COL_WHITE, false, true);
        }

        ctx.method_51452();
        ctx.method_51448().method_22909();
        RenderSystem.enableDepthTest();
    }

    // ── Opp slots ──────────────────────────────────────────────────

    private void renderOppSlot(class_332 ctx, OpenTeamScreenPayload.PokemonData d,
                                int idx, boolean hovered, float delta, int mx, int my) {
        int sx = slotX(idx, true);
        int sy = slotY(idx, true);

        // Opponent slots cannot be picked, so only hover highlights them.
        if (hovered) {
            ctx.method_25290(SLOT_TEX,
                    sx, sy, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        }

        ctx.method_44379(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE);
        boolean rendered = PokemonRenderHelper.renderPokemonInSlot(
                ctx, d.species(), sx, sy, SLOT_SIZE, SLOT_SIZE, delta, mx, my, 2.5f, false);
        ctx.method_44380();

        RenderSystem.disableDepthTest();
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0.0F, 0.0F, 200.0F);

        if (!rendered) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470(d.species().substring(0, Math.min(3, d.species().length()))),
                    sx + 2, sy + 10, COL_WHITE);
        }

        // One pixel higher than the level text on the player's slots.
        drawSc(ctx, "Lv." + d.level(), sx + 1, sy + 1, COL_WHITE, false, false);

        ctx.method_51452();
        ctx.method_51448().method_22909();
        RenderSystem.enableDepthTest();
    }

    // ── Pokémon info panel ─────────────────────────────────────────

    private void renderPokemonInfo(class_332 ctx, OpenTeamScreenPayload.PokemonData d, boolean opp) {
        int x = panelX, y = panelY;

        // Column offsets for the opponent's side
        int lxo = opp ? 117 : 0;
        // Opponent offsets shift each column right: the level by 117, the name by 75, and nature,
        // ability and moves by 77.
        int nxo = opp ? 75 : 0;
        int lbo = opp ? 77 : 0;

        // Level and name
        drawFull(ctx, "Lv." + d.level(), x + 76 + lxo, y + 1);
        // A star is appended for shiny entries.
        drawFull(ctx, d.species() + (d.shiny() ? " ★" : ""), x + 76 + nxo, y + 11);

        // Held item (my team only)
        if (!opp && !d.heldItem().isEmpty()) {
            try {
                // Any exception while parsing or looking up the item string is swallowed, so a
                // malformed value draws no icon; a result equal to class_1802.field_8162 is not
                // drawn either.
                class_1792 hItem = class_7923.field_41178.method_10223(class_2960.method_60654(d.heldItem()));
                if (hItem != class_1802.field_8162) {
                    RenderSystem.disableDepthTest();
                    ctx.method_51427(new class_1799(hItem), x + 50, y + 125);
                    RenderSystem.enableDepthTest();
                }
            } catch (Exception ignored) {}
        }

        // Nature / Ability / Moves — hidden for opp
        drawSc(ctx, opp ? "-" : d.nature(),   x + 108 + lbo, y + 146, COL_WHITE, true, false);
        drawSc(ctx, opp ? "-" : d.ability(),  x + 108 + lbo, y + 163, COL_WHITE, true, false);
        // The opponent's nature, ability and moves are always shown as dashes, with four move rows
        // whatever the payload holds.
        if (opp) {
            for (int i = 0; i < 4; i++)
                drawSc(ctx, "-", x + 108 + lbo, y + 180 + i * 7, COL_WHITE, true, false);
        } else {
            List<String> moves = d.moves();
            // Draws as many moves as the list holds, 7 pixels apart starting at y + 180.
            for (int i = 0; i < moves.size(); i++)
                drawSc(ctx, moves.get(i), x + 108 + lbo, y + 180 + i * 7, COL_WHITE, true, false);
        }

        // IVs / EVs — hide for opp
        int ivX = opp ? x + 265 : x + 47;
        int evX = opp ? x + 281 : x + 63;
        // Rows 8 pixels apart in HP, Atk, Def, Sp.Atk, Sp.Def, Speed order; these y values must
        // match the labels in renderStaticLabels.
        int[] statYs = { y + 155, y + 163, y + 171, y + 179, y + 187, y + 195 };
        if (opp) {
            for (int i = 0; i < 6; i++) {
                drawSc(ctx, "-", ivX, statYs[i], COL_WHITE, true, false);
                drawSc(ctx, "-", evX, statYs[i], COL_WHITE, true, false);
            }
        } else {
            // Array order must match statYs and the label order, or values land beside the wrong
            // stat name.
            int[] ivs = { d.ivHp(), d.ivAtk(), d.ivDef(), d.ivSpAtk(), d.ivSpDef(), d.ivSpd() };
            int[] evs = { d.evHp(), d.evAtk(), d.evDef(), d.evSpAtk(), d.evSpDef(), d.evSpd() };
            for (int i = 0; i < 6; i++) {
                drawSc(ctx, String.valueOf(ivs[i]), ivX, statYs[i], COL_WHITE, true, false);
                drawSc(ctx, String.valueOf(evs[i]), evX, statYs[i], COL_WHITE, true, false);
            }
        }
    }

    // ── Static labels ──────────────────────────────────────────────

    private void renderStaticLabels(class_332 ctx) {
        // Label positions line up with the values drawn by renderPokemonInfo: the opponent's
        // Nature/Ability/Moves at x + 185 equal 108 + 77, and stat rows share y + 155 to y + 195.
        int x = panelX, y = panelY;
        // My side
        drawSc(ctx, "Nature",  x + 108, y + 139, COL_GRAY, true, true);
        drawSc(ctx, "Ability", x + 108, y + 156, COL_GRAY, true, true);
        drawSc(ctx, "Moves",   x + 108, y + 173, COL_GRAY, true, true);
        drawSc(ctx, "IVs",     x + 47,  y + 147, COL_GRAY, true, true);
        drawSc(ctx, "EVs",     x + 63,  y + 147, COL_GRAY, true, true);
        drawSc(ctx, "HP",      x + 9,   y + 155, COL_GRAY, false, false);
        drawSc(ctx, "Atk",     x + 9,   y + 163, COL_GRAY, false, false);
        drawSc(ctx, "Def",     x + 9,   y + 171, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Atk",  x + 9,   y + 179, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Def",  x + 9,   y + 187, COL_GRAY, false, false);
        drawSc(ctx, "Speed",   x + 9,   y + 195, COL_GRAY, false, false);
        // Opp side
        drawSc(ctx, "Nature",  x + 185, y + 139, COL_GRAY, true, true);
        drawSc(ctx, "Ability", x + 185, y + 156, COL_GRAY, true, true);
        drawSc(ctx, "Moves",   x + 185, y + 173, COL_GRAY, true, true);
        drawSc(ctx, "IVs",     x + 265, y + 148, COL_GRAY, true, true);
        drawSc(ctx, "EVs",     x + 280, y + 148, COL_GRAY, true, true);
        drawSc(ctx, "HP",      x + 227, y + 155, COL_GRAY, false, false);
        drawSc(ctx, "Atk",     x + 227, y + 163, COL_GRAY, false, false);
        drawSc(ctx, "Def",     x + 227, y + 171, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Atk",  x + 227, y + 179, COL_GRAY, false, false);
        drawSc(ctx, "Sp.Def",  x + 227, y + 187, COL_GRAY, false, false);
        drawSc(ctx, "Speed",   x + 227, y + 195, COL_GRAY, false, false);
    }

    // ── Text helpers ───────────────────────────────────────────────

    /** Full size, always bold. */
    private void drawFull(class_332 ctx, String text, int x, int y) {
        FontHelper.drawText(ctx, FontHelper.createBoldText(text), x, y, COL_WHITE, true);
    }

    /** 50 % scale, optionally bold. */
    private void drawSc(class_332 ctx, String text, int sx, int sy, int color, boolean centered, boolean bold) {
        class_4587 ms = ctx.method_51448();
        // Pre-center using unscaled pixel width × 0.25 → half of the width drawn at 50 % scale
        int drawX = centered ? Math.round(sx - field_22793.method_1727(text) * 0.25f) : sx;
        ms.method_22903();
        // Translating before scaling keeps sx/sy in unscaled screen pixels, while the text itself
        // is drawn at 0,0 in the halved space.
        ms.method_46416(drawX, sy, 0.0F);
        ms.method_22905(0.5f, 0.5f, 1f);
        ctx.method_27535(field_22793, bold ? FontHelper.createBoldText(text) : class_2561.method_43470(text), 0, 0, color);
        ms.method_22909();
    }
}
