/*
 * Converts a class_1799 value to and from a Gson JsonElement through the class_1799.field_24671
 * codec, using JsonOps wrapped by Gts.server's method_30611().method_57093, so Gts.server must be
 * set before either call.
 */
package org.selnonix.gts.util;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_1799;

import org.selnonix.gts.Gts;

public abstract class CodecUtils {

    public static JsonElement encodeItem(class_1799 itemStack) {

        // getOrThrow raises an exception on an encoding error rather than returning a partial
        // result.
        return (JsonElement) class_1799.field_24671.encodeStart(
                (DynamicOps) Gts.server.method_30611().method_57093((DynamicOps) JsonOps.INSTANCE), itemStack
        ).getOrThrow();
    }

    public static class_1799 decodeItem(JsonElement element) {

        // decode yields a pair of the value and leftover input; only the value is kept.
        return (class_1799) ((Pair) class_1799.field_24671.decode(
                (DynamicOps) Gts.server.method_30611().method_57093((DynamicOps) JsonOps.INSTANCE), element
        ).getOrThrow()).getFirst();
    }
}
