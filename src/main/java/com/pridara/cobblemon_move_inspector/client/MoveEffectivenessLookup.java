package com.pridara.cobblemon_move_inspector.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The damage multiplier of a move's type against the defending types, from the type chart in
 * assets/cobblemon_move_inspector/type_chart.json: for each attacking type, the defending types
 * it does not hit for 1x. Two defending types multiply.
 */
public final class MoveEffectivenessLookup {
    private static final String CHART = "/assets/cobblemon_move_inspector/type_chart.json";
    private static Map<String, Map<String, Float>> chart;

    /**
     * The second type is null for a single-typed defender. The opposing actor's id plays no part
     * in the type chart.
     */
    public static float getModifier(MoveTemplate move, ElementalType firstType, ElementalType secondType, UUID opponent)
            throws IOException {
        Map<String, Float> against = chart().getOrDefault(move.getElementalType().getName(), Map.of());
        float modifier = against.getOrDefault(firstType.getName(), 1f);
        if (secondType != null) {
            modifier *= against.getOrDefault(secondType.getName(), 1f);
        }
        return modifier;
    }

    private static Map<String, Map<String, Float>> chart() throws IOException {
        if (chart == null) {
            try (Reader reader = new InputStreamReader(MoveEffectivenessLookup.class.getResourceAsStream(CHART), StandardCharsets.UTF_8)) {
                chart = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, Float>>>() {}.getType());
            }
        }
        return chart;
    }
}
