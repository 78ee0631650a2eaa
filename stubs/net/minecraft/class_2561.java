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

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(method_10851());
        method_10855().forEach(copy::method_10852);
        return copy.method_10862(method_10866());
    }

    /** Translatable text: the stand-in loads no languages, so it reads as its key, as a missing translation does. */
    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }
}
