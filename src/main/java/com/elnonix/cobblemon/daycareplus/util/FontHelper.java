package com.elnonix.cobblemon.daycareplus.util;

import com.elnonix.cobblemon.daycareplus.mixin.client.FontManagerAccessor;
import com.elnonix.cobblemon.daycareplus.mixin.client.MinecraftClientAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_377;
import net.minecraft.class_378;

/**
 * The uniform font, read from the client's font storages through the accessor mixins.
 */
@Environment(EnvType.CLIENT)
public final class FontHelper {
    private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");

    private FontHelper() {
    }

    /**
     * A renderer over the uniform font, or the client's default font when there is none or the
     * accessors fail; null only when there is no client.
     */
    public static class_327 getUniformFont() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return null;
        }
        try {
            class_378 fontManager = ((MinecraftClientAccessor) client).getFontManager();
            class_377 fontStorage = ((FontManagerAccessor) fontManager).getFontStorages().get(UNIFORM_FONT_ID);
            if (fontStorage != null) {
                return new class_327(id -> fontStorage, false);
            }
        } catch (Exception e) {
            // Falls back to the default font below.
        }
        return client.field_1772;
    }
}
