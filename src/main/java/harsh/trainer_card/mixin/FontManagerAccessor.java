/*
 * Lets client code read a private map held by class_378: cast a class_378 instance to this
 * interface and call the getter.
 */
package harsh.trainer_card.mixin;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for FontManager to access internal font storage
 */
@Environment(EnvType.CLIENT)
@Mixin(class_378.class)
public interface FontManagerAccessor {
    
    /**
     * Mixin generates this getter's body, which reads field_2259 on the target instance.
     */
    @Accessor("field_2259")
    Map<class_2960, class_377> getFontStorages();
}
