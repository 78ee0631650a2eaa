// Stand-in for Minecraft's BlockHitResult: where a player's use hit a block.
package net.minecraft;

public record class_3965(class_2338 method_17777, class_2350 method_17780) {
}
