package harsh.chaosclient.mixin.client;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to access the private fontStorages field in FontManager
 */
@Environment(EnvType.CLIENT)
@Mixin(class_378.class)
public interface FontManagerAccessor {
    /**
     * The getter returns the field's own map reference, so changes made through it reach the font
     * manager itself.
     */
    @Accessor("field_2259")
    Map<class_2960, class_377> getFontStorages();
}
