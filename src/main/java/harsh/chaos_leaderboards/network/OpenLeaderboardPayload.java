/*
 * An empty payload on OPEN_LEADERBOARD_PACKET whose arrival is the whole message. The codec writes
 * no bytes and decode builds a fresh instance without reading any.
 */
package harsh.chaos_leaderboards.network;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenLeaderboardPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenLeaderboardPayload> ID = new class_8710.class_9154<>(NetworkConstants.OPEN_LEADERBOARD_PACKET);

    public static final class_9139<class_2540, OpenLeaderboardPayload> CODEC = new class_9139<class_2540, OpenLeaderboardPayload>() {
        public OpenLeaderboardPayload decode(class_2540 buf) {
            return new OpenLeaderboardPayload();
        }
        // Nothing to encode because the record has no components; adding one means updating both
        // encode and decode.
        public void encode(class_2540 buf, OpenLeaderboardPayload payload) {}
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
