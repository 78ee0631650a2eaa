// Stand-in for Minecraft's InGameHud: draws the HUD layers, then what the HUD callbacks draw.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    public void method_1753(class_332 context, class_9779 tickCounter) {
        method_55802(context, tickCounter);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** The chat layer; the stand-in prints chat to the console instead. */
    private void method_55802(class_332 context, class_9779 tickCounter) {
    }
}
