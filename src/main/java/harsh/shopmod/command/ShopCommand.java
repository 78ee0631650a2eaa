/*
 * Builds the main /shop tree: the bare command opens the shop screen, balance reads coins, add,
 * remove and set change coins, and admin add and admin remove edit the ShopConfig item list. The
 * root needs only method_9259(0), while the player argument of balance and every other branch need
 * method_9259(2). Each coin command has a form without a player that resolves the caller and
 * delegates to the player form, so the change, the save and the feedback happen in one place. Each
 * coin change that succeeds is followed by PlayerData.saveData.
 */
package harsh.shopmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.data.PlayerData;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class ShopCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        // add, remove, set and admin are children of the /shop root, not of balance, so they are
        // typed as /shop add <coins> [player] and so on. The coins argument must be at least 1 for
        // add and remove, and at least 0 for set.
        dispatcher.register(class_2170.method_9247("shop")
            .requires(source -> source.method_9259(0)) // Open to all; admin branches require OP below
            .executes(context -> openShop(context.getSource()))
            .then(class_2170.method_9247("balance")
                .executes(context -> showBalance(context.getSource()))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .requires(source -> source.method_9259(2))
                    .executes(context -> showBalance(context.getSource(), 
                        class_2186.method_9315(context, "player")))))
                .then(class_2170.method_9247("add")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("coins", IntegerArgumentType.integer(1))
                        .executes(context -> addCoins(context.getSource(), 
                            IntegerArgumentType.getInteger(context, "coins")))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> addCoins(context.getSource(), 
                                IntegerArgumentType.getInteger(context, "coins"), 
                                class_2186.method_9315(context, "player"))))))
                .then(class_2170.method_9247("remove")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("coins", IntegerArgumentType.integer(1))
                        .executes(context -> removeCoins(context.getSource(), 
                            IntegerArgumentType.getInteger(context, "coins")))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> removeCoins(context.getSource(), 
                                IntegerArgumentType.getInteger(context, "coins"), 
                                class_2186.method_9315(context, "player"))))))
                .then(class_2170.method_9247("set")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("coins", IntegerArgumentType.integer(0))
                        .executes(context -> setCoins(context.getSource(), 
                            IntegerArgumentType.getInteger(context, "coins")))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> setCoins(context.getSource(), 
                                IntegerArgumentType.getInteger(context, "coins"), 
                                class_2186.method_9315(context, "player"))))))
                .then(class_2170.method_9247("admin")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                            .then(class_2170.method_9244("buyPrice", IntegerArgumentType.integer(0))
                                .then(class_2170.method_9244("sellPrice", IntegerArgumentType.integer(0))
                                    .executes(ctx -> addShopItem(ctx.getSource(), 
                                        class_2287.method_9777(ctx, "item").method_9781(1, false),
                                        IntegerArgumentType.getInteger(ctx, "buyPrice"),
                                        IntegerArgumentType.getInteger(ctx, "sellPrice")))))))
                    .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                            .executes(ctx -> removeShopItem(ctx.getSource(), 
                                class_2287.method_9777(ctx, "item").method_9781(1, false))))))
        );
    }

    /**
     * The screen handler comes from Shopmod.SHOP_SCREEN_FACTORY. It receives the sync id, the
     * inventory and the player argument of method_17357, which shadows the outer player variable.
     */
    private static int openShop(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        player.method_17355(new class_3908() {
            @Override
            public class_1703 method_17357(int syncId, class_1661 inventory, class_1657 player) {
                return Shopmod.SHOP_SCREEN_FACTORY.create(syncId, inventory, player);
            }

            @Override
            public class_2561 method_5476() {
                // This is a translatable title; shopmod's language file gives "container.shop" its
                // text.
                return class_2561.method_43471("container.shop");
            }
        });
        return 1;
    }

    /**
     * The result is the balance itself, so a caller with 0 coins gets a command result of 0.
     */
    private static int showBalance(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        int balance = PlayerData.getPlayerData(player).getCurrency();
        source.method_9226(() -> class_2561.method_43470("Your balance: " + balance + " coins"), false);
        return balance;
    }

    /**
     * This form needs no player source, so it also works from the console. Only the message names
     * the target.
     */
    private static int showBalance(class_2168 source, class_3222 target) {
        int balance = PlayerData.getPlayerData(target).getCurrency();
        source.method_9226(() -> class_2561.method_43470(target.method_5477().getString() + "'s balance: " + balance + " coins"), false);
        return balance;
    }

    /**
     * Resolves the caller as the target and delegates, so only the player form changes any data.
     */
    private static int addCoins(class_2168 source, int amount) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        return addCoins(source, amount, player);
    }

    /**
     * Returns the balance read after the add. saveData is called after every add, so no change
     * waits for a later save.
     */
    private static int addCoins(class_2168 source, int amount, class_3222 target) {
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(target);
        data.addCurrency(amount);
        PlayerData.saveData();
        source.method_9226(() -> class_2561.method_43470("Added " + amount + " coins to " + target.method_5477().getString() + "'s balance"), true);
        return data.getCurrency();
    }

    private static int removeCoins(class_2168 source, int amount) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        return removeCoins(source, amount, player);
    }

    /**
     * removeCurrency reports whether the coins could be taken. On false, saveData is skipped and
     * an error goes to the source instead of feedback. In both cases the result is the balance
     * read afterwards.
     */
    private static int removeCoins(class_2168 source, int amount, class_3222 target) {
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(target);
        if (data.removeCurrency(amount)) {
            PlayerData.saveData();
            source.method_9226(() -> class_2561.method_43470("Removed " + amount + " coins from " + target.method_5477().getString() + "'s balance"), true);
        } else {
            source.method_9213(class_2561.method_43470(target.method_5477().getString() + " doesn't have enough coins"));
        }
        return data.getCurrency();
    }

    private static int setCoins(class_2168 source, int amount) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        return setCoins(source, amount, player);
    }

    /**
     * Returns the requested amount rather than re-reading the balance, unlike addCoins and
     * removeCoins.
     */
    private static int setCoins(class_2168 source, int amount, class_3222 target) {
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(target);
        data.setCurrency(amount);
        PlayerData.saveData();
        source.method_9226(() -> class_2561.method_43470("Set " + target.method_5477().getString() + "'s balance to " + amount + " coins"), true);
        return amount;
    }
    
    private static int addShopItem(class_2168 source, class_1799 itemStack, int buyPrice, int sellPrice) {
        // The config key is the item looked up in class_7923.field_41178 and turned into a string.
        // removeShopItem derives it the same way, so the two address the same entry. The result is
        // always 1.
        String itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).toString();
        ShopConfig.addShopItem(itemId, buyPrice, sellPrice);
        source.method_9226(() -> 
            class_2561.method_43470("Added " + itemStack.method_7964().getString() + " to shop with buy price: " + buyPrice + " and sell price: " + sellPrice), 
            true
        );
        return 1;
    }
    
    /**
     * The item is not checked against the list first, so feedback and a result of 1 are sent even
     * when nothing was listed.
     */
    private static int removeShopItem(class_2168 source, class_1799 itemStack) {
        String itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).toString();
        ShopConfig.removeShopItem(itemId);
        source.method_9226(() -> 
            class_2561.method_43470("Removed " + itemStack.method_7964().getString() + " from shop"), 
            true
        );
        return 1;
    }
}
