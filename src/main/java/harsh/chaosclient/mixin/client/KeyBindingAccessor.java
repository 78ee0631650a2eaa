/*
 * Exposes a key binding's field_1655 key and its field_1661 press counter, which
 * InventoryScreenMixin raises to simulate a key press.
 */
package harsh.chaosclient.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to access KeyBinding fields for pressing keybindings
 */
@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public interface KeyBindingAccessor {
    @Accessor("field_1655")
    class_3675.class_306 getBoundKey();
    
    /**
     * The getter and setter share field_1661, so reading it and writing back current + 1 queues
     * exactly one extra press.
     */
    @Accessor("field_1661")
    int getTimesPressed();
    
    @Accessor("field_1661")
    void setTimesPressed(int timesPressed);
}
