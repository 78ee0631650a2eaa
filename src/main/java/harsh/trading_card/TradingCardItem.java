/*
 * Holds one trading card's fixed details, all set by the constructor. Its tooltip shows a type
 * icon followed by the rarity word in a rarity-based color, and both name overrides return the
 * stored display name. Using the card on the server hands the stack to CardService for redemption,
 * and the use succeeds only when that call returns true.
 */
package harsh.trading_card;

import harsh.trading_card.service.CardService;
import harsh.trading_card.util.TypeIconUtil;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5251;

public class TradingCardItem extends class_1792 {
    /**
     * Full identifier such as "trading_card:slugma_card", as built by
     * Trading_card.registerTradingCard.
     */
    private final String cardId;
    private final String displayName;
    private final String generation;
    private final String type;
    private final int pokedexNumber;
    private final String rarity;

    public TradingCardItem(class_1792.class_1793 settings, String cardId, String displayName, String generation,
                          String type, int pokedexNumber, String rarity) {
        super(settings);
        this.cardId = cardId;
        this.displayName = displayName;
        this.generation = generation;
        this.type = type;
        this.pokedexNumber = pokedexNumber;
        this.rarity = rarity;
    }

    public String getCardId() {
        return cardId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGeneration() {
        return generation;
    }

    public String getType() {
        return type;
    }

    public int getPokedexNumber() {
        return pokedexNumber;
    }

    public String getRarity() {
        return rarity;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Add tooltip lines without extra descriptions, using rarity color
        int rarityColor;
        // Rarity is compared after lowercasing, so "Rare" and "RARE" both pick gold. Any value not
        // listed here, "common" included, falls to the gray default.
        switch (rarity.toLowerCase()) {
            case "uncommon":
                rarityColor = 0x9893AD; // Lavender
                break;
            case "rare":
                rarityColor = 0xFFC400; // Gold
                break;
            case "legendary":
                rarityColor = 0xFF7B00; // Orange
                break;
            default:
                rarityColor = 0x6E6B7D; // Gray
                break;
        }

        // Add type icon with the trading_card:default font and rarity as text
        char typeIcon = TypeIconUtil.getTypeIcon(this.type);
        // The glyph is drawn in the mod's own font, while the rarity text below switches back to
        // the standard font so that only the icon uses it.
        class_2561 iconText = class_2561.method_43470(String.valueOf(typeIcon))
            .method_10862(class_2583.field_24360.method_27704(class_2960.method_60655("trading_card", "default")))
            .method_27692(class_124.field_1068);

        // Add rarity text with normal font, capitalized
        String capitalizedRarity = capitalizeFirstLetter(rarity);
        // The leading space separates the word from the icon; for example, "legendary" becomes "
        // Legendary" in 0xFF7B00.
        class_2561 rarityText = class_2561.method_43470(" " + capitalizedRarity)
            .method_10862(class_2583.field_24360.method_27704(class_2960.method_60655("minecraft", "default")).method_27703(class_5251.method_27717(rarityColor)));

        // Combine icon and text
        tooltip.add(iconText.method_27661().method_10852(rarityText));
    }

    /**
     * Only the first character is uppercased and the rest is kept as is; null and empty input come
     * back unchanged.
     */
    private String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // On the client, or when redemption returns false, the use returns pass with the stack as
        // it is.
        if (!world.method_8608()) {
            // Redeem the card (add to collection and remove from inventory)
            boolean redeemed = CardService.redeemCard(user, stack);
            
            if (redeemed) {
                return class_1271.method_22427(stack);
            }
        }
        
        return class_1271.method_22430(stack);
    }
    
    /**
     * Both name methods return the same plain text, so the item's name and each stack's name
     * always match.
     */
    @Override
    public class_2561 method_7848() {
        return class_2561.method_30163(displayName);
    }
    
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_30163(displayName);
    }
}
