/*
 * Carries one leaderboard type and its ordered entries as a network payload bound to
 * NetworkConstants.LEADERBOARD_DATA_PACKET. write and read define mirrored wire layouts, and CODEC
 * only delegates to them, so the two methods must always change together.
 */
package harsh.chaos_leaderboards.network;

import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.data.LeaderboardType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record LeaderboardDataPayload(LeaderboardType type, List<LeaderboardEntry> entries) implements class_8710 {
    public static final class_8710.class_9154<LeaderboardDataPayload> ID = new class_8710.class_9154<>(NetworkConstants.LEADERBOARD_DATA_PACKET);

    /**
     * The enum's declaration position is what goes on the wire, not its name.
     */
    private int typeOrdinal() { return type.ordinal(); }

    /**
     * Layout is the type ordinal, then the entry count, then for each entry its UUID, name, value
     * and timestamp; two entries therefore give two ints followed by two four-field records.
     */
    public void write(class_2540 buf) {
        buf.method_10804(typeOrdinal());
        buf.method_10804(entries.size());
        for (LeaderboardEntry entry : entries) {
            buf.method_10797(entry.playerUuid());
            buf.method_10814(entry.playerName());
            buf.method_52974(entry.value());
            buf.method_52974(entry.timestamp());
        }
    }

    /**
     * Reads fields in exactly the order write emits them, since one field out of place would
     * misparse every later entry. The count read second sizes the list up front.
     */
    public static LeaderboardDataPayload read(class_2540 buf) {
        // fromOrdinal maps the number back, so sender and receiver need the same LeaderboardType
        // declaration order.
        LeaderboardType type = LeaderboardType.fromOrdinal(buf.method_10816());
        int size = buf.method_10816();
        List<LeaderboardEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new LeaderboardEntry(
                    buf.method_10790(),
                    buf.method_19772(),
                    buf.readLong(),
                    buf.readLong()
            ));
        }
        return new LeaderboardDataPayload(type, entries);
    }

    public static final class_9139<class_2540, LeaderboardDataPayload> CODEC = new class_9139<class_2540, LeaderboardDataPayload>() {
        @Override public LeaderboardDataPayload decode(final class_2540 buf) { return read(buf); }
        @Override public void encode(final class_2540 buf, final LeaderboardDataPayload payload) { payload.write(buf); }
    };

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
