package harsh.advancedteleporter.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * CLIENT-SIDE: Renders an overlay that orchestrates a fade-in, teleport,
 * and fade-out animation sequence.
 */
@Environment(EnvType.CLIENT)
public class TeleportFadeOverlay {
    /**
     * All state is static, so only one fade runs at a time. Starting another fade drops the
     * pending action of the current one.
     */
    private static boolean fadeActive = false;
    private static long fadeStartTime = 0;
    /**
     * Total length in ms. The fade-out reuses FADE_IN_DURATION, so each half lasts 1000 ms.
     */
    private static final long FADE_DURATION = 2000;
    private static final long FADE_IN_DURATION = 1000;

    private static Runnable teleportAction = null;
    private static boolean teleportExecuted = false;

    /**
     * Starts the full fade-in, teleport, fade-out animation sequence.
     * @param onFadeComplete A runnable to execute *once the screen is fully black*.
     */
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

        // --- ANIMATION TIMING ---
        // Execute teleport *halfway* through the animation, when the screen is black
        if (!teleportExecuted && elapsedTime >= FADE_IN_DURATION && teleportAction != null) {
            // Runs at most once per fade, from render. While field_1724 is null, render returns
            // early and the action waits.
            teleportAction.run();
            teleportExecuted = true;
        }

        // --- END OF ANIMATION ---
        if (elapsedTime > FADE_DURATION) {
            // This check comes after the action, so a first frame arriving later than 2000 ms
            // still runs the action once before the state resets.
            fadeActive = false;
            teleportAction = null;
            teleportExecuted = false;
            return;
        }

        // --- ALPHA CALCULATION ---
        float alpha;
        if (elapsedTime < FADE_IN_DURATION) {
            // 1. Fading IN (0.0 -> 1.0)
            alpha = (float) elapsedTime / FADE_IN_DURATION;
        } else {
            // 2. Fading OUT (1.0 -> 0.0)
            long fadeOutElapsed = elapsedTime - FADE_IN_DURATION;
            // Example: at 1500 ms, fadeOutElapsed is 500 and alpha is 1 - 0.5 = 0.5.
            alpha = 1.0f - ((float) fadeOutElapsed / FADE_IN_DURATION);
        }

        // Keeps alpha in 0..1 even if the clock moves backwards and elapsedTime goes negative.
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // Alpha goes in the top byte and RGB stays zero, giving black. For example, alpha 0.5
        // gives 127 << 24, which is 0x7F000000.
        int color = ((int)(alpha * 255) << 24);

        drawContext.method_25294(0, 0, screenWidth, screenHeight, color);
    }
}
