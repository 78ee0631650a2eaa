// Stand-in for Polymer's PolymerModelData: the custom model number a model was given on a vanilla item.
package eu.pb4.polymer.resourcepack.api;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public record PolymerModelData(class_1792 item, int value, class_2960 modelPath) {
}
