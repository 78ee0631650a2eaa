package harsh.chaosclient.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to access the private fontManager field in MinecraftClient
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    /**
     * Exposes field_1708 so FontHelper can reach the font storages. It is read on every
     * getUniformFont call.
     */
    @Accessor("field_1708")
    class_378 getFontManager();
}
