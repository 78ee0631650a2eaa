package harsh.chaos_leaderboards.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Client-only accessor on class_310; not loaded in a dedicated server environment.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {

    // Accessor for the font manager field of the Minecraft client.
    @Accessor("field_1708")
    class_378 getFontManager();

}
