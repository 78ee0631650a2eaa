/*
 * Client-only Mixin accessor that reads field_1708 of class_310 as a class_378 through
 * getFontManager; callers cast a class_310 instance to this interface to use it.
 */
package harsh.advancedteleporter.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for MinecraftClient to access fontManager
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1708")
    class_378 getFontManager();
}
