package me.ralronex.deadmansarena.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ArenaDirectionOverlay {

    private static boolean isInLobby = false;
    private static boolean isActive = false;

    public static void updateLobbyState(boolean inLobby, class_243 bossSpawn) {
        isInLobby = inLobby;
        isActive = inLobby; // Show text as long as we're in lobby
    }

    public static void clear() {
        isInLobby = false;
        isActive = false;
    }

    public static void render(class_332 drawContext, class_9779 tickCounter) {
        // updateLobbyState and clear always set both flags to the same value, so they hide and
        // show together.
        if (!isActive || !isInLobby) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        
        // Don't render if any screen is active
        if (client.field_1755 != null) return;

        int screenWidth = client.method_22683().method_4486();

        // Simply display "Head to the Arena to start!" text
        int textY = 30; // Position near the top of the screen
        class_2561 instructionText = class_2561.method_43470("Head to the Arena to start!");
        int textWidth = client.field_1772.method_27525(instructionText);
        // Horizontal centering: a 400-wide screen and 150-wide text give textX 125.
        int textX = (screenWidth - textWidth) / 2;

        // Draw background for better readability
        int padding = 4;
        int bgX = textX - padding;
        int bgY = textY - padding;
        int bgWidth = textWidth + padding * 2;
        // The box adds padding on every side; with textY 30 it covers y 26 to 43.
        int bgHeight = 9 + padding * 2; // 9 is the font line height

        drawContext.method_25294(bgX, bgY, bgX + bgWidth, bgY + bgHeight, 0x80000000); // Semi-transparent black

        // Draw white text
        drawContext.method_51439(client.field_1772, instructionText, textX, textY, 0xFFFFFF, true);
    }
}
