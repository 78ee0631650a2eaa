// Stand-in for Cobblemon's Moves: the loaded moves by name (Showdown ids); the stand-in loads those that the
// suite's data names, from rows of name, type, category, power and accuracy.
package com.cobblemon.mod.common.api.moves;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.MoveTarget;

public final class Moves {
    public static final Moves INSTANCE = new Moves();
    private final Map<String, MoveTemplate> moves = new LinkedHashMap<>();

    private Moves() {
        String data = """
                thunderbolt electric special 90 100, thunderwave electric status 0 90, quickattack normal physical 40 100,
                doubleteam normal status 0 0, scald water special 80 100, icebeam ice special 90 100, roar normal status 0 0,
                toxic poison status 0 90, dynamicpunch fighting physical 100 50, stoneedge rock physical 100 80,
                earthquake ground physical 100 100, icepunch ice physical 75 100, shadowball ghost special 80 100,
                psychic psychic special 90 100, focusblast fighting special 120 70, bodyslam normal physical 85 100,
                rest psychic status 0 0, sleeptalk normal status 0 0, recover normal status 0 0,
                dragonclaw dragon physical 80 100, extremespeed normal physical 80 100, firepunch fire physical 75 100,
                roost flying status 0 0, bravebird flying physical 120 100, spikes ground status 0 0,
                whirlwind normal status 0 0, crunch dark physical 80 100, pursuit dark physical 40 100,
                waterfall water physical 80 100, psystrike psychic special 100 100, aeroblast flying special 100 95,
                dragonascent flying physical 120 100, dragonpulse dragon special 85 100, waterspout water special 150 100,
                thunder electric special 110 70, originpulse water special 110 85, precipiceblades ground physical 120 85""";
        for (String row : data.split(",\\s*")) {
            String[] cell = row.trim().split(" ");
            moves.put(cell[0], new MoveTemplate(cell[0], ElementalTypes.INSTANCE.get(cell[1]), DamageCategories.INSTANCE.get(cell[2]),
                    Double.parseDouble(cell[3]), MoveTarget.normal, Double.parseDouble(cell[4]), new double[0]));
        }
    }

    public MoveTemplate getByName(String name) {
        return moves.get(name.toLowerCase(Locale.ROOT));
    }
}
