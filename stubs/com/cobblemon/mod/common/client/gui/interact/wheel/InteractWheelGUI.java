// Stand-in for Cobblemon's InteractWheelGUI: a screen with a button for each option, placed by its
// orientation around the middle; pressing one runs the option.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import com.google.common.collect.Multimap;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Cobblemon draws options as icon segments of a wheel; this stub makes plain 80 by 20 text
 * buttons, ignoring each option's icons and colour.
 */
public class InteractWheelGUI extends class_437 {
    private final Multimap<Orientation, InteractWheelOption> options;

    public InteractWheelGUI(Multimap<Orientation, InteractWheelOption> options, class_2561 title) {
        super(title);
        this.options = options;
    }

    @Override
    protected void method_25426() {
        int[][] offsets = {{0, -40}, {40, 0}, {0, 40}, {-40, 0}};
        for (Orientation orientation : Orientation.values()) {
            int n = 0;
            for (InteractWheelOption option : options.get(orientation)) {
                int x = field_22789 / 2 + offsets[orientation.ordinal()][0] - 40 + 82 * n++;
                int y = field_22790 / 2 + offsets[orientation.ordinal()][1] - 10;
                class_4185 button = class_4185.method_46430(class_2561.method_43470(option.getTooltipText()),
                        pressed -> option.getOnPress().invoke()).method_46434(x, y, 80, 20).method_46431();
                button.field_22763 = option.getEnabled();
                method_37063(button);
            }
        }
    }

    public Multimap<Orientation, InteractWheelOption> getOptions() {
        return options;
    }
}
