/*
 * Client-only Mixin accessor on class_378 that reads its field_2259 map from class_2960 keys to
 * class_377 values, with Mixin generating the getter body.
 */
package harsh.cobbletournaments.mixin.client;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_378.class)
public interface FontManagerAccessor {
    @Accessor("field_2259")
    Map<class_2960, class_377> getFontStorages();
}
