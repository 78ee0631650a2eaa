/*
 * Builds the /shop <name> and /shop list commands plus the /multishop admin tree, and sends each
 * to a handler that reads or edits MultiShopConfig. Shop names are read from the config once,
 * inside register, so each configured shop gets its own literal, and a shop created later has no
 * command until register runs again. Item edits go to the config first and then to every open
 * MultiShopScreenHandler of that shop, so players already viewing it see the change. The reload
 * command refreshes the config before the handlers, so the handlers read the new data. Display
 * titles come from formatShopName.
 */
package harsh.shopmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.network.MultiShopNetworkHandler;
import harsh.shopmod.screen.MultiShopScreenHandler;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7157;

public class MultiShopCommand {
    
    // Suggestion provider for shop names
    private static final SuggestionProvider<class_2168> SHOP_NAME_SUGGESTIONS = (context, builder) -> {
        // This lambda runs on every suggestion request, not at registration. Shops added to the
        // config later still appear as suggestions for add and remove, even though they have no
        // /shop literal yet.
        Set<String> shopNames = MultiShopConfig.getShopNames();
        return class_2172.method_9265(shopNames, builder);
    };
    
    /**
     * This is the only entry point that turns config names into /shop literals. The commands
     * therefore reflect the config as it is at this call, which is why createNewShop says a
     * restart is needed.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        
        // Register dynamic shop commands for each configured shop
        registerDynamicShopCommands(dispatcher);
        
        // Register management commands
        registerManagementCommands(dispatcher, registryAccess);
    }
    
    private static void registerDynamicShopCommands(CommandDispatcher<class_2168> dispatcher) {
        // The names are a snapshot taken at this moment. Each loop pass captures its own shopName
        // in the executor lambda, so each literal opens exactly that shop.
        Set<String> shopNames = MultiShopConfig.getShopNames();
        
        for (String shopName : shopNames) {
            // Each pass registers a separate /shop tree holding one literal. Brigadier merges it
            // into the existing /shop node rather than replacing it, so all shop literals, list,
            // and the /shop children registered in other classes share one root.
            dispatcher.register(class_2170.method_9247("shop")
                .then(class_2170.method_9247(shopName)
                    .requires(source -> source.method_9259(0))
                    .executes(context -> openMultiShop(context.getSource(), shopName))
                )
            );
            
            Shopmod.LOGGER.info("Registered command: /shop {}", shopName);
        }
        
        // Register /shop list command
        dispatcher.register(class_2170.method_9247("shop")
            .then(class_2170.method_9247("list")
                .executes(MultiShopCommand::listShops)
            )
        );
    }
    
    private static void registerManagementCommands(CommandDispatcher<class_2168> dispatcher, 
                                                  class_7157 registryAccess) {
        
        // The method_9259(3) requirement sits on the multishop root, so create, add, remove and
        // reload all inherit it. registryAccess is used only to build the item argument parsers.
        dispatcher.register(class_2170.method_9247("multishop")
            .requires(source -> source.method_9259(3))
            .then(class_2170.method_9247("reload")
                .executes(MultiShopCommand::reloadAllShops)
            )
            .then(class_2170.method_9247("create")
                .then(class_2170.method_9244("shopName", StringArgumentType.string())
                    .executes(MultiShopCommand::createNewShop)
                )
            )
            .then(class_2170.method_9247("add")
                .then(class_2170.method_9244("shopName", StringArgumentType.string())
                    .suggests(SHOP_NAME_SUGGESTIONS)
                    .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                        .then(class_2170.method_9244("buyPrice", IntegerArgumentType.integer(0))
                            .then(class_2170.method_9244("sellPrice", IntegerArgumentType.integer(0))
                                .executes(ctx -> addItemToShop(
                                    ctx.getSource(),
                                    StringArgumentType.getString(ctx, "shopName"),
                                    class_2287.method_9777(ctx, "item").method_9781(1, false),
                                    IntegerArgumentType.getInteger(ctx, "buyPrice"),
                                    IntegerArgumentType.getInteger(ctx, "sellPrice")
                                ))
                            )
                        )
                    )
                )
            )
            .then(class_2170.method_9247("remove")
                .then(class_2170.method_9244("shopName", StringArgumentType.string())
                    .suggests(SHOP_NAME_SUGGESTIONS)
                    .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                        .executes(ctx -> removeItemFromShop(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "shopName"),
                            class_2287.method_9777(ctx, "item").method_9781(1, false)
                        ))
                    )
                )
            )
        );
    }
    
    /**
     * Returns 1 after opening the screen. Returns 0, logging a warning and showing a red message,
     * when the name is not in the config. Every literal came from the config at registration, but
     * a later reload can drop a shop whose literal still exists, and this check covers that case.
     */
    private static int openMultiShop(class_2168 source, String shopName) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        
        // Check if shop exists
        if (!MultiShopConfig.shopExists(shopName)) {
            Shopmod.LOGGER.warn("Shop '{}' does not exist!", shopName);
            source.method_9226(() -> class_2561.method_43470("Shop '" + shopName + "' does not exist!")
                .method_27692(class_124.field_1061), false);
            return 0;
        }
        
