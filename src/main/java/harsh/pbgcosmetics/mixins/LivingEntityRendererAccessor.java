/*
 * Exposes the living entity renderer's feature list through a generated getter, so other mixins
 * can read it and insert layers into it in place.
 */
package harsh.pbgcosmetics.mixins;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3887;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {
    @Accessor("field_4738")
    List<class_3887<?, ?>> chaos_getFeatures();
}
