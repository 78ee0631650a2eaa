/*
 * Payload carrying two lists of OpenTeamScreenPayload.PokemonData, the opponent's name and an
 * expiry in milliseconds. Each list goes out as an int count followed by that many entries from
 * PokemonData.write, then the name string and the long, and decoding reads the same fields in the
 * same order. PokemonData.read has to consume exactly what write produced, or every later field is
 * misaligned.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C: Server tells the client to open the team-select screen for a Champion's Battle fight. */
public record ChampionTeamSelectPayload(
        List<OpenTeamScreenPayload.PokemonData> mySlots,
        List<OpenTeamScreenPayload.PokemonData> oppSlots,
        String opponentName,
        long expiryMs
) implements class_8710 {

    public static final class_8710.class_9154<ChampionTeamSelectPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobbletournaments", "champion_team_select"));

    public static final class_9139<class_2540, ChampionTeamSelectPayload> CODEC =
            class_9139.method_56438(
                    (v, b) -> {
                        b.method_53002(v.mySlots().size());
                        for (OpenTeamScreenPayload.PokemonData d : v.mySlots()) d.write(b);
                        b.method_53002(v.oppSlots().size());
                        for (OpenTeamScreenPayload.PokemonData d : v.oppSlots()) d.write(b);
                        b.method_10814(v.opponentName());
                        b.method_52974(v.expiryMs());
                    },
                    b -> {
                        int size = b.readInt();
                        List<OpenTeamScreenPayload.PokemonData> myList =
                                new ArrayList<>(Math.max(0, Math.min(size, b.readableBytes())));
                        for (int i = 0; i < size; i++)
                            myList.add(OpenTeamScreenPayload.PokemonData.read(b));
                        int oppSize = b.readInt();
                        List<OpenTeamScreenPayload.PokemonData> oppList =
                                new ArrayList<>(Math.max(0, Math.min(oppSize, b.readableBytes())));
                        for (int i = 0; i < oppSize; i++)
                            oppList.add(OpenTeamScreenPayload.PokemonData.read(b));
                        String oppName = b.method_19772();
                        long expiry = b.readLong();
                        return new ChampionTeamSelectPayload(myList, oppList, oppName, expiry);
                    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
