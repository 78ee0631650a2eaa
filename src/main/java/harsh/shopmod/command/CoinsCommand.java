/*
 * Registers the /balance command tree and the /dollars, /coins, /gems and /gem shortcuts with a
 * Brigadier dispatcher, and holds the handlers they run. Each handler gets the ShopEconomyCompat
 * singleton and reads or changes balances by player id under one of two currency keys,
 * impactor:dollars or chaos:gems. Commands that change a balance always follow the same order:
 * change the economy, save the player's data through PlayerData, sync that one currency through
 * ShopNetworkHandler, then report to the source. The history and audit handlers instead read the
 * transaction list kept in PlayerData and either print it or compare its totals with the live
 * balance.
 */
package harsh.shopmod.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import harsh.shopmod.api.ShopEconomyCompat;
import harsh.shopmod.data.PlayerData;
import harsh.shopmod.network.ShopNetworkHandler;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Command to manage player coins.
 * View your balance: /balance
 * Admin commands: /balance give/take/set [player]
 * Transaction history: /balance history 
 */
public class CoinsCommand {
    
    /**
     * The whole tree is built in this one call, and Brigadier runs the executes on the deepest
     * node the input reaches. Under give, take and set, the trailing dollars or gems literal is
     * optional: the executes attached to the amount node after the two literals handles input that
     * stops at the amount, and it uses impactor:dollars. give and take accept amounts from 1 and
     * set from 0, so setting a player to 0 parses but giving 0 is rejected. /dollars and /coins
     * repeat only the plain and player forms of /balance.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The history node carries the level-2 check itself, so even viewing one's own history
        // needs it; count is limited to 1..100 and defaults to 10. The audit node resolves its
        // argument with class_2191 and passes only the first profile of the result to auditPlayer.
        // The bare player argument at the end of the tree lets /balance followed by a name show
        // another player's balance, behind the same level-2 check.
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("balance")
            // Basic balance check
            .executes(ctx -> showBalance(ctx.getSource()))
            
            // Admin give command
            .then(LiteralArgumentBuilder.<class_2168>literal("give")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .then(class_2170.method_9247("dollars")
                            .executes(ctx -> giveCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "impactor:dollars"
                            ))
                        )
                        .then(class_2170.method_9247("gems")
                            .executes(ctx -> giveCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "chaos:gems"
                            ))
                        )
                        // Default to dollars if no currency specified
                        .executes(ctx -> giveCoins(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "amount"),
                            "impactor:dollars"
                        ))
                    )
                )
            )
            
            // Admin take command
            .then(LiteralArgumentBuilder.<class_2168>literal("take")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .then(class_2170.method_9247("dollars")
                            .executes(ctx -> takeCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "impactor:dollars"
                            ))
                        )
                        .then(class_2170.method_9247("gems")
                            .executes(ctx -> takeCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "chaos:gems"
                            ))
                        )
                        // Default to dollars if no currency specified
                        .executes(ctx -> takeCoins(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "amount"),
                            "impactor:dollars"
                        ))
                    )
                )
            )
            
            // Admin set command
            .then(LiteralArgumentBuilder.<class_2168>literal("set")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                        .then(class_2170.method_9247("dollars")
                            .executes(ctx -> setCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "impactor:dollars"
                            ))
                        )
                        .then(class_2170.method_9247("gems")
                            .executes(ctx -> setCoins(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                "chaos:gems"
                            ))
                        )
                        // Default to dollars if no currency specified
                        .executes(ctx -> setCoins(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "amount"),
                            "impactor:dollars"
                        ))
                    )
                )
            )
            
            // Transaction history command
            .then(LiteralArgumentBuilder.<class_2168>literal("history")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .executes(ctx -> showHistory(ctx.getSource(), 10))
                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
                    .executes(ctx -> showHistory(
                        ctx.getSource(),
                        IntegerArgumentType.getInteger(ctx, "count")
                    ))
                )
                // Admin version to check other players' history
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .requires(source -> source.method_9259(2))
                    .executes(ctx -> showPlayerHistory(
                        ctx.getSource(),
                        class_2186.method_9315(ctx, "player"),
                        10
                    ))
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
                        .executes(ctx -> showPlayerHistory(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "count")
                        ))
                    )
                )
            )
            
            // Audit command
            .then(LiteralArgumentBuilder.<class_2168>literal("audit")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .then(class_2170.method_9244("player", class_2191.method_9329())
                    .executes(ctx -> auditPlayer(
                        ctx.getSource(),
                        class_2191.method_9330(ctx, "player").iterator().next()
                    ))
                )
            )
            
            // Admin balance command for players
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .requires(source -> source.method_9259(2))
                .executes(ctx -> showBalance(
                    ctx.getSource(),
                    class_2186.method_9315(ctx, "player")
                ))
            )
        );
        
        // Add /dollars alias for dollars balance
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("dollars")
            .executes(ctx -> showBalance(ctx.getSource()))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .requires(source -> source.method_9259(2))
                .executes(ctx -> showBalance(
                    ctx.getSource(),
                    class_2186.method_9315(ctx, "player")
                ))
            )
        );
        
        // Add /coins alias for dollars
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("coins")
            .executes(ctx -> showBalance(ctx.getSource()))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .requires(source -> source.method_9259(2))
                .executes(ctx -> showBalance(
                    ctx.getSource(),
                    class_2186.method_9315(ctx, "player")
                ))
            )
        );
        
        // Add /gems command for gems
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("gems")
            .executes(ctx -> showGems(ctx.getSource()))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .requires(source -> source.method_9259(2))
                .executes(ctx -> showGems(
                    ctx.getSource(),
                    class_2186.method_9315(ctx, "player")
                ))
            )
        );
        
        // Add /gem alias
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("gem")
            .executes(ctx -> showGems(ctx.getSource()))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .requires(source -> source.method_9259(2))
                .executes(ctx -> showGems(
                    ctx.getSource(),
                    class_2186.method_9315(ctx, "player")
                ))
            )
        );
    }
    
    /**
     * Show a player their own balance
     */
    private static int showBalance(class_2168 source) throws CommandSyntaxException {
        // This overload declares CommandSyntaxException because it must read the caller from the
        // source instead of receiving a target.
        class_3222 player = source.method_9207();
        // The economy is fetched as a singleton on every call rather than held in a field.
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        // Both currencies are read separately by key so that one message can report dollars and
        // gems together.
        int dollars = shopEconomy.getBalance(player.method_5667(), "impactor:dollars");
        int gems = shopEconomy.getBalance(player.method_5667(), "chaos:gems");
        
        source.method_9226(() -> class_2561.method_43470(
            "You have ₽" + formatCurrency(dollars) + " and " + formatCurrency(gems) + " Gems"
        ), false);
        
        // Only the dollar balance becomes the command's integer result, so a balance of 0 yields 0
        // even though the command ran; gems appear only in the message.
        return dollars;
    }
    
