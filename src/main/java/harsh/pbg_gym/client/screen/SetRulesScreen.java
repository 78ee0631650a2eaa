/*
 * Provides a client form for editing the gym description, which is stored in the rules field of
 * the gym info. The text field is single-line, so when the form opens it pre-fills the cached
 * rules with each newline shown as the two characters backslash and n. On save, those pairs are
 * turned back into newlines. The text is sent untrimmed and unvalidated in a SetRulesPayload, and
 * control returns to the parent screen.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.SetRulesPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SetRulesScreen extends class_437 {
    private final class_437 parentScreen;
    private class_342 rulesField;
    private GymButton saveButton;
    private GymButton cancelButton;

    private static final int GUI_WIDTH = 500;
    private static final int GUI_HEIGHT = 200;
    private int guiLeft;
    private int guiTop;

    public SetRulesScreen(class_437 parent) {
        super(class_2561.method_43470("Set Gym Description").method_27692(class_124.field_1067));
        this.parentScreen = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Rules input field - single line
        rulesField = new class_342(
                this.field_22793,
                centerX - 200,
                centerY - 10,
                400,
                20,
                class_2561.method_43470("Gym Description").method_27692(class_124.field_1067)
        );
        // The 500-character limit counts the escaped form, so each stored newline uses two
        // characters of it.
        rulesField.method_1880(500);

        GymType leaderType = ClientGymData.getPlayerLeaderType();
        if (leaderType != null) {
            GymDataResponsePayload.GymInfo gymInfo = ClientGymData.getGymInfo(leaderType);
            if (gymInfo != null && gymInfo.rules != null) {
                // Convert newlines to escaped string for display
                String displayRules = gymInfo.rules.replace("\n", "\\n");
                rulesField.method_1852(displayRules);
            }
        }

        rulesField.method_25365(true);
        this.method_37063(rulesField);

        // Centered buttons
        int buttonY = centerY + 30;
        saveButton = new GymButton(
                centerX - 105,
                buttonY,
                100,
                20,
                class_2561.method_43470("Save").method_27692(class_124.field_1067),
                button -> saveRules()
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
                class_2561.method_43470("Set Gym Description").method_27692(class_124.field_1067),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 20,
                0xFFFFFF
        );

        // Instructions
        context.method_27534(
                font,
                class_2561.method_43470("Enter your gym description")
                        .method_27695(class_124.field_1067, class_124.field_1080),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 40,
                0xAAAAAA
        );
    }

    /**
     * A backslash-n typed by the player by hand also becomes a real newline. Empty input is sent
     * as an empty string.
     */
    private void saveRules() {
        // Convert escaped newlines to actual newlines
        String rules = rulesField.method_1882().replace("\\n", "\n");
        ClientPlayNetworking.send(new SetRulesPayload(rules));
        this.method_25419();
    }

    /**
     * Overridden so Save, Cancel and closing all reopen the parent. If the client reference is
     * null, nothing happens.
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
