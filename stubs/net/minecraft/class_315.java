// Stand-in for Minecraft's GameOptions: the key bindings (the mods' ones added, as Fabric does) and the hidden-HUD flag.
package net.minecraft;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", 1, "key.categories.gameplay");
    public class_304[] field_1839 = KeyBindingHelper.process(new class_304[] {new class_304("key.jump", 32, "key.categories.movement"), field_1904});
    public boolean field_1842;
}
