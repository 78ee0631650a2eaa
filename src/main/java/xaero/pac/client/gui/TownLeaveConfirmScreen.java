/*
 * Asks the player to type "yes" before sending a LEAVE town action, with wording that changes when
 * isMayor is set. method_25426 must run first, since it sets guiLeft, guiTop and confirmInput,
 * which the drawing and click code measure from. Confirm and Enter both call confirm(), which
 * sends only on a case-insensitive "yes" and then passes null rather than parentScreen to
 * method_1507. Cancel and Escape pass parentScreen and send nothing.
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

public class TownLeaveConfirmScreen extends class_437 {

    private static final class_2960 BACKGROUND = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_confirm_bg.png");
    private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button.png");
    private static final class_2960 BUTTON_CONFIRM_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_confirm_hover.png");
    private static final class_2960 BUTTON_CANCEL_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_cancel_hover.png");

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
    /**
     * Affects only the title and the second description line; the packet sent is the same LEAVE
     * action with empty text either way.
     */
    private final boolean isMayor;
    private class_342 confirmInput;
    private int guiLeft;
    private int guiTop;

    public TownLeaveConfirmScreen(TownScreen parentScreen, boolean isMayor) {
        super(class_2561.method_43470(isMayor ? "Destroy Town" : "Leave Town"));
        this.parentScreen = parentScreen;
        this.isMayor = isMayor;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Single EditBox, no border
        this.confirmInput = new class_342(this.field_22793,
                this.guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT,
                this.guiTop + TEXTBOX_Y + 3,
                TEXTBOX_WIDTH - 6, 9,
                class_2561.method_43470("yes"));
        // The 3-character limit matches the length of "yes", so longer input such as "yess" or "
        // yes" cannot be typed in full; unlike the invite dialog, no hint text is set.
        this.confirmInput.method_1880(3);
        this.confirmInput.method_1852("");
        this.confirmInput.method_1858(false); // no border

        this.method_37063(this.confirmInput);
        this.method_48265(this.confirmInput);
    }

    private void confirm() {
        String val = this.confirmInput.method_1882().trim();
        // After trimming, "YES" and "Yes" pass the case-insensitive check; any other value,
        // including an empty box, returns silently and the dialog stays open.
        if (!val.equalsIgnoreCase("yes"))
            return;

        ServerboundTownActionPacket pkt = new ServerboundTownActionPacket(
                ServerboundTownActionPacket.ActionType.LEAVE, 0.0, "");
        pkt.prepare();
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(pkt);
        // Unlike Cancel and Escape, a successful leave passes null instead of parentScreen, so the
        // town screen is not the target after leaving.
        class_310.method_1551().method_1507(null);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25290(BACKGROUND,
                this.guiLeft, this.guiTop,
                0, 0,
                GUI_WIDTH, GUI_HEIGHT,
                GUI_WIDTH, GUI_HEIGHT);

        class_2561 title = FontHelper.createBoldText(isMayor ? "Destroy Town" : "Leave Town");
        int titleWidth = FontHelper.getTextWidth(title);
        // Same placement as the invite dialog: the title is centered and then moved 44 pixels
        // left, so a 72-pixel title starts at guiLeft + 2, since (164 - 72) / 2 - 44 = 2.
        FontHelper.drawText(graphics, title,
                this.guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44,
                this.guiTop + 5 - 3,
                0xFFFFFF, true);

        // Description scaled 0.5x
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(0.5f, 0.5f, 0.5f);

        String line1 = "Are you sure you want to";
        String line2 = isMayor ? "destroy the town?" : "leave the town?";
        String line3 = "Type \"yes\" to confirm.";

        // The doubled coordinates cancel the 0.5 scale, placing the three half-size lines at
        // guiTop + 20, 27 and 37 on screen, each drawn in its own color.
        graphics.method_51433(this.field_22793, line1, (this.guiLeft + 10) * 2, (this.guiTop + 20) * 2, 0xFFFFFF, false);
        graphics.method_51433(this.field_22793, line2, (this.guiLeft + 10) * 2, (this.guiTop + 27) * 2, 0xFF5555, false);
        graphics.method_51433(this.field_22793, line3, (this.guiLeft + 10) * 2, (this.guiTop + 37) * 2, 0xAAAAAA, false);

        // The pose must be popped before renderButtons so the buttons and box draw at full size
        // and match the click rectangles.
        graphics.method_51448().method_22909();

        this.renderButtons(graphics, mouseX, mouseY);
        this.confirmInput.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Identical to the invite dialog's button drawing; the hover rectangles here must stay in step
     * with those in method_25402.
     */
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
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        if (mouseX >= confirmX && mouseX < confirmX + BUTTON_WIDTH
                && mouseY >= confirmY && mouseY < confirmY + BUTTON_HEIGHT) {
            // Confirm always reports the click as handled, even when the text is not "yes" and
            // nothing is sent.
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
        // 257 and 335 are the main and keypad Enter codes and 256 is Escape, matching the invite
        // dialog; these are intercepted before the superclass, and all other keys fall through.
        if (keyCode == 257 || keyCode == 335) {
            confirm();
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
