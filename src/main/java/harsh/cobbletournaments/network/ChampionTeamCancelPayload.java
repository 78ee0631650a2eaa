/*
 * Field-free payload whose only content is its type: ID names it, and CODEC writes nothing and
 * builds a new record on decode. The receiver learns only that the cancel happened, with no player
 * or slot data in the bytes.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Sent by the client when the player cancels the Champion's Battle team-select screen. */
public record ChampionTeamCancelPayload() implements class_8710 {
    public static final class_8710.class_9154<ChampionTeamCancelPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_team_cancel"));

    public static final class_9139<class_2540, ChampionTeamCancelPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> {},
                    b -> new ChampionTeamCancelPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
