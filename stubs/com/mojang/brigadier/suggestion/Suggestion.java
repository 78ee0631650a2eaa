// Stand-in for Mojang's Brigadier command library (not served by Maven Central): one completion, replacing input from start to end.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final int end;
    private final String text;

    public Suggestion(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    /** The input with this suggestion put in place of the text it replaces. */
    public String apply(String input) {
        return input.substring(0, start) + text + input.substring(Math.min(end, input.length()));
    }

    @Override
    public String toString() {
        return text;
    }
}
