/*
 * Shows a centered confirmation panel for a town action and sends the action to the server only
 * when the player types "yes". Setup centers the panel and builds the text box, drawing paints the
 * background, title, three half-scale info lines, two buttons and the text box, and clicks and key
 * presses route to confirm() or back to the parent screen. confirm() builds a
 * ServerboundTownActionPacket from the stored actionType and targetName, calls prepare() on it,
 * sends it through the mod's packet handler and returns to parentScreen. guiLeft and guiTop are
 * set during setup and are read by every later draw and click hit test.
 */
package xaero.pac.client.gui;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_6880;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.util.FontHelper;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;

public class TownActionConfirmScreen extends class_437 {

    private static final class_2960 BACKGROUND = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_confirm_bg.png");
    private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button.png");
    private static final class_2960 BUTTON_CONFIRM_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_confirm_hover.png");
    private static final class_2960 BUTTON_CANCEL_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_cancel_hover.png");

    private static final int GUI_WIDTH = 164;
    private static final int GUI_HEIGHT = 105;
    private static final int BUTTON_WIDTH = 78;
    private static final int BUTTON_HEIGHT = 14;
    /**
     * Confirm spans panel x 3 to 80 and Cancel spans 83 to 160, leaving a two-pixel gap between
     * them; both share row y 88 to 101, inside the 164 by 105 panel.
     */
    private static final int CONFIRM_BUTTON_X = 3;
    private static final int CANCEL_BUTTON_X = 83;
    private static final int BUTTONS_Y = 88;
    /**
     * The text box lands at panel offset (9, 73), after adding TEXTBOX_PADDING_LEFT and 3, and is
     * TEXTBOX_WIDTH - 6 = 146 wide and 9 tall.
     */
    private static final int TEXTBOX_X = 6;
    private static final int TEXTBOX_Y = 70;
    private static final int TEXTBOX_PADDING_LEFT = 3;
    private static final int TEXTBOX_WIDTH = 152;
    private static final int TEXTBOX_HEIGHT = 13;

    private final TownScreen parentScreen;
    /**
     * Kept as a plain string because the render method redraws it in bold through FontHelper
     * rather than using the component passed to super.
     */
    private final String title;
    private final String line1;
    private final String line2;
    /**
     * actionType and targetName pass into the packet unchanged; this screen does not check them.
     */
    private final ServerboundTownActionPacket.ActionType actionType;
    private final String targetName;

    /**
     * Null until setup runs, so confirm() and the render method depend on setup having run first.
     */
    private class_342 confirmInput;
    private int guiLeft;
    private int guiTop;

    public TownActionConfirmScreen(TownScreen parentScreen, String title, String line1, String line2, ServerboundTownActionPacket.ActionType actionType, String targetName) {
        super(class_2561.method_43470(title));
        this.parentScreen = parentScreen;
        this.title = title;
        this.line1 = line1;
        this.line2 = line2;
        this.actionType = actionType;
        this.targetName = targetName;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel, for example with 400 and 300 in field_22789 and field_22790, guiLeft
        // is (400 - 164) / 2 = 118 and guiTop is (300 - 105) / 2 = 97.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        this.confirmInput = new class_342(this.field_22793,
                this.guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT,
                this.guiTop + TEXTBOX_Y + 3,
                TEXTBOX_WIDTH - 6, 9,
                class_2561.method_43470("yes"));
        // The limit of 3 equals the length of "yes", the only text confirm() accepts.
        this.confirmInput.method_1880(3);
        this.confirmInput.method_1852("");
        this.confirmInput.method_1858(false);

