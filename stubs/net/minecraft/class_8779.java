// Stand-in for Minecraft's AdvancementEntry: an advancement by id, with its criteria and the title it is
// announced by (null for one with no display).
package net.minecraft;

import java.util.List;

public record class_8779(class_2960 id, List<String> criteria, String title) {
}
