/*
 * Adds a reload child to /shop that re-reads ShopConfig, refreshes every shop screen handler, and
 * then pushes fresh data to each player whose shop is still open. Only the reload literal carries
 * the method_9259(3) requirement, so the rest of /shop keeps its own rules. The steps run in a
 * fixed order, so the data sent to players is built after the config has been reloaded.
 */
package harsh.shopmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.network.ShopNetworkHandler;
import harsh.shopmod.screen.ShopScreenHandler;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReloadShopCommand {
    /**
     * Created from Shopmod's class, so these messages use the same logger name as the main mod
     * class.
     */
    private static final Logger LOGGER = LogManager.getLogger(Shopmod.class);

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("shop")
            .then(class_2170.method_9247("reload")
                .requires(source -> source.method_9259(3))
                .executes(ReloadShopCommand::execute)
            )
        );
    }

    /**
     * An exception at any step skips the remaining steps, logs the stack trace and returns 0 with
     * a red message. Steps that finished before it, such as the config reload, stay in effect.
     */
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            // Reload the config
            ShopConfig.reload();
            LOGGER.info("Shop config reloaded successfully");
            
            // Reload all shop handlers
            ShopScreenHandler.reloadAllShopHandlers();
            LOGGER.info("All shop handlers reloaded");
            
            // Send updated data to all players with open shops
            List<ShopScreenHandler> openHandlers = ShopScreenHandler.getOpenHandlers();
            LOGGER.info("Found {} open shop handlers", openHandlers.size());
            for (ShopScreenHandler handler : openHandlers) {
                // Handlers whose player is not a class_3222 are skipped, because sendShopData
                // takes a class_3222. Its return value goes straight to updateCategories, so the
                // handler's categories match what that player was just sent.
                if (handler.getPlayer() instanceof class_3222) {
                    class_3222 serverPlayer = (class_3222) handler.getPlayer();
                    LOGGER.info("Sending updated shop data to player: {}", serverPlayer.method_5477().getString());
                    handler.updateCategories(ShopNetworkHandler.sendShopData(serverPlayer));
                }
            }
            
            // Send success message
            source.method_9226(() -> class_2561.method_43470("Shop configuration reloaded successfully!")
                .method_27692(class_124.field_1060), true);
            
            return 1;
        } catch (Exception e) {
            LOGGER.error("Failed to reload shop configuration", e);
            source.method_9226(() -> class_2561.method_43470("Failed to reload shop configuration: " + e.getMessage())
                .method_27692(class_124.field_1061), false);
            return 0;
        }
    }
}
