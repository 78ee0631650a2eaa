/*
 * Payload of one long, durationMs, written with method_52974 and read back with readLong. ID gives
 * the packet type and CODEC converts between the record and the buffer. Nothing here checks the
 * value for sign or range, so zero or negative durations pass through unchanged.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C: Server sends an updated champion timer duration to the client. */
public record ChampionTimerUpdatePayload(long durationMs) implements class_8710 {
    public static final class_8710.class_9154<ChampionTimerUpdatePayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_timer_update"));

    public static final class_9139<class_2540, ChampionTimerUpdatePayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> b.method_52974(v.durationMs()),
                    b -> new ChampionTimerUpdatePayload(b.readLong()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
