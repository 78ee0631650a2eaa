/*
 * Provides a read-only 400×250 client panel that lists players who have completed the gym the
 * player leads. Every frame it reads ClientGymData again, so cached changes show up without
 * reopening the screen. The draw pass stops early with a single message when the player leads no
 * gym, when the gym's info is missing, or when the completion count is zero. Otherwise it prints
 * as many names as fit, followed by a count of those left over. The Back button reopens the parent
 * screen.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ViewCompletedScreen extends class_437 {
    private final class_437 parent;
    private static final int GUI_WIDTH = 400;
    private static final int GUI_HEIGHT = 250;
    private int guiLeft;
    private int guiTop;

    public ViewCompletedScreen(class_437 parent) {
        super(class_2561.method_43470("Completed Players"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // guiLeft and guiTop are set here and used by the draw pass, so init must run before
        // drawing.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Add back button
        GymButton backButton = new GymButton(
                guiLeft + GUI_WIDTH / 2 - 50,
                guiTop + GUI_HEIGHT - 30,
                100,
                20,
                class_2561.method_43470("Back"),
                button -> {
                    // If the client reference is null, Back does nothing.
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(parent);
                    }
                }
        );
        this.method_37063(backButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Use Cobblemon font
        var font = FontHelper.getCobblemonFont();

        // Draw title
        context.method_27534(
                font,
                FontHelper.createBoldText("Completed Players"),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 20,
                0xFFFFFF
        );

        // Get player's gym
        GymType playerLeaderType = ClientGymData.getPlayerLeaderType();
        // The three checks run in order: not a leader, no cached info, then zero completions. Each
        // one draws its own message and returns, so at most one of them shows.
        if (playerLeaderType == null) {
            context.method_27534(
                    font,
                    FontHelper.createBoldText("You are not a gym leader!", class_124.field_1061),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + GUI_HEIGHT / 2,
                    0xFFFFFF
            );
            return;
        }

        GymDataResponsePayload.GymInfo gymInfo = ClientGymData.getGymInfo(playerLeaderType);
        if (gymInfo == null) {
            context.method_27534(
                    font,
                    FontHelper.createBoldText("Gym data not found!", class_124.field_1061),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + GUI_HEIGHT / 2,
                    0xFFFFFF
            );
            return;
        }

        // Show gym info
        context.method_27534(
                font,
                FontHelper.createBoldText(playerLeaderType.getDisplayName() + " Gym", class_124.field_1065),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 40,
                0xFFFFFF
        );

        context.method_27534(
                font,
                FontHelper.createBoldText("Total Completions: " + gymInfo.completedCount, class_124.field_1054),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 60,
                0xFFFFFF
        );

        if (gymInfo.completedCount == 0) {
            context.method_27534(
                    font,
                    FontHelper.createBoldText("No players have completed your gym yet.", class_124.field_1080),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + 100,
                    0xFFFFFF
            );
            return;
        }

        // Display list of usernames
        context.method_27534(
                font,
                FontHelper.createBoldText("Completed Players:", class_124.field_1060),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 100,
                0xFFFFFF
        );

        // Display usernames, limited to the space available
        int y = guiTop + 120;
        int playersShown = 0;
        final int playersPerPage = 20;

        // guiTop cancels out: (guiTop + 250 - 50 - (guiTop + 120)) / 12 is 80 / 12, which is 6. So
        // at most 6 names fit, below the 20-per-page cap.
        int maxPlayersToShow = Math.min(playersPerPage, (guiTop + GUI_HEIGHT - 50 - y) / 12);

        for (String playerName : gymInfo.completedPlayerNames.values()) {
            if (playersShown >= maxPlayersToShow) {
                // Show "and X more" message
                int remaining = gymInfo.completedCount - playersShown;
                context.method_27534(
                        font,
                        FontHelper.createBoldText("... and " + remaining + " more", class_124.field_1080),
                        guiLeft + GUI_WIDTH / 2,
                        y,
                        0xFFFFFF
                );
                break;
            }

            context.method_27534(
                    font,
                    FontHelper.createBoldText("• " + playerName, class_124.field_1068),
                    guiLeft + GUI_WIDTH / 2,
                    y,
                    0xFFFFFF
            );

            // Each name takes a 12 px row, which matches the divisor used for maxPlayersToShow.
            y += 12;
            playersShown++;
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
