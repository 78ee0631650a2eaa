/*
 * Carries one player name from a gym leader to the server, where handleCompleteChallenger resolves
 * that name to a player and, if found, marks the leader's own gym as completed for them.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CompleteChallengerPayload(String playerName) implements class_8710 {
    public static final class_8710.class_9154<CompleteChallengerPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "complete_challenger"));
    /**
     * playerName is the only encoded field, and decoding passes it straight to the record
     * constructor.
     */
    public static final class_9139<class_2540, CompleteChallengerPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, CompleteChallengerPayload::playerName,
            CompleteChallengerPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
