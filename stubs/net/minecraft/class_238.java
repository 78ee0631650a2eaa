// Stand-in for Minecraft's Box: an axis-aligned box between two corners.
package net.minecraft;

public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    public class_238(class_243 from, class_243 to) {
        field_1323 = Math.min(from.field_1352, to.field_1352);
        field_1322 = Math.min(from.field_1351, to.field_1351);
        field_1321 = Math.min(from.field_1350, to.field_1350);
        field_1320 = Math.max(from.field_1352, to.field_1352);
        field_1325 = Math.max(from.field_1351, to.field_1351);
        field_1324 = Math.max(from.field_1350, to.field_1350);
    }

    /** Inside: at least the low corner and below the high one on each axis. */
    public boolean method_1006(class_243 pos) {
        return pos.field_1352 >= field_1323 && pos.field_1352 < field_1320 && pos.field_1351 >= field_1322
                && pos.field_1351 < field_1325 && pos.field_1350 >= field_1321 && pos.field_1350 < field_1324;
    }
}
