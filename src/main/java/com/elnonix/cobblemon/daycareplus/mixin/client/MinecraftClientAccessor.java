/*
 * Lets code cast the client to this interface and read its font manager, a field the client keeps
 * private.
 */
package com.elnonix.cobblemon.daycareplus.mixin.client;

import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the client's private font manager.
 */
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1708")
    class_378 getFontManager();
}
