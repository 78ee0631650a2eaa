/*
 * Mixin accessor exposing field_1708 of class_310 as a class_378, which callers can then cast to
 * FontManagerAccessor to reach its map.
 */
package xaero.pac.common.mixin;

import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftClientAccessor {
	
	@Accessor("field_1708")
	public class_378 getFontManager();
	
}
