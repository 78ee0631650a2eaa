package harsh.pbgcosmetics.block;

import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A decorative block that faces away from the player who places it, with an outline box of
 * width x height x depth pixels. Placing it calls placeMultiBlock and its breaking calls
 * breakMultiBlock; a single block has no other cells, so both do nothing here and multi-block
 * subclasses override them.
 */
public class CosmeticBlock extends class_2248 {

  public static final class_2753 FACING = class_2741.field_12481;
  private final class_265 shape;

  public CosmeticBlock(class_4970.class_2251 settings, int width, int height, int depth, boolean requiresTool, float hardness, float resistance) {
    super(requiresTool ? settings.method_9629(hardness, resistance).method_29292() : settings.method_9629(hardness, resistance));
    this.shape = class_2248.method_9541(0, 0, 0, width, height, depth);
    this.method_9590(this.method_9564().method_11657(FACING, class_2350.field_11043));
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(FACING);
  }

  @Nullable
  @Override
  public class_2680 method_9605(class_1750 ctx) {
    return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
  }

  @Override
  public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
    super.method_9567(world, pos, state, placer, itemStack);
    placeMultiBlock(world, pos, state.method_11654(FACING), state);
  }

  @Override
  public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {
    super.method_9585(world, pos, state);
    if (world instanceof class_1937 level) {
      breakMultiBlock(level, pos, state);
    }
  }

  @Override
  protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
    return shape;
  }

  public void placeMultiBlock(class_1937 world, class_2338 basePos, class_2350 facing, class_2680 state) {
  }

  public void breakMultiBlock(class_1937 world, class_2338 pos, class_2680 state) {
  }
}
