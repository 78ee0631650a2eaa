package harsh.pbg_gym.client.widget;

import harsh.pbg_gym.client.util.FontHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Custom button widget with Cobblemon font support
 */
@Environment(EnvType.CLIENT)
public class GymButton extends class_4185 {
    public GymButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }
    
    @Override
    public void method_48589(class_332 context, class_327 textRenderer, int color) {
        // A null font falls back to the superclass drawing.
        class_327 font = FontHelper.getCobblemonFont();
        
        if (font != null) {
            // Use Cobblemon's font for button text and make it bold
            class_2561 buttonText = FontHelper.createBoldText(method_25369().getString());
            int textColor = color;
            if (method_49606()) {
                // Hovering replaces the colour passed in.
                textColor = 0xFFFFA0; // Lighter yellow when hovered
            }
            // The text is centred on the button's horizontal midpoint and moved down by (height -
            // 8) / 2; a 20-pixel-high button puts it 6 pixels below the top edge.
            context.method_27534(font, buttonText, method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, textColor);
        } else {
            // Fallback to default Minecraft font
            super.method_48589(context, textRenderer, color);
        }
    }
}
