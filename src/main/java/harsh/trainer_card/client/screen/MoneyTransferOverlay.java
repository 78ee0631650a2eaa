/*
 * Shows a centred 200 by 100 panel over the parent screen where the player types a whole-number
 * amount to pay a named player. Each text change clears any error and recomputes whether Pay is
 * enabled. Pay, or Enter while Pay is enabled, parses the amount again, sends a
 * MoneyTransferPayload with the target name and amount, and returns to the parent screen. Cancel,
 * Escape and any click outside the panel also return to the parent. The panel position is
 * recomputed from the screen size in init, render and click handling, so all three agree.
 */
package harsh.trainer_card.client.screen;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.trainer_card.network.MoneyTransferPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class MoneyTransferOverlay extends class_437 {
    private static final class_2960 OVERLAY_TEXTURE = class_2960.method_60655("trainer_card", "textures/gui/money_overlay.png");
    /**
     * Panel size in pixels; the top-left corner is the screen centre minus half of each, e.g. a
     * 400 by 300 screen gives overlayX 100 and overlayY 100.
     */
    private static final int OVERLAY_WIDTH = 200;
    private static final int OVERLAY_HEIGHT = 100;
    
    /**
     * Screen restored by method_25419; every close path in this class goes through that method.
     */
    private final class_437 parent;
    /**
     * Name used both in the drawn title and in the payload; it is not checked here.
     */
    private final String targetPlayerName;
    
    private class_342 amountField;
    private class_4185 sendButton;
    private class_4185 cancelButton;
    /**
     * Empty means no error is drawn; sendMoney sets it and every text change clears it.
     */
    private String errorMessage = "";
    
    public MoneyTransferOverlay(class_437 parent, String targetPlayerName) {
        super(class_2561.method_43470("Send Dollars"));
        this.parent = parent;
        this.targetPlayerName = targetPlayerName;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        
        // Amount field
        this.amountField = new class_342(this.field_22793, overlayX + 20, overlayY + 35, 160, 20, class_2561.method_43470("Amount"));
        this.amountField.method_47404(class_2561.method_43470("Enter amount..."));
        // Ten characters allow 2147483647, but a ten-digit value above it such as 2147483648 fails
        // Integer.parseInt and so fails the predicate below.
        this.amountField.method_1880(10);
        this.amountField.method_1863(this::onAmountChanged);
        // Accepts empty text, and otherwise only text Integer.parseInt takes, which still includes
        // signed values such as -5 or +3; a lone minus fails. Positivity is checked later by
        // updateSendButton and sendMoney.
        this.amountField.method_1890((text) -> {
            if (text.isEmpty()) {
                return true;
            }
            try {
                Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        });
        this.method_25429(this.amountField);
        this.method_48265(this.amountField);
        
        // Send button
        this.sendButton = class_4185.method_46430(class_2561.method_43470("Pay"), button -> this.sendMoney())
            .method_46434(overlayX + 20, overlayY + 65, 80, 20)
            .method_46431();
        this.method_37063(this.sendButton);
        
        // Cancel button
        this.cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> this.method_25419())
            .method_46434(overlayX + 110, overlayY + 65, 70, 20)
            .method_46431();
        this.method_37063(this.cancelButton);
        
        this.updateSendButton();
    }
    
    /**
     * Called on every text change, so an error left by the last attempt disappears as soon as the
     * user edits the amount.
     */
    private void onAmountChanged(String text) {
        this.errorMessage = "";
        this.updateSendButton();
    }
    
    /**
     * Pay is enabled only for text that parses to an int above zero; "0", "-5" and "" all leave it
     * disabled. The flag set here is also what method_25404 checks before acting on Enter.
     */
    private void updateSendButton() {
        String text = this.amountField.method_1882();
        boolean valid = false;
        
        try {
            int amount = Integer.parseInt(text);
            valid = amount > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        
        this.sendButton.field_22763 = valid && !text.isEmpty();
    }
    
    /**
     * Parses again rather than trusting the button state, because both Enter and Pay end here. If
     * field_22787 or its field_1724 is null, nothing is sent and the overlay stays open with no
     * error shown.
     */
    private void sendMoney() {
        String amountText = this.amountField.method_1882();
        
        try {
            int amount = Integer.parseInt(amountText);
            if (amount <= 0) {
                this.errorMessage = "Amount must be greater than 0";
                return;
            }
            
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                // Send payment payload to server
                MoneyTransferPayload payload = new MoneyTransferPayload(this.targetPlayerName, amount);
                ClientPlayNetworking.send(payload);
                
                // Closes right after the payload is handed to ClientPlayNetworking; no server
                // reply is awaited here.
                this.method_25419();
            }
        } catch (NumberFormatException e) {
            this.errorMessage = "Invalid amount";
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fill background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        
        // Simple dark background
        context.method_25294(overlayX, overlayY, overlayX + OVERLAY_WIDTH, overlayY + OVERLAY_HEIGHT, 0x80000000);
        
        // Render border
        context.method_49601(overlayX, overlayY, OVERLAY_WIDTH, OVERLAY_HEIGHT, 0xFF404040);
        
        // Get the Cobblemon font for consistent styling
        class_327 cobblemonFont = FontHelper.getCobblemonFont();
        
        // The title shows the target name, not the "Send Dollars" text given to super. It is
        // centred by subtracting half its measured width, e.g. width 60 at centerX 200 starts at x
        // 170.
        class_2561 title = class_2561.method_43470("Pay " + targetPlayerName).method_27692(class_124.field_1067);
        int titleWidth = cobblemonFont.method_27525(title);
        context.method_27535(cobblemonFont, title, centerX - titleWidth / 2, overlayY + 10, 0xFFFFFF);
        
        // Render amount field
        this.amountField.method_25394(context, mouseX, mouseY, delta);
        
        // Render error message if present
        if (!this.errorMessage.isEmpty()) {
            class_2561 error = class_2561.method_43470(this.errorMessage).method_27695(class_124.field_1067, class_124.field_1061);
            int errorWidth = cobblemonFont.method_27525(error);
            // overlayY + 58 falls in the gap between the field, which ends at overlayY + 55, and
            // the buttons, which start at overlayY + 65.
            context.method_27535(cobblemonFont, error, centerX - errorWidth / 2, overlayY + 58, 0xFFFF5555);
        }
        
        // Render buttons
        this.sendButton.method_25394(context, mouseX, mouseY, delta);
        this.cancelButton.method_25394(context, mouseX, mouseY, delta);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        
        // Check if click is outside overlay
        if (mouseX < overlayX || mouseX > overlayX + OVERLAY_WIDTH || 
            mouseY < overlayY || mouseY > overlayY + OVERLAY_HEIGHT) {
            this.method_25419();
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter is consumed only while Pay is enabled; otherwise it falls through to super like
        // any other key.
        if (keyCode == GLFW.GLFW_KEY_ENTER && this.sendButton.field_22763) {
            this.sendMoney();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public void method_25419() {
        // Without field_22787 the call does nothing and the overlay stays open.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
