/*
 * Empty payload record, sent by the interaction wheel when accepting a pending champion challenge.
 * Its ID names the packet, and its codec writes no bytes and builds a fresh instance on read, so
 * only the packet type carries meaning.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ChampionChallengeAcceptC2SPayload() implements class_8710 {
    public static final class_8710.class_9154<ChampionChallengeAcceptC2SPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_challenge_accept"));

    public static final class_9139<class_2540, ChampionChallengeAcceptC2SPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> {},
                    b -> new ChampionChallengeAcceptC2SPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
