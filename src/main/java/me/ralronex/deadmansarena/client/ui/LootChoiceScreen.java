package me.ralronex.deadmansarena.client.ui;

import java.util.List;

import me.ralronex.deadmansarena.data.LootItem;
import me.ralronex.deadmansarena.network.LootDecisionPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Shown after a wave; lays out the offered items in a centered grid and sends one
 * LootDecisionPayload, true for collect and false for continue, before closing.
 */
@Environment(EnvType.CLIENT)
public class LootChoiceScreen extends class_437 {
    
    private final List<LootItem> availableLoot;
    private final int currentWave;
    private final int totalWavesSurvived;
    
    private static final int ITEMS_PER_ROW = 8;
    private static final int ITEM_SIZE = 18;
    private static final int ITEM_SPACING = 21;
    
    public LootChoiceScreen(List<LootItem> availableLoot, int currentWave, int totalWavesSurvived) {
        super(class_2561.method_43470("Loot Choice"));
        // The list is stored as given and read again on every frame.
        this.availableLoot = availableLoot;
        this.currentWave = currentWave;
        this.totalWavesSurvived = totalWavesSurvived;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Calculate dynamic layout based on screen size and content
        int titleHeight = 9; // Font line height
        // These numbers are repeated in method_25394 and must stay equal there, or the title, grid
        // and text box drift away from the buttons.
        int titleSpacing = 6;
        
        // Calculate loot section height
        int lootRows = (availableLoot.size() + ITEMS_PER_ROW - 1) / ITEMS_PER_ROW;
        int lootHeight = Math.max(0, lootRows * ITEM_SPACING);
        int sectionSpacing = 6;
        
        // Calculate text section height
        int infoBoxHeight = 28; // Fixed height for consistent layout
        
        // Calculate buttons height
        int buttonHeight = 20;
        
        // Calculate total content height with spacing
        int totalContentHeight = titleHeight + titleSpacing + lootHeight + sectionSpacing + infoBoxHeight + sectionSpacing + buttonHeight;
        
        // Center content vertically
        int startY = (this.field_22790 - totalContentHeight) / 2;
        
        // Position buttons after loot and text
        int buttonY = startY + titleHeight + titleSpacing + lootHeight + sectionSpacing + infoBoxHeight + sectionSpacing;
        
        int buttonWidth = 100;
        int spacing = 15;
        int totalButtonWidth = buttonWidth * 2 + spacing;
        // Two 100-wide buttons with a 15 gap span 215; on a 427-wide screen they start at x 106.
        int startX = (this.field_22789 - totalButtonWidth) / 2;
        
        // Collect button (light gold)
        class_4185 collectButton = class_4185.method_46430(
            class_2561.method_43470("Collect Loot").method_54663(0xFFEC9E),
            button -> {
                // Escape does not close this screen, so the player leaves it by choosing here;
                // each click sends one decision before closing.
                ClientPlayNetworking.send(new LootDecisionPayload(true));
                this.method_25419();
            }
        ).method_46434(startX, buttonY, buttonWidth, buttonHeight).method_46431();
        
        this.method_37063(collectButton);
        
        // Continue button (light green)
        class_4185 continueButton = class_4185.method_46430(
            class_2561.method_43470("Continue").method_54663(0xA8FF9E),
            button -> {
                ClientPlayNetworking.send(new LootDecisionPayload(false));
                this.method_25419();
            }
        ).method_46434(startX + buttonWidth + spacing, buttonY, buttonWidth, buttonHeight).method_46431();
        
        this.method_37063(continueButton);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The backdrop goes down before super so the buttons are drawn over it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Calculate dynamic layout - same calculations as in init
        int titleHeight = 9; // Font line height
        int titleSpacing = 6;
        
        // Calculate loot section height
        int lootRows = (availableLoot.size() + ITEMS_PER_ROW - 1) / ITEMS_PER_ROW;
        int lootHeight = Math.max(0, lootRows * ITEM_SPACING);
        int sectionSpacing = 6;
        
        // Fixed height for consistent layout
        int infoBoxHeight = 28; // Standard height for the text box
        
        int buttonHeight = 20;
        
        // Calculate total content height with spacing
        int totalContentHeight = titleHeight + titleSpacing + lootHeight + sectionSpacing + infoBoxHeight + sectionSpacing + buttonHeight;
        
        // Center content vertically
        int startY = (this.field_22790 - totalContentHeight) / 2;
        
        // Title
        class_2561 title = class_2561.method_43470("Wave " + currentWave + " Complete!");
        int titleY = startY;
        
        // Draw title with shadow effect (use context's native methods to avoid recursion)
        drawTextWithShadow(context, title, this.field_22789 / 2, titleY, 0xFFD700, 0x80000000);
        
        // Loot items - position right after title
        int lootStartY = titleY + titleHeight + titleSpacing;
        renderLootItems(context, mouseX, mouseY, lootStartY);
        
        // Text at the absolute bottom of inventory after all items
        int infoY = lootStartY + lootHeight + 8; // Add some padding after items
        // The text box starts 3 px above infoY and is 28 tall, ending 7 px above buttonY in
        // method_25426.
        renderChoiceText(context, infoY);
    }
    
    // Helper method to draw text with shadow without recursion
    private void drawTextWithShadow(class_332 context, class_2561 text, int centerX, int y, int textColor, int shadowColor) {
        // Draw shadow first
        context.method_27534(this.field_22793, text, centerX, y + 1, shadowColor);
        // Draw main text
        context.method_27534(this.field_22793, text, centerX, y, textColor);
    }
    
