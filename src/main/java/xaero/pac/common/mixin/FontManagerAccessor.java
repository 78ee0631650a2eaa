/*
 * Mixin accessor interface exposing the Map field field_2259 of class_378, keyed by class_2960
 * with class_377 values, so callers can read it through a cast.
 */
package xaero.pac.common.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_378.class)
public interface FontManagerAccessor {

	@Accessor("field_2259")
	public Map<class_2960, class_377> getFontSets();
	
}
