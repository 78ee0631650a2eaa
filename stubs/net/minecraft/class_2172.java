// Stand-in for Minecraft's CommandSource: suggestions of the candidates that start with what is typed.
package net.minecraft;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }
}