    /**
     * Two lines 14 px apart, each a colored prefix and a white suffix; the backdrop spans the
     * wider line plus 5 px on each side.
     */
    private void renderChoiceText(class_332 context, int y) {
        int centerX = this.field_22789 / 2;
        
        // Simple single-line text directly under the items
        String collectPrefix = "Collect Loot:";
        String collectSuffix = " Take your rewards and end your current run.";
        String continuePrefix = "Continue:";
        String continueSuffix = " Take the risk and keep battling for better rewards!";
        
        // Calculate text widths for centering
        int collectTotalWidth = this.field_22793.method_1727(collectPrefix + collectSuffix);
        int continueTotalWidth = this.field_22793.method_1727(continuePrefix + continueSuffix);
        
        // Use the wider text for consistent background
        int maxWidth = Math.max(collectTotalWidth, continueTotalWidth);
        
        // Draw background for text (fixed size)
        int boxX = centerX - maxWidth / 2 - 5;
        int boxY = y - 3;
        int boxWidth = maxWidth + 10;
        // Fixed height fitting both lines, at y and y + 14, with 3 px of margin above.
        int boxHeight = 28; // Fixed height for text box
        
        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0x80000000);
        
        // Collect option - centered
        int prefixWidth1 = this.field_22793.method_1727(collectPrefix);
        int suffixWidth1 = this.field_22793.method_1727(collectSuffix);
        int totalWidth1 = prefixWidth1 + suffixWidth1;
        // Pieces are drawn centered, so centers are computed: with centerX 200, prefix 60 and
        // suffix 200 wide, startX1 is 70, the prefix centers at 100 and the suffix at 230.
        int startX1 = centerX - totalWidth1 / 2;
        
        drawTextWithShadow(context, class_2561.method_43470(collectPrefix), startX1 + prefixWidth1 / 2, y, 0xFFEC9E, 0x80000000);
        drawTextWithShadow(context, class_2561.method_43470(collectSuffix), startX1 + prefixWidth1 + suffixWidth1 / 2, y, 0xFFFFFF, 0x80000000);
        
        // Continue option - on second line
        int prefixWidth2 = this.field_22793.method_1727(continuePrefix);
        int suffixWidth2 = this.field_22793.method_1727(continueSuffix);
        int totalWidth2 = prefixWidth2 + suffixWidth2;
        int startX2 = centerX - totalWidth2 / 2;
        
        drawTextWithShadow(context, class_2561.method_43470(continuePrefix), startX2 + prefixWidth2 / 2, y + 14, 0xA8FF9E, 0x80000000);
        drawTextWithShadow(context, class_2561.method_43470(continueSuffix), startX2 + prefixWidth2 + suffixWidth2 / 2, y + 14, 0xFFFFFF, 0x80000000);
    }
    
    private void renderLootItems(class_332 context, int mouseX, int mouseY, int startY) {
        // Nothing to draw; lootHeight is then 0 and the text follows the title directly.
        if (availableLoot.isEmpty()) {
            return;
        }
        
        // Calculate grid layout
        int rows = (availableLoot.size() + ITEMS_PER_ROW - 1) / ITEMS_PER_ROW;
        int totalHeight = rows * ITEM_SPACING;
        
        for (int i = 0; i < availableLoot.size(); i++) {
            LootItem lootItem = availableLoot.get(i);
            class_1799 stack = lootItem.getItemStack();
            
            // Calculate position
            int row = i / ITEMS_PER_ROW;
            int col = i % ITEMS_PER_ROW;
            
            // Center the row based on actual items in that row
            int itemsInThisRow = Math.min(ITEMS_PER_ROW, availableLoot.size() - row * ITEMS_PER_ROW);
            // Each item counts a full 21 px step, so the 3 px gap after the last item nudges the
            // row about 1 px left of true center.
            int totalRowWidth = itemsInThisRow * ITEM_SPACING;
            int rowStartX = (this.field_22789 - totalRowWidth) / 2;
            
            int itemX = rowStartX + col * ITEM_SPACING;
            int itemY = startY + row * ITEM_SPACING;
            
            // Draw rarity border
            int rarityColor = lootItem.getRarityColor();
            // Keep the RGB of the rarity color and force half alpha for the border
            context.method_25294(itemX - 1, itemY - 1, itemX + ITEM_SIZE + 1, itemY + ITEM_SIZE + 1, (rarityColor | 0x80000000) & 0x80FFFFFF);
            
            // Draw item background
            context.method_25294(itemX, itemY, itemX + ITEM_SIZE, itemY + ITEM_SIZE, 0x80000000);
            
            // Draw item
            context.method_51427(stack, itemX + 1, itemY + 1);
            context.method_51431(this.field_22793, stack, itemX + 1, itemY + 1);
            
            // Draw tooltip if hovering
            if (mouseX >= itemX && mouseX < itemX + ITEM_SIZE &&
                mouseY >= itemY && mouseY < itemY + ITEM_SIZE) {
                
                class_2561 itemName = class_2561.method_43470(lootItem.getDisplayName()).method_27692(getRarityFormatting(lootItem.getRarity()));
                class_2561 rarityText = class_2561.method_43470(lootItem.getRarityName()).method_27692(getRarityFormatting(lootItem.getRarity()));
                
                context.method_51434(this.field_22793, List.of(itemName, rarityText), mouseX, mouseY);
            }
        }
    }
    
    private class_124 getRarityFormatting(int rarity) {
        // Any rarity outside 1 to 5 gets the same formatting as rarity 1.
        return switch (rarity) {
            case 1 -> class_124.field_1068;
            case 2 -> class_124.field_1060;
            case 3 -> class_124.field_1078;
            case 4 -> class_124.field_1076;
            case 5 -> class_124.field_1065;
            default -> class_124.field_1068;
        };
    }
    
    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }
    
    @Override
    public boolean method_25422() {
        return false; // Escape does not close the screen
    }
}