    /**
     * Show an admin the balance of another player
     */
    private static int showBalance(class_2168 source, class_3222 target) {
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        int dollars = shopEconomy.getBalance(target.method_5667(), "impactor:dollars");
        int gems = shopEconomy.getBalance(target.method_5667(), "chaos:gems");
        
        source.method_9226(() -> class_2561.method_43470(
            target.method_5477().getString() + " has ₽" + formatCurrency(dollars) + " and " + formatCurrency(gems) + " Gems"
        ), false);
        
        // As in the self overload, only dollars are returned to the dispatcher.
        return dollars;
    }
    
    /**
     * Show a player their gems balance
     */
    private static int showGems(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        // Only the gems key is read here, unlike showBalance, which reads both.
        int gems = shopEconomy.getBalance(player.method_5667(), "chaos:gems");
        
        source.method_9226(() -> class_2561.method_43470(
            "You have " + formatCurrency(gems) + " Gems"
        ), false);
        
        // The gems count is the command result, so /gems and /balance return different numbers for
        // the same player.
        return gems;
    }
    
    /**
     * Show an admin the gems of another player
     */
    private static int showGems(class_2168 source, class_3222 target) {
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        int gems = shopEconomy.getBalance(target.method_5667(), "chaos:gems");
        
        source.method_9226(() -> class_2561.method_43470(
            target.method_5477().getString() + " has " + formatCurrency(gems) + " Gems"
        ), false);
        
        return gems;
    }
    
    /**
     * Give coins to a player
     */
    private static int giveCoins(class_2168 source, class_3222 target, int amount, String currencyKey) {
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        // register's lower bound of 1 means amount is never zero or negative when it reaches this
        // call.
        shopEconomy.addCurrency(target.method_5667(), amount, currencyKey);
        
        // Save and sync data
        PlayerData.savePlayerData(target);
        // The sync sends only the currency key that changed; the other currency is not resent.
        ShopNetworkHandler.syncPlayerCoinsForCurrency(target, currencyKey);
        
        // Notify the admin
        String currencyName = currencyLabel(currencyKey);
        // Unlike the balance reports, this message passes true as the second argument, as take and
        // set also do.
        source.method_9226(() -> class_2561.method_43470(
            "Gave " + amount + " " + currencyName + " to " + target.method_5477().getString()
        ), true);
        
        // The balance is read again after the change, so the result is the new total, e.g. 200
        // plus a give of 50 returns 250 if nothing else changed it.
        return shopEconomy.getBalance(target.method_5667(), currencyKey);
    }
    
