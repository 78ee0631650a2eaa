/*
 * Carries a single LeaderboardType on REQUEST_LEADERBOARD_PACKET, encoded as its ordinal and
 * decoded through LeaderboardType.fromOrdinal, the same scheme LeaderboardDataPayload uses for its
 * type field.
 */
package harsh.chaos_leaderboards.network;

import harsh.chaos_leaderboards.data.LeaderboardType;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestLeaderboardPayload(LeaderboardType type) implements class_8710 {
    public static final class_8710.class_9154<RequestLeaderboardPayload> ID = new class_8710.class_9154<>(NetworkConstants.REQUEST_LEADERBOARD_PACKET);

    public static final class_9139<class_2540, RequestLeaderboardPayload> CODEC = new class_9139<class_2540, RequestLeaderboardPayload>() {
        // Reads the one int that encode writes; both sides must share the LeaderboardType order
        // for the ordinal to map back to the same constant.
        @Override
        public RequestLeaderboardPayload decode(class_2540 buf) { return new RequestLeaderboardPayload(LeaderboardType.fromOrdinal(buf.method_10816())); }

        @Override
        public void encode(class_2540 buf, RequestLeaderboardPayload payload) { buf.method_10804(payload.type.ordinal()); }
    };

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
