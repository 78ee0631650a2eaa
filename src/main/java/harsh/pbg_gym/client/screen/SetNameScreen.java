/*
 * Provides a 500×200 client form for renaming the gym the player leads. It opens with the cached
 * gym name pre-filled in a focused 25-character field. Save trims the text and checks it against
 * three rules in order. The first rule that fails sets the error line drawn under the instructions
 * and keeps the form open. A name that passes is sent in a SetGymNamePayload, and control returns
 * to the parent screen.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.SetGymNamePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SetNameScreen extends class_437 {
    private final class_437 parentScreen;
    private class_342 nameField;

    private GymButton saveButton;
    private GymButton cancelButton;

    /**
     * Null hides the error line. saveName sets it on the first failing rule and clears it just
     * before sending.
     */
    private String errorMessage = null;
    private static final int GUI_WIDTH = 500;
    private static final int GUI_HEIGHT = 200;
    private int guiLeft;
    private int guiTop;

    public SetNameScreen(class_437 parent) {
        super(class_2561.method_43470("Set Gym Name"));
        this.parentScreen = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Gym name input field
        nameField = new class_342(
                this.field_22793,
                centerX - 200,
                centerY - 10,
                400,
                20,
                class_2561.method_43470("Gym Name").method_27692(class_124.field_1067)
        );
        // The field itself refuses input past 25 characters, and saveName repeats the same
        // 25-character bound after trimming.
        nameField.method_1880(25);

        // Pre-fill with existing name
        GymType leaderType = ClientGymData.getPlayerLeaderType();
        // The field is only pre-filled when the player leads a gym and its cached name is
        // non-null.
        if (leaderType != null) {
            GymDataResponsePayload.GymInfo gymInfo = ClientGymData.getGymInfo(leaderType);
            if (gymInfo != null && gymInfo.name != null) {
                nameField.method_1852(gymInfo.name);
            }
        }

        nameField.method_25365(true);
        this.method_37063(nameField);

        // Centered buttons
        int buttonY = centerY + 30;
        saveButton = new GymButton(
                centerX - 105,
                buttonY,
                100,
                20,
                class_2561.method_43470("Save").method_27692(class_124.field_1067),
                button -> saveName()
        );
        this.method_37063(saveButton);

        cancelButton = new GymButton(
                centerX + 5,
                buttonY,
                100,
                20,
                class_2561.method_43470("Cancel").method_27692(class_124.field_1067),
                button -> this.method_25419()
        );
        this.method_37063(cancelButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Use Cobblemon font
        var font = FontHelper.getCobblemonFont();

        // Draw title
        context.method_27534(
                font,
                class_2561.method_43470("Set Gym Name").method_27692(class_124.field_1067),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 20,
                0xFFFFFF
        );

        // Instructions
        context.method_27534(
                font,
                class_2561.method_43470("Enter a name for your gym")
                        .method_27695(class_124.field_1067, class_124.field_1080),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 40,
                0xAAAAAA
        );

        // Error message if any
        if (errorMessage != null) {
            // Drawn at centerY - 20, between the instructions at -40 and the field at -10.
            context.method_27534(
                    font,
                    class_2561.method_43470(errorMessage).method_27695(class_124.field_1067, class_124.field_1061),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + GUI_HEIGHT / 2 - 20,
                    0xFF0000
            );
        }
    }

    private void saveName() {
        // Trimming comes first, so input of only spaces fails the empty check below.
        String name = nameField.method_1882().trim();

        if (name.isEmpty()) {
            errorMessage = "Name cannot be empty";
            return;
        }

        if (name.length() > 25) {
            errorMessage = "Max 25 characters)";
            return;
        }

        // Only ASCII letters, digits and spaces pass. "Team 7" is accepted, while "Ash's Gym"
        // fails on the apostrophe and "Café" fails on the accented letter.
        if (!name.matches("^[a-zA-Z0-9 ]+$")) {
            errorMessage = "Name can only contain letters, numbers, and spaces";
            return;
        }

        errorMessage = null;

        ClientPlayNetworking.send(new SetGymNamePayload(name));
        this.method_25419();
    }

    /**
     * Overridden so Cancel, a successful save and closing the screen all reopen the parent. If the
     * client reference is null, nothing happens.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parentScreen);
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
