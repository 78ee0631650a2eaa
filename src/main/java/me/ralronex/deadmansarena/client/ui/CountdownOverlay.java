package me.ralronex.deadmansarena.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class CountdownOverlay {

    private static String message = "";
    private static boolean isCountdown = false;
    private static int timeLeft = 0;
    private static boolean isActive = false;
    private static boolean playerInArena = false;
    private static boolean waveActive = false;
    private static long lastUpdateTime = 0;
    private static int currentCountdownId = -1;
    private static int previousTimeLeft = -1; // Track previous second for sound timing
    private static final long DISPLAY_DURATION = 3000; // 3 seconds
    private static int currentWave = 0; // Track current wave for display

    /**
     * Id 0 always gets through and resets the tracked id. Other ids need the player in the arena,
     * no active wave, and an id not below the current one; an equal id restarts the timer with the
     * new text.
     */
    public static void startCountdown(String countdownMessage, int seconds, boolean isCountdownType, int countdownId) {
        // Always allow wave start messages (countdownId = 0)
        if (countdownId == 0) {
            currentCountdownId = 0;
        } else {
            // Reject countdown updates if player left arena
            if (!playerInArena) {
                return;
            }
            // Only show countdown if player is NOT in an active wave
            if (waveActive) {
                return;
            }
            // Ignore countdowns older than the current one
            if (currentCountdownId > countdownId && currentCountdownId != -1) {
                return;
            }
            currentCountdownId = countdownId;
        }
        message = countdownMessage;
        timeLeft = seconds;
        isCountdown = isCountdownType;
        // This timestamp drives both the per-second decrement and the 3 second window for plain
        // messages.
        lastUpdateTime = System.currentTimeMillis();
        isActive = true;
    }

    public static void updateArenaState(boolean inArena, boolean waveActiveState, int wave) {
        boolean wasInArena = playerInArena;
        playerInArena = inArena;
        waveActive = waveActiveState;
        currentWave = wave;

        // Clear countdown if player leaves arena
        if (!inArena) {
            // clear() also sets the id back to -1, so the first countdown after re-entering is
            // accepted whatever its id.
            clear();
        }

        // Reset countdown ID when player leaves arena
        if (wasInArena && !inArena) {
            currentCountdownId = -1;
        }
    }

    public static void clear() {
        isActive = false;
        message = "";
        timeLeft = 0;
        currentCountdownId = -1;
    }

    public static void render(class_332 drawContext, class_9779 tickCounter) {
        // Only show countdown if player is in arena
        if (!playerInArena) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        long currentTime = System.currentTimeMillis();
        String displayText = null;
        int textColor = 0xFFFFFF; // Default white
        boolean showWaveIndicator = false;

        // Update countdown timer if active and counting down
        if (isActive && isCountdown && timeLeft > 0) {
            // Only whole seconds are taken off and the timestamp then jumps to now, so the
            // remainder is lost: 2.7 s elapsed removes 2 and the 0.7 s starts over.
            long elapsedSeconds = (currentTime - lastUpdateTime) / 1000;
            if (elapsedSeconds > 0) {
                timeLeft -= elapsedSeconds;
                lastUpdateTime = currentTime;
                if (timeLeft < 0) timeLeft = 0;
            }
        }

        // Show countdown if active and counting down
        if (isActive && isCountdown && timeLeft > 0) {
            int minutes = timeLeft / 60;
            int seconds = timeLeft % 60;
            String formattedTime = String.format("%02d:%02d", minutes, seconds);
            // timeLeft 125 becomes 02:05 in place of {time}.
            displayText = message.replace("{time}", formattedTime);

            // Always show countdown in default color
            textColor = 0xFFFFFF;
        }
        // Show regular message for the first 3 seconds after it's received
        else if (isActive && !isCountdown && currentTime - lastUpdateTime <= DISPLAY_DURATION) {
            displayText = message;
            textColor = 0x00FF00; // Green for status messages
        }
        // Show wave indicator when countdown ends (timeLeft <= 0) or when wave is active
        else if (currentWave > 0 && (waveActive || (isActive && isCountdown && timeLeft <= 0))) {
            displayText = "Wave: " + currentWave;
            textColor = 0xFFD700; // Gold color for wave indicator
            showWaveIndicator = true;
        }

        // Don't render if no text to display
        if (displayText == null) {
            // Reached by expired plain messages and by finished countdowns with no wave number to
            // show.
            if (isActive) {
                // Clear expired messages
                clear();
            }
            return;
        }

        // Deactivate countdown overlay when time runs out (but not for wave indicator)
        if (isActive && isCountdown && timeLeft <= 0 && !showWaveIndicator) {
            clear();
        }

        class_2561 text = class_2561.method_43470(displayText);
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        int textWidth = client.field_1772.method_27525(text);
        int x = (screenWidth - textWidth) / 2;
        int y = 30; // Position near the top of the screen

        // Draw background for better readability
        int padding = 4;
        int bgX = x - padding;
        int bgY = y - padding;
        int bgWidth = textWidth + padding * 2;
        int bgHeight = 9 + padding * 2; // 9 is the font line height

        drawContext.method_25294(bgX, bgY, bgX + bgWidth, bgY + bgHeight, 0x80000000); // Semi-transparent black

        // Draw text
        drawContext.method_51439(client.field_1772, text, x, y, textColor, true);

        // Play a tick sound once for each displayed second of the countdown
        if (isActive && isCountdown && timeLeft > 0 && previousTimeLeft != timeLeft) {
            client.method_1483().method_4873(class_1109.method_47978((class_6880) class_3417.field_14622, 1.0F));
            previousTimeLeft = timeLeft;
        }
    }
}
