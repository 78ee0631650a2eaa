/*
 * Defines a payload holding one introduction category string, identified as
 * chaosclient:show_introduction and serialized by a codec over that single field.
 */
package harsh.chaosclient.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload carrying the category of an introduction to show.
 */
public record ShowIntroductionPayload(String category) implements class_8710 {
    public static final class_8710.class_9154<ShowIntroductionPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("chaosclient", "show_introduction"));

    /**
     * Writes the category via its accessor and rebuilds the record from the decoded string.
     */
    public static final class_9139<class_9129, ShowIntroductionPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, ShowIntroductionPayload::category,
            ShowIntroductionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
