// Stand-in for Minecraft's TextColor: an RGB text colour.
package net.minecraft;

import com.mojang.serialization.DataResult;

public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    /** A colour by name (a formatting colour, as "dark_gray") or as "#RRGGBB"; an error for anything else. */
    public static DataResult<class_5251> method_27719(String name) {
        if (name.startsWith("#")) {
            try {
                return DataResult.success(method_27717(Integer.parseInt(name.substring(1), 16)));
            } catch (NumberFormatException e) {
                return DataResult.error("Invalid color value: " + name);
            }
        }
        class_124 formatting = class_124.method_533(name);
        return formatting != null && formatting.method_532() != null ? DataResult.success(method_27717(formatting.method_532()))
                : DataResult.error("Invalid color name: " + name);
    }
}