    /**
     * Take coins from a player
     */
    private static int takeCoins(class_2168 source, class_3222 target, int amount, String currencyKey) {
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        // A false result from removeCurrency is what sends the admin the not-enough message below.
        boolean success = shopEconomy.removeCurrency(target.method_5667(), amount, currencyKey);
        
        if (success) {
            // Save and sync data
            PlayerData.savePlayerData(target);
            // Saving and syncing run only on success, so a failed take leaves the stored data and
            // the client untouched by this command.
            ShopNetworkHandler.syncPlayerCoinsForCurrency(target, currencyKey);
            
            // Notify the admin
            String currencyName = currencyLabel(currencyKey);
            source.method_9226(() -> class_2561.method_43470(
                "Took " + amount + " " + currencyName + " from " + target.method_5477().getString()
            ), true);
            
            return shopEconomy.getBalance(target.method_5667(), currencyKey);
        } else {
            // The failure goes through method_9213 rather than the normal message call, and the
            // command returns 0.
            source.method_9213(class_2561.method_43470(
                target.method_5477().getString() + " doesn't have enough " + currencyLabel(currencyKey)
            ));
            return 0;
        }
    }
    
    /**
     * Set a player's coin balance
     */
    private static int setCoins(class_2168 source, class_3222 target, int amount, String currencyKey) {
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        
        // Get current balance
        int currentBalance = shopEconomy.getBalance(target.method_5667(), currencyKey);
        
        // Calculate the difference
        int difference = amount - currentBalance;
        
        // Either add or remove the difference
        if (difference > 0) {
            // set works by moving the balance by the difference: holding 500 with a target of 200
            // gives -300, so 300 is removed; holding 200 with a target of 500 gives 300, so 300 is
            // added.
            shopEconomy.addCurrency(target.method_5667(), difference, currencyKey);
        } else if (difference < 0) {
            // The boolean from removeCurrency is not checked here, so the code goes on to save,
            // sync and report the requested amount whatever it returned.
            shopEconomy.removeCurrency(target.method_5667(), Math.abs(difference), currencyKey);
        }
        // If difference is 0, no action needed
        
        // Save and sync data
        PlayerData.savePlayerData(target);
        // Saving and syncing run even when the difference was 0, so setting a player to their
        // current balance still writes and resends.
        ShopNetworkHandler.syncPlayerCoinsForCurrency(target, currencyKey);
        
        // Notify the admin
        String currencyName = currencyLabel(currencyKey);
        source.method_9226(() -> class_2561.method_43470(
            "Set " + target.method_5477().getString() + "'s " + currencyName + " balance to " + amount
        ), true);
        
        // The result is the requested amount, not a balance read again as in give and take.
        return amount;
    }
    
