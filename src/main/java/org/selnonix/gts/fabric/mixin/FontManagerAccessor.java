/*
 * Mixin accessor interface that exposes class_378's field_2259 map, keyed by class_2960 with
 * class_377 values, through a generated getter.
 */
package org.selnonix.gts.fabric.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_378.class)
public interface FontManagerAccessor {
    @Accessor("field_2259")
    Map<class_2960, class_377> getFontSets();
}
