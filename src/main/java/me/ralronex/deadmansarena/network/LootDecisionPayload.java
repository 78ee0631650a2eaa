/*
 * The only client-to-server payload here: a single boolean saying whether the player collects
 * loot, registered on the C2S play registry in NetworkHandler.
 */
package me.ralronex.deadmansarena.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LootDecisionPayload(boolean collectLoot) implements class_8710 {
    public static final class_2960 PACKET_ID = class_2960.method_60655("deadmansarena", "loot_decision");
    public static final class_8710.class_9154<LootDecisionPayload> ID = new class_8710.class_9154<>(PACKET_ID);
    /**
     * One-field codec pairing the boolean with the record constructor.
     */
    public static final class_9139<class_9129, LootDecisionPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, LootDecisionPayload::collectLoot,
            LootDecisionPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
