package harsh.cobbletournaments.mixin.client;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.google.common.collect.Multimap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the private options multimap on InteractWheelGUI so our injected
 * mixin into createPlayerInteractGui can add a Champion's Battle entry to
 * the same wheel the player sees when they interact with another player.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = InteractWheelGUI.class, remap = false)
public interface InteractWheelGUIOptionsAccessor {
    /**
     * The getter hands back the wheel's own multimap, so options put into it appear on that wheel;
     * the cobbletournaments$ prefix keeps the added method from clashing with other mods.
     */
    @Accessor("options")
    Multimap<Orientation, InteractWheelOption> cobbletournaments$getOptions();
}
