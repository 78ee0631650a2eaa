/*
 * Payload carrying the chosen Pokémon identifiers as strings, encoded as an int count followed by
 * each string in list order. Decoding rebuilds the list in that same order.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** C2S: Client submits the UUIDs of Pokémon chosen for the Champion's Battle. */
public record ChampionTeamSubmitC2SPayload(List<String> selectedUUIDs) implements class_8710 {
    public static final class_8710.class_9154<ChampionTeamSubmitC2SPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_team_submit"));

    public static final class_9139<class_2540, ChampionTeamSubmitC2SPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> {
                        b.method_53002(v.selectedUUIDs().size());
                        for (String uuid : v.selectedUUIDs()) b.method_10814(uuid);
                    },
                    b -> {
                        int size = b.readInt();
                        // Capacity is the smaller of the count and the remaining bytes, never
                        // below zero: a count of 1,000,000 with 40 bytes left reserves 40 slots.
                        // Entries stay as plain strings, and nothing here parses them as UUIDs.
                        List<String> uuids = new ArrayList<>(Math.max(0, Math.min(size, b.readableBytes())));
                        for (int i = 0; i < size; i++) uuids.add(b.method_19772());
                        return new ChampionTeamSubmitC2SPayload(uuids);
                    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
