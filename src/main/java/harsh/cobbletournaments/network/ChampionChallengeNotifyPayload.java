/*
 * Payload record pairing a challenger UUID, kept as a String rather than a UUID, with a long
 * expiry in milliseconds. The codec writes the string first and the long second and reads them
 * back in that same order. Reordering either lambda alone would read the string's bytes as the
 * long and corrupt both values.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Carries the challenger's UUID and the expiry time of a pending champion challenge. */
public record ChampionChallengeNotifyPayload(String challengerUUID, long expiryMs) implements class_8710 {
    public static final class_8710.class_9154<ChampionChallengeNotifyPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_challenge_notify"));

    public static final class_9139<class_2540, ChampionChallengeNotifyPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> { b.method_10814(v.challengerUUID()); b.method_52974(v.expiryMs()); },
                    b -> new ChampionChallengeNotifyPayload(b.method_19772(), b.readLong()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
