package harsh.pbg_gym.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * State is static, so only one fade runs at a time; starting another replaces a pending action
 * that has not run yet.
 */
@Environment(EnvType.CLIENT)
public class TeleportFadeOverlay {
    private static boolean fadeActive = false;
    private static long fadeStartTime = 0;
    private static final long FADE_DURATION = 2000; // 2 seconds total (1 second fade in + 1 second fade out)
    private static final long FADE_IN_DURATION = 1000; // 1 second fade in
    private static Runnable teleportAction = null;
    private static boolean teleportExecuted = false;

    public static void startFadeEffect(Runnable onFadeComplete) {
        fadeActive = true;
        fadeStartTime = System.currentTimeMillis();
        teleportAction = onFadeComplete;
        teleportExecuted = false;
    }

    public static void clear() {
        fadeActive = false;
        fadeStartTime = 0;
        teleportAction = null;
        teleportExecuted = false;
    }

    public static void render(class_332 drawContext, class_9779 tickCounter) {
        if (!fadeActive) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - fadeStartTime;

        // Execute teleport at 1 second (when screen is completely black)
        if (!teleportExecuted && elapsedTime >= FADE_IN_DURATION && teleportAction != null) {
            // Runs once, on the first frame at or past 1000 ms. It sits before the end check so
            // that a late frame past 2000 ms still runs it.
            teleportAction.run();
            teleportExecuted = true;
        }

        // Stop fade effect after total duration
        if (elapsedTime > FADE_DURATION) {
            // The check is a strict >, so at exactly 2000 ms alpha is 0 and one transparent frame
            // is drawn.
            fadeActive = false;
            teleportAction = null;
            teleportExecuted = false;
            return;
        }

        // Smooth fade in/out using alpha calculation
        float alpha;
        if (elapsedTime < FADE_IN_DURATION) {
            // Fade in phase: 0 to 1 opacity
            alpha = elapsedTime / (float) FADE_IN_DURATION;
        } else {
            // Fade out phase: 1 to 0 opacity
            long fadeOutElapsed = elapsedTime - FADE_IN_DURATION;
            // At 1500 ms, alpha = 1 - 500/1000 = 0.5.
            alpha = 1.0f - (fadeOutElapsed / (float) FADE_IN_DURATION);
        }
        
        // Clamp alpha between 0 and 1
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Convert alpha to color with alpha channel
        int color = ((int)(alpha * 255)) << 24; // Black with alpha
        drawContext.method_25294(0, 0, screenWidth, screenHeight, color);
    }
}
