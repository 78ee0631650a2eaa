// Stand-in for Minecraft's Model: a parent model and the texture key its files fill in.
package net.minecraft;

import com.google.gson.JsonObject;

public class class_4942 {
    private final class_2960 parent;
    private final String textureKey;

    public class_4942(class_2960 parent, String textureKey) {
        this.parent = parent;
        this.textureKey = textureKey;
    }

    /** The model file of one model made from this one, with that texture. */
    JsonObject json(class_2960 texture) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", parent.toString());
        JsonObject textures = new JsonObject();
        textures.addProperty(textureKey, texture.toString());
        json.add("textures", textures);
        return json;
    }
}
