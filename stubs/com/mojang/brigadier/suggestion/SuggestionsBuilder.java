// Stand-in for Mojang's Brigadier command library (not served by Maven Central): collects completions for the input from a start offset.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getRemainingLowerCase() {
        return remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) {
            result.add(new Suggestion(start, input.length(), text));
        }
        return this;
    }

    public SuggestionsBuilder suggest(int value) {
        // Numbers go in as plain text, so build sorts them as strings ("10" before "9"), unlike
        // Brigadier, which sorts integer suggestions by value.
        return suggest(Integer.toString(value));
    }

    /** The suggestions so far, duplicates dropped, sorted ignoring case. */
    public Suggestions build() {
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        for (Suggestion suggestion : result) {
            unique.putIfAbsent(suggestion.getText(), suggestion);
        }
        List<Suggestion> sorted = new ArrayList<>(unique.values());
        sorted.sort(Comparator.comparing(s -> s.getText().toLowerCase(Locale.ROOT)));
        return new Suggestions(sorted);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
