/*
 * Client-only Mixin accessor exposing class_310's field_1708 as a class_378, the same type
 * FontManagerAccessor targets, so the two casts can be chained.
 */
package harsh.cobbletournaments.mixin.client;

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
