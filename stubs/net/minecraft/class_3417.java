// Stand-in for Minecraft's SoundEvents: the sounds the suite plays.
package net.minecraft;

public class class_3417 {
    private static final class_3414 UI_BUTTON_CLICK = new class_3414(class_2960.method_60656("ui.button.click"));
    public static final class_6880<class_3414> field_15015 = () -> UI_BUTTON_CLICK;
}
