/*
 * Starts the mod's common side in a fixed order: the options file is read first, so everything set
 * up after it sees the file's values. Then the item data components, items and stats are
 * registered, followed by the two payload types and the handler for actions the client sends. Next
 * come the per-tick work, the join hook and the Fabric event handlers. Extension entrypoints run
 * last, once all of this is in place. The daycare manager is looked up per server on each call
 * rather than held here.
 */
package com.elnonix.cobblemon.daycareplus;

import com.elnonix.cobblemon.daycareplus.api.DaycarePlusInitializer;
import com.elnonix.cobblemon.daycareplus.breeding.DaycareManager;
import com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions;
import com.elnonix.cobblemon.daycareplus.handler.EggHatchHandler;
import com.elnonix.cobblemon.daycareplus.handler.FabricEventHandler;
import com.elnonix.cobblemon.daycareplus.networking.DaycareActionC2S;
import com.elnonix.cobblemon.daycareplus.networking.OpenDaycareScreenS2C;
import com.elnonix.cobblemon.daycareplus.registries.DPItemDataComponents;
import com.elnonix.cobblemon.daycareplus.registries.DPItems;
import com.elnonix.cobblemon.daycareplus.registries.DPStats;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common start: options, registries, payloads, the daycare and egg ticks, and the extension entrypoints.
 */
public class DaycarePlusMain implements ModInitializer {
    public static final String MOD_ID = "daycareplus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Namespaces a path under MOD_ID, so identifier("pokemon_egg") names daycareplus:pokemon_egg;
     * the registries and resources use it for every id they create.
     */
    public static class_2960 identifier(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        DaycarePlusOptions.load();
        DPItemDataComponents.register();
        DPItems.register();
        DPStats.register();

        // Each payload id is paired with its codec for its direction before the receiver below is
        // bound to the client-to-server id.
        PayloadTypeRegistry.playS2C().register(OpenDaycareScreenS2C.ID, OpenDaycareScreenS2C.CODEC);
        PayloadTypeRegistry.playC2S().register(DaycareActionC2S.ID, DaycareActionC2S.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(DaycareActionC2S.ID,
                (payload, context) -> DaycareManager.get(context.server()).handleAction(context.player(), payload, context.server()));

        // At the end of every server tick, the daycare's tick runs before the egg hatch tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            DaycareManager.get(server).tick(server);
            EggHatchHandler.tick(server);
        });
        // Hands the joining connection's player to the daycare manager's flushMessages.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> DaycareManager.get(server).flushMessages(handler.field_14140));
        FabricEventHandler.register();

        // Every class listed under the "daycareplus" entrypoint key runs after all the
        // registration above.
        for (DaycarePlusInitializer initializer : FabricLoader.getInstance().getEntrypoints(MOD_ID, DaycarePlusInitializer.class)) {
            initializer.onInitialize();
        }
    }
}
