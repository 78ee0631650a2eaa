/*
 * Carries the UUID strings of the registered tournament participants. The list is sent as an int
 * count followed by each string, and readPayload reads back that many strings into a list in the
 * same order. ID and CODEC connect the record to its channel.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the UUIDs of all registered tournament participants.
 */
public record TournamentParticipantsPayload(List<String> participantUUIDs) implements class_8710 {

    public static final class_8710.class_9154<TournamentParticipantsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobbletournaments", "tournament_participants"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static final class_9139<class_2540, TournamentParticipantsPayload> CODEC =
            class_9139.method_56438(TournamentParticipantsPayload::writePayload, TournamentParticipantsPayload::readPayload);

    /**
     * A count larger than the bytes left cannot oversize the initial list, and a negative count
     * gives an empty list with no reads.
     */
    private static TournamentParticipantsPayload readPayload(class_2540 buf) {
        int size = buf.readInt();
        List<String> list = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
        for (int i = 0; i < size; i++) list.add(buf.method_19772());
        return new TournamentParticipantsPayload(list);
    }

    /**
     * The size must go first, since the reader uses it to decide how many strings to read.
     */
    private static void writePayload(TournamentParticipantsPayload v, class_2540 buf) {
        buf.method_53002(v.participantUUIDs().size());
        for (String s : v.participantUUIDs()) buf.method_10814(s);
    }
}
