// Stand-in for Minecraft's ColumnPos: a block column's x and z.
package net.minecraft;

public record class_2265(int comp_638, int comp_639) {
}
