/*
 * Payload holding a single hasPermission boolean, with its ID and a codec that writes the flag
 * through method_52964 and reads it back with readBoolean. Since the record has no other field,
 * any change to this layout has to change both lambdas together.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ChampionPermissionPayload(boolean hasPermission) implements class_8710 {
    public static final class_8710.class_9154<ChampionPermissionPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_permission"));
    public static final class_9139<class_2540, ChampionPermissionPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> b.method_52964(v.hasPermission()),
                    b -> new ChampionPermissionPayload(b.readBoolean()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
