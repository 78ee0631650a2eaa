package harsh.trading_card.screen;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.config.TradeConfig;
import harsh.trading_card.data.PlayerTradeData;
import harsh.trading_card.network.ConfigSyncPacket;
import harsh.trading_card.network.EffectivePokemonSyncPacket;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Screen handler for the trade-in interface.
 * Holds one trading card in a slot and syncs the success percentage,
 * daily trade limit, remaining trades and effective Pokemon name to the client.
 */
public class TradeInScreenHandler extends class_1703 {
    /**
     * Single-slot container for the card being traded in. Its contents go back to the player on
     * close and are never consumed here.
     */
    private final class_1263 tradeInventory;
    /**
     * Set only when the handler is built on the server. It stays null on the client, so slot
     * changes there send nothing.
     */
    private class_1657 currentPlayer;

    /**
     * Slot order fixes the indices used in method_7601: 0 is the card slot, 1 the output slot,
     * 2-10 the hotbar, and 11-37 the main inventory.
     */
    public TradeInScreenHandler(int syncId, class_1661 playerInventory) {
        super(Trading_card.TRADE_IN_SCREEN_HANDLER, syncId);
        this.tradeInventory = new class_1277(1);

        // Add trade-in slot - accepts only trading cards
        this.method_7621(new CardSlot(tradeInventory, 0, 39, 17));

        // Add output slot (disabled)
        this.method_7621(new class_1735(new class_1277(1), 0, 121, 17) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false; // No one can place items here
            }

            @Override
            public boolean method_7674(class_1657 playerEntity) {
                return false; // No one can take items from here
            }

            @Override
            public void method_7667(class_1657 player, class_1799 stack) {
                // Do nothing
            }

            @Override
            public class_1799 method_32756(class_1799 stack) {
                return stack; // Return same stack (no consumption)
            }

            @Override
            public boolean method_7681() {
                return false; // Can't take from this slot
            }
        });

        // Player inventory slots
        this.addPlayerInventory(playerInventory);

        // Store reference to the server player and sync config
        if (playerInventory.field_7546 instanceof class_3222) {
            // Kept so the card slot can re-sync whenever its contents change.
            this.currentPlayer = playerInventory.field_7546;
            // This first sync runs before any card is placed, so the client starts with the
            // default chance and no effective name.
            syncCardConfig(((class_3222) playerInventory.field_7546));
        }
    }

    /**
     * Custom slot that accepts only trading cards.
     */
    private class CardSlot extends class_1735 {
        public CardSlot(class_1263 inventory, int invSlot, int x, int y) {
            super(inventory, invSlot, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Only trading cards may be inserted. Shift-click applies the same check in
            // method_7601.
            return stack.method_7909() instanceof TradingCardItem;
        }

        @Override
        public int method_7675() {
            // At most one card sits in the slot at a time, and the rest of a stack stays with the
            // player.
            return 1;
        }
        
        @Override
        public void method_7668() {
            super.method_7668();
            // When a card is removed or changed, re-sync config
            class_1657 player = getFirstPlayer();
            if (player != null) {
                syncCardConfig(player);
            }
        }
    }

    private void addPlayerInventory(class_1661 playerInventory) {
        // Hotbar
        for (int i = 0; i < 9; i++) {
            // Slot i sits at x = 8 + 18 * i, e.g. i = 8 gives x 152, y 142.
            this.method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142));
        }

        // Main inventory
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // The index skips the 9 hotbar entries: row 2, column 8 gives index 35 at x 152, y
                // 120.
                this.method_7621(new class_1735(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        // An empty result means nothing moved, which ends the shift-click.
        class_1799 newStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(slotIndex);

        if (slot != null && slot.method_7681()) {
            class_1799 originalStack = slot.method_7677();
            // The copy is taken before moving, so the caller sees what the slot held before the
            // transfer.
            newStack = originalStack.method_7972();

            if (slotIndex == 0) {
                // Card slot -> player inventory
                if (!this.method_7616(originalStack, 2, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else if (slotIndex == 1) {
                // Output slot is disabled, do nothing
                return class_1799.field_8037;
            } else {
                // Player inventory -> card slot (if it's a card)
                if (!(originalStack.method_7909() instanceof TradingCardItem)) {
                    return class_1799.field_8037;
                }
                // The only target is the card slot (range 0 to 1). Its limit of one means a single
                // card moves per shift-click.
                if (!this.method_7616(originalStack, 0, 1, false)) {
                    return class_1799.field_8037;
                }
            }

            // An emptied slot is cleared without change callbacks, while a partly moved one is
            // marked changed instead.
            if (originalStack.method_7960()) {
                slot.method_53512(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }

        return newStack;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always usable, with no distance or block check for this screen.
        return true;
    }

    /**
     * Return the card to the player when the screen closes, dropping it if the inventory is full.
     */
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);

        // A card left in the slot goes back to the player. Whatever cannot be inserted is dropped
        // into the world.
        class_1799 cardStack = tradeInventory.method_5438(0);
        if (!cardStack.method_7960()) {
            if (!player.method_31548().method_7394(cardStack)) {
                player.method_7328(cardStack, false);
            }
            // Clearing afterwards keeps the same stack from being handed back twice.
            tradeInventory.method_5447(0, class_1799.field_8037);
        }
    }

    public class_1799 getCardStack() {
        return tradeInventory.method_5438(0);
    }
    
    /**
     * Get the player who opened this screen.
     */
    private class_1657 getFirstPlayer() {
        return currentPlayer;
    }
    
    /**
     * Sync config including success percentage, daily trade limit, and remaining trades to client.
     * Uses per-card success chance if a card is in the slot.
     */
    public void syncCardConfig(class_1657 player) {
        // Only server players receive packets, so a client player makes this a no-op.
        if (player instanceof class_3222) {
            class_3222 serverPlayer = (class_3222) player;
            TradeConfig config = TradeConfig.getInstance();
            
            // Get per-card success chance if card is in slot
            class_1799 cardStack = getCardStack();
            // This default is used when the slot is empty. A card replaces it with the chance
            // looked up by its full registry id.
            int effectiveSuccessChance = config.getSuccessChancePercent(); // Default
            
            if (!cardStack.method_7960() && cardStack.method_7909() instanceof TradingCardItem) {
                class_2960 cardId = class_7923.field_41178.method_10221(cardStack.method_7909());
                effectiveSuccessChance = config.getSuccessChanceForCard(cardId.toString());
            }
            
            // Calculate remaining trades
            int remainingTrades = PlayerTradeData.getRemainingTrades(
                player.method_5667(), 
                config.getDailyTradeLimit()
            );
            
            // Send to client
            ConfigSyncPacket.sendToPlayer(
                serverPlayer, 
                effectiveSuccessChance, 
                config.getDailyTradeLimit(),
                remainingTrades
            );
            
            // Also send effective Pokemon name (null if no card in slot)
            String effectivePokemonName = getEffectivePokemonName();
            // Sent after the config packet. The name is null when the slot holds no card.
            EffectivePokemonSyncPacket.sendToPlayer(serverPlayer, effectivePokemonName);
        }
    }
    
    /**
     * Get the effective Pokemon name for the card in the slot.
     * Returns override name (if exists) or original card name.
     * Returns null if no card in slot.
     */
    public String getEffectivePokemonName() {
        class_1799 cardStack = getCardStack();
        if (cardStack.method_7960() || !(cardStack.method_7909() instanceof TradingCardItem)) {
            return null; // No card in slot
        }
        
        TradingCardItem tradingCard = (TradingCardItem) cardStack.method_7909();
        TradeConfig config = TradeConfig.getInstance();
        class_2960 cardId = class_7923.field_41178.method_10221(cardStack.method_7909());
        
        // Check if there's an override for this card
        String override = config.getPokemonOverride(cardId.toString());
        // Overrides are keyed by the same full registry id string as the per-card chance. An empty
        // override counts as none.
        if (override != null && !override.isEmpty()) {
            return override;
        }
        
        // Return original card's Pokemon name: the card's name less its " Card"
        return tradingCard.getDisplayName().replaceFirst(" Card$", "");
    }
}
