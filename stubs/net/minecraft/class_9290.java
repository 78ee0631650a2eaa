// Stand-in for Minecraft's LoreComponent: the lines below an item's name.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> comp_2400) {
}
