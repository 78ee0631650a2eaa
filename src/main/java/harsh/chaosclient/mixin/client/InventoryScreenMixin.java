package harsh.chaosclient.mixin.client;

import harsh.chaosclient.client.TexturedButtonWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public class InventoryScreenMixin {
    
    /**
     * Drawn at 176x17, matching the texture size passed in renderCustomPanel.
     */
    private static final class_2960 INVENTORY_BUTTONS_TEXTURE = class_2960.method_60655("chaosclient", "textures/gui/inventorytab.png");
    private static final class_2960 NAVIGATOR_BUTTON = class_2960.method_60655("chaosclient", "textures/gui/tabs_navigator_button.png");
    private static final class_2960 NAVIGATOR_BUTTON_ON = class_2960.method_60655("chaosclient", "textures/gui/tabs_navigator_button_on.png");
    private static final class_2960 POKEMONS_BUTTON = class_2960.method_60655("chaosclient", "textures/gui/tabs_pokemons_button.png");
    private static final class_2960 POKEMONS_BUTTON_ON = class_2960.method_60655("chaosclient", "textures/gui/tabs_pokemons_button_on.png");
    private static final class_2960 TOWN_BUTTON = class_2960.method_60655("chaosclient", "textures/gui/tabs_town_button.png");
    private static final class_2960 TOWN_BUTTON_ON = class_2960.method_60655("chaosclient", "textures/gui/tabs_town_button_on.png");
    private static final class_2960 TRAINERCARD_BUTTON = class_2960.method_60655("chaosclient", "textures/gui/tabs_trainercard_button.png");
    private static final class_2960 TRAINERCARD_BUTTON_ON = class_2960.method_60655("chaosclient", "textures/gui/tabs_trainercard_button_on.png");
    
    /**
     * Add custom buttons when inventory opens
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addCustomButtons(CallbackInfo ci) {
        // The cast goes through Object because this mixin class is not a class_490 subtype at
        // compile time, though at runtime it is the screen.
        class_490 screen = (class_490)(Object)this;
        ScreenAccessor accessor = (ScreenAccessor)screen;
        
        // Calculate GUI position (same as background renders)
        int guiLeft = screen.field_22789 / 2 - 88;
        // 88 and 83 are half of a 176-wide, 166-tall area, so this centers that area on the
        // screen.
        int guiTop = screen.field_22790 / 2 - 83;
        
        // Buttons are placed relative to a 17px area directly above the inventory
        int panelHeight = 17;
        int panelY = guiTop - panelHeight;
        // Move down by 6 pixels, with 1 pixel spacing between buttons
        int buttonWidth = 33;
        int buttonHeight = 10;
        int buttonSpacing = 1;
        // (17 - 10) / 2 = 3, plus 6, puts buttonY at guiTop - 8, so the buttons span guiTop - 8 to
        // guiTop + 2.
        int buttonY = panelY + (panelHeight - buttonHeight) / 2 + 6; // Center vertically, moved down 6px
        
        // Calculate total width and center the buttons horizontally (176px is the inventory GUI width)
        int totalWidth = (buttonWidth * 4) + (buttonSpacing * 3);
        // totalWidth = 4 * 33 + 3 = 135. (176 - 135) / 2 = 20 after integer division, so the
        // buttons run from guiLeft + 20 to guiLeft + 155.
        int startX = guiLeft + (176 - totalWidth) / 2;
        
        // Create buttons with textures and hover states
        TexturedButtonWidget button1 = new TexturedButtonWidget(startX, buttonY, buttonWidth, buttonHeight,
            class_2561.method_43473(), // Empty message since we're using icons
            (button) -> this.onButton1Click(),
            NAVIGATOR_BUTTON,
            NAVIGATOR_BUTTON_ON);

        // Button i (0 to 3) sits at startX + i * (33 + 1).
        TexturedButtonWidget button2 = new TexturedButtonWidget(startX + buttonWidth + buttonSpacing, buttonY, buttonWidth, buttonHeight,
            class_2561.method_43473(),
            (button) -> this.onButton2Click(),
            TOWN_BUTTON,
            TOWN_BUTTON_ON);

        TexturedButtonWidget button3 = new TexturedButtonWidget(startX + (buttonWidth + buttonSpacing) * 2, buttonY, buttonWidth, buttonHeight,
            class_2561.method_43473(),
            (button) -> this.onButton3Click(),
            POKEMONS_BUTTON,
            POKEMONS_BUTTON_ON);

        TexturedButtonWidget button4 = new TexturedButtonWidget(startX + (buttonWidth + buttonSpacing) * 3, buttonY, buttonWidth, buttonHeight,
            class_2561.method_43473(),
            (button) -> this.onButton4Click(),
            TRAINERCARD_BUTTON,
            TRAINERCARD_BUTTON_ON);
        
        // Add buttons using accessor
        accessor.invokeAddDrawableChild(button1);
        accessor.invokeAddDrawableChild(button2);
        accessor.invokeAddDrawableChild(button3);
        accessor.invokeAddDrawableChild(button4);
    }
    
    /**
     * Render the panel above the inventory
     */
    @Inject(method = "method_2389", at = @At("TAIL"))
    private void renderCustomPanel(class_332 context, float delta, int mouseX, int mouseY, CallbackInfo ci) {
        // This must use the same centering as addCustomButtons, or the panel and the buttons drift
        // apart.
        class_490 screen = (class_490)(Object)this;
        
        // Calculate GUI position
        int guiLeft = screen.field_22789 / 2 - 88;
        int guiTop = screen.field_22790 / 2 - 83;
        
        // Render panel texture above the inventory, 17px tall
        int panelHeight = 17;
        // The panel sits 5px lower than the buttons' panelY, spanning guiTop - 12 to guiTop + 5,
        // so the buttons at guiTop - 8 fall inside it.
        int panelY = guiTop - panelHeight + 5; // Move down by 5 pixels
        
        // drawTexture signature: (Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight)
        context.method_25290(INVENTORY_BUTTONS_TEXTURE,
            guiLeft, panelY, // x, y
            0.0F, 0.0F, // u, v (top-left of texture)
            176, panelHeight, // width, height of rendered area
            176, 17); // textureWidth, textureHeight
    }
    
    /**
     * Button 1 click - Open Advanced Teleporter Navigator Screen
     */
    private void onButton1Click() {
        class_310 client = class_310.method_1551();
        // Does nothing unless there is both a player and an open screen.
        if (client.field_1724 == null || client.field_1755 == null) {
            return;
        }
        
        // The class is looked up by name at runtime, so nothing here needs it at compile time. A
        // missing class or method, or any other failure, is printed to stderr and the click does
        // nothing.
        try {
            // Access NavigatorState using reflection
            Class<?> navigatorStateClass = Class.forName("harsh.advancedteleporter.client.gui.NavigatorState");
            
            // Get instance using getInstance() method
            Object navigatorStateInstance = navigatorStateClass.getMethod("getInstance").invoke(null);
            
            // Call openLastScreen method
            navigatorStateClass.getMethod("openLastScreen", class_310.class).invoke(navigatorStateInstance, client);
        } catch (Exception e) {
            // Log error but don't crash - mod might not be installed
            System.err.println("Failed to open Advanced Teleporter GUI: " + e.getMessage());
        }
    }
    
    /**
     * Button 2 click - Open Town Screen (town UI keybinding)
     */
    private void onButton2Click() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        
        // Close inventory screen first
        client.method_1507(null);
        
        // Find and press the keybinding
        class_304[] allKeys = client.field_1690.field_1839;
        // Only the first binding whose method_1431 matches is pressed. If none matches, the screen
        // has already been closed and nothing else happens.
        for (class_304 keyBinding : allKeys) {
            if (keyBinding.method_1431().equals("gui.xaero_pac_key_open_town_ui")) {
                // Use mixin to press the keybinding
                // Access timesPressed field and increment it to press the key
                KeyBindingAccessor accessor = (KeyBindingAccessor) keyBinding;
                int current = accessor.getTimesPressed();
                // Adds one instead of setting a value, so presses already pending are kept.
                accessor.setTimesPressed(current + 1);
                break;
            }
        }
    }
    
    /**
     * Button 3 click - Open Pokemon GUI (Cobblemon summary keybinding)
     */
    private void onButton3Click() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        
        // Find and press the keybinding while keeping inventory open
        class_304[] allKeys = client.field_1690.field_1839;
        // Unlike button 2, the inventory screen stays open here.
        for (class_304 keyBinding : allKeys) {
            if (keyBinding.method_1431().equals("key.cobblemon.summary")) {
                // Use mixin to press the keybinding
                KeyBindingAccessor accessor = (KeyBindingAccessor) keyBinding;
                int current = accessor.getTimesPressed();
                accessor.setTimesPressed(current + 1);
                break;
            }
        }
    }
    
    /**
     * Button 4 click - Run the profile command
     */
    private void onButton4Click() {
        class_310 client = class_310.method_1551();
        // A player is required because the command is sent through field_1724.
        if (client.field_1724 == null) {
            return;
        }
        
        // Send /profile command
        client.field_1724.field_3944.method_45730("profile");
    }
}
