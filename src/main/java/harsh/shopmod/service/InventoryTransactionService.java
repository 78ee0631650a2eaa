/*
 * Carries out shop purchases and sales for a player on the server side, moving currency through
 * ShopEconomyCompat and items through the player's main inventory slots. Each public buy or sell
 * entry point validates the request, changes balance and inventory, builds a chat confirmation
 * with a readable item name, then records the transaction in PlayerData, saves it and pushes coin
 * and transaction updates through ShopNetworkHandler. Two overloads use the default balance and
 * PokéDollars wording, and two take a currency key that they pass to every economy and sync call.
 * Private helpers supply the overflow-safe quantity check, name resolution, inventory counting and
 * removal, stack comparison and a simulated space check.
 */
package harsh.shopmod.service;

import harsh.shopmod.Shopmod;
import harsh.shopmod.api.ShopEconomyCompat;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.data.PlayerData;
import harsh.shopmod.network.ShopNetworkHandler;
import harsh.shopmod.screen.ShopScreenHandler;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/**
 * Holds no state of its own; every call works only on the player, the shop item and the shared
 * economy and player-data stores it reaches through them.
 */
public class InventoryTransactionService {

    /**
     * Buys quantity units of shopItem with the default currency; each failed check sends a message
     * and returns before any balance or inventory change.
     */
    public static void buyItem(class_1657 player, ShopConfig.ShopItem shopItem, int quantity, ShopScreenHandler handler) {
        // Per the log text this branch is the client-side world, where no economy or inventory
        // change may happen.
        if (player.method_37908().field_9236) {
            Shopmod.LOGGER.error("buyItem called on client side");
            return;
        }

        // Rejects zero or negative quantities and any quantity whose total would not fit in an
        // int, so the multiplication below cannot wrap.
        if (!isValidQuantity(quantity, shopItem.getBuyPrice())) {
            player.method_7353(class_2561.method_43470("Invalid quantity.").method_27692(class_124.field_1068), false);
            return;
        }

        ShopEconomyCompat economy = ShopEconomyCompat.getInstance();
        int totalCost = shopItem.getBuyPrice() * quantity;
        // The balance is read for the player's UUID before anything is withdrawn and compared
        // against the exact total.
        int currentBalance = economy.getBalance(player.method_5667());

        if (currentBalance < totalCost) {
            player.method_7353(class_2561.method_43470("You do not have enough money to buy this item.").method_27692(class_124.field_1068),
                    false);
            return;
        }

        // A null stack means the configured item could not be built, so the player is not charged.
        class_1799 itemStack = shopItem.createItemStack();
        if (itemStack == null) {
            player.method_7353(class_2561.method_43470("Error: This item is not available for purchase.")
                    .method_27692(class_124.field_1068), false);
            return;
        }

        // The whole quantity sits on one stack, which may exceed the normal stack size; the space
        // check below splits it across slots while simulating.
        itemStack.method_7939(quantity);

        // Space is checked before currency is removed, so a full inventory costs the player
        // nothing.
        if (!hasEnoughInventorySpace(player, itemStack)) {
            player.method_7353(
                    class_2561.method_43470("You do not have enough inventory space.").method_27692(class_124.field_1068), false);
            return;
        }

        // Currency is withdrawn only now, after every check passed; if the economy reports failure
        // the item is not handed over.
        if (!economy.removeCurrency(player.method_5667(), totalCost)) {
            player.method_7353(class_2561.method_43470("Failed to process transaction.").method_27692(class_124.field_1068), false);
            return;
        }

        // Inserted only after payment succeeded, keeping charge and delivery in that order.
        player.method_31548().method_7394(itemStack);

        // Resolve a display name for the purchased item
        String itemName;
        // The name built here is used both in the chat message and in the stored transaction
        // record.
        String itemId = shopItem.getItemId();

        // Check if this is a Trading Card Pack and try to resolve a nice name
        if (itemId.startsWith("trading_card:gen") && itemId.endsWith("_pack")) {
            // Extract generation number if possible
            String genNumber = itemId.substring(16, itemId.length() - 5); // "trading_card:gen1_pack" ->
                                                                          // "1"
            String generation = "";
            // The substring cuts the 16-character prefix "trading_card:gen" and the 5-character
            // "_pack"; generations 1 to 9 become Roman numerals and anything else is kept as
            // written, so "trading_card:gen4_pack" gives "Gen IV Pack" and
            // "trading_card:gen12_pack" gives "Gen 12 Pack".
            switch (genNumber) {
                case "1":
                    generation = "I";
                    break;
                case "2":
                    generation = "II";
                    break;
                case "3":
                    generation = "III";
                    break;
                case "4":
                    generation = "IV";
                    break;
                case "5":
                    generation = "V";
                    break;
                case "6":
                    generation = "VI";
                    break;
                case "7":
                    generation = "VII";
                    break;
                case "8":
                    generation = "VIII";
                    break;
                case "9":
                    generation = "IX";
                    break;
                default:
                    generation = genNumber;
                    break;
            }
            itemName = "Gen " + generation + " Pack";
        } else if (shopItem.getCustomName() != null && !shopItem.getCustomName().isEmpty()) {
            itemName = shopItem.getCustomName();
        } else {
            class_1799 tempStack = itemStack.method_7972(); // Use the generated stack
            String displayName = tempStack.method_7964().getString();
            // A display name of "Air" is treated as unresolved and falls through to a name derived
            // from the id.
            if (displayName != null && !displayName.equals("Air") && !displayName.isEmpty()) {
                itemName = displayName;
            } else {
                // Fallback: Creating basic name from ID
                String rawId = shopItem.getItemId();
                String[] parts = rawId.split(":");
                String simpleName = parts.length > 1 ? parts[1] : rawId;
                // Drops the namespace and upper-cases the first letter of each
                // underscore-separated word, so "mymod:rare_candy" becomes "Rare Candy".
                itemName = Arrays.stream(simpleName.split("_"))
                        .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1))
                        .collect(Collectors.joining(" "));
            }
        }

        player.method_7353(
                class_2561.method_43470("You bought " + quantity + "x " + itemName +
                        " for " + totalCost + " PokéDollars")
                        .method_27692(class_124.field_1068),
                false);

        // Buys are stored with a positive amount equal to the cost; sales use a negative amount.
        PlayerData.recordTransaction(player, shopItem.getItemId(), itemName,
                quantity, totalCost, PlayerData.TransactionType.BUY);
        // Saved before syncing so the data sent to the client matches what is persisted.
        PlayerData.savePlayerData(player);
        // Sync only runs for a server player instance; other player types keep the saved data but
        // get no update pushed.
        if (player instanceof class_3222 serverPlayer) {
            ShopNetworkHandler.syncPlayerCoins(serverPlayer);
            ShopNetworkHandler.syncPlayerTransactions(serverPlayer);
        }
    }

    /**
     * Sells quantity units of shopItem's base item for the default currency; the items are taken
     * out before currency is credited.
     */
    public static void sellItem(class_1657 player, ShopConfig.ShopItem shopItem, int quantity, ShopScreenHandler handler) {
        if (player.method_37908().field_9236)
            return;

        ShopEconomyCompat economy = ShopEconomyCompat.getInstance();
        int sellPrice = shopItem.getSellPrice();

        // A sell price of zero or less marks the item as not sellable at all.
        if (sellPrice <= 0) {
            player.method_7353(class_2561.method_43470("This item cannot be sold.").method_27692(class_124.field_1068), false);
            return;
        }

        if (!isValidQuantity(quantity, sellPrice)) {
            player.method_7353(class_2561.method_43470("Invalid quantity.").method_27692(class_124.field_1068), false);
            return;
        }

        int totalValue = sellPrice * quantity;
        class_1792 item = shopItem.getItem();

        if (item == null) {
            player.method_7353(class_2561.method_43470("Error: This item is not available for selling.")
                    .method_27692(class_124.field_1068), false);
            return;
        }

        // Counts by base item only, so renamed or custom-model stacks of the same item also count
        // toward the amount sold.
        int playerHasCount = countPlayerItems(player, item);
        if (playerHasCount < quantity) {
            player.method_7353(class_2561.method_43470("You don't have enough of this item to sell.").method_27692(class_124.field_1068),
                    false);
            return;
        }

        // Remove items and add currency
        removeItemsFromInventory(player, item, quantity);
        // Credited after removal; countPlayerItems and the removal use the same slots and the same
        // match, so the check above guarantees the full quantity was taken.
        economy.addCurrency(player.method_5667(), totalValue);

        // Get item name
        String itemName;
        String itemId = shopItem.getItemId();
        if (itemId.startsWith("trading_card:gen") && itemId.endsWith("_pack")) {
            // Same prefix and suffix cut and the same numeral mapping as in the default-currency
            // buy.
            String genNumber = itemId.substring(16, itemId.length() - 5);
            String generation = "";
            switch (genNumber) {
                case "1":
                    generation = "I";
                    break;
                case "2":
                    generation = "II";
                    break;
                case "3":
                    generation = "III";
                    break;
                case "4":
                    generation = "IV";
                    break;
                case "5":
                    generation = "V";
                    break;
                case "6":
                    generation = "VI";
                    break;
                case "7":
                    generation = "VII";
                    break;
                case "8":
                    generation = "VIII";
                    break;
                case "9":
                    generation = "IX";
                    break;
                default:
                    generation = genNumber;
                    break;
            }
            itemName = "Gen " + generation + " Pack";
        } else if (shopItem.getCustomName() != null && !shopItem.getCustomName().isEmpty()) {
            itemName = shopItem.getCustomName();
        } else {
            // A fresh stack of the base item supplies the display name, since the sold stacks have
            // already been reduced.
            class_1799 tempStack = new class_1799(item);
            String displayName = tempStack.method_7964().getString();
            if (displayName != null && !displayName.equals("Air") && !displayName.isEmpty()) {
                itemName = displayName;
            } else {
                String rawId = shopItem.getItemId();
                String[] parts = rawId.split(":");
                String simpleName = parts.length > 1 ? parts[1] : rawId;
                itemName = Arrays.stream(simpleName.split("_"))
                        .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1))
                        .collect(Collectors.joining(" "));
            }
        }

        player.method_7353(
                class_2561.method_43470("You sold " + quantity + "x " + itemName +
                        " for " + totalValue + " PokéDollars")
                        .method_27692(class_124.field_1068),
                false);

        // The negative total marks money paid to the player rather than charged.
        PlayerData.recordTransaction(player, shopItem.getItemId(), itemName,
                quantity, -totalValue, PlayerData.TransactionType.SELL);
        PlayerData.savePlayerData(player);
        if (player instanceof class_3222 serverPlayer) {
            ShopNetworkHandler.syncPlayerCoins(serverPlayer);
            ShopNetworkHandler.syncPlayerTransactions(serverPlayer);
        }
    }

    // ── Multi-currency transactions ───────────────────────────────────────

    public static void buyItem(class_1657 player, ShopConfig.ShopItem shopItem, int quantity,
            ShopScreenHandler handler, String currencyKey) {
        // Same checks as the default overload, but balance, withdrawal, messages and sync all use
        // currencyKey, and an item with a buy command takes a separate path.
        if (player.method_37908().field_9236) return;

        ShopEconomyCompat economy = ShopEconomyCompat.getInstance();
        if (!isValidQuantity(quantity, shopItem.getBuyPrice())) {
            player.method_7353(class_2561.method_43470("Invalid quantity.").method_27692(class_124.field_1068), false);
            return;
        }

        int totalCost = shopItem.getBuyPrice() * quantity;
        int currentBalance = economy.getBalance(player.method_5667(), currencyKey);

        if (currentBalance < totalCost) {
            player.method_7353(
                class_2561.method_43470("You do not have enough " + getCurrencyDisplayName(currencyKey) + " to buy this item.")
                    .method_27692(class_124.field_1068), false);
            return;
        }

        // If the item has a buy command, execute it via the server command dispatcher
        String buyCommand = shopItem.getBuyCommand();
        // Command items skip stack creation and the inventory space check; the purchase is
        // delivered by running the configured command.
        if (buyCommand != null && !buyCommand.isEmpty()) {
            // Currency is taken before the command runs, so the command only executes for a paid
            // purchase.
            if (!economy.removeCurrency(player.method_5667(), totalCost, currencyKey)) {
                player.method_7353(class_2561.method_43470("Failed to process transaction.").method_27692(class_124.field_1068), false);
                return;
            }
            // Placeholders are filled by plain text replacement: a template "give {player}
            // mymod:token {quantity}" with quantity 3 becomes "give " plus the player's name plus
            // " mymod:token 3".
            String cmd = buyCommand
                    .replace("{player}", player.method_5477().getString())
                    .replace("{quantity}", String.valueOf(quantity));
            // The command is dispatched with the server's own command source and a leading "/",
            // and only when the player is a server player.
            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.method_5682().method_3734()
                        .method_44252(
                                serverPlayer.method_5682().method_3739(),
                                "/" + cmd);
            }

            // Falls back to the raw item id when no custom name is set; this path does not go
            // through resolveItemName.
            String displayName = shopItem.getCustomName() != null ? shopItem.getCustomName() : shopItem.getItemId();
            player.method_7353(
                class_2561.method_43470("You bought " + quantity + "x " + displayName +
                    " for " + totalCost + " " + getCurrencyDisplayName(currencyKey))
                    .method_27692(class_124.field_1068), false);

            PlayerData.recordTransaction(player, shopItem.getItemId(), displayName, quantity, totalCost, PlayerData.TransactionType.BUY, currencyKey);
            PlayerData.savePlayerData(player);
            if (player instanceof class_3222 sp) {
                // Only the balance of the currency used is resynced.
                ShopNetworkHandler.syncPlayerCoinsForCurrency(sp, currencyKey);
                ShopNetworkHandler.syncPlayerTransactions(sp);
            }
            return;
        }

        // Standard item buy - give item to player
        class_1799 itemStack = shopItem.createItemStack();
        // From here the flow mirrors the default-currency buy: build the stack, check space,
        // withdraw, insert.
        if (itemStack == null) {
            player.method_7353(class_2561.method_43470("Error: This item is not available for purchase.").method_27692(class_124.field_1068), false);
            return;
        }
        itemStack.method_7939(quantity);

        if (!hasEnoughInventorySpace(player, itemStack)) {
            player.method_7353(class_2561.method_43470("You do not have enough inventory space.").method_27692(class_124.field_1068), false);
            return;
        }

        if (!economy.removeCurrency(player.method_5667(), totalCost, currencyKey)) {
            player.method_7353(class_2561.method_43470("Failed to process transaction.").method_27692(class_124.field_1068), false);
            return;
        }

        player.method_31548().method_7394(itemStack);

        // resolveItemName has no trading card pack case, so pack items show their custom name,
        // display name or id-derived name here.
        String itemName = resolveItemName(shopItem, itemStack);
        player.method_7353(
            class_2561.method_43470("You bought " + quantity + "x " + itemName +
                " for " + totalCost + " " + getCurrencyDisplayName(currencyKey))
                .method_27692(class_124.field_1068), false);

        PlayerData.recordTransaction(player, shopItem.getItemId(), itemName, quantity, totalCost, PlayerData.TransactionType.BUY, currencyKey);
        PlayerData.savePlayerData(player);
        if (player instanceof class_3222 serverPlayer) {
            ShopNetworkHandler.syncPlayerCoinsForCurrency(serverPlayer, currencyKey);
            ShopNetworkHandler.syncPlayerTransactions(serverPlayer);
        }
    }

    /**
     * Matches the default-currency sell step for step, but credits and syncs the balance for
     * currencyKey.
     */
    public static void sellItem(class_1657 player, ShopConfig.ShopItem shopItem, int quantity,
            ShopScreenHandler handler, String currencyKey) {
        if (player.method_37908().field_9236) return;

        ShopEconomyCompat economy = ShopEconomyCompat.getInstance();
        int sellPrice = shopItem.getSellPrice();

        if (sellPrice <= 0) {
            player.method_7353(class_2561.method_43470("This item cannot be sold.").method_27692(class_124.field_1068), false);
            return;
        }

        if (!isValidQuantity(quantity, sellPrice)) {
            player.method_7353(class_2561.method_43470("Invalid quantity.").method_27692(class_124.field_1068), false);
            return;
        }

        int totalValue = sellPrice * quantity;
        class_1792 item = shopItem.getItem();

        if (item == null) {
            player.method_7353(class_2561.method_43470("Error: This item is not available for selling.").method_27692(class_124.field_1068), false);
            return;
        }

        if (countPlayerItems(player, item) < quantity) {
            player.method_7353(class_2561.method_43470("You don't have enough of this item to sell.").method_27692(class_124.field_1068), false);
            return;
        }

        removeItemsFromInventory(player, item, quantity);
        // Credited in the chosen currency only after the items are removed.
        economy.addCurrency(player.method_5667(), totalValue, currencyKey);

        // Built from a new stack of the base item, since the sold stacks have already been
        // decremented.
        String itemName = resolveItemName(shopItem, new class_1799(item));
        player.method_7353(
            class_2561.method_43470("You sold " + quantity + "x " + itemName +
                " for " + totalValue + " " + getCurrencyDisplayName(currencyKey))
                .method_27692(class_124.field_1068), false);

        PlayerData.recordTransaction(player, shopItem.getItemId(), itemName, quantity, -totalValue, PlayerData.TransactionType.SELL, currencyKey);
        PlayerData.savePlayerData(player);
        if (player instanceof class_3222 serverPlayer) {
            ShopNetworkHandler.syncPlayerCoinsForCurrency(serverPlayer, currencyKey);
            ShopNetworkHandler.syncPlayerTransactions(serverPlayer);
        }
    }

    /**
     * Multiplies in long so overflow is visible: a unit price of 1000 with quantity 3,000,000
     * gives 3,000,000,000, above Integer.MAX_VALUE, so it is rejected.
     */
    private static boolean isValidQuantity(int quantity, int unitPrice) {
        if (quantity <= 0) return false;
        long total = (long) unitPrice * quantity;
        // Both bounds are checked, so a product below Integer.MIN_VALUE is rejected as well.
        return total >= Integer.MIN_VALUE && total <= Integer.MAX_VALUE;
    }

    /**
     * Builds a currency label for chat messages from the key alone, with no lookup.
     */
    private static String getCurrencyDisplayName(String currencyKey) {
        // A null key gets the default currency label.
        if (currencyKey == null) return "PokéDollars";
        // Derive from the key: "namespace:path" -> "Path"
        String[] parts = currencyKey.split(":", 2);
        // The split is limited to two parts, so "mymod:gems" gives "gems" and a key with no colon
        // such as "tokens" is used whole.
        String path = parts.length > 1 ? parts[1] : parts[0];
        // Only the first character is upper-cased: "gems" becomes "Gems".
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    /**
     * Picks, in order, a non-empty configured custom name, the stack's display name unless it is
     * empty or "Air", and finally a title-cased form of the item id path.
     */
    private static String resolveItemName(ShopConfig.ShopItem shopItem, class_1799 itemStack) {
        if (shopItem.getCustomName() != null && !shopItem.getCustomName().isEmpty()) {
            return shopItem.getCustomName();
        }
        String displayName = itemStack.method_7964().getString();
        if (displayName != null && !displayName.equals("Air") && !displayName.isEmpty()) {
            return displayName;
        }
        String rawId = shopItem.getItemId();
        String[] parts = rawId.split(":");
        String simpleName = parts.length > 1 ? parts[1] : rawId;
        // For "mymod:rare_candy" the path "rare_candy" splits into "rare" and "candy", giving
        // "Rare Candy"; an id without a colon is used whole.
        return Arrays.stream(simpleName.split("_"))
            .map(w -> w.substring(0, 1).toUpperCase() + w.substring(1))
            .collect(Collectors.joining(" "));
    }

    /**
     * Sums counts of stacks in main slots 0 to 35 that areItemsEqual treats as the same as
     * templateStack, so custom name and model data must match too.
     */
    private static int countMatchingItems(class_1657 player, class_1799 templateStack) {
        int count = 0;
        for (int i = 0; i < 36; i++) { // Check main inventory slots
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && areItemsEqual(stack, templateStack)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    /**
     * Sums counts over main slots 0 to 35 whose base item is identical, ignoring names and model
     * data; both sell methods check this before removing anything.
     */
    private static int countPlayerItems(class_1657 player, class_1792 item) {
        int count = 0;
        for (int i = 0; i < 36; i++) { // Check main inventory slots
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() == item) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    /**
     * Takes quantity items matching templateStack under areItemsEqual, front to back over the main
     * slots, stopping once nothing remains.
     */
    private static void removeItems(class_1657 player, class_1799 templateStack, int quantity) {
        int remaining = quantity;
        for (int i = 0; i < 36 && remaining > 0; i++) { // Check main inventory slots
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && areItemsEqual(stack, templateStack)) {
                // Takes no more than the stack holds, leaving the rest of the quantity for later
                // slots.
                int toRemove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(toRemove);
                remaining -= toRemove;

                // Server players get their open screen handler contents pushed after each change.
                if (player instanceof class_3222) {
                    player.field_7512.method_7623();
                }
            }
        }
    }

    /**
     * Removes quantity items of the given base item in slot order; slots holding 10 and 64 with
     * quantity 30 lose 10 and 20, leaving 0 and 44.
     */
    private static void removeItemsFromInventory(class_1657 player, class_1792 item, int quantity) {
        int remaining = quantity;
        for (int i = 0; i < 36 && remaining > 0; i++) { // Check main inventory slots
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() == item) {
                // A partial take from the last touched slot leaves its remainder in place.
                int toRemove = Math.min(stack.method_7947(), remaining);
                stack.method_7934(toRemove);
                remaining -= toRemove;

                // Sync changes with client
                if (player instanceof class_3222) {
                    player.field_7512.method_7623();
                }
            }
        }
    }

    /**
     * Treats two stacks as the same when they share the base item, the custom name text (or both
     * lack one) and the custom model data (or both lack it); counts and all other stack data are
     * not compared.
     */
    private static boolean areItemsEqual(class_1799 stack1, class_1799 stack2) {
        // Different base items are never equal
        if (stack1.method_7909() != stack2.method_7909()) {
            return false;
        }

        // Check custom name - both must have the same name or both have none
        boolean stack1HasCustomName = stack1.method_57826(class_9334.field_49631);
        boolean stack2HasCustomName = stack2.method_57826(class_9334.field_49631);

        if (stack1HasCustomName != stack2HasCustomName) {
            // One has a custom name and the other doesn't
            return false;
        }

        // If both have custom names, they must be identical
        if (stack1HasCustomName) {
            class_2561 name1 = stack1.method_57824(class_9334.field_49631);
            class_2561 name2 = stack2.method_57824(class_9334.field_49631);
            // Names are compared through getString, so only their text content matters.
            if (!name1.getString().equals(name2.getString())) {
                return false;
            }
        }

        // Check custom model data - both must have the same model data or both have none
        boolean stack1HasModelData = stack1.method_57826(class_9334.field_49637);
        boolean stack2HasModelData = stack2.method_57826(class_9334.field_49637);

        if (stack1HasModelData != stack2HasModelData) {
            // One has custom model data and the other doesn't
            return false;
        }

        // If both have custom model data, they must be identical
        if (stack1HasModelData) {
            class_9280 modelData1 = stack1.method_57824(class_9334.field_49637);
            class_9280 modelData2 = stack2.method_57824(
                    class_9334.field_49637);
            // With both components present the result rests solely on equal comp_2382 values.
            return modelData1.comp_2382() == modelData2.comp_2382();
        }

        // Same base item with matching custom name and model data
        return true;
    }

    /**
     * Simulates inserting stack without touching the inventory: a copy is poured into partial
     * matching stacks, then into empty slots one full stack each. Buying 100 of an item stacking
     * to 64 with one matching stack of 40 leaves 76 after the first pass; the first empty slot
     * takes 64, leaving 12, and the second fits the rest, so true.
     */
    private static boolean hasEnoughInventorySpace(class_1657 player, class_1799 stack) {
        // The copy is drawn down so the caller's stack keeps its full count for the later insert.
        class_1799 remainingStack = stack.method_7972();

        // Check existing stacks of similar items
        for (int i = 0; i < 36; i++) {
            class_1799 existingStack = player.method_31548().method_5438(i);
            if (!existingStack.method_7960()) {
                if (areItemsEqual(existingStack, remainingStack)) {
                    // Room left in an existing matching stack under its own maximum.
                    int spaceInStack = existingStack.method_7914() - existingStack.method_7947();
                    if (spaceInStack > 0) {
                        int amountToAdd = Math.min(spaceInStack, remainingStack.method_7947());
                        remainingStack.method_7934(amountToAdd);
                        if (remainingStack.method_7960()) {
                            return true;
                        }
                    }
                }
            }
        }

        // Check for empty slots
        for (int i = 0; i < 36; i++) {
            // Each empty slot is assumed to hold up to one full stack of the remaining items.
            if (player.method_31548().method_5438(i).method_7960()) {
                int maxStackSize = remainingStack.method_7914();
                // The remainder fits in this slot, so the purchase can proceed.
                if (remainingStack.method_7947() <= maxStackSize) {
                    return true;
                } else {
                    remainingStack.method_7934(maxStackSize);
                }
            }
        }

        // True only if both passes absorbed everything; with no matching room and no empty slots
        // the copy stays non-empty and false is returned.
        return remainingStack.method_7960();
    }
}
