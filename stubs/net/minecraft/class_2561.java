// Stand-in for Minecraft's Text: plain text with siblings and a style.
package net.minecraft;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    /** Translatable text, through the stand-in language: a key no language file has reads as itself, as a missing translation does. */
    static class_5250 method_43471(String key) {
        return new class_5250(class_2477.method_10517().method_4679(key));
    }

    /** Translated through the stand-in language; a text argument takes its string. */
    static class_5250 method_43469(String key, Object... args) {
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        return new class_5250(String.format(class_2477.method_10517().method_4679(key), strings));
    }

    /** A mutable copy with the same content, style and siblings. */
    /** Text's JSON form: a string, an array (the first element with the rest as siblings) or an object with
     * text, color, bold, underlined and extra. */
    class class_2562 {
        public static class_5250 method_10872(JsonElement json, class_7225.class_7874 registries) {
            if (json.isJsonPrimitive()) {
                return method_43470(json.getAsString());
            }
            if (json.isJsonArray()) {
                class_5250 text = method_10872(json.getAsJsonArray().get(0), registries);
                for (int i = 1; i < json.getAsJsonArray().size(); i++) {
                    text.method_10852(method_10872(json.getAsJsonArray().get(i), registries));
                }
                return text;
            }
            JsonObject object = json.getAsJsonObject();
            class_5250 text = method_43470(object.has("text") ? object.get("text").getAsString() : "");
            class_2583 style = text.method_10866();
            if (object.has("color") && class_124.method_533(object.get("color").getAsString()) != null) {
                style = style.method_10977(class_124.method_533(object.get("color").getAsString()));
            }
            if (object.has("bold")) {
                style = style.method_10982(object.get("bold").getAsBoolean());
            }
            if (object.has("underlined")) {
                style = style.method_30938(object.get("underlined").getAsBoolean());
            }
            text.method_10862(style);
            if (object.has("extra")) {
                for (JsonElement extra : object.getAsJsonArray("extra")) {
                    text.method_10852(method_10872(extra, registries));
                }
            }
            return text;
        }

        /** The JSON form method_10872 reads: the text, its colour and bold, and its siblings as extra. */
        public static String method_10867(class_2561 text, class_7225.class_7874 registries) {
            return toJson(text).toString();
        }

        private static JsonObject toJson(class_2561 text) {
            JsonObject json = new JsonObject();
            json.addProperty("text", text.method_10851());
            if (text.method_10866().getColor() != null) {
                json.addProperty("color", text.method_10866().getColor().method_537());
            }
            json.addProperty("bold", text.method_10866().method_10984());
            JsonArray extra = new JsonArray();
            text.method_10855().forEach(sibling -> extra.add(toJson(sibling)));
            json.add("extra", extra);
            return json;
        }
    }

    static class_2561 method_30163(String string) {
        return method_43470(string);
    }
}
