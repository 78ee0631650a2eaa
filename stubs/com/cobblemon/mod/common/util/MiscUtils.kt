// Stand-in for Cobblemon's misc utilities: ids in Cobblemon's namespace.
package com.cobblemon.mod.common.util

import net.minecraft.class_2960

fun cobblemonResource(path: String): class_2960 = class_2960.method_60655("cobblemon", path)
