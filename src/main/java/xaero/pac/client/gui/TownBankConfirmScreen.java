/*
 * Shows a centered panel for entering a town bank amount and sends it to the server as a DEPOSIT
 * or WITHDRAW action, chosen by the isDeposit flag passed in. Setup centers the panel and builds a
 * text box whose filter and length limit keep input to at most six digits. The Confirm button and
 * the confirm keys call confirm(), which parses the digits, rejects zero and empty input, builds
 * and prepares a ServerboundTownActionPacket, sends it and returns to parentScreen. Cancel and key
 * 256 return without sending. guiLeft and guiTop are set during setup and drive both drawing and
 * click hit tests.
 */
package xaero.pac.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.util.FontHelper;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;

public class TownBankConfirmScreen extends class_437 {

    private static final class_2960 BACKGROUND = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_confirm_bg.png");
    private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button.png");
    private static final class_2960 BUTTON_CONFIRM_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_confirm_hover.png");
    private static final class_2960 BUTTON_CANCEL_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_cancel_hover.png");

    private static final int GUI_WIDTH = 164;
    private static final int GUI_HEIGHT = 105;
    private static final int BUTTON_WIDTH = 78;
    private static final int BUTTON_HEIGHT = 14;
    /**
     * Confirm covers panel x 3 to 80 and Cancel covers 83 to 160 on the shared row y 88 to 101.
     */
    private static final int CONFIRM_BUTTON_X = 3;
    private static final int CANCEL_BUTTON_X = 83;
    private static final int BUTTONS_Y = 88;
    private static final int TEXTBOX_WIDTH = 152;
    private static final int TEXTBOX_HEIGHT = 13;
    private static final int TEXTBOX_X = 6;
    private static final int TEXTBOX_Y = 70;
    private static final int TEXTBOX_PADDING_LEFT = 3;

    private final TownScreen parentScreen;
    /**
     * Selects the title, the prompt text and the packet action type together.
     */
    private final boolean isDeposit;

    /**
     * Null until setup runs; confirm() and the render method read it.
     */
    private class_342 amountInput;
    private int guiLeft;
    private int guiTop;

    public TownBankConfirmScreen(TownScreen parentScreen, boolean isDeposit) {
        super(class_2561.method_43470(isDeposit ? "Deposit" : "Withdraw"));
        this.parentScreen = parentScreen;
        this.isDeposit = isDeposit;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel, for example width 400 and height 300 give guiLeft 118 and guiTop 97.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        this.amountInput = new class_342(this.field_22793, this.guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT, this.guiTop + TEXTBOX_Y + 3, TEXTBOX_WIDTH - 6, 9, class_2561.method_43470("Amount"));
        // Together with the digits-only filter below, this caps input at 999999.
        this.amountInput.method_1880(6);
        this.amountInput.method_1852("");
        this.amountInput.method_1858(false);
        // Rejects any edit whose resulting text contains a non-digit; the * lets the box be empty.
        this.amountInput.method_1890(s -> s.matches("[0-9]*"));

        this.method_37063(this.amountInput);
        this.method_48265(this.amountInput);
    }

    private void confirm() {
        // Not trimmed, because the filter admits only digits.
        String val = this.amountInput.method_1882();
        // Empty input returns silently and leaves the screen open.
        if (val.isEmpty()) return;

        try {
            // Parsed as a long and widened to double, so "0042" sends 42.0.
            double amount = Long.parseLong(val);
            // All-zero input such as "000" parses to 0 and is dropped without a message.
            if (amount <= 0) return;

            ServerboundTownActionPacket.ActionType type = isDeposit
                    ? ServerboundTownActionPacket.ActionType.DEPOSIT
                    : ServerboundTownActionPacket.ActionType.WITHDRAW;

            // Bank actions carry no target, so the name slot is an empty string.
            ServerboundTownActionPacket pkt = new ServerboundTownActionPacket(type, amount, "");
            pkt.prepare();
            OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(pkt);
            // Returns to the parent only after a successful send.
            class_310.method_1551().method_1507(this.parentScreen);
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        g.method_25290(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        class_2561 title = FontHelper.createBoldText(this.isDeposit ? "Deposit" : "Withdraw");
        int titleWidth = FontHelper.getTextWidth(title);
        // Centers the title and shifts it 44 pixels left; "Deposit" at 44 pixels wide lands at
        // guiLeft + 60 - 44 = guiLeft + 16.
        int titleX = this.guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44;
        int titleY = this.guiTop + 5 - 3;
        FontHelper.drawText(g, title, titleX, titleY, 0xFFFFFF, true);

        // Info text (small)
        g.method_51448().method_22903();
        // Under the 0.5 scale the doubled coordinates place the prompt at guiLeft + 10, guiTop +
        // 22.
        g.method_51448().method_22905(0.5f, 0.5f, 0.5f);
        String prompt = this.isDeposit ? "Enter amount to deposit:" : "Enter amount to withdraw:";
        g.method_51433(this.field_22793, prompt, (this.guiLeft + 10) * 2, (this.guiTop + 22) * 2, 0xFFFFFF, false);
        g.method_51448().method_22909();

        // The text box is drawn after the buttons so it sits on top.
        this.renderButtons(g, mx, my);
        this.amountInput.method_25394(g, mx, my, pt);
    }

    private void renderButtons(class_332 g, int mx, int my) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        // Half-open bounds shared with the click handler; keep both in step when moving a button.
        boolean confirmHover = mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT;
        boolean cancelHover = mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT;

        g.method_25290(confirmHover ? BUTTON_CONFIRM_HOVER : BUTTON_NORMAL, confirmX, confirmY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.method_25290(cancelHover ? BUTTON_CANCEL_HOVER : BUTTON_NORMAL, cancelX, cancelY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

        class_2561 confirmText = FontHelper.createBoldText("Confirm");
        class_2561 cancelText = FontHelper.createBoldText("Cancel");
        // Each label is centered in its 78-pixel button and drawn 2 pixels below its top edge.
        FontHelper.drawText(g, confirmText, confirmX + (BUTTON_WIDTH - FontHelper.getTextWidth(confirmText)) / 2, confirmY + 2, 0xFFFFFF, true);
        FontHelper.drawText(g, cancelText, cancelX + (BUTTON_WIDTH - FontHelper.getTextWidth(cancelText)) / 2, cancelY + 2, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        // Unlike TownActionConfirmScreen, no click sound is played here.
        if (mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT) {
            this.confirm();
            return true;
        }
        if (mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT) {
            // Cancel returns to parentScreen and sends nothing.
            class_310.method_1551().method_1507(this.parentScreen);
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Codes 257 and 335 confirm, 256 returns to the parent, and every other key goes to the
        // superclass so typing still reaches the text box.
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
