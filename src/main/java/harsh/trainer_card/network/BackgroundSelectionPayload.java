/*
 * Carries one chosen background name as a custom payload keyed trainer_card:background_selection,
 * with a codec whose encoder writes that single string and whose decoder reads it back into a new
 * record.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BackgroundSelectionPayload(String selectedBackground) implements class_8710 {

    /**
     * Returned by method_56479, so this namespace and path pair is what identifies this payload
     * type when it is sent and when it is received.
     */
    public static final class_8710.class_9154<BackgroundSelectionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "background_selection"));

    public static final class_9139<class_2540, BackgroundSelectionPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_10814(value.selectedBackground), // Encoder
                    buf -> {                                                    // Decoder
                        String selectedBackground = buf.method_19772();
                        return new BackgroundSelectionPayload(selectedBackground);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
