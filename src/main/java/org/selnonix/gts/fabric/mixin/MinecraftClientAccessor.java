package org.selnonix.gts.fabric.mixin;

import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin so we can retrieve the client's font manager at runtime.
 */
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1708")
    class_378 getFontManager();
}
