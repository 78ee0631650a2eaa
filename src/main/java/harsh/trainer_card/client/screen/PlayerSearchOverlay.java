/*
 * Shows a centred panel asking for a player name, then closes all screens and passes "profile "
 * plus the name to method_45730 on the player's field_3944. Key, character and mouse events go to
 * the username field before the default handling. Enter and Escape press the Search and Cancel
 * buttons, so both paths share the buttons' logic. The Search handler sets the error line, and the
 * next key press clears it while the field reports method_25370 as true.
 */
package harsh.trainer_card.client.screen;

import harsh.pbg_gym.client.util.FontHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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
public class PlayerSearchOverlay extends class_437 {
    private static final class_2960 OVERLAY_TEXTURE = class_2960.method_60655("trainer_card", "textures/gui/money_overlay.png");
    /**
     * The panel position is recomputed from these in init and render; this class has no
     * outside-click check, so clicks beyond the panel just go to the field and super.
     */
    private static final int OVERLAY_WIDTH = 200;
    private static final int OVERLAY_HEIGHT = 100;
    
    private final class_437 parent;
    private class_342 usernameField;
    private class_4185 searchButton;
    private class_4185 cancelButton;
    
    /**
     * Non-empty means render draws it in red below the field.
     */
    private String errorMessage = "";
    
    public PlayerSearchOverlay(class_437 parent) {
        super(class_2561.method_43470("Search for Player"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        
        // Username input field
        this.usernameField = new class_342(this.field_22793, overlayX + 20, overlayY + 35, 160, 20, class_2561.method_43470("Username"));
        this.usernameField.method_47404(class_2561.method_43470("Enter username..."));
        // Up to sixteen letters, digits or underscores under this limit and the predicate below,
        // e.g. Steve_01 passes and Steve-01 fails at the hyphen.
        this.usernameField.method_1880(16);
        this.usernameField.method_25365(true);
        this.usernameField.method_1890((text) -> {
            if (text.isEmpty()) {
                return true;
            }
            // Allow only letters, digits and underscores
            return text.matches("^[A-Za-z0-9_]*$");
        });
        
        this.method_25429(this.usernameField);
        
        // Search button
        this.searchButton = class_4185.method_46430(class_2561.method_43470("Search"), button -> {
            // Trims first, then tests with + instead of *, so, unlike the field predicate, an
            // empty name is an error here. The empty check comes first so the user sees the more
            // specific message.
            String username = this.usernameField.method_1882().trim();
            if (username.isEmpty()) {
                this.errorMessage = "Please enter a username";
                return;
            }
            
            // Basic validation
            if (!username.matches("^[A-Za-z0-9_]+$")) {
                this.errorMessage = "Invalid username format";
                return;
            }
            
            // Close the overlay and send the profile command
            this.field_22787.method_1507(null);
            if (this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.field_3944.method_45730("profile " + username);
            }
        }).method_46434(overlayX + 20, overlayY + 65, 70, 20).method_46431();
        this.method_37063(this.searchButton);
        
        // Cancel button
        this.cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            // Reached both by a click and by Escape through method_25306; either way it returns to
            // the parent screen.
            this.field_22787.method_1507(this.parent);
        }).method_46434(overlayX + 110, overlayY + 65, 70, 20).method_46431();
        this.method_37063(this.cancelButton);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw semi-transparent background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        
        // Draw overlay background and border
        context.method_25294(overlayX, overlayY, overlayX + OVERLAY_WIDTH, overlayY + OVERLAY_HEIGHT, 0x80000000);
        context.method_49601(overlayX, overlayY, OVERLAY_WIDTH, OVERLAY_HEIGHT, 0xFF404040);
        
        // Get the Cobblemon font for consistent styling
        class_327 cobblemonFont = FontHelper.getCobblemonFont();
        
        // Title
        class_2561 title = class_2561.method_43470("Search for Player").method_27692(class_124.field_1067);
        int titleWidth = cobblemonFont.method_27525(title);
        // Centred by half the measured width; overlayY + 10 leaves room above the field at
        // overlayY + 35.
        context.method_27535(cobblemonFont, title, centerX - titleWidth / 2, overlayY + 10, 0xFFFFFF);
        
        // Render username field
        this.usernameField.method_25394(context, mouseX, mouseY, delta);
        
        // Render error message if present
        if (!this.errorMessage.isEmpty()) {
            class_2561 error = class_2561.method_43470(this.errorMessage).method_27695(class_124.field_1067, class_124.field_1061);
            int errorWidth = cobblemonFont.method_27525(error);
            // overlayY + 58 sits between the field, which ends at overlayY + 55, and the buttons
            // at overlayY + 65.
            context.method_27535(cobblemonFont, error, centerX - errorWidth / 2, overlayY + 58, 0xFFFF5555);
        }
        
        // Render buttons
        this.searchButton.method_25394(context, mouseX, mouseY, delta);
        this.cancelButton.method_25394(context, mouseX, mouseY, delta);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Clear error message on any key press while the field is focused
        if (this.usernameField.method_25370()) {
            // Runs before Enter is handled, so Enter on a bad name first clears the message and
            // then the Search handler sets it again.
            this.errorMessage = "";
        }
        
        // Handle Enter key to search
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            // Enter presses Search whatever the field holds; validation is left to the button
            // handler, and the key is consumed even when the search fails.
            this.searchButton.method_25306();
            return true;
        }
        
        // Handle Escape key to cancel
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.cancelButton.method_25306();
            return true;
        }
        
        // Let the text field handle other keys
        if (this.usernameField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Let the text field handle character input
        if (this.usernameField.method_25400(chr, modifiers)) {
            return true;
        }
        
        return super.method_25400(chr, modifiers);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Let the text field handle clicks first
        if (this.usernameField.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
