/*
 * Two Fabric events fire around each egg: one is given the Pokémon properties before the egg item
 * exists, and one is given the finished stack.
 */
package com.elnonix.cobblemon.daycareplus.api;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1799;

/**
 * Events around each egg the daycare produces: before its item is made, and after.
 */
public interface DaycarePlusEvents {
    /**
     * The array-backed invoker calls each registered listener in turn with the same properties
     * object.
     */
    Event<PreEggProduced> PRE_EGG_PRODUCED = EventFactory.createArrayBacked(PreEggProduced.class, listeners -> properties -> {
        for (PreEggProduced listener : listeners) {
            listener.beforeItemCreated(properties);
        }
    });

    /**
     * Listeners receive the egg stack itself rather than a description of it.
     */
    Event<PostEggProduced> POST_EGG_PRODUCED = EventFactory.createArrayBacked(PostEggProduced.class, listeners -> egg -> {
        for (PostEggProduced listener : listeners) {
            listener.afterItemCreated(egg);
        }
    });

    interface PreEggProduced {
        void beforeItemCreated(PokemonProperties properties);
    }

    interface PostEggProduced {
        void afterItemCreated(class_1799 egg);
    }
}
