package com.elnonix.cobblemon.daycareplus.mixin;

import com.cobblemon.mod.common.block.PastureBlock;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PastureBlock.class)
public abstract class PastureBlockMixin extends class_2237 {
    protected PastureBlockMixin(class_4970.class_2251 settings) {
        super(settings);
    }
}
