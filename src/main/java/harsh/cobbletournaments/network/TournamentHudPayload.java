/*
 * Encodes the tournament status shown in the in-game overlay: state, tournament name, round,
 * remaining and total player counts, seconds remaining, and opponent name. writePayload emits
 * these seven values in record component order, and readPayload reads them back in that same order
 * through CODEC, with no counts or optional sections, so the layout is fixed.
 */
package harsh.cobbletournaments.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the tournament status shown in the in-game overlay.
 */
public record TournamentHudPayload(
        String state,
        String tournamentName,
        int round,
        int remainingPlayers,
        int totalPlayers,
        int secondsRemaining,
        String opponentName        // name of current opponent
) implements class_8710 {

    public static final class_8710.class_9154<TournamentHudPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobbletournaments", "tournament_hud"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static final class_9139<class_2540, TournamentHudPayload> CODEC =
            class_9139.method_56438(TournamentHudPayload::writePayload, TournamentHudPayload::readPayload);

    private static TournamentHudPayload readPayload(class_2540 buf) {
        // Java evaluates constructor arguments left to right, so the three strings and four ints
        // are read in component order, matching writePayload.
        return new TournamentHudPayload(
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772()
        );
    }

    /**
     * The order here defines the wire layout; inserting or moving a field means changing
     * readPayload the same way.
     */
    private static void writePayload(TournamentHudPayload v, class_2540 buf) {
        buf.method_10814(v.state());
        buf.method_10814(v.tournamentName());
        buf.method_53002(v.round());
        buf.method_53002(v.remainingPlayers());
        buf.method_53002(v.totalPlayers());
        buf.method_53002(v.secondsRemaining());
        buf.method_10814(v.opponentName());
    }
}
