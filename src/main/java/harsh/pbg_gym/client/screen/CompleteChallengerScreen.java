/*
 * Dialog that a gym leader reaches from GymLeaderScreen to name a player who has completed their
 * gym. Init lays out a name field and two buttons around the centre of a 400 by 200 panel, and
 * render draws the title and instructions over them. Confirming by button or Enter trims the name,
 * sends it in a CompleteChallengerPayload and returns to the parent screen. Cancel returns without
 * sending anything.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class CompleteChallengerScreen extends class_437 {
    private final class_437 parent;
    private class_342 playerNameField;

    private static final int GUI_WIDTH = 400;
    private static final int GUI_HEIGHT = 200;
    private int guiLeft;
    private int guiTop;

    public CompleteChallengerScreen(class_437 parent) {
        super(class_2561.method_43470("Complete Challenger"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Centres the panel: on an 854-wide window guiLeft is (854 - 400) / 2 = 227 and centerX is
        // 427. Render reuses guiLeft and guiTop, so it relies on this having run first.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Offsets from the centre place the name field at guiTop + 70, Complete at guiTop + 110
        // and Cancel at guiTop + 140. All three sit below the texts that render draws at guiTop +
        // 40 and guiTop + 55.
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Player name input field
        playerNameField = new class_342(this.field_22793, centerX - 100, centerY - 30, 200, 20, class_2561.method_43470("Player Name"));
        playerNameField.method_1880(16);
        playerNameField.method_47404(class_2561.method_43470("Enter player name..."));
        this.method_37063(playerNameField);
        this.method_48265(playerNameField);

        // Complete button
        GymButton completeButton = new GymButton(centerX - 75, centerY + 10, 150, 20,
                class_2561.method_43470("Complete Challenger"), button -> completeChallenger());
        this.method_37063(completeButton);

        // Cancel button
        GymButton cancelButton = new GymButton(centerX - 50, centerY + 40, 100, 20,
                class_2561.method_43470("Cancel"), button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(parent);
                    }
                });
        this.method_37063(cancelButton);
    }

    private void completeChallenger() {
        String playerName = playerNameField.method_1882().trim();

        // Whitespace-only input trims to empty and returns here, so no packet is sent and the
        // screen stays open.
        if (playerName.isEmpty()) {
            return; // Don't send empty names
        }

        // Send packet to server
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
            new harsh.pbg_gym.network.packets.CompleteChallengerPayload(playerName)
        );

        // Close screen and return to parent
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        class_327 font = FontHelper.getCobblemonFont();
        int centerX = guiLeft + GUI_WIDTH / 2;

        // Title
        context.method_27534(font, FontHelper.createBoldText("Complete Challenger"),
                centerX, guiTop + 20, 0xFFFFFF);

        // Instructions
        class_2561 instructionText = FontHelper.createBoldText("Enter the name of the player who completed your gym:", class_124.field_1054);
        // Drawn after super so the text sits above the widgets. With GUI_HEIGHT 200 this line
        // lands at guiTop + 40 and the next at guiTop + 55, both above the name field.
        context.method_27534(font, instructionText, centerX, guiTop + GUI_HEIGHT / 2 - 60, 0xFFFFFF);

        class_2561 infoText = FontHelper.createBoldText("The player must be online for this to work.", class_124.field_1080);
        context.method_27534(font, infoText, centerX, guiTop + GUI_HEIGHT / 2 - 45, 0xFFFFFF);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter confirms
        if (keyCode == 257 || keyCode == 335) {
            // Returns true even when completeChallenger sends nothing for an empty name, so Enter
            // never reaches super.
            completeChallenger();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