        // Send shop data first
        MultiShopNetworkHandler.sendMultiShopData(player, shopName);
        
        // Open the shop
        player.method_17355(new class_3908() {
            @Override
            public class_1703 method_17357(int syncId, class_1661 inventory, class_1657 player) {
                // A new handler is built for each opening, using the sync id the server passes in.
                // shopName is captured from the enclosing call so the handler loads that shop.
                return new MultiShopScreenHandler(syncId, inventory, shopName);
            }
            
            // The title is plain text built by formatShopName, not a translation key; for example
            // "iron_tools" shows as "Iron Tools Shop".
            @Override
            public class_2561 method_5476() {
                // Format shop name for display
                return class_2561.method_43470(formatShopName(shopName));
            }
        });
        
        return 1;
    }
    
    /**
     * The result is the number of shops, or 0 when none are configured. The list reflects the
     * current config, so after a reload or create it can show names that have no /shop literal
     * yet.
     */
    private static int listShops(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        Set<String> shopNames = MultiShopConfig.getShopNames();
        
        if (shopNames.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No shops available.")
                .method_27692(class_124.field_1054), false);
            return 0;
        }
        
        source.method_9226(() -> class_2561.method_43470("Available shops:")
            .method_27692(class_124.field_1060), false);
        
        for (String shopName : shopNames) {
            source.method_9226(() -> class_2561.method_43470("  /shop " + shopName + " - " + formatShopName(shopName))
                .method_27692(class_124.field_1075), false);
        }
        
        return shopNames.size();
    }
    
    /**
     * The config is reloaded before the handlers because the handlers refresh from it. Any
     * exception from either step is caught and returned as 0 with a red message. If the second
     * step fails, the config stays reloaded. New shop names are not turned into /shop commands
     * here.
     */
    private static int reloadAllShops(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            MultiShopConfig.reload();
            MultiShopScreenHandler.reloadAllMultiShopHandlers();
            
            source.method_9226(() -> class_2561.method_43470("Multi-shop configurations reloaded successfully!")
                .method_27692(class_124.field_1060), true);
            
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("Failed to reload multi-shop configurations: " + e.getMessage())
                .method_27692(class_124.field_1061), false);
            return 0;
        }
    }
    
    private static int createNewShop(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // StringArgumentType.string() also accepts quoted input, so spaces, capitals or symbols
        // can arrive here. The pattern below rejects them and requires one or more characters from
        // a-z, 0-9 and underscore.
        String shopName = StringArgumentType.getString(context, "shopName");
        
        // Validate shop name
        if (!shopName.matches("[a-z0-9_]+")) {
            source.method_9226(() -> class_2561.method_43470("Shop name must contain only lowercase letters, numbers, and underscores!")
                .method_27692(class_124.field_1061), false);
            return 0;
        }
        
        // Check if shop already exists
        if (MultiShopConfig.shopExists(shopName)) {
            source.method_9226(() -> class_2561.method_43470("Shop '" + shopName + "' already exists!")
                .method_27692(class_124.field_1061), false);
            return 0;
        }
        
        // Add a dummy item to create the shop
        MultiShopConfig.addShopItem(shopName, "minecraft:stone", 
            new MultiShopConfig.ShopItem("minecraft:stone", 10, 2));
        
        // Remove the dummy item
        MultiShopConfig.removeShopItem(shopName, "minecraft:stone");
        
        // Reload config so the new shop is picked up
        MultiShopConfig.reload();
        
        // The shop is set up by calling addShopItem with a stone entry under the new name,
        // removing that same entry at once, and then reloading the config. register is the only
        // place that adds /shop literals, so the new name has no command until it runs again, as
        // the second message states.
        source.method_9226(() -> class_2561.method_43470("Created new shop: " + shopName)
            .method_27692(class_124.field_1060), true);
        source.method_9226(() -> class_2561.method_43470("Note: Server restart required to register the /shop " + shopName + " command")
            .method_27692(class_124.field_1054), false);
        
        return 1;
    }
    
    /**
     * Both prices are already bounded to 0 or more by the argument parsers. A missing shop returns
     * 0 without touching the config or any handler.
     */
    private static int addItemToShop(class_2168 source, String shopName, class_1799 itemStack, int buyPrice, int sellPrice) {
        // Check if shop exists
        if (!MultiShopConfig.shopExists(shopName)) {
            source.method_9226(() -> class_2561.method_43470("Shop '" + shopName + "' does not exist!")
                .method_27692(class_124.field_1061), false);
            return 0;
        }
        
        // The key is the item's toString(), the same derivation removeItemFromShop uses, so an add
        // and a later remove of one item address the same entry. Adding an item that is already
        // listed passes the same key to addShopItem again.
        String itemId = itemStack.method_7909().toString();
        MultiShopConfig.ShopItem shopItem = new MultiShopConfig.ShopItem(itemId, buyPrice, sellPrice);
        
        MultiShopConfig.addShopItem(shopName, itemId, shopItem);
        
        // Reload shop items for any open handlers of this shop
        for (MultiShopScreenHandler handler : MultiShopScreenHandler.getOpenHandlers()) {
            // Handlers are matched by exact shop name. Handlers for other shops keep their current
            // item lists.
            if (handler.getShopName().equals(shopName)) {
                handler.reloadShopItems();
            }
        }
        
        source.method_9226(() -> class_2561.method_43470("Added " + itemStack.method_7964().getString() + " to shop '" + shopName + 
                          "' (Buy: " + buyPrice + ", Sell: " + sellPrice + ")")
            .method_27692(class_124.field_1060), true);
        
        return 1;
    }
    
    /**
     * Follows the same steps as addItemToShop: the existence check, the toString() key, then a
     * refresh of the open handlers for this shop, so current viewers lose the item at once. It
     * returns 1 whether or not the item was listed.
     */
    private static int removeItemFromShop(class_2168 source, String shopName, class_1799 itemStack) {
        // Check if shop exists
        if (!MultiShopConfig.shopExists(shopName)) {
            source.method_9226(() -> class_2561.method_43470("Shop '" + shopName + "' does not exist!")
                .method_27692(class_124.field_1061), false);
            return 0;
        }
        
        String itemId = itemStack.method_7909().toString();
        MultiShopConfig.removeShopItem(shopName, itemId);
        
        // Reload shop items for any open handlers of this shop
        for (MultiShopScreenHandler handler : MultiShopScreenHandler.getOpenHandlers()) {
            if (handler.getShopName().equals(shopName)) {
                handler.reloadShopItems();
            }
        }
        
        source.method_9226(() -> class_2561.method_43470("Removed " + itemStack.method_7964().getString() + " from shop '" + shopName + "'")
            .method_27692(class_124.field_1060), true);
        
        return 1;
    }
    
    /**
     * Splits on underscores, uppercases the first letter of each part, lowercases the rest, and
     * appends " Shop": "iron_tools" gives "Iron Tools Shop". Adjacent underscores leave an empty
     * part that still gets a separating space, so "a__b" gives "A  B Shop". Trailing underscores
     * vanish because split drops trailing empty strings.
     */
    private static String formatShopName(String shopName) {
        // Capitalize first letter of each word
        String[] words = shopName.split("_");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i > 0) formatted.append(" ");
            String word = words[i];
            if (!word.isEmpty()) {
                formatted.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    formatted.append(word.substring(1).toLowerCase());
                }
            }
        }
        // An empty name splits into one empty part, so the result here would be " Shop".
        return formatted.toString() + " Shop";
    }
}