    /**
     * Turns a currency key into a display name: null and the two known keys map to fixed names.
     * Any other key uses the text after the first colon, or the whole key if there is no colon,
     * with its first character upper-cased, so shop:gold gives Gold and tokens gives Tokens. An
     * empty id, such as a key ending in a colon, makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    private static String currencyLabel(String currencyKey) {
        if (currencyKey == null) return "Dollars";
        if (currencyKey.equals("impactor:dollars")) return "Dollars";
        if (currencyKey.equals("chaos:gems")) return "Gems";

        // The limit of 2 splits only at the first colon, so a:b:c yields the id b:c, shown as B:c.
        String[] parts = currencyKey.split(":", 2);
        String id = parts.length > 1 ? parts[1] : parts[0];
        return Character.toUpperCase(id.charAt(0)) + id.substring(1);
    }
    
    /**
     * Show a player their own transaction history
     */
    private static int showHistory(class_2168 source, int count) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Own history takes the same path as another player's, with the caller as the target.
        return showPlayerHistory(source, player, count);
    }
    
    /**
     * Show a player's transaction history to another player (usually admin)
     */
    private static int showPlayerHistory(class_2168 source, class_3222 target, int count) {
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(target);
        
        // count arrives as 1..100, or as 10 by default from register, and is passed straight to
        // getRecentTransactions.
        List<PlayerData.Transaction> transactions = data.getRecentTransactions(count);
        
        if (transactions.isEmpty()) {
            // The wording depends on reference equality between the source's method_44023 and the
            // target, so only that same player object gets the first-person text.
            if (source.method_44023() == target) {
                source.method_9226(() -> class_2561.method_43470(
                    "You have no transaction history."
                ), false);
            } else {
                source.method_9226(() -> class_2561.method_43470(
                    target.method_5477().getString() + " has no transaction history."
                ), false);
            }
            // An empty list returns 0 after the notice; otherwise the result is the number of
            // lines printed.
            return 0;
        }
        
        if (source.method_44023() == target) {
            source.method_9226(() -> class_2561.method_43470(
                "Your recent transactions:"
            ), false);
        } else {
            source.method_9226(() -> class_2561.method_43470(
                target.method_5477().getString() + "'s recent transactions:"
            ), false);
        }
        
        // Display transactions from last to first
        for (int i = transactions.size() - 1; i >= 0; i--) {
            // The loop walks from the last index down to 0, so the entries print in the reverse of
            // the list's order; each line is the transaction's toString.
            PlayerData.Transaction transaction = transactions.get(i);
            // transaction is a new local on each iteration, so each lambda captures its own entry.
            source.method_9226(() -> class_2561.method_43470(
                transaction.toString()
            ), false);
        }
        
        return transactions.size();
    }
    
    /**
     * Audit a player's transaction history and calculate totals
     */
    private static int auditPlayer(class_2168 source, GameProfile profile) {
        // The audit works from the profile's id, so it reads PlayerData by id and needs no player
        // object.
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(profile.getId());
        // The full list is used here, not the recent slice that history shows.
        List<PlayerData.Transaction> transactions = data.getTransactions();
        
        int totalGains = 0;
        int totalSpending = 0;
        
        // Calculate totals from transaction history
        for (PlayerData.Transaction tx : transactions) {
            int amount = tx.getAmount();
            switch (tx.getType()) {
                case BUY:
                    // BUY amounts are added to spending exactly as stored, so a BUY's sign is not
                    // adjusted.
                    totalSpending += amount;
                    break;
                case SELL:
                    // A sale stored as -500 or as 500 adds 500 either way.
                    totalGains += Math.abs(amount); // Always add as gain
                    break;
                // A negative ADMIN amount lowers totalGains rather than raising totalSpending, so
                // gains can fall below zero.
                case ADMIN:
                    // For admin transactions, positive amount is a gain, negative is a spending
                    totalGains += amount;
                    break;
                // Transaction types other than BUY, SELL and ADMIN do not enter the totals.
                default:
                    break;
            }
        }
        
        // Get player's current actual balance
        ShopEconomyCompat shopEconomy = ShopEconomyCompat.getInstance();
        // This getBalance overload takes no currency key, unlike the two-argument calls used
        // elsewhere in this file.
        int actualBalance = shopEconomy.getBalance(profile.getId());
        
        // Calculate expected vs actual
        int expectedBalance = totalGains - totalSpending;
        // Worked example: BUY 300, SELL 500 and ADMIN -100 give gains of 400 and spending of 300,
        // so the expected balance is 100; an actual balance of 250 gives a difference of 150.
        int difference = actualBalance - expectedBalance;
        
        // The totals were reassigned in the loop, so they are copied into new locals because the
        // lambdas below may only capture effectively final variables.
        int finalGains = totalGains;
        int finalSpending = totalSpending;
        int finalBalance = actualBalance;
        int finalDifference = difference;
        
        // Show the audit results
        source.method_9226(() -> class_2561.method_43470(
            "=== Transaction Audit for " + profile.getName() + " ==="
        ), false);
        
        source.method_9226(() -> class_2561.method_43470(
            "Total gains: " + formatCurrency(finalGains) + " coins"
        ), false);
        
        source.method_9226(() -> class_2561.method_43470(
            "Total spending: " + formatCurrency(finalSpending) + " coins"
        ), false);
        
        source.method_9226(() -> class_2561.method_43470(
            "Net from transactions: " + formatCurrency(finalGains - finalSpending) + " coins"
        ), false);
        
        source.method_9226(() -> class_2561.method_43470(
            "Actual balance: " + formatCurrency(finalBalance) + " coins"
        ), false);
        
        source.method_9226(() -> class_2561.method_43470(
            "Difference: " + formatCurrency(finalDifference) + " coins"
        ), false);
        
        // If there's a large difference, flag it as suspicious
        if (finalDifference > 100000) {
            // Only a positive difference above 100000 is flagged, styled with
            // class_124.field_1061; an actual balance far below the expected one prints no
            // warning.
            source.method_9226(() -> class_2561.method_43470(
                "Large difference!"
            ).method_27692(class_124.field_1061), false);
        }
        
        // An audit always returns 0, whatever the totals.
        return 0;
    }
    
    private static String formatCurrency(int amount) {
        // %,d inserts the default locale's grouping separators, e.g. 1234567 prints as 1,234,567
        // under an English locale, and negative differences keep their minus sign.
        return String.format("%,d", amount);
    }
}
