/*
 * Sends a list of Pokémon entries under the pbg_gym:set_gym_pokemon ID, each entry holding a
 * species, a display name, a level and a shiny flag. The hand-written codec writes a count
 * followed by each entry's four fields. Decode reads them back in exactly that order, so a change
 * to the layout on one side must be matched on the other.
 */
package harsh.pbg_gym.network.packets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SetGymPokemonPayload(List<SetGymPokemonPayload.PokemonData> pokemonList) implements class_8710 {

    public static final class_8710.class_9154<SetGymPokemonPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "set_gym_pokemon"));

    public static final class_9139<class_2540, SetGymPokemonPayload> CODEC = new class_9139<class_2540, SetGymPokemonPayload>() {
        @Override
        public SetGymPokemonPayload decode(class_2540 buf) {
            int size = buf.readInt();
            // Rejects a negative count or one larger than the number of bytes still unread. For
            // example, a count of 1000 with only 40 readable bytes throws before the loop starts.
            if (size < 0 || size > buf.readableBytes()) {
                throw new IllegalArgumentException("Invalid pokemon list size: " + size);
            }
            List<PokemonData> pokemonList = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                String species = buf.method_19772();
                String displayName = buf.method_19772();
                int level = buf.readInt();
                boolean shiny = buf.readBoolean();
                pokemonList.add(new PokemonData(species, displayName, level, shiny));
            }

            return new SetGymPokemonPayload(pokemonList);
        }

        @Override
        public void encode(class_2540 buf, SetGymPokemonPayload payload) {
            // The count is written with method_53002 so that the readInt in decode picks it up,
            // and the entries follow in list order.
            buf.method_53002(payload.pokemonList.size());
            for (PokemonData pokemon : payload.pokemonList) {
                buf.method_10814(pokemon.species);
                buf.method_10814(pokemon.displayName);
                buf.method_53002(pokemon.level);
                buf.method_52964(pokemon.shiny);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Immutable holder for one entry; the constructor stores the values as given, without checking
     * the level or the names.
     */
    public static class PokemonData {
        public final String species;
        public final String displayName;
        public final int level;
        public final boolean shiny;

        public PokemonData(String species, String displayName, int level, boolean shiny) {
            this.species = species;
            this.displayName = displayName;
            this.level = level;
            this.shiny = shiny;
        }
    }
}
