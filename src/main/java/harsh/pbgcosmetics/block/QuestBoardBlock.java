/*
 * Places a hunts board occupying a 3 wide, 2 tall wall of cells of one block: the targeted cell
 * becomes the bottom-middle origin with IS_ORIGIN set, and the other five carry it cleared.
 * Placement checks all six cells, then the origin fills the rest; breaking any cell finds the
 * origin, clears the other cells and drops one item at the origin. Each cell reports the whole
 * board's outline, shifted by its offset from the origin, while collision stays one full cube per
 * cell.
 */
package harsh.pbgcosmetics.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class QuestBoardBlock extends class_2383 {
  /**
   * Rebuilds the block from its settings through the single-argument constructor.
   */
  public static final MapCodec<QuestBoardBlock> CODEC = method_54094(QuestBoardBlock::new);
  public static final class_2753 FACING = class_2741.field_12481;
  /**
   * Marks the anchor cell that breaking and outline lookups resolve every cell back to.
   */
  public static final class_2746 IS_ORIGIN = class_2746.method_11825("is_origin");

  /**
   * Full cube, used for collision and as the outline when no origin is found.
   */
  private static final class_265 SHAPE = class_259.method_1077();

  // Outline shapes of the whole board, one per facing
  private static final class_265 HUNTS_BOARD_SHAPE_NORTH = makeShape();
  private static final class_265 HUNTS_BOARD_SHAPE_SOUTH = rotateShape(HUNTS_BOARD_SHAPE_NORTH, class_2350.field_11035);
  private static final class_265 HUNTS_BOARD_SHAPE_WEST = rotateShape(HUNTS_BOARD_SHAPE_NORTH, class_2350.field_11039);
  private static final class_265 HUNTS_BOARD_SHAPE_EAST = rotateShape(HUNTS_BOARD_SHAPE_NORTH, class_2350.field_11034);

  /**
   * Builds the outline of the full 3 wide, 2 tall board relative to the origin block, facing north.
   */
  private static class_265 makeShape() {
    class_265 shape = class_259.method_17786(
        class_259.method_1081(1.625, 0.0, 0.375, 1.8125, 1.875, 0.5625),
        class_259.method_1081(-0.875, 0.0, 0.3125, -0.5625, 0.125, 0.625),
        class_259.method_1081(-0.875, 1.875, 0.3125, -0.5625, 2.0, 0.625),
        class_259.method_1081(-0.875, 0.375, 0.3125, -0.5625, 0.5, 0.625),

        class_259.method_1081(-0.625, 1.6875, -0.015625, 1.625, 1.8125, 0.609375),
        class_259.method_1081(-0.625, 1.6875, 0.390625, 1.625, 1.8125, 1.015625),

        class_259.method_1081(-0.625, 0.375, 0.40625, 1.625, 1.625, 0.53125),
        class_259.method_1081(1.5625, 0.0, 0.3125, 1.875, 0.125, 0.625),
        class_259.method_1081(1.5625, 1.875, 0.3125, 1.875, 2.0, 0.625),
        class_259.method_1081(1.5625, 0.375, 0.3125, 1.875, 0.5, 0.625),

        class_259.method_1081(-0.625, 0.25, 0.40625, 1.625, 0.375, 0.53125),
        class_259.method_1081(-0.625, 1.5625, 0.40625, 1.625, 1.6875, 0.53125),

        class_259.method_1081(-0.8125, 0.0, 0.375, -0.625, 1.875, 0.5625)
    );

    return shape;
  }

  /**
   * Rotates a VoxelShape to match a horizontal direction
   * Base shape is oriented for NORTH facing
   */
  private static class_265 rotateShape(class_265 shape, class_2350 to) {
    class_265[] buffer = new class_265[] { shape, class_259.method_1073() };
    // Horizontal indices are south 0, west 1, north 2, east 3, so times is 2 for south, 3 for
    // west, 1 for east and 0 for north.
    int times = (to.method_10161() - class_2350.field_11043.method_10161() + 4) % 4;

    for (int i = 0; i < times; i++) {
      // Each turn maps (minX, minZ, maxX, maxZ) to (1 - maxZ, minX, 1 - minZ, maxX); the box at x
      // -0.875..-0.5625, z 0.3125..0.625 becomes x 0.375..0.6875, z -0.875..-0.5625.
      buffer[0].method_1089((minX, minY, minZ, maxX, maxY, maxZ) -> buffer[1] = class_259.method_1084(
          buffer[1],
          class_259.method_1081(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
      // The union built in slot 1 becomes the next turn's input.
      buffer[0] = buffer[1];
      buffer[1] = class_259.method_1073();
    }

    return buffer[0];
  }

  public QuestBoardBlock(class_4970.class_2251 settings) {
    super(settings);
    this.method_9590(this.method_9595().method_11664()
        .method_11657(FACING, class_2350.field_11043)
        .method_11657(IS_ORIGIN, false));
  }

  @Override
  protected MapCodec<? extends class_2383> method_53969() {
    return CODEC;
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(FACING, IS_ORIGIN);
  }

  @Nullable
  @Override
  public class_2680 method_9605(class_1750 ctx) {
    class_2338 pos = ctx.method_8037();
    class_1937 world = ctx.method_8045();
    // Unlike MultiBlockStructure, the board keeps the player's horizontal facing rather than its
    // opposite.
    class_2350 facing = ctx.method_8042();

    // Check if we can place a 3x2 multi-block here
    if (canPlaceMultiBlock(world, pos, facing)) {
      return this.method_9564()
          .method_11657(FACING, facing)
          .method_11657(IS_ORIGIN, true);
    }
    // Null cancels placement when any of the six cells cannot be replaced.
    return null;
  }

  private boolean canPlaceMultiBlock(class_1937 world, class_2338 origin, class_2350 facing) {
    // Check all 6 positions (3 wide x 2 tall) are replaceable
    class_2338[] positions = getMultiBlockPositions(origin, facing);
    for (class_2338 pos : positions) {
      class_2680 state = world.method_8320(pos);
      if (!state.method_45474()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Order is bottom row left, origin, right, then the same three one block up; left is facing
   * turned counterclockwise, so a north-facing board's left is west.
   */
  private class_2338[] getMultiBlockPositions(class_2338 origin, class_2350 facing) {
    class_2350 left = facing.method_10160();
    return new class_2338[] {
        origin.method_10093(left),
        origin,
        origin.method_10093(left.method_10153()),
        origin.method_10093(left).method_10084(),
        origin.method_10084(),
        origin.method_10093(left.method_10153()).method_10084()
    };
  }

  @Override
  public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer,
      class_1799 itemStack) {
    // Only the origin expands; the five states written below carry IS_ORIGIN false and would
    // return here.
    if (!state.method_11654(IS_ORIGIN))
      return;

    class_2350 facing = state.method_11654(FACING);
    class_2338[] positions = getMultiBlockPositions(pos, facing);

    for (class_2338 blockPos : positions) {
      if (!blockPos.equals(pos)) {
        // Each other cell copies the origin's state with the flag cleared, so all six share
        // FACING.
        world.method_8652(blockPos, state.method_11657(IS_ORIGIN, false), 3);
      }
    }
  }

  @Override
  public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
    if (!world.field_9236) {
      class_2350 facing = state.method_11654(FACING);
      boolean isOrigin = state.method_11654(IS_ORIGIN);

      // With no origin found, nothing else is cleared or dropped; only the super call runs.
      class_2338 origin = isOrigin ? pos : findOrigin(world, pos, facing);
      if (origin != null) {
        class_2680 originState = world.method_8320(origin);
        // The origin's FACING, not the broken cell's, decides which cells are checked and cleared.
        class_2350 originFacing = originState.method_11654(FACING);
        class_2338[] positions = getMultiBlockPositions(origin, originFacing);

        for (class_2338 blockPos : positions) {
          if (!blockPos.equals(pos)) {
            class_2680 checkState = world.method_8320(blockPos);
            if (checkState.method_27852(this)) {
              // Flags 3 | 32 clear the cell without its own drops; a world event carrying the
              // removed state's raw id is then sent for it.
              world.method_8652(blockPos, class_2246.field_10124.method_9564(), 3 | 32);
              world.method_8444(player, 2001, blockPos, class_2248.method_9507(checkState));
            }
          }
        }

        // Non-creative players get one item at the origin, whichever cell they broke.
        if (!player.method_7337()) {
          method_9577(world, origin, new class_1799(this));
        }
      }
    }
    return super.method_9576(world, pos, state, player);
  }

  /**
   * Candidates are the three cells of the row below pos and the three of its own row, left to
   * right, which covers every origin position whose board includes pos. The first that is this
   * block with IS_ORIGIN set is returned.
   */
  @Nullable
  private class_2338 findOrigin(class_1922 world, class_2338 pos, class_2350 facing) {
    class_2350 left = facing.method_10160();
    class_2338[] possibleOrigins = {
        pos.method_10074().method_10093(left),
        pos.method_10074(),
        pos.method_10074().method_10093(left.method_10153()),
        pos.method_10093(left),
        pos,
        pos.method_10093(left.method_10153())
    };

    for (class_2338 checkPos : possibleOrigins) {
      class_2680 state = world.method_8320(checkPos);
      if (state.method_27852(this) && state.method_11654(IS_ORIGIN)) {
        return checkPos;
      }
    }
    return null;
  }

  @Override
  public class_2464 method_9604(class_2680 state) {
    return class_2464.field_11458;
  }

  @Override
  public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
      class_3726 context) {
    class_2350 facing = state.method_11654(FACING);
    boolean isOrigin = state.method_11654(IS_ORIGIN);
    
    // Non-origin parts look up their origin so every part shares one shape
    class_2338 origin = isOrigin ? pos : findOrigin(world, pos, facing);
    if (origin == null) {
      return SHAPE;
    }
    
    // Chosen from this cell's own FACING; north and any other value use the north shape.
    class_265 baseShape = switch (facing) {
      case field_11035 -> HUNTS_BOARD_SHAPE_SOUTH;
      case field_11039 -> HUNTS_BOARD_SHAPE_WEST;
      case field_11034 -> HUNTS_BOARD_SHAPE_EAST;
      default -> HUNTS_BOARD_SHAPE_NORTH;
    };
    
    // Calculate relative position within the multi-block
    int dx = pos.method_10263() - origin.method_10263();
    // With the origin at (10, 64, 10) and this cell at (9, 65, 10), dx is -1, dy 1 and dz 0, so
    // the board shape moves one east and one down to sit over the origin.
    int dy = pos.method_10264() - origin.method_10264();
    int dz = pos.method_10260() - origin.method_10260();
    
    // Return a shape offset by the negative of the relative position
    return baseShape.method_1096(-dx, -dy, -dz);
  }

  @Override
  public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
      class_3726 context) {
    // Full cube collision for every part
    return SHAPE;
  }

  /**
   * A level of 1.0 leaves faces next to this block undarkened by ambient occlusion.
   */
  @Override
  public float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
    return 1.0f;
  }

  /**
   * Returning true for every state lets skylight pass straight down through each cell.
   */
  @Override
  public boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
    return true;
  }
}
