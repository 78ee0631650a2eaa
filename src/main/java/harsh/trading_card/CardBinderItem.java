package harsh.trading_card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class CardBinderItem extends class_1792 {
    public static final String[] CARD_GENERATIONS = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private static final String NBT_KEY = "CardBinderData";

    public CardBinderItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        return class_1271.method_22427(stack);
    }
    
    public static boolean    addCard(class_1799 binderStack, class_1799 cardStack) {
        // Check if the card is valid
        if (!(cardStack.method_7909() instanceof TradingCardItem)) {
            return false;
        }
        
        // Get the card ID and determine its generation
        String cardId = cardStack.method_7909().method_7876().replace("item.trading_card.", "");
        String cardGeneration = CardRegistry.getCardGeneration(cardId);
        
        // Get or create the binder's NBT data
        class_2487 nbt = getOrCreateBinderNbt(binderStack);
        
        // Create the Cards compound if it doesn't exist
        if (!nbt.method_10545("Cards")) {
            nbt.method_10566("Cards", new class_2487());
        }
        
        class_2487 cardsNbt = nbt.method_10562("Cards");
        
        // Create the generation list if it doesn't exist
        if (!cardsNbt.method_10545(cardGeneration)) {
            cardsNbt.method_10566(cardGeneration, new class_2499());
        }
        
        // 8 is the string tag type
        class_2499 generationCards = cardsNbt.method_10554(cardGeneration, 8);
        
        // Check if card already exists
        for (int i = 0; i < generationCards.size(); i++) {
            if (generationCards.method_10608(i).equals(cardId)) {
                // Card already exists, increment its count in the count list
                incrementCardCount(binderStack, cardId);
                return true;
            }
        }
        
        // Add the new card with count 1
        generationCards.add(class_2519.method_23256(cardId));
        saveBinderNbt(binderStack, nbt);
        setCardCount(binderStack, cardId, 1);
        return true;
    }
    
    public static boolean removeCard(class_1799 binderStack, String cardId) {
        // Determine the card's generation
        String cardGeneration = getCardGeneration(cardId);
        
        // Get the binder's NBT data
        class_2487 nbt = getBinderNbt(binderStack);
        if (nbt == null || !nbt.method_10545("Cards")) {
            return false;
        }
        nbt = nbt.method_10553();
        
        class_2487 cardsNbt = nbt.method_10562("Cards");
        if (!cardsNbt.method_10545(cardGeneration)) {
            return false;
        }
        
        class_2499 generationCards = cardsNbt.method_10554(cardGeneration, 8);
        
        // Find and remove the card
        for (int i = 0; i < generationCards.size(); i++) {
            if (generationCards.method_10608(i).equals(cardId)) {
                // Decrement count instead of removing the entry from the card list
                int count = getCardCount(binderStack, cardId);
                if (count > 1) {
                    // More than one card, just decrement
                    setCardCount(binderStack, cardId, count - 1);
                    return true;
                } else {
                    // Only one card exists, remove it from the card list
                    generationCards.method_10536(i);
                    saveBinderNbt(binderStack, nbt);
                    // Also remove from card counts
                    removeCardCount(binderStack, cardId);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    // Get the cards organized by generation
    public static Map<String, List<String>> getCardsByGeneration(class_1799 binderStack) {
        Map<String, List<String>> result = new HashMap<>();
        
        // Initialize empty lists for each generation
        for (String generation : CARD_GENERATIONS) {
            result.put(generation, new ArrayList<>());
        }
        
        class_2487 nbt = getBinderNbt(binderStack);
        if (nbt == null || !nbt.method_10545("Cards")) {
            return result;
        }
        
        class_2487 cardsNbt = nbt.method_10562("Cards");
        
        // Populate each generation list
        for (String generation : CARD_GENERATIONS) {
            if (cardsNbt.method_10545(generation)) {
                class_2499 generationCards = cardsNbt.method_10554(generation, 8);
                List<String> cardList = result.get(generation);
                
                for (int i = 0; i < generationCards.size(); i++) {
                    cardList.add(generationCards.method_10608(i));
                }
            }
        }
        
        return result;
    }
    
    // Get the count of a specific card
    public static int getCardCount(class_1799 binderStack, String cardId) {
        class_2487 nbt = getBinderNbt(binderStack);
        if (nbt == null || !nbt.method_10545("CardCounts")) {
            return 0;
        }
        
        class_2487 countsNbt = nbt.method_10562("CardCounts");
        return countsNbt.method_10545(cardId) ? countsNbt.method_10550(cardId) : 0;
    }
    
    // Set the count of a specific card
    public static void setCardCount(class_1799 binderStack, String cardId, int count) {
        class_2487 nbt = getOrCreateBinderNbt(binderStack);
        
        // Create the CardCounts compound if it doesn't exist
        if (!nbt.method_10545("CardCounts")) {
            nbt.method_10566("CardCounts", new class_2487());
        }
        
        class_2487 countsNbt = nbt.method_10562("CardCounts");
        countsNbt.method_10569(cardId, count);
        saveBinderNbt(binderStack, nbt);
    }
    
    // Increment the count of a specific card
    public static void incrementCardCount(class_1799 binderStack, String cardId) {
        int currentCount = getCardCount(binderStack, cardId);
        setCardCount(binderStack, cardId, currentCount + 1);
    }
    
    // Remove the count entry for a card
    public static void removeCardCount(class_1799 binderStack, String cardId) {
        class_2487 nbt = getBinderNbt(binderStack);
        if (nbt == null || !nbt.method_10545("CardCounts")) {
            return;
        }
        nbt = nbt.method_10553();
        
        class_2487 countsNbt = nbt.method_10562("CardCounts");
        if (countsNbt.method_10545(cardId)) {
            countsNbt.method_10551(cardId);
            saveBinderNbt(binderStack, nbt);
        }
    }
    
    // Count total number of cards in the binder
    public static int getTotalCardCount(class_1799 binderStack) {
        int total = 0;
        
        // Count from the CardCounts section
        class_2487 nbt = getBinderNbt(binderStack);
        if (nbt == null || !nbt.method_10545("CardCounts")) {
            return 0;
        }
        
        class_2487 countsNbt = nbt.method_10562("CardCounts");
        for (String key : countsNbt.method_10541()) {
            total += countsNbt.method_10550(key);
        }
        
        return total;
    }
    
    // Get the NBT data from the binder
    private static class_2487 getBinderNbt(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData != null && customData.method_57463().method_10545(NBT_KEY)) {
            return customData.method_57463().method_10562(NBT_KEY);
        }
        return null;
    }
    
    // Get or create the NBT data for the binder
    private static class_2487 getOrCreateBinderNbt(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        
        if (customData == null) {
            customData = class_9279.method_57456(new class_2487());
            stack.method_57379(class_9334.field_49628, customData);
        }
        
        class_2487 binderData = customData.method_57463().method_10553();
        if (!binderData.method_10545(NBT_KEY)) {
            binderData.method_10566(NBT_KEY, new class_2487());
            stack.method_57379(class_9334.field_49628, customData);
        }
        
        return binderData.method_10562(NBT_KEY);
    }

    // Store the binder NBT data back on the stack
    private static void saveBinderNbt(class_1799 stack, class_2487 binderNbt) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        class_2487 root = customData == null ? new class_2487() : customData.method_57463().method_10553();
        root.method_10566(NBT_KEY, binderNbt);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(root));
    }

    public static String getCardGeneration(String cardId) {
        // Delegates to CardRegistry
        return CardRegistry.getCardGeneration(cardId);
    }
}
