package com.elnonix.cobblemon.daycareplus.util;

import java.util.function.UnaryOperator;

import net.minecraft.class_124;
import net.minecraft.class_2583;

/**
 * Style operators for item names and lore, which are otherwise italic.
 */
public final class Styles {
    public static final UnaryOperator<class_2583> GRAY_NO_ITALICS = style -> style.method_10977(class_124.field_1080).method_10978(false);
    public static final UnaryOperator<class_2583> WHITE_NO_ITALICS = style -> style.method_10977(class_124.field_1068).method_10978(false);

    private Styles() {
    }
}
