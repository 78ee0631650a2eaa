/*
 * Builds a vertical column of totalParts blocks of one type, told apart by PART with 0 at the
 * bottom. Placement succeeds only if every cell of the column is replaceable, after which the
 * server writes parts 1 and up with the same FACING. Breaking any part finds the base through
 * PART, clears the other parts without their drops and drops one item at the base.
 */
package harsh.pbgcosmetics.block;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class MultiBlockStructure extends CosmeticBlock {

  /**
   * PART ranges 0 to 15, so totalParts above 16 cannot be stored as distinct part states.
   */
  public static final class_2758 PART = class_2758.method_11867("part", 0, 15);
  private final int totalParts;

  public MultiBlockStructure(class_4970.class_2251 settings, int width, int height, int depth, int totalParts) {
    this(settings, width, height, depth, totalParts, false, 1.0f, 1.0f);
  }

  public MultiBlockStructure(class_4970.class_2251 settings, int width, int height, int depth, int totalParts, boolean requiresTool, float hardness, float resistance) {
    super(settings, width, height, depth, requiresTool, hardness, resistance);
    this.totalParts = totalParts;
    this.method_9590(this.method_9564().method_11657(PART, 0));
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    super.method_9515(builder);
    builder.method_11667(PART);
  }

  @Nullable
  @Override
  public class_2680 method_9605(class_1750 ctx) {
    class_1937 world = ctx.method_8045();
    class_2338 pos = ctx.method_8037();
    // The block faces the placer: the opposite of the player's horizontal facing.
    class_2350 facing = ctx.method_8042().method_10153();

    // One non-replaceable cell among the base and the totalParts - 1 cells above it makes this
    // return null, cancelling placement.
    for (int i = 0; i < totalParts; i++) {
      class_2338 checkPos = pos.method_10086(i);
      if (!world.method_8320(checkPos).method_45474()) {
        return null;
      }
    }

    return this.method_9564()
        .method_11657(FACING, facing)
        .method_11657(PART, 0);
  }

  @Override
  public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
    super.method_9567(world, pos, state, placer, itemStack);

    // Only the server writes the upper parts; flag 3 notifies neighbours and clients.
    if (!world.field_9236) {
      class_2350 facing = state.method_11654(FACING);

      for (int i = 1; i < totalParts; i++) {
        class_2338 partPos = pos.method_10086(i);
        class_2680 partState = this.method_9564()
            .method_11657(FACING, facing)
            .method_11657(PART, i);

        world.method_8652(partPos, partState, 3);
      }
    }
  }

  /**
   * Unlike the placement path, this writes the base too, keeping the given state's other
   * properties and overriding PART and FACING on each cell.
   */
  public void placeMultiBlock(class_1937 world, class_2338 basePos, class_2350 facing, class_2680 state) {
    for (int i = 0; i < totalParts; i++) {
      class_2338 partPos = basePos.method_10086(i);
      class_2680 partState = state.method_11657(PART, i).method_11657(FACING, facing);
      world.method_8652(partPos, partState, 3);
    }
  }

  /**
   * Parts above the base are removed only if they are still this block; the base, index 0, is
   * never touched here.
   */
  public void breakMultiBlock(class_1937 world, class_2338 pos, class_2680 state) {
    int part = state.method_11654(PART);
    class_2338 basePos = pos.method_10087(part);

    for (int i = 0; i < totalParts; i++) {
      if (i != 0) {
        class_2338 partPos = basePos.method_10086(i);
        class_2680 partState = world.method_8320(partPos);
        if (partState.method_26204() == this) {
          world.method_8650(partPos, false);
        }
      }
    }
  }

  @Override
  public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
    if (!world.field_9236) {
      int part = state.method_11654(PART);
      // For example, part 1 at y 65 gives a base at y 64.
      class_2338 basePos = pos.method_10087(part);

      for (int i = 0; i < totalParts; i++) {
        class_2338 partPos = basePos.method_10086(i);
        if (!partPos.equals(pos)) {
          class_2680 partState = world.method_8320(partPos);
          if (partState.method_26204() == this) {
            // Flags 3 | 32 set air without the removed part's drops, so the column yields only the
            // single item below.
            world.method_8652(partPos, class_2246.field_10124.method_9564(), 3 | 32);
          }
        }
      }

      // Creative players get nothing; others get one item at the base whichever part they broke.
      if (!player.method_7337()) {
        method_9577(world, basePos, new class_1799(this));
      }
    }

    return super.method_9576(world, pos, state, player);
  }

  @Override
  public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {
    super.method_9585(world, pos, state);
  }

  public int getTotalParts() {
    return totalParts;
  }

  @Override
  protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
    // With totalParts 2, part 1 gets a box from y -1 to 1 in its own coordinates, covering both
    // cells.
    int part = state.method_11654(PART);
    class_2338 basePos = pos.method_10087(part);
    
    // Calculate relative position within the multi-block (0 = bottom, totalParts-1 = top)
    int relativeY = part;
    
    // One box spanning the whole column, shifted so it starts at the bottom part
    return class_259.method_1081(0, -relativeY, 0, 1, -relativeY + totalParts, 1);
  }
}
