// Stand-in for Minecraft's Text: plain text with siblings and a style.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    default class_5481 method_30937() {
        return class_5481.of(getString());
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(method_10851());
        for (class_2561 sibling : method_10855()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** Translatable text: the stand-in loads no languages, so it reads as its key, as a missing translation does. */
    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    /** Translatable text with arguments: with no languages loaded it reads as its key, then the arguments in brackets. */
    static class_5250 method_43469(String key, Object... args) {
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? ", " : "").append(args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]));
        }
        return new class_5250(sb.append(']').toString());
    }
}
