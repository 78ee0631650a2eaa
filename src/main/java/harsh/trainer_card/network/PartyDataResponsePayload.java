/*
 * Carries a player's party as a list of entries, each holding a species string, a display-name
 * string and an int level, and converts it to and from a buffer through CODEC. ID ties the payload
 * to trainer_card:party_data_response, and method_56479 returns it. On the wire this is an int
 * count followed by each entry's three fields in that order, so encode and decode must stay in
 * step.
 */
package harsh.trainer_card.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PartyDataResponsePayload(List<PartyDataResponsePayload.PokemonData> partyPokemon) implements class_8710 {
    public static final class_8710.class_9154<PartyDataResponsePayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "party_data_response"));

    // Data class for each Pokemon
    public record PokemonData(String species, String displayName, int level) {}

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static final class_9139<class_9129, PartyDataResponsePayload> CODEC = new class_9139<class_9129, PartyDataResponsePayload>() {
        @Override
        public PartyDataResponsePayload decode(class_9129 buf) {
            // The count read first bounds the loop, and a count of 0 yields an empty list, not
            // null.
            int size = buf.method_10816();
            List<PokemonData> pokemon = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String species = buf.method_19772();
                String displayName = buf.method_19772();
                int level = buf.method_10816();
                pokemon.add(new PokemonData(species, displayName, level));
            }
            return new PartyDataResponsePayload(pokemon);
        }

        @Override
        public void encode(class_9129 buf, PartyDataResponsePayload payload) {
            // The size goes first so decode knows how many three-field groups follow. The field
            // order inside the loop must match the reads in decode exactly, or every later value
            // is misread.
            buf.method_10804(payload.partyPokemon().size());
            for (PokemonData pokemon : payload.partyPokemon()) {
                buf.method_10814(pokemon.species());
                buf.method_10814(pokemon.displayName());
                buf.method_10804(pokemon.level());
            }
        }
    };
}
