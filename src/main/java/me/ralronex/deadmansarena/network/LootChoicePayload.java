/*
 * Sends the loot items a player may choose from, plus the current wave and total waves survived,
 * from server to client. The list is encoded by lifting LootItem.CODEC into a list codec, followed
 * by two ints, and the constructor rebuilds the record in that order.
 */
package me.ralronex.deadmansarena.network;

import java.util.List;

import me.ralronex.deadmansarena.data.LootItem;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LootChoicePayload(List<LootItem> availableLoot, int currentWave, int totalWavesSurvived) implements class_8710 {
    /**
     * Raw identifier only; registration and method_56479 use the typed ID built from it.
     */
    public static final class_2960 PACKET_ID = class_2960.method_60655("deadmansarena", "loot_choice");
    public static final class_8710.class_9154<LootChoicePayload> ID = new class_8710.class_9154<>(PACKET_ID);
    public static final class_9139<class_9129, LootChoicePayload> CODEC = class_9139.method_56436(
            LootItem.CODEC.method_56433(class_9135.method_56363()), LootChoicePayload::availableLoot,
            class_9135.field_48550, LootChoicePayload::currentWave,
            class_9135.field_48550, LootChoicePayload::totalWavesSurvived,
            LootChoicePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
