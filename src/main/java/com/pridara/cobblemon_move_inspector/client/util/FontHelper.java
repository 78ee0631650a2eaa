package com.pridara.cobblemon_move_inspector.client.util;

import com.pridara.cobblemon_move_inspector.mixin.client.FontManagerAccessor;
import com.pridara.cobblemon_move_inspector.mixin.client.MinecraftClientAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_377;
import net.minecraft.class_378;

/**
 * The uniform font, read from the client's font sets through the accessor mixins.
 */
@Environment(EnvType.CLIENT)
public final class FontHelper {
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");

    /**
     * A renderer over the uniform font set, or the client's default font when there is none or
     * the accessors fail; null only when there is no client.
     */
    public static class_327 getUniformOrDefault() {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) {
                return null;
            }
            class_378 fontManager = ((MinecraftClientAccessor) client).getFontManager();
            class_377 fontSet = ((FontManagerAccessor) fontManager).getFontSets().get(UNIFORM_FONT_ID);
            if (fontSet != null) {
                return new class_327(id -> fontSet, false);
            }
            return client.field_1772;
        } catch (Exception e) {
            class_310 client = class_310.method_1551();
            return client != null ? client.field_1772 : null;
        }
    }
}
