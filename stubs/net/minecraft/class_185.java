// Stand-in for Minecraft's AdvancementDisplay: an advancement's title, description and icon.
package net.minecraft;

public record class_185(class_2561 method_811, class_2561 method_817, class_1799 method_821) {
}
