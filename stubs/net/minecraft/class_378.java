// Stand-in for Minecraft's FontManager: the loaded fonts by id; the stand-in loads none.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_378 {
    private final Map<class_2960, class_377> field_2259 = new HashMap<>();
}
