/*
 * Shows a centered panel where the player names a new town, then issues a "town create" chat
 * command and asks the server for fresh town data. Setup centers the panel and builds a text box
 * limited to MAX_NAME_LENGTH letters and spaces. The Create button and the confirm keys call
 * confirm(), which validates the trimmed name, stores a red error in errorMessage on failure, and
 * on success sends the command and a ServerboundTownDataRequestPacket, then closes all screens.
 * The render method shows errorMessage only while it is non-empty, and guiLeft and guiTop from
 * setup drive both drawing and hit tests.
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
import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;

public class TownCreateScreen extends class_437 {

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
    /**
     * Used in three places: the text box limit, the length check in confirm() and the hint text,
     * so changing it updates all three.
     */
    private static final int MAX_NAME_LENGTH = 20;

    private class_342 nameInput;
    private int guiLeft;
    private int guiTop;
    /**
     * An empty string means no error is shown. It is not reset when the name is edited, so the
     * last error stays visible until another confirm attempt replaces it or the screen closes.
     */
    private String errorMessage = "";

    public TownCreateScreen() {
        super(class_2561.method_43470("Create Town"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        // Centers the panel, for example a 400 by 300 area gives guiLeft 118 and guiTop 97.
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        this.nameInput = new class_342(this.field_22793,
                this.guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT,
                this.guiTop + TEXTBOX_Y + 3,
                TEXTBOX_WIDTH - 6, 9,
                class_2561.method_43470("Town Name"));
        this.nameInput.method_1880(MAX_NAME_LENGTH);
        this.nameInput.method_1852("");
        this.nameInput.method_1858(false);
        // Rejects any edit whose text would contain a digit or punctuation; the * allows an empty
        // box.
        this.nameInput.method_1890(s -> s.matches("^[a-zA-Z ]*$"));

        this.method_37063(this.nameInput);
        this.method_48265(this.nameInput);
    }

    private void confirm() {
        // Trimming turns "  Oak Hill " into "Oak Hill", and an input of only spaces into an empty
        // string.
        String name = this.nameInput.method_1882().trim();
        if (name.isEmpty()) {
            this.errorMessage = "Name cannot be empty.";
            return;
        }
        // The + requires at least one character, so this check holds on its own even without the
        // text box filter.
        if (!name.matches("^[a-zA-Z ]+$")) {
            this.errorMessage = "Only letters and spaces allowed.";
            return;
        }
        // Measured after trimming, against the same limit the text box uses.
        if (name.length() > MAX_NAME_LENGTH) {
            this.errorMessage = "Name too long (max " + MAX_NAME_LENGTH + " chars).";
            return;
        }

        // Send the town create command and close
        class_310 mc = class_310.method_1551();
        // The command and the data request go out only when field_1724 is non-null, but the screen
        // closes either way.
        if (mc.field_1724 != null) {
            // For "Oak Hill" this sends the command text "town create Oak Hill".
            mc.field_1724.field_3944.method_45730("town create " + name);

            // Request updated town data
            ServerboundTownDataRequestPacket req = new ServerboundTownDataRequestPacket();
            req.prepare();
            OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(req);
        }
        // Passing null closes the screen rather than returning to a parent, and the cancel paths
        // do the same.
        mc.method_1507(null);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        g.method_25290(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        class_2561 titleComp = FontHelper.createBoldText("Create Town");
        int titleWidth = FontHelper.getTextWidth(titleComp);
        // Centers the title and shifts it 44 pixels left, 2 pixels below guiTop.
        int titleX = this.guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44;
        int titleY = this.guiTop + 5 - 3;
        FontHelper.drawText(g, titleComp, titleX, titleY, 0xFFFFFF, true);

        // Info text (small)
        g.method_51448().method_22903();
        // Doubled coordinates offset the 0.5 scale, placing the lines at guiTop + 20, + 28 and +
        // 38.
        g.method_51448().method_22905(0.5f, 0.5f, 0.5f);
        g.method_51433(this.field_22793, "Enter a name for your town.", (this.guiLeft + 10) * 2, (this.guiTop + 20) * 2, 0xFFFFFF, false);
        g.method_51433(this.field_22793, "Max " + MAX_NAME_LENGTH + " characters.", (this.guiLeft + 10) * 2, (this.guiTop + 28) * 2, 0xAAAAAA, false);
        // The error line appears only after a failed confirm, in red below the grey limit hint.
        if (!this.errorMessage.isEmpty()) {
            g.method_51433(this.field_22793, this.errorMessage, (this.guiLeft + 10) * 2, (this.guiTop + 38) * 2, 0xFF5555, false);
        }
        g.method_51448().method_22909();

        this.renderButtons(g, mx, my);
        this.nameInput.method_25394(g, mx, my, pt);
    }

    private void renderButtons(class_332 g, int mx, int my) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        // Half-open bounds identical to the click handler's rectangles.
        boolean confirmHover = mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT;
        boolean cancelHover = mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT;

        g.method_25290(confirmHover ? BUTTON_CONFIRM_HOVER : BUTTON_NORMAL, confirmX, confirmY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.method_25290(cancelHover ? BUTTON_CANCEL_HOVER : BUTTON_NORMAL, cancelX, cancelY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

        // The confirm button reads "Create" here; both labels are centered in their 78-pixel
        // buttons.
        class_2561 confirmText = FontHelper.createBoldText("Create");
        class_2561 cancelText = FontHelper.createBoldText("Cancel");
        FontHelper.drawText(g, confirmText, confirmX + (BUTTON_WIDTH - FontHelper.getTextWidth(confirmText)) / 2, confirmY + 2, 0xFFFFFF, true);
        FontHelper.drawText(g, cancelText, cancelX + (BUTTON_WIDTH - FontHelper.getTextWidth(cancelText)) / 2, cancelY + 2, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int confirmX = this.guiLeft + CONFIRM_BUTTON_X;
        int confirmY = this.guiTop + BUTTONS_Y;
        int cancelX = this.guiLeft + CANCEL_BUTTON_X;
        int cancelY = this.guiTop + BUTTONS_Y;

        if (mx >= confirmX && mx < confirmX + BUTTON_WIDTH && my >= confirmY && my < confirmY + BUTTON_HEIGHT) {
            this.confirm();
            return true;
        }
        if (mx >= cancelX && mx < cancelX + BUTTON_WIDTH && my >= cancelY && my < cancelY + BUTTON_HEIGHT) {
            // Cancel closes the screen entirely and sends nothing.
            class_310.method_1551().method_1507(null);
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Codes 257 and 335 run confirm(), 256 closes the screen, and all other keys go to the
        // superclass.
        if (keyCode == 257 || keyCode == 335) {
            this.confirm();
            return true;
        }
        if (keyCode == 256) {
            class_310.method_1551().method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
