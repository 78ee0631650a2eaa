// Stand-in for Cobblemon's Natures: the twenty-five natures, by name (cobblemon:NAME).
package com.cobblemon.mod.common.api.pokemon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import com.cobblemon.mod.common.pokemon.Nature;
import net.minecraft.class_2960;

public final class Natures {
    public static final Natures INSTANCE = new Natures();
    private final Map<class_2960, Nature> natures = new LinkedHashMap<>();

    private Natures() {
        for (String name : new String[] {"hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile", "relaxed", "impish",
                "lax", "timid", "hasty", "serious", "jolly", "naive", "modest", "mild", "quiet", "bashful", "rash", "calm", "gentle",
                "sassy", "careful", "quirky"}) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            natures.put(id, new Nature(id));
        }
    }

    /** A name without a namespace is in cobblemon's; null when there is no such nature. */
    public Nature getNature(String name) {
        return natures.get(name.contains(":") ? class_2960.method_60654(name) : class_2960.method_60655("cobblemon", name));
    }

    public Nature getRandomNature() {
        return new ArrayList<>(natures.values()).get(ThreadLocalRandom.current().nextInt(natures.size()));
    }
}
