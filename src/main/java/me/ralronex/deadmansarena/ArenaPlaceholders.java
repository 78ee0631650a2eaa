/*
 * Exposes the arena completion leaderboard to the Placeholder API: register adds three
 * placeholders for each of ranks 1 to 5, giving the full entry, the name only or the count only.
 * Each time a placeholder is resolved, it asks getTopCompletions for the top five players by
 * completion count, picks its own rank, and turns that player's UUID into a name through
 * resolvePlayerName. Nothing is cached, so every resolution reflects the current completion data.
 */
package me.ralronex.deadmansarena;

import com.mojang.authlib.GameProfile;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ralronex.deadmansarena.data.PlayerCompletionData;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class ArenaPlaceholders {

    public static void register() {
        for (int i = 1; i <= 5; i++) {
            // Copies the loop counter into a final local so each lambda captures its own rank
            // rather than the changing i.
            final int rank = i;

            // Placeholder: arena:top_1 -> "PlayerName - 3"
            Placeholders.register(class_2960.method_60655("arena", "top_" + rank), (ctx, arg) -> {
                List<Map.Entry<UUID, Integer>> top = getTopCompletions(5);
                // When there are fewer ranked players than this rank, for example rank 4 with
                // three players, the placeholder shows N/A instead of indexing past the end of the
                // list.
                if (top.size() < rank) {
                    return PlaceholderResult.value(class_2561.method_43470("N/A"));
                }
                Map.Entry<UUID, Integer> entry = top.get(rank - 1);
                String name = resolvePlayerName(ctx, entry.getKey());
                return PlaceholderResult.value(class_2561.method_43470(name + " - " + entry.getValue()));
            });

            // Placeholder: arena:top_1_name -> "PlayerName"
            Placeholders.register(class_2960.method_60655("arena", "top_" + rank + "_name"), (ctx, arg) -> {
                List<Map.Entry<UUID, Integer>> top = getTopCompletions(5);
                if (top.size() < rank) {
                    return PlaceholderResult.value(class_2561.method_43470("N/A"));
                }
                Map.Entry<UUID, Integer> entry = top.get(rank - 1);
                return PlaceholderResult.value(class_2561.method_43470(resolvePlayerName(ctx, entry.getKey())));
            });

            // Placeholder: arena:top_1_count -> "3"
            Placeholders.register(class_2960.method_60655("arena", "top_" + rank + "_count"), (ctx, arg) -> {
                List<Map.Entry<UUID, Integer>> top = getTopCompletions(5);
                if (top.size() < rank) {
                    // The count variant falls back to 0 rather than N/A, so it still reads as a
                    // number.
                    return PlaceholderResult.value(class_2561.method_43470("0"));
                }
                Map.Entry<UUID, Integer> entry = top.get(rank - 1);
                return PlaceholderResult.value(class_2561.method_43470(String.valueOf(entry.getValue())));
            });
        }

        NovaRaids.LOGGER.info("[ARENA] Registered Placeholder API placeholders (arena:top_1-5, _name, _count)");
    }

    /**
     * Returns an empty list when the mod instance or its completion data is missing, so every
     * placeholder shows its fallback. Otherwise it sorts all entries by count, highest first, and
     * keeps the first limit entries; players with equal counts get no fixed order here.
     */
    private static List<Map.Entry<UUID, Integer>> getTopCompletions(int limit) {
        if (NovaRaids.INSTANCE == null || NovaRaids.INSTANCE.getCompletionData() == null) {
            return Collections.emptyList();
        }
        PlayerCompletionData data = NovaRaids.INSTANCE.getCompletionData();
        return data.getAllCompletions().entrySet().stream()
                .sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    private static String resolvePlayerName(PlaceholderContext ctx, UUID uuid) {
        if (ctx.server() != null) {
            // Try online player first
            class_3222 online = ctx.server().method_3760().method_14602(uuid);
            if (online != null) {
                return online.method_5477().getString();
            }
            // Try cached profile
            Optional<GameProfile> cached = ctx.server().method_3793().method_14512(uuid);
            if (cached.isPresent()) {
                return cached.get().getName();
            }
        }
        // The last resort when the context has no server or neither lookup finds the player is the
        // first eight characters of the UUID's text form, which is the group before the first
        // hyphen.
        return uuid.toString().substring(0, 8);
    }
}
