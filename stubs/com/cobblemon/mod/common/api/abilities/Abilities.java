// Stand-in for Cobblemon's Abilities: the loaded abilities by name (Showdown ids: lower case, no spaces);
// the stand-in loads those that the suite's data names.
package com.cobblemon.mod.common.api.abilities;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Abilities {
    public static final Abilities INSTANCE = new Abilities();
    private final Map<String, AbilityTemplate> abilities = new LinkedHashMap<>();

    private Abilities() {
        for (String name : new String[] {"static", "torrent", "guts", "cursedbody", "thickfat", "magicguard", "multiscale", "sturdy",
                "sandstream", "pressure", "airlock", "drizzle", "drought"}) {
            abilities.put(name, new AbilityTemplate(name));
        }
    }

    public AbilityTemplate get(String name) {
        return abilities.get(name.toLowerCase(Locale.ROOT));
    }
}
