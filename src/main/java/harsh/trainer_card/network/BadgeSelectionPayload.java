/*
 * Carries one chosen badge name as a custom payload keyed trainer_card:badge_selection; the
 * codec's encoder writes the single string and its decoder reads it back into a new record.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BadgeSelectionPayload(String selectedBadge) implements class_8710 {

    public static final class_8710.class_9154<BadgeSelectionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "badge_selection"));

    public static final class_9139<class_2540, BadgeSelectionPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_10814(value.selectedBadge), // Encoder
                    buf -> {                                               // Decoder
                        String selectedBadge = buf.method_19772();
                        return new BadgeSelectionPayload(selectedBadge);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
