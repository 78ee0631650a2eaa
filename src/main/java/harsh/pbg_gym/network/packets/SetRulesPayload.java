/*
 * Carries a single rules string, identified as pbg_gym:set_rules.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetRulesPayload(String rules) implements class_8710 {

    public static final class_8710.class_9154<SetRulesPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "set_rules"));

    /**
     * The accessor supplies rules when encoding and the constructor receives it when decoding,
     * both through class_9135.field_48554, so the byte layout is just that one encoded string.
     */
    public static final class_9139<class_2540, SetRulesPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            SetRulesPayload::rules,
            SetRulesPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
