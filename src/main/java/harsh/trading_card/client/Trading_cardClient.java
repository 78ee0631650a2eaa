/*
 * Client entry point. It runs the pack-opening and trade-in setup, binds TradeInScreen to the
 * trade-in handler type and registers a B key binding. It also adds a "card_type" item property to
 * every registered trading card that always yields 0. It then installs the tick hook that opens
 * CardBinderScreen from a held binder or the key, plus network and disconnect handlers and a
 * resource reload listener. Pending withdrawals are cleared on disconnect and after each received
 * card collection packet updates the client cache.
 */
package harsh.trading_card.client;

import harsh.trading_card.CardBinderItem;
import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;
import harsh.trading_card.network.CardCollectionPacket;
import harsh.trading_card.network.WithdrawCardPacket;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import net.minecraft.class_5272;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class Trading_cardClient implements ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("trading_card_client");

    /**
     * Static so the tick lambda can read it. It is assigned in onInitializeClient before
     * registerClientTickEvents runs.
     */
    private static class_304 openCardBinderKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Trading Card Client");


        PackOpeningClient packOpeningClient = new PackOpeningClient();
        packOpeningClient.onInitializeClient();

        TradeInClient.registerHandlers();

        // TradeInScreen::new fits because its constructor takes the handler, the inventory and the
        // title.
        class_3929.method_17542(Trading_card.TRADE_IN_SCREEN_HANDLER, TradeInScreen::new);

        openCardBinderKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.trading_card.open_card_binder",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.trading_card.general"
        ));


        // Every card in TRADING_CARDS gets the same property, which returns 0.0F for any stack,
        // world or entity.
        Trading_card.TRADING_CARDS.forEach((name, item) -> {
            class_5272.method_27879(item, class_2960.method_60655("trading_card", "card_type"),
                    (stack, world, entity, seed) -> 0.0F);
        });

        registerClientTickEvents();
        registerNetworkHandlers();
        registerClientEvents();
        registerCustomFont();

        LOGGER.info("Trading Card Client initialization complete");
    }

    /**
     * The listener, with id trading_card:fonts, only logs on each client resource reload.
     */
    private void registerCustomFont() {
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        return class_2960.method_60655("trading_card", "fonts");
                    }

                    @Override
                    public void method_14491(class_3300 manager) {
                        LOGGER.info("Loading custom fonts for Trading Card Mod");
                    }
                });
    }

    private void registerClientTickEvents() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // The check needs a player, field_1904 held down and no open screen, so a binder
            // screen is not reopened every tick. Hands are checked in class_1268.values() order,
            // and a TradingCardItem ends the search. A binder therefore opens only when it is
            // found in a hand checked before any trading card.
            if (client.field_1724 != null && client.field_1690.field_1904.method_1434() && client.field_1755 == null) {
                for (class_1268 hand : class_1268.values()) {
                    if (client.field_1724.method_5998(hand).method_7909() instanceof TradingCardItem) {
                        break;
                    }
                    if (client.field_1724.method_5998(hand).method_7909() instanceof CardBinderItem) {
                        client.method_1507(new CardBinderScreen(client.field_1724.method_5998(hand)));
                        break;
                    }
                }
            }


            // The key path opens the binder with the no-argument constructor, guarded the same way
            // by the no-open-screen check.
            if (client.field_1724 != null && openCardBinderKey.method_1436() && client.field_1755 == null) {
                client.method_1507(new CardBinderScreen());
            }
        });
    }

    private void registerClientEvents() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOGGER.info("Disconnected from server, clearing pending withdrawals");
            WithdrawCardClient.clearAllPendingWithdrawals();
        });
    }

    private void registerNetworkHandlers() {
        WithdrawCardPacket.register();
        ClientPlayNetworking.registerGlobalReceiver(
                CardCollectionPacket.CardCollectionPayload.ID,
                (payload, context) -> {
                    // The payload is parsed in the receiver. The cache update and the clearing of
                    // pending withdrawals are then queued together through
                    // context.client().execute, with the cache updated first.
                    CardCollectionPacket.Pair<Map<String, List<String>>, Map<String, Integer>> cardData = payload.parseData();

                    context.client().execute(() -> {
                        CardCollectionManager.updateClientCache(cardData.getKey(), cardData.getValue());
                        WithdrawCardClient.clearAllPendingWithdrawals();
                    });
                }
        );
    }
}
