/*
 * Encodes the data needed to open the team screen: the player's Pokémon, an optional list of the
 * opponent's Pokémon, and the opponent's name. CODEC pairs writePayload with readPayload, and both
 * use one byte order: slot count and slots, opponent count and opponent slots, then the name
 * string. Each slot goes through PokemonData.write and PokemonData.read, so the layout of the
 * whole payload depends on those two staying in step as well. ID is returned from method_56479,
 * which links every instance to its channel identifier.
 */
package harsh.cobbletournaments.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the team data needed to populate the Team screen,
 * optionally together with the opponent's team and name.
 */
public record OpenTeamScreenPayload(List<PokemonData> slots, List<PokemonData> opponentSlots, String opponentName) implements class_8710 {

    /**
     * Builds a payload from the player's slots alone; the opponent list is empty and the name is
     * "", so both sections are still written, as a zero count and a string.
     */
    public OpenTeamScreenPayload(List<PokemonData> slots) {
        this(slots, List.of(), "");
    }

    /**
     * Channel identifier in the cobbletournaments namespace with path open_team_screen; both
     * sending and receiving sides look the payload up by this value.
     */
    public static final class_8710.class_9154<OpenTeamScreenPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobbletournaments", "open_team_screen"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    /**
     * The writer comes first and the reader second; every value readPayload takes must match what
     * writePayload put down at the same position.
     */
    public static final class_9139<class_2540, OpenTeamScreenPayload> CODEC =
        class_9139.method_56438(OpenTeamScreenPayload::writePayload, OpenTeamScreenPayload::readPayload);

    /**
     * Reads in exactly the order writePayload wrote; skipping or reordering any field would shift
     * every value after it.
     */
    private static OpenTeamScreenPayload readPayload(class_2540 buf) {
        int size = buf.readInt();
        // Initial capacity is capped at the bytes still readable and floored at zero. A size of
        // 1,000,000 with 40 readable bytes reserves 40 entries, and a negative size reserves none,
        // so the loop below never runs.
        List<PokemonData> list = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
        for (int i = 0; i < size; i++) {
            list.add(PokemonData.read(buf));
        }
        // The opponent block follows the player block directly and is decoded the same way, count
        // first, then that many slots.
        int oppSize = buf.readInt();
        List<PokemonData> oppList = new ArrayList<>(Math.max(0, Math.min(oppSize, buf.readableBytes())));
        for (int i = 0; i < oppSize; i++) {
            oppList.add(PokemonData.read(buf));
        }
        // The name comes last because writePayload writes it after both slot lists.
        String oppName = buf.method_19772();
        return new OpenTeamScreenPayload(list, oppList, oppName);
    }

    /**
     * Each list is preceded by its size as an int so the reader knows how many slots to consume
     * before the next section begins.
     */
    private static void writePayload(OpenTeamScreenPayload value, class_2540 buf) {
        buf.method_53002(value.slots().size());
        for (PokemonData d : value.slots()) {
            d.write(buf);
        }
        buf.method_53002(value.opponentSlots().size());
        for (PokemonData d : value.opponentSlots()) {
            d.write(buf);
        }
        buf.method_10814(value.opponentName());
    }

    /**
     * One Pokémon's summary on the wire: identifying and descriptive strings, level, shiny flag,
     * type and move lists, then six IVs and six EVs in the order noted on the fields.
     */
    public record PokemonData(
        String uuid,
        String species,
        int level,
        String nature,
        String ability,
        String heldItem,
        boolean shiny,
        List<String> types,
        List<String> moves,
        // IVs: hp, atk, def, spa, spd, spe
        int ivHp, int ivAtk, int ivDef, int ivSpAtk, int ivSpDef, int ivSpd,
        // EVs
        int evHp, int evAtk, int evDef, int evSpAtk, int evSpDef, int evSpd
    ) {
        /**
         * Writes the scalar fields, then types and moves each as a count followed by that many
         * strings, then the six IVs and six EVs in hp, atk, def, spa, spd, spe order.
         */
        public void write(class_2540 buf) {
            buf.method_10814(uuid);
            buf.method_10814(species);
            buf.method_53002(level);
            buf.method_10814(nature);
            buf.method_10814(ability);
            buf.method_10814(heldItem);
            buf.method_52964(shiny);
            buf.method_53002(types.size());
            for (String t : types) buf.method_10814(t);
            buf.method_53002(moves.size());
            for (String m : moves) buf.method_10814(m);
            buf.method_53002(ivHp); buf.method_53002(ivAtk); buf.method_53002(ivDef);
            buf.method_53002(ivSpAtk); buf.method_53002(ivSpDef); buf.method_53002(ivSpd);
            buf.method_53002(evHp); buf.method_53002(evAtk); buf.method_53002(evDef);
            buf.method_53002(evSpAtk); buf.method_53002(evSpDef); buf.method_53002(evSpd);
        }

        /**
         * Mirrors write field for field. Each value is read into a local first, so the read order
         * follows the write order exactly.
         */
        public static PokemonData read(class_2540 buf) {
            String uuid = buf.method_19772();
            String species = buf.method_19772();
            int level = buf.readInt();
            String nature = buf.method_19772();
            String ability = buf.method_19772();
            String heldItem = buf.method_19772();
            boolean shiny = buf.readBoolean();
            int typeCount = buf.readInt();
            // Same clamp as the outer lists: a typeCount of 2 with enough bytes left reserves 2
            // slots, and a negative count reserves none and reads none.
            List<String> types = new ArrayList<>(Math.max(0, Math.min(typeCount, buf.readableBytes())));
            for (int i = 0; i < typeCount; i++) types.add(buf.method_19772());
            int moveCount = buf.readInt();
            List<String> moves = new ArrayList<>(Math.max(0, Math.min(moveCount, buf.readableBytes())));
            for (int i = 0; i < moveCount; i++) moves.add(buf.method_19772());
            int ivHp = buf.readInt(); int ivAtk = buf.readInt(); int ivDef = buf.readInt();
            int ivSpAtk = buf.readInt(); int ivSpDef = buf.readInt(); int ivSpd = buf.readInt();
            int evHp = buf.readInt(); int evAtk = buf.readInt(); int evDef = buf.readInt();
            int evSpAtk = buf.readInt(); int evSpDef = buf.readInt(); int evSpd = buf.readInt();
            return new PokemonData(uuid, species, level, nature, ability, heldItem, shiny,
                types, moves, ivHp, ivAtk, ivDef, ivSpAtk, ivSpDef, ivSpd,
                evHp, evAtk, evDef, evSpAtk, evSpDef, evSpd);
        }
    }
}
