/*
 * Shows a small centered dialog where the player types a username, then sends an INVITE town
 * action for that name to the server. method_25426 derives guiLeft and guiTop from the screen size
 * and builds nameInput. Drawing, hover checks and click checks all measure from those fields, so
 * method_25426 must run before the others. Confirm and Enter both go through confirm(), which acts
 * only on a non-blank name. Cancel and Escape switch to parentScreen without sending anything.
 */
package xaero.pac.client.gui;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.util.FontHelper;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;

public class TownInviteScreen extends class_437 {

    private static final class_2960 BACKGROUND = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_confirm_bg.png");
    private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button.png");
    private static final class_2960 BUTTON_CONFIRM_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_confirm_hover.png");
    private static final class_2960 BUTTON_CANCEL_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_cancel_hover.png");

    /**
     * Layout values are pixel offsets inside the 164 by 105 dialog and are added to guiLeft or
     * guiTop where they are used; the buttons cover x 3 to 80 and 83 to 160, leaving a two-pixel
     * gap between them.
     */
    private static final int GUI_WIDTH = 164;
    private static final int GUI_HEIGHT = 105;
    private static final int BUTTON_WIDTH = 78;
    private static final int BUTTON_HEIGHT = 14;
    private static final int CONFIRM_BUTTON_X = 3;
    private static final int CANCEL_BUTTON_X = 83;
    private static final int BUTTONS_Y = 88;

    private static final int TEXTBOX_X = 6;
    private static final int TEXTBOX_Y = 70;
    private static final int TEXTBOX_PADDING_LEFT = 3;
    private static final int TEXTBOX_WIDTH = 152;
    private static final int TEXTBOX_HEIGHT = 13;

    private final TownScreen parentScreen;
    private class_342 nameInput;
    private int guiLeft;
    private int guiTop;

    public TownInviteScreen(TownScreen parentScreen) {
        super(class_2561.method_43470("Invite Player"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Integer division centers the dialog and rounds down: a 400 by 300 screen gives guiLeft
        // 118 and guiTop 97, since 195 / 2 truncates to 97.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Single EditBox
        this.nameInput = new class_342(this.field_22793,
                this.guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT,
                this.guiTop + TEXTBOX_Y + 3,
                TEXTBOX_WIDTH - 6, 9,
                class_2561.method_43470("Player name"));
        // With the padding, the box starts at guiLeft + 9, guiTop + 73 and is 146 by 9 pixels;
        // names longer than 32 characters cannot be entered.
        this.nameInput.method_1880(32);
        this.nameInput.method_1852("");
        this.nameInput.method_1858(false); // no border
        this.nameInput.method_47404(class_2561.method_43470("Player name...").method_27692(class_124.field_1063));

        this.method_37063(this.nameInput);
        this.method_48265(this.nameInput);
    }

    private void confirm() {
        // Trimming happens before both the emptiness check and the packet, so "  abc " is sent as
        // "abc", and an all-space entry leaves the dialog open with nothing sent.
        String name = this.nameInput.method_1882().trim();
        if (name.isEmpty())
            return;

        ServerboundTownActionPacket pkt = new ServerboundTownActionPacket(
                ServerboundTownActionPacket.ActionType.INVITE, 0.0, name);
        // prepare() runs before sendToServer, the same order the leave dialog uses for its packet;
        // 0.0 fills the numeric argument.
        pkt.prepare();
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(pkt);
        class_310.method_1551().method_1507(this.parentScreen);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Background
        graphics.method_25290(BACKGROUND,
                this.guiLeft, this.guiTop,
                0, 0,
                GUI_WIDTH, GUI_HEIGHT,
                GUI_WIDTH, GUI_HEIGHT);

        // Title
        class_2561 title = FontHelper.createBoldText("Invite Player");
        // The title is centered and then shifted 44 pixels left, so a 60-pixel title lands at
        // guiLeft + 8, because (164 - 60) / 2 - 44 = 8; its y works out to guiTop + 2.
        int titleWidth = FontHelper.getTextWidth(title);
        FontHelper.drawText(graphics, title,
                this.guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44,
                this.guiTop + 5 - 3,
                0xFFFFFF, true);

        // Label above textbox (scaled 0.5x)
        graphics.method_51448().method_22903();
        // Under the 0.5 scale every coordinate is halved, so the doubled values below place the
        // half-size label at guiLeft + 10, guiTop + 22 on screen.
        graphics.method_51448().method_22905(0.5f, 0.5f, 0.5f);
        graphics.method_51433(this.field_22793,
                "Enter username to invite:",
                (this.guiLeft + 10) * 2,
                (this.guiTop + 22) * 2,
                0xFFFFFF, false);
        // Popping restores normal scale before the buttons and text box are drawn; without it they
        // would shrink and stop lining up with the click areas in method_25402.
        graphics.method_51448().method_22909();

        // Buttons
        this.renderButtons(graphics, mouseX, mouseY);

        // Text box
        this.nameInput.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private void renderButtons(class_332 graphics, int mouseX, int mouseY) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        boolean confirmHover = mouseX >= confirmX && mouseX < confirmX + BUTTON_WIDTH
                && mouseY >= confirmY && mouseY < confirmY + BUTTON_HEIGHT;
        boolean cancelHover = mouseX >= cancelX && mouseX < cancelX + BUTTON_WIDTH
                && mouseY >= cancelY && mouseY < cancelY + BUTTON_HEIGHT;

        graphics.method_25290(confirmHover ? BUTTON_CONFIRM_HOVER : BUTTON_NORMAL,
                confirmX, confirmY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.method_25290(cancelHover ? BUTTON_CANCEL_HOVER : BUTTON_NORMAL,
                cancelX, cancelY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

        class_2561 confirmText = FontHelper.createBoldText("Confirm");
        class_2561 cancelText = FontHelper.createBoldText("Cancel");
        FontHelper.drawText(graphics, confirmText,
                confirmX + (BUTTON_WIDTH - FontHelper.getTextWidth(confirmText)) / 2,
                confirmY + 2, 0xFFFFFF, true);
        FontHelper.drawText(graphics, cancelText,
                cancelX + (BUTTON_WIDTH - FontHelper.getTextWidth(cancelText)) / 2,
                cancelY + 2, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // These rectangles repeat renderButtons exactly, so a change must be made in both places;
        // with double coordinates, a click at guiLeft + 80.9 still hits Confirm while guiLeft + 81
        // falls in the gap.
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        if (mouseX >= confirmX && mouseX < confirmX + BUTTON_WIDTH
                && mouseY >= confirmY && mouseY < confirmY + BUTTON_HEIGHT) {
            confirm();
            return true;
        }
        if (mouseX >= cancelX && mouseX < cancelX + BUTTON_WIDTH
                && mouseY >= cancelY && mouseY < cancelY + BUTTON_HEIGHT) {
            class_310.method_1551().method_1507(this.parentScreen);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The main and keypad Enter codes are caught before the superclass sees them, so Enter
        // always attempts an invite instead of being passed on.
        if (keyCode == 257 || keyCode == 335) { // Enter
            confirm();
            return true;
        }
        if (keyCode == 256) { // Escape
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
