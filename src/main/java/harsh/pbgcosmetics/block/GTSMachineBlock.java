/*
 * Gives the GTS machine an outline built from eleven boxes, defined once for north and rotated
 * into the other three horizontal facings when the class loads. Each state picks the shape for its
 * FACING and moves it down by its PART index, so every stacked part outlines the same machine
 * anchored at the bottom block.
 */
package harsh.pbgcosmetics.block;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * GTS machine multi-block with a custom outline shape per facing.
 */
public class GTSMachineBlock extends MultiBlockStructure {
    
    /**
     * Boxes reach y = 1.75, so the shape extends into the block above the one it is attached to.
     */
    private static final class_265 GTS_SHAPE_NORTH = makeShape();
    private static final class_265 GTS_SHAPE_SOUTH = rotateShape(GTS_SHAPE_NORTH, class_2350.field_11035);
    private static final class_265 GTS_SHAPE_WEST = rotateShape(GTS_SHAPE_NORTH, class_2350.field_11039);
    private static final class_265 GTS_SHAPE_EAST = rotateShape(GTS_SHAPE_NORTH, class_2350.field_11034);
    
    public GTSMachineBlock(class_4970.class_2251 settings, int width, int height, int depth, int totalParts, boolean requiresTool, float hardness, float resistance) {
        super(settings, width, height, depth, totalParts, requiresTool, hardness, resistance);  // width, height, depth, parts, requiresTool, hardness, resistance
    }
    
    private static class_265 makeShape() {
        class_265 shape = class_259.method_17786(
            class_259.method_1081(0.0, 0.5, 0.0, 1.0, 0.75, 1.0),
            class_259.method_1081(0.0, 0.75, 0.5, 1.0, 1.75, 1.0),
            class_259.method_1081(0.125, 0.75, 0.0, 0.875, 0.9375, 0.5625),
            class_259.method_1081(0.0, 1.625, 0.4375, 1.0, 1.75, 0.5),
            class_259.method_1081(0.0, 0.875, 0.4375, 1.0, 1.0, 0.5),
            class_259.method_1081(0.875, 1.0, 0.4375, 1.0, 1.625, 0.5),
            class_259.method_1081(0.0, 1.0, 0.4375, 0.125, 1.625, 0.5),
            class_259.method_1081(0.1875, 0.0, 0.0, 0.8125, 0.375, 0.0625),
            class_259.method_1081(0.0, 0.0, 0.0625, 1.0, 0.5, 1.0),
            class_259.method_1081(0.003124999999999989, 0.75, 0.0, 0.1875, 1.0, 0.515625),
            class_259.method_1081(0.8125, 0.75, 0.0, 0.996875, 1.0, 0.515625)
        );
        return shape;
    }
    
    /**
     * Each loop pass turns every box a quarter turn, mapping (minX, minZ, maxX, maxZ) to (1 -
     * maxZ, minX, 1 - minZ, maxX); x 0..1, z 0.5..1 becomes x 0..0.5, z 0..1.
     */
    private static class_265 rotateShape(class_265 shape, class_2350 to) {
        // Slot 1 collects the union inside the lambda, then becomes the input for the next turn
        // and is reset to empty.
        class_265[] buffer = new class_265[] { shape, class_259.method_1073() };
        // Horizontal indices are south 0, west 1, north 2, east 3, so south takes 2 turns, west 3,
        // east 1 and north none.
        int times = (to.method_10161() - class_2350.field_11043.method_10161() + 4) % 4;
        
        for (int i = 0; i < times; i++) {
            buffer[0].method_1089((minX, minY, minZ, maxX, maxY, maxZ) ->
                buffer[1] = class_259.method_1084(
                    buffer[1],
                    class_259.method_1081(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)
                ));
            buffer[0] = buffer[1];
            buffer[1] = class_259.method_1073();
        }
        
        return buffer[0];
    }
    
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(FACING);
        int part = state.method_11654(PART);
        
        // Part 1 gets the shape moved down one block, so it lines up with the outline of part 0.
        class_265 baseShape = switch (facing) {
            case field_11043 -> GTS_SHAPE_NORTH;
            case field_11035 -> GTS_SHAPE_SOUTH;
            case field_11034 -> GTS_SHAPE_EAST;
            case field_11039 -> GTS_SHAPE_WEST;
            default -> GTS_SHAPE_NORTH;
        };
        
        // Offset shape based on part index (vertical)
        return baseShape.method_1096(0, -part, 0);
    }
}
