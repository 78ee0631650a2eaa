/*
 * Carries a list of Pokémon UUID strings in a requested team order. writePayload sends an int
 * count followed by each string, and readPayload rebuilds the list in the same sequence, so
 * position in the list is the order being sent.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries a new team order as a list of Pokémon UUIDs.
 */
public record ReorderTeamPayload(List<String> orderedUuids) implements class_8710 {

    public static final class_8710.class_9154<ReorderTeamPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobbletournaments", "reorder_team"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static final class_9139<class_2540, ReorderTeamPayload> CODEC =
        class_9139.method_56438(ReorderTeamPayload::writePayload, ReorderTeamPayload::readPayload);

    /**
     * Capacity is clamped to the readable bytes and never negative; a negative size yields an
     * empty list.
     */
    private static ReorderTeamPayload readPayload(class_2540 buf) {
        int size = buf.readInt();
        List<String> list = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
        for (int i = 0; i < size; i++) list.add(buf.method_19772());
        return new ReorderTeamPayload(list);
    }

    /**
     * Strings are written in list order, which is the only place the ordering is carried.
     */
    private static void writePayload(ReorderTeamPayload value, class_2540 buf) {
        buf.method_53002(value.orderedUuids().size());
        for (String id : value.orderedUuids()) buf.method_10814(id);
    }
}
