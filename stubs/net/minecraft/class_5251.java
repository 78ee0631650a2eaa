// Stand-in for Minecraft's TextColor: an RGB text colour.
package net.minecraft;

import com.mojang.serialization.DataResult;

public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    /** A colour by its chat colour name or as #RRGGBB. */
    public static DataResult<class_5251> method_27719(String name) {
        if (name.startsWith("#")) {
            return DataResult.success(method_27717(Integer.parseInt(name.substring(1), 16)));
        }
        class_124 formatting = class_124.method_533(name);
        return formatting != null && formatting.method_532() != null ? DataResult.success(method_27717(formatting.method_532()))
                : DataResult.error("Invalid color name: " + name);
    }
}
