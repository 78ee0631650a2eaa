package me.ralronex.deadmansarena.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class FadeOverlay {

    private static boolean fadeActive = false;
    private static long fadeStartTime = 0;
    /**
     * The second phase is also timed by FADE_IN_DURATION, so FADE_DURATION must stay twice it for
     * the screen to clear at the end.
     */
    private static final long FADE_DURATION = 2000; // 2 seconds total (1000 out, 1000 in)
    private static final long FADE_IN_DURATION = 1000; // 1 second fade in

    public static void startFadeEffect() {
        // A fade packet during a fade restarts it from transparent.
        fadeActive = true;
        fadeStartTime = System.currentTimeMillis();
    }

    public static void clear() {
        fadeActive = false;
        fadeStartTime = 0;
    }

    public static void render(class_332 drawContext, class_9779 tickCounter) {
        if (!fadeActive) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - fadeStartTime;

        // Check if fade effect is complete
        if (elapsedTime > FADE_DURATION) {
            fadeActive = false;
            return;
        }

        // Calculate alpha value based on fade phase
        float alpha;
        // Alpha rises then falls: 500 ms gives 0.5, 1000 ms gives 1.0, 1500 ms gives 0.5 again.
        if (elapsedTime < FADE_IN_DURATION) {
            // First phase - from transparent to black
            alpha = (float) elapsedTime / FADE_IN_DURATION;
        } else {
            // Second phase - from black to transparent
            long fadeOutElapsed = elapsedTime - FADE_IN_DURATION;
            alpha = 1.0f - ((float) fadeOutElapsed / FADE_IN_DURATION);
        }

        // Ensure alpha is within valid range
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));

        // Get screen dimensions
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Draw full-screen overlay with alpha
        int color = (int) (alpha * 255) << 24; // Black color with alpha
        drawContext.method_25294(0, 0, screenWidth, screenHeight, color);
    }
}
