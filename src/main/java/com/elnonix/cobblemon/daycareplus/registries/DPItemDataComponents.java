package com.elnonix.cobblemon.daycareplus.registries;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;
import com.mojang.serialization.Codec;

import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9331;

import io.netty.buffer.ByteBuf;

/**
 * The item data the daycare keeps on its stacks; each is saved with the stack and sent to clients.
 */
public final class DPItemDataComponents {
    /** Steps an egg still needs before it hatches. */
    public static final class_9331<Integer> EGG_STEPS = register("egg_steps", Codec.INT, class_9135.field_49675);
    /** The Pokémon an egg holds, as Pokémon properties text. */
    public static final class_9331<String> EGG_PROPERTIES = register("egg_properties", Codec.STRING, class_9135.field_48554);
    /** How many boosts a booster item adds. */
    public static final class_9331<Integer> BOOST_AMOUNT = register("boost_amount", Codec.INT, class_9135.field_49675);

    private DPItemDataComponents() {
    }

    /** Loading this class registers the components. */
    public static void register() {
    }

    private static <T> class_9331<T> register(String name, Codec<T> codec, class_9139<? super ByteBuf, T> packetCodec) {
        return class_2378.method_10230(class_7923.field_49658, DaycarePlusMain.identifier(name),
                class_9331.<T>method_57873().method_57881(codec).method_57882(packetCodec).method_57880());
    }
}
