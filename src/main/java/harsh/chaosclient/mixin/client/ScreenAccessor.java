/*
 * Exposes class_437's method_37063 so mixins can add widgets to a screen, as InventoryScreenMixin
 * does with its four tab buttons.
 */
package harsh.chaosclient.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor mixin to access addDrawableChild method
 */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface ScreenAccessor {
    @Invoker("method_37063")
    <T extends class_364> T invokeAddDrawableChild(T child);
}
