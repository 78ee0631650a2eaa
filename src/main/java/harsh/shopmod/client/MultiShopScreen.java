package harsh.shopmod.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.shopmod.Shopmod;
import harsh.shopmod.client.network.MultiShopClientNetworkHandler;
import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.screen.MultiShopScreenHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_757;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class MultiShopScreen extends class_465<MultiShopScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("shopmod", "textures/gui/multi_shop_background.png");
    private static final class_2960 COINS_TEXTURE = class_2960.method_60655("shopmod", "textures/gui/coins_component.png");
    private static final class_2960 COINS_TEXTURE_GEM = class_2960.method_60655("shopmod", "textures/gui/coins_component_gem.png");
    private boolean showQuantityDialog = false;
    private int selectedSlot = -1;
    private class_342 quantityField;
    private class_4185 purchaseButton;
    private class_4185 cancelButton;
    private boolean isSellMode = false;
    
    // Cooldown tracking to prevent spam
    private long lastSellTime = 0;
    private static final long SELL_COOLDOWN_MS = 250; // 250ms cooldown
    private Set<Integer> recentlySoldSlots = new HashSet<>();
    
    // Coins read when the screen is initialized
    private int playerCoins = 0;
    // Debug tooltip spam control
    private long lastTooltipDebugTime = 0;
    private static final long TOOLTIP_DEBUG_DELAY_MS = 1000;

    /**
     * Cached shop data is applied first and then a reload is requested. Any failure of the reload
     * is swallowed so the screen still opens.
     */
    public MultiShopScreen(MultiShopScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The GUI is 256x256, which puts the inventory label at y = 256 - 94 = 162.
        this.field_2779 = 256;
        this.field_2792 = 256;
        this.field_25270 = this.field_2779 - 94; // Position "Inventory" label
        
        // Apply cached shop data immediately if available
        MultiShopClientNetworkHandler.applyCachedShopDataIfAvailable(handler);
        
        // Force shop data reload to ensure we have the latest data
        try { handler.forceReloadShopData(); } catch (Exception ignored) {}
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Use cached coin data
        this.playerCoins = ClientCoinData.playerCoins;
        
        // Title label at (0,0)
        this.field_25267 = 0;
        this.field_25268 = 0;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Draw background shifted up 28 pixels
        int x = (this.field_22789 - this.field_2792) / 2;
        // This is the same origin formula used in drawCoinsDisplay, so the two must change
        // together.
        int y = (this.field_22790 - this.field_2779) / 2 - 28;
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        context.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779);
        
        // Draw quantity dialog if shown
        if (showQuantityDialog) {
            drawQuantityDialog(context, mouseX, mouseY);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Only render the quantity dialog if it's showing
        if (showQuantityDialog) {
            // Render a semi-transparent background
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
            
            // Render the quantity dialog
            drawQuantityDialog(context, mouseX, mouseY);
            
            // Render the quantity field and buttons on top
            if (quantityField != null) {
                quantityField.method_25394(context, mouseX, mouseY, delta);
            }
            if (purchaseButton != null) {
                purchaseButton.method_25394(context, mouseX, mouseY, delta);
            }
            if (cancelButton != null) {
                cancelButton.method_25394(context, mouseX, mouseY, delta);
            }
            
            // Don't render anything else when dialog is open
            return;
        }
        
        // Normal rendering when no dialog is open
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        drawCoinsDisplay(context);
    }

    @Override
    protected void method_2380(class_332 context, int x, int y) {
        // Throttle debug messages to avoid spam
        long currentTime = System.currentTimeMillis();
        boolean shouldDebug = currentTime - lastTooltipDebugTime > TOOLTIP_DEBUG_DELAY_MS;
        if (shouldDebug) {
            lastTooltipDebugTime = currentTime;
        }

        if (this.field_2787 != null && this.field_2787.method_7681() && field_2787.field_7874 < 45) { // Only for shop slots (0-44)
            // Build a tooltip with the item name and prices
            List<class_2561> tooltip = new ArrayList<>();
            
            class_1799 stack = this.field_2787.method_7677();
            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            
            // Check if it's a card pack and add generation info
            if (itemId.startsWith("trading_card:gen") && itemId.endsWith("_pack")) {
                // "trading_card:gen" is 16 characters and "_pack" is 5, so this keeps only what
                // lies between them. For example, "trading_card:gen3_pack" gives "3", which is
                // shown as "III". Numbers above 9 are shown as plain digits, and
                // "trading_card:gen_pack" gives an empty generation.
                String genNumber = itemId.substring(16, itemId.length() - 5); // Extract number between "gen" and "_pack"
                String generation = "";
                switch (genNumber) {
                    case "1": generation = "I"; break;
                    case "2": generation = "II"; break;
                    case "3": generation = "III"; break;
                    case "4": generation = "IV"; break;
                    case "5": generation = "V"; break;
                    case "6": generation = "VI"; break;
                    case "7": generation = "VII"; break;
                    case "8": generation = "VIII"; break;
                    case "9": generation = "IX"; break;
                    default: generation = genNumber; break;
                }
                tooltip.add(stack.method_7964());
                tooltip.add(class_2561.method_43470("§fContains 5 cards from Generation " + generation));
            } else {
                // Use the item's actual name
                tooltip.add(stack.method_7964());
            }
            
            // Get item prices from the handler
            int buyPrice = this.field_2797.getItemBuyPrice(this.field_2787.field_7874);
            int sellPrice = this.field_2797.getItemSellPrice(this.field_2787.field_7874);
            
            // Determine currency symbol based on currency type
            String currencySymbol;
            // "chaos:gems" selects the gem symbol. Any other key, including null, falls back to ₽
            // because equals is called on the literal.
            if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
                currencySymbol = "\ud83e\udce7"; // Symbol for gems
            } else {
                currencySymbol = "₽"; // Default for dollars or unknown
            }
            
            // Add pricing information with appropriate currency symbol
            if (buyPrice > 0) {
                tooltip.add(class_2561.method_43470("§7Buy: §f" + currencySymbol + formatCoins(buyPrice)));
            }
            if (sellPrice > 0) {
                tooltip.add(class_2561.method_43470("§7Sell: §f" + currencySymbol + formatCoins(sellPrice)));
            }
            
            // Draw the tooltip
            context.method_51434(this.field_22793, tooltip, x, y);
        } else {
            // Use default tooltip for other slots
            super.method_2380(context, x, y);
        }
    }
    
    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        // Prevent any clicks when dialog is open
        if (showQuantityDialog) {
            return;
        }
        
        // Ignore clicks on a slot that was just sold from
        if (recentlySoldSlots.contains(slotId) && System.currentTimeMillis() - lastSellTime < SELL_COOLDOWN_MS) {
            return;
        }
        
        // Only handle shop slot interactions (slots 0-44)
        if (slot != null && slotId >= 0 && slotId < 45) {
            // Verify this is actually a shop slot, not a player inventory slot
            if (slot.field_7871 == this.field_2797.getShopInventory() && !slot.method_7677().method_7960()) {
                // Left click or right click for quantity dialog - both enabled
                boolean sellMode = button == 1; // Right click for sell
                
                // Check if the item can be sold or bought based on price
                int buyPrice = this.field_2797.getItemBuyPrice(this.field_2787.field_7874);
                int sellPrice = this.field_2797.getItemSellPrice(this.field_2787.field_7874);
                
                // For sell mode, only allow if sell price > 0
                // For buy mode, only allow if buy price > 0
                if (actionType == class_1713.field_7790 && ((sellMode && sellPrice > 0) || (!sellMode && buyPrice > 0))) {
                    // Open quantity dialog instead of immediate transaction
                    openQuantityDialog(slotId, sellMode);
                    return; // Don't process the click further
                }
            }
        }
        
        // For all other cases, use default behavior
        super.method_2383(slot, slotId, button, actionType);
    }
    
    private void drawQuantityDialog(class_332 context, int mouseX, int mouseY) {
        // Draw dialog background
        int dialogWidth = 120;
        int dialogHeight = 120;
        int dialogX = (this.field_22789 - dialogWidth) / 2;
        int dialogY = (this.field_22790 - dialogHeight) / 2;
        
        context.method_25294(dialogX, dialogY, dialogX + dialogWidth, dialogY + dialogHeight, 0xDD000000);
        
        // Draw dialog border
        context.method_49601(dialogX, dialogY, dialogWidth, dialogHeight, 0xFFFFFFFF);
        
        // Draw title
        String titleText = isSellMode ? "Enter Sell Quantity" : "Enter Quantity";
        context.method_27534(this.field_22793, class_2561.method_43470(titleText), 
            dialogX + dialogWidth / 2, dialogY + 10, 0xFFFFFF);
        
        // Draw selected item (centered, below title)
        if (selectedSlot >= 0) {
            class_1799 stack = this.field_2797.method_7611(selectedSlot).method_7677();
            // If the slot empties while the dialog is open, only the title and box are drawn.
            if (!stack.method_7960()) {
                String itemName = stack.method_7964().getString();
                int textWidth = this.field_22793.method_1727(itemName);
                int iconSize = 16;
                int spacing = 4;
                int totalWidth = iconSize + spacing + textWidth;
                // For example, a 50px name gives a total width of 70, so the row starts at dialogX
                // + 25.
                int startX = dialogX + (dialogWidth - totalWidth) / 2;
                int iconX = startX;
                int iconY = dialogY + 20 + 3;
                context.method_51427(stack, iconX, iconY);
                context.method_27535(this.field_22793, class_2561.method_43470(itemName), iconX + iconSize + spacing, iconY + 4, 0xFFFFFF);
                
                // Calculate positioning for the remaining elements
                int lineSpacing = 15;
                int currentY = dialogY + 25 + lineSpacing; // Position price display
                
                // Show price information in the dialog
                if (selectedSlot < this.field_2797.getAllShopItems().size()) {
                    MultiShopConfig.ShopItem shopItem = this.field_2797.getAllShopItems().get(selectedSlot);
                    int buyPrice = shopItem.getBuyPrice();
                    int sellPrice = shopItem.getSellPrice();
                    String currencyLabel;
                    if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
                        currencyLabel = "Gems";
                    } else {
                        currencyLabel = "Dollars";
                    }
                    String sym;
                    if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
                        sym = "\ud83e\udce7";
                    } else {
                        sym = "₽";
                    }
                    String priceText = isSellMode ? 
                        "Sell: " + sym + formatCoins(sellPrice) + " " + currencyLabel : 
                        "Price: " + sym + formatCoins(buyPrice) + " " + currencyLabel;
                    context.method_27534(this.field_22793, class_2561.method_43470(priceText), 
                        dialogX + dialogWidth / 2, currentY + 2, 0xFFFFFF);
                    currentY += lineSpacing + 20; // Move down for next element
                    
                    // Show total price if quantity is entered
                    if (quantityField != null && !quantityField.method_1882().isEmpty()) {
                        try {
                            int quantity = Integer.parseInt(quantityField.method_1882());
                            // This is int arithmetic. With at most 3 digits the quantity is at
                            // most 999, so the product stays in range only while the price times
                            // 999 fits in an int.
                            int totalPrice = isSellMode ? sellPrice * quantity : buyPrice * quantity;
                            String currencyLabelTotal;
                            if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
                                currencyLabelTotal = "Gems";
                            } else {
                                currencyLabelTotal = "Dollars";
                            }
                            String symTotal;
                            if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
                                symTotal = "\ud83e\udce7";
                            } else {
                                symTotal = "₽";
                            }
                            String totalText = "Total: " + symTotal + formatCoins(totalPrice) + " " + currencyLabelTotal;
                            context.method_27534(this.field_22793, class_2561.method_43470(totalText), 
                                dialogX + dialogWidth / 2, currentY + 4, 0xFFFFFF);
                        } catch (NumberFormatException e) {
                            // Invalid quantity, don't show total
                        }
                    }
                }
            }
        }
    }
    
    /**
     * This layout must match drawQuantityDialog. The price text sits at dialogY+40, the field
     * spans dialogY+55 to +75, and the buttons at dialogY+95 end at +115, inside the 120px box.
     * drawQuantityDialog draws the total at dialogY+79, which is just below the field.
     */
    private void openQuantityDialog(int slotId, boolean sellMode) {
        this.selectedSlot = slotId;
        this.isSellMode = sellMode;
        this.showQuantityDialog = true;
        
        // Create quantity text field
        int dialogWidth = 120;
        int dialogHeight = 120;
        int dialogX = (this.field_22789 - dialogWidth) / 2;
        int dialogY = (this.field_22790 - dialogHeight) / 2;
        
        // Calculate positioning for all elements (same as drawQuantityDialog)
        int lineSpacing = 15;
        int itemIconY = dialogY + 25; // Item row position
        int priceTextY = itemIconY + lineSpacing; // Price text position
        
        int textFieldWidth = 60;
        int textFieldHeight = 20;
        int textFieldX = dialogX + (dialogWidth - textFieldWidth) / 2; // Center the text field
        int textFieldY = priceTextY + lineSpacing; // Position text field after price
        
        this.quantityField = new class_342(
            this.field_22793,
            textFieldX,
            textFieldY,
            textFieldWidth,
            textFieldHeight,
            class_2561.method_43470("Quantity")
        );
        // The quantity defaults to 1, so confirming straight away buys or sells a single item.
        this.quantityField.method_1852("1");
        this.quantityField.method_1888(true);
        this.quantityField.method_1862(true);
        this.quantityField.method_1880(3); // Allow up to 3 digits
        
        // Only allow digits
        this.quantityField.method_1890(text -> text.matches("^[0-9]*$"));
        
        // Create buttons below the text field
        int buttonWidth = 50;
        int buttonHeight = 20;
        int buttonSpacing = 10;
        
        int buttonsY = textFieldY + textFieldHeight + lineSpacing + 5;
        
        this.purchaseButton = class_4185.method_46430(class_2561.method_43470(isSellMode ? "Sell" : "Buy"), button -> {
            handleQuantityConfirm();
        }).method_46434(dialogX + dialogWidth / 2 - buttonWidth - buttonSpacing / 2, buttonsY, buttonWidth, buttonHeight).method_46431();
        
        this.cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            closeQuantityDialog();
        }).method_46434(dialogX + dialogWidth / 2 + buttonSpacing / 2, buttonsY, buttonWidth, buttonHeight).method_46431();
        
        // Add all components to screen
        this.method_37063(quantityField);
        this.method_37063(purchaseButton);
        this.method_37063(cancelButton);
        this.method_25395(quantityField);
    }
    
    /**
     * This undoes the three method_37063 calls made in openQuantityDialog. Resetting selectedSlot
     * to -1 makes drawQuantityDialog skip the item row.
     */
    private void closeQuantityDialog() {
        this.showQuantityDialog = false;
        this.selectedSlot = -1;
        if (this.quantityField != null) {
            this.method_37066(this.quantityField);
            this.quantityField = null;
        }
        if (this.purchaseButton != null) {
            this.method_37066(this.purchaseButton);
            this.purchaseButton = null;
        }
        if (this.cancelButton != null) {
            this.method_37066(this.cancelButton);
            this.cancelButton = null;
        }
    }
    
    /**
     * An empty field, "0" or any unparsable text closes the dialog without sending anything. The
     * digit-only filter keeps negative input out, so only a positive quantity is sent.
     */
    private void handleQuantityConfirm() {
        if (quantityField != null && selectedSlot >= 0) {
            try {
                String quantityText = quantityField.method_1882();
                int quantity = Integer.parseInt(quantityText);
                
                if (quantity > 0) {
                    // Send transaction with quantity
                    int button = isSellMode ? 1 : 0; // 1 = sell (right click), 0 = buy (left click)
                    MultiShopClientNetworkHandler.sendMultiShopTransaction(this.field_2797.field_7763, selectedSlot, button, quantity, this.field_2797.getShopName());
                    
                    // Add cooldown for sell operations
                    if (isSellMode) {
                        lastSellTime = System.currentTimeMillis();
                        // These two values feed the cooldown check at the top of the slot click
                        // handler.
                        recentlySoldSlots.add(selectedSlot);
                    }
                    
                    closeQuantityDialog();
                } else {
                    closeQuantityDialog();
                }
            } catch (NumberFormatException e) {
                closeQuantityDialog();
            }
        }
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys and Escape are handled before super, so while the dialog is open Escape
        // closes only the dialog.
        if (showQuantityDialog && (keyCode == 257 || keyCode == 335)) { // ENTER or NUMPAD_ENTER
            handleQuantityConfirm();
            return true;
        }
        if (showQuantityDialog && keyCode == 256) { // ESCAPE
            closeQuantityDialog();
            return true;
        }
        // The text field sees other keys first only while it has focus. Keys it does not take fall
        // through to super.
        if (showQuantityDialog && quantityField != null && quantityField.method_25370()) {
            // Let the text field handle key events first
            if (quantityField.method_25404(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (showQuantityDialog && quantityField != null && quantityField.method_25370()) {
            // Let the text field handle character input
            return quantityField.method_25400(chr, modifiers);
        }
        return super.method_25400(chr, modifiers);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click outside the dialog box closes it and is consumed. The comparisons are strict, so
        // a click exactly on the border counts as inside.
        if (showQuantityDialog) {
            int dialogWidth = 120;
            int dialogHeight = 120;
            int dialogX = (this.field_22789 - dialogWidth) / 2;
            int dialogY = (this.field_22790 - dialogHeight) / 2;
            
            if (mouseX < dialogX || mouseX > dialogX + dialogWidth || 
                mouseY < dialogY || mouseY > dialogY + dialogHeight) {
                closeQuantityDialog();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Labels are not drawn
    }
    
    @Override
    public boolean method_25421() {
        return true;
    }

    public boolean isClickThrough(double mouseX, double mouseY) {
        return false;
    }

    private void drawCoinsDisplay(class_332 context) {
        String coinsText = formatCoins(getPlayerCoins());
        
        // Texture dimensions in GUI coordinates
        int coinsTextureWidth = 52;
        int coinsTextureHeight = 26;
        
        // Calculate background position (same as the background drawing)
        int backgroundX = (this.field_22789 - this.field_2792) / 2;
        int backgroundY = (this.field_22790 - this.field_2779) / 2 - 28;
        int backgroundRightEdge = backgroundX + this.field_2792;
        
        // The texture is 52 wide, so it ends 9px past the background's right edge (-43 + 52). The
        // text's right edge lands 2px past it.
        int coinsX = backgroundRightEdge - 43;
        int coinsY = backgroundY + 167;
        
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(class_757::method_34542);
        // Use gem texture for gems currency, regular texture for dollars
        class_2960 activeCoinsTexture;
        if ("chaos:gems".equals(this.field_2797.getCurrencyKey())) {
            activeCoinsTexture = COINS_TEXTURE_GEM;
        } else {
            activeCoinsTexture = COINS_TEXTURE;
        }
        // The texture size equals the drawn size, so the 52x26 image is drawn at 1:1.
        context.method_25290(activeCoinsTexture, coinsX, coinsY, 0.0F, 0.0F, coinsTextureWidth, coinsTextureHeight, coinsTextureWidth, coinsTextureHeight);
        
        // Right-align the text 7px from the texture's right edge
        int textRightEdge = coinsX + coinsTextureWidth - 7;
        int textWidth = this.field_22793.method_1727(coinsText);
        int textX = textRightEdge - textWidth;
        int textY = coinsY + 10;
        
        context.method_25303(this.field_22793, coinsText, textX, textY, 0xFFFFFF);
    }
    
    private int getPlayerCoins() {
        return ClientCoinData.playerCoins;
    }
    
    private String formatCoins(int coins) {
        // Each band divides, scales by 10, floors and divides back, so the value is cut off to one
        // decimal and never rounded up. 1,550 shows "1.5K", 999,999 shows "999.9K" rather than
        // "1.0M", and 1,000,000 shows "1.0M". Negative values fall through and print unchanged.
        if (coins >= 1000000000) { // 1 billion
            double value = Math.floor((coins / 1_000_000_000.0) * 10) / 10.0; // Round down to 1 decimal place
            // Always show decimal point, even for whole numbers
            return String.format(Locale.US, "%.1fB", value);
        } else if (coins >= 1000000) { // 1 million
            double value = Math.floor((coins / 1_000_000.0) * 10) / 10.0; // Round down to 1 decimal place
            // Always show decimal point, even for whole numbers
            return String.format(Locale.US, "%.1fM", value);
        } else if (coins >= 1000) { // 1 thousand
            double value = Math.floor((coins / 1_000.0) * 10) / 10.0; // Round down to 1 decimal place
            // Always show decimal point, even for whole numbers
            return String.format(Locale.US, "%.1fK", value);
        } else {
            return String.valueOf(coins);
        }
    }

    private void requestCoinDataFromServer() {
        ClientPlayNetworking.send(new Shopmod.OpenShopPayload());
    }
    
    public boolean allowsOverlay() {
        return false;
    }
    
    public boolean isOverlay() {
        return false;
    }
    
    public boolean doesScreenHandleRecipeClicking() {
        return false;
    }
}
