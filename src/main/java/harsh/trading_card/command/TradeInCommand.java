/*
 * Registers the cardtrade command and its reload subcommand with a Brigadier dispatcher. Running
 * cardtrade from a class_3222 source opens a TradeInScreenHandler menu for that sender. The reload
 * branch re-reads TradeConfig from disk and reports the new values to the sender. It then pushes
 * the success chance, the daily limit and each player's remaining trade count to every online
 * player returned by method_14571, through ConfigSyncPacket.
 */
package harsh.trading_card.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import harsh.trading_card.config.TradeConfig;
import harsh.trading_card.data.PlayerTradeData;
import harsh.trading_card.network.ConfigSyncPacket;
import harsh.trading_card.screen.TradeInScreenHandler;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public class TradeInCommand {

    /**
     * The reload literal is nested under cardtrade with its own requires check, so it asks
     * method_9259(3) while the bare command asks method_9259(2); each branch runs its own handler.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("cardtrade")
                        .requires(source -> source.method_9259(2))
                        .executes(TradeInCommand::execute)
                        .then(
                                class_2170.method_9247("reload")
                                        .requires(source -> source.method_9259(3))
                                        .executes(TradeInCommand::reloadConfig)
                        )
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        // Only a class_3222 source gets a menu; any other source receives an error message and
        // result 0.
        if (source.method_9228() instanceof class_3222) {
            class_3222 player = (class_3222) source.method_9228();

            // The class_747 factory builds a fresh TradeInScreenHandler from the syncId and
            // inventory it is handed, and the menu gets an empty title text.
            player.method_17355(new class_747(
                    (syncId, inventory, playerEntity) -> new TradeInScreenHandler(syncId, inventory),
                    class_2561.method_43470("")
            ));

            return 1;
        } else {
            source.method_9213(class_2561.method_43470("This command can only be used by players"));
            return 0;
        }
    }

    private static int reloadConfig(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        // TradeConfig.reloadConfig swaps in a new instance only when it returns true, so
        // getInstance here yields the freshly read values.
        if (TradeConfig.reloadConfig()) {
            TradeConfig config = TradeConfig.getInstance();

            // Send success message
            source.method_9226(() -> class_2561.method_43470("§aTrade config reloaded successfully!"), true);
            source.method_9226(() -> class_2561.method_43470("§7Success chance: " + config.getSuccessChancePercent() + "%"), false);
            source.method_9226(() -> class_2561.method_43470("§7Daily limit: " + config.getDailyTradeLimit() + " trades"), false);
            source.method_9226(() -> class_2561.method_43470("§7Blacklisted cards: " + config.getBlacklistedCards().size()), false);

            // Sync to all online players
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // Remaining trades are recomputed against the reloaded daily limit, so a changed
                // limit reaches each client straight away.
                int remaining = PlayerTradeData.getRemainingTrades(
                        player.method_5667(),
                        config.getDailyTradeLimit()
                );

                ConfigSyncPacket.sendToPlayer(
                        player,
                        config.getSuccessChancePercent(),
                        config.getDailyTradeLimit(),
                        remaining
                );
            }

            source.method_9226(() -> class_2561.method_43470("§7Config synced to " + source.method_9211().method_3760().method_14571().size() + " online players"), false);

        } else {
            source.method_9213(class_2561.method_43470("§cFailed to reload trade config! Check server logs for details."));
        }

        // Returns 1 in both branches, so a failed reload shows up only through the error message.
        return 1;
    }
}
