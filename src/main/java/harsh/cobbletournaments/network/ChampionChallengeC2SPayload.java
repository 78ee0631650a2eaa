/*
 * Payload carrying the UUID of the challenged player, sent from the interaction wheel's champion
 * option. The codec writes the single targetId field with method_10797 and rebuilds the record
 * from method_10790 on read; any field added to one lambda must be added to the other in the same
 * position.
 */
package harsh.cobbletournaments.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ChampionChallengeC2SPayload(UUID targetId) implements class_8710 {
    public static final class_8710.class_9154<ChampionChallengeC2SPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_challenge"));

    public static final class_9139<class_2540, ChampionChallengeC2SPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> b.method_10797(v.targetId()),
                    b -> new ChampionChallengeC2SPayload(b.method_10790()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
