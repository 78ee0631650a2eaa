/*
 * Describes one Pokemon slot for transfer. write and read handle the fields in the same order:
 * species, display name, level, slot, shiny flag, gender, then a counted list of aspects.
 */
package org.selnonix.gts.fabric.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_9129;

public record PokemonSlotData(String speciesName, String displayName, int level, int slot,
                              boolean isShiny, String gender, Set<String> aspects) {
    public void write(class_9129 buf) {
        buf.method_10814(speciesName);
        buf.method_10814(displayName);
        buf.method_53002(level);
        buf.method_53002(slot);
        buf.method_52964(isShiny);
        buf.method_10814(gender);
        // A null aspect set is written as count 0 with no entries.
        buf.method_53002(aspects != null ? aspects.size() : 0);
        if (aspects != null) {
            for (String aspect : aspects) {
                buf.method_10814(aspect);
            }
        }
    }

    public static PokemonSlotData read(class_9129 buf) {
        String speciesName = buf.method_19772();
        String displayName = buf.method_19772();
        int level = buf.readInt();
        int slot = buf.readInt();
        boolean isShiny = buf.readBoolean();
        String gender = buf.method_19772();

        int aspectCount = buf.readInt();
        Set<String> aspects = null;
        // Counts of zero or less give a null set, so an empty set sent by write also arrives as
        // null.
        if (aspectCount > 0) {
            aspects = new HashSet<>();
            for (int i = 0; i < aspectCount; i++) {
                aspects.add(buf.method_19772());
            }
        }

        return new PokemonSlotData(speciesName, displayName, level, slot, isShiny, gender, aspects);
    }
}
