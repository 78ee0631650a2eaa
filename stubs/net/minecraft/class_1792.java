// Stand-in for Minecraft's Item: a kind of item, known by its id in the item registry. With no language
// files, its English name is made from the id's path ("oak_log" reads "Oak Log").
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public class class_1792 {
    String name() {
        return Arrays.stream(class_7923.field_41178.method_10221(this).method_12832().split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }
}
