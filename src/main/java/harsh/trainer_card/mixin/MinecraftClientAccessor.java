/*
 * Lets client code reach the class_378 instance held by class_310 by casting a class_310 object to
 * this interface.
 */
package harsh.trainer_card.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for MinecraftClient to access FontManager
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    
    /**
     * Mixin supplies the body, reading field_1708.
     */
    @Accessor("field_1708")
    class_378 getFontManager();
}
