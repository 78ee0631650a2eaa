/*
 * Client-only Mixin accessor on class_310 that returns its field_1708 class_378 instance, which
 * can then be cast to FontManagerAccessor.
 */
package us.dorrotec.mc.cobblemon.capturexp.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1708")
    class_378 getFontManager();
}
