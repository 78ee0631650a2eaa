/*
 * Sends a list of advancement entries, each made of five strings: id, title, description, icon
 * item and icon NBT text. On the wire this is an int count followed by each entry's five strings
 * in record order. Decode rebuilds the entries into a new ArrayList in the order received, so the
 * sender's list order is kept.
 */
package harsh.trainer_card.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RecentAdvancementsPayload(List<RecentAdvancementsPayload.AdvancementEntry> recentAdvancements) implements class_8710 {
    public static final class_8710.class_9154<RecentAdvancementsPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "recent_advancements"));

    /**
     * iconNbt travels as plain text like the other four fields, and this codec does no parsing of
     * it.
     */
    public record AdvancementEntry(String id, String title, String description, String iconItem, String iconNbt) {}

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static final class_9139<class_9129, RecentAdvancementsPayload> CODEC = new class_9139<class_9129, RecentAdvancementsPayload>() {
        @Override
        public RecentAdvancementsPayload decode(class_9129 buf) {
            // A count of 0 produces an empty list, matching an empty list on the sending side.
            int size = buf.method_10816();
            List<AdvancementEntry> advancements = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String id = buf.method_19772();
                String title = buf.method_19772();
                String description = buf.method_19772();
                String iconItem = buf.method_19772();
                String iconNbt = buf.method_19772();
                advancements.add(new AdvancementEntry(id, title, description, iconItem, iconNbt));
            }
            return new RecentAdvancementsPayload(advancements);
        }

        @Override
        public void encode(class_9129 buf, RecentAdvancementsPayload payload) {
            buf.method_10804(payload.recentAdvancements().size());
            // The five writes for each entry must keep the order of the five reads in decode.
            for (AdvancementEntry entry : payload.recentAdvancements()) {
                buf.method_10814(entry.id());
                buf.method_10814(entry.title());
                buf.method_10814(entry.description());
                buf.method_10814(entry.iconItem());
                buf.method_10814(entry.iconNbt());
            }
        }
    };
}
