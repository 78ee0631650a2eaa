/*
 * Defines a payload holding one balance string under the chaosclient:balance_sync identifier, with
 * a codec that writes and reads that string.
 */
package harsh.chaosclient.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload carrying a player's balance as a string.
 */
public record BalanceSyncPayload(String balance) implements class_8710 {

    public static final class_8710.class_9154<BalanceSyncPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("chaosclient", "balance_sync"));

    /**
     * Encodes through the balance accessor and decodes by passing the read string to the
     * constructor.
     */
    public static final class_9139<class_9129, BalanceSyncPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, BalanceSyncPayload::balance,
            BalanceSyncPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