        this.method_37063(this.confirmInput);
        this.method_48265(this.confirmInput);
    }

    private static void playClick() {
        // Plays the click sound through the client's sound manager; only the mouse handler calls
        // it, so confirming by key plays nothing.
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978((class_6880)class_3417.field_15015, 1.0f));
    }

    private void confirm() {
        // Trimmed and compared ignoring case, so "YES" or "Yes" both pass.
        String val = this.confirmInput.method_1882().trim();
        // Any other text returns silently and leaves the screen open with no error shown.
        if (!val.equalsIgnoreCase("yes")) return;

        // This action carries no amount, so 0.0 fills that slot; the bank screen uses the same
        // constructor with a real amount and an empty name.
        ServerboundTownActionPacket pkt = new ServerboundTownActionPacket(actionType, 0.0, targetName);
        // prepare() runs before sendToServer, the same order the other town screens use.
        pkt.prepare();
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(pkt);
        // Returns to the parent only after sending, so a failed check never reaches this line.
        class_310.method_1551().method_1507(parentScreen);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        g.method_25290(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        class_2561 titleComp = FontHelper.createBoldText(this.title);
        int titleWidth = FontHelper.getTextWidth(titleComp);
        // Centers the bold title and then shifts it 44 pixels left; a 40-pixel title gives guiLeft
        // + 62 - 44 = guiLeft + 18, drawn 2 pixels below guiTop.
        int titleX = this.guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44;
        int titleY = this.guiTop + 5 - 3;
        FontHelper.drawText(g, titleComp, titleX, titleY, 0xFFFFFF, true);

        // Info text (small)
        g.method_51448().method_22903();
        // The 0.5 scale halves every coordinate, so each position is doubled to land at its panel
        // offset, for example (guiLeft + 10) * 2 ends up at guiLeft + 10.
        g.method_51448().method_22905(0.5f, 0.5f, 0.5f);
        g.method_51433(this.field_22793, this.line1, (this.guiLeft + 10) * 2, (this.guiTop + 20) * 2, 0xFFFFFF, false);
        // line2 is drawn in red and the fixed hint below it in grey.
        g.method_51433(this.field_22793, this.line2, (this.guiLeft + 10) * 2, (this.guiTop + 28) * 2, 0xFF5555, false);
        g.method_51433(this.field_22793, "Type \"yes\" to confirm.", (this.guiLeft + 10) * 2, (this.guiTop + 38) * 2, 0xAAAAAA, false);
        g.method_51448().method_22909();

        // The text box is drawn last so it sits over the background.
        this.renderButtons(g, mx, my);
        this.confirmInput.method_25394(g, mx, my, pt);
    }

    private void renderButtons(class_332 g, int mx, int my) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        // Half-open bounds that must stay identical to the ones in the click handler, or the hover
        // texture and the clickable area would disagree.
        boolean confirmHover = mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT;
        boolean cancelHover = mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT;

        g.method_25290(confirmHover ? BUTTON_CONFIRM_HOVER : BUTTON_NORMAL, confirmX, confirmY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.method_25290(cancelHover ? BUTTON_CANCEL_HOVER : BUTTON_NORMAL, cancelX, cancelY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

        class_2561 confirmText = FontHelper.createBoldText("Confirm");
        class_2561 cancelText = FontHelper.createBoldText("Cancel");
        // Centers each label in its button, for example a 40-pixel label sits at confirmX + (78 -
        // 40) / 2 = confirmX + 19.
        FontHelper.drawText(g, confirmText, confirmX + (BUTTON_WIDTH - FontHelper.getTextWidth(confirmText)) / 2, confirmY + 2, 0xFFFFFF, true);
        FontHelper.drawText(g, cancelText, cancelX + (BUTTON_WIDTH - FontHelper.getTextWidth(cancelText)) / 2, cancelY + 2, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        // The same rectangles as the hover test; a hit plays the click sound before acting, and
        // even when confirm() rejects the text the click counts as handled.
        if (mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT) {
            playClick();
            this.confirm();
            return true;
        }
        if (mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT) {
            playClick();
            // Cancel goes back to parentScreen without sending anything.
            class_310.method_1551().method_1507(this.parentScreen);
            return true;
        }
        // Clicks outside both buttons go to the superclass handling.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key codes 257 and 335 both run confirm() with no click sound, and 256 returns to the
        // parent; every other key falls through to the superclass, which handles typing.
        if (keyCode == 257 || keyCode == 335) {
            this.confirm();
            return true;
        }
        if (keyCode == 256) {
            class_310.method_1551().method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
