// Stand-in for Cobblemon's PastureBlock; the pasture's own screen is not part of the stand-in, so its use
// only succeeds.
package com.cobblemon.mod.common.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class PastureBlock extends class_2237 {
    public PastureBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5812;
    }
}
