/*
 * Sends the player's team as a list of species strings for the HUD. The list is written as an int
 * count and then each string, and readPayload reads the same count and strings back in order
 * through CODEC.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the player's team species list for the HUD.
 */
public record TeamHudPayload(List<String> species) implements class_8710 {

    public static final class_8710.class_9154<TeamHudPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobbletournaments", "team_hud"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static final class_9139<class_2540, TeamHudPayload> CODEC =
        class_9139.method_56438(TeamHudPayload::writePayload, TeamHudPayload::readPayload);

    /**
     * Clamping the capacity to the readable bytes keeps a large or negative count from sizing the
     * list beyond the data actually present.
     */
    private static TeamHudPayload readPayload(class_2540 buf) {
        int size = buf.readInt();
        List<String> list = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
        for (int i = 0; i < size; i++) list.add(buf.method_19772());
        return new TeamHudPayload(list);
    }

    /**
     * Entry order is kept as given, so the HUD receives species in the same order they were
     * listed.
     */
    private static void writePayload(TeamHudPayload value, class_2540 buf) {
        buf.method_53002(value.species().size());
        for (String s : value.species()) buf.method_10814(s);
    }
}
