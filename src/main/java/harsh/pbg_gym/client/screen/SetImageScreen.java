/*
 * Provides a 500×250 client form for setting the player's gym image URL. When it opens, it
 * pre-fills a 200-character text field from the cached info of the gym the player leads. Save
 * trims the input. It accepts either an empty string or a URL that ImageDownloader.isValidImageUrl
 * approves, and sends it in a SetGymImagePayload. Invalid input keeps the screen open with an
 * error line. Save, Cancel and closing all return to the parent screen rather than leaving the
 * GUI.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.util.ImageDownloader;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.SetGymImagePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SetImageScreen extends class_437 {
    /**
     * Screen restored by method_25419, so this form always hands control back to the screen that
     * opened it.
     */
    private final class_437 parentScreen;
    private class_342 imageUrlField;

    private GymButton saveButton;
    private GymButton cancelButton;

    /**
     * Null means no error line is drawn. saveImage sets it and it is never reset, since a
     * successful save leaves the screen.
     */
    private String errorMessage = null;
    private static final int GUI_WIDTH = 500;
    private static final int GUI_HEIGHT = 250;
    /**
     * Top-left corner of the centered panel. Both init and render use it, so init must run before
     * the first render.
     */
    private int guiLeft;
    private int guiTop;

    public SetImageScreen(class_437 parent) {
        super(class_2561.method_43470("Set Gym Image").method_27692(class_124.field_1067));
        this.parentScreen = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // With a screen 854 wide, guiLeft is 177 and centerX is 427. The 400 px field then spans
        // 227 to 627, Save 322 to 422 and Cancel 432 to 532, leaving a 10 px gap between the
        // buttons.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Image URL input field
        imageUrlField = new class_342(
                this.field_22793,
                centerX - 200,
                centerY - 10,
                400,
                20,
                class_2561.method_43470("Gym Image URL").method_27692(class_124.field_1067)
        );
        imageUrlField.method_1880(200);

        // Pre-fill with existing image URL
        GymType leaderType = ClientGymData.getPlayerLeaderType();
        // When the player leads no gym or the cached info has no URL, the field starts empty.
        if (leaderType != null) {
            GymDataResponsePayload.GymInfo gymInfo = ClientGymData.getGymInfo(leaderType);
            if (gymInfo != null && gymInfo.imageUrl != null) {
                imageUrlField.method_1852(gymInfo.imageUrl);
            }
        }

        // The field gets focus so typing goes straight into it without clicking.
        imageUrlField.method_25365(true);
        this.method_37063(imageUrlField);

        // Centered buttons
        int buttonY = centerY + 30;
        saveButton = new GymButton(
                centerX - 105,
                buttonY,
                100,
                20,
                class_2561.method_43470("Save").method_27692(class_124.field_1067),
                button -> saveImage()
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
                class_2561.method_43470("Set Gym Image").method_27692(class_124.field_1067),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 50,
                0xFFFFFF
        );

        // Instructions
        context.method_27534(
                font,
                class_2561.method_43470("Enter imgur.com image URL (png/jpg/jpeg)")
                        .method_27695(class_124.field_1067, class_124.field_1080),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 40,
                0xAAAAAA
        );

        // The error line below is drawn at centerY + 60, under the buttons, which occupy centerY +
        // 30 to centerY + 50.
        context.method_27534(
                font,
                class_2561.method_43470("Example: https://i.imgur.com/abc123.png")
                        .method_27695(class_124.field_1067, class_124.field_1063),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 25,
                0x888888
        );

        // Error message if any
        if (errorMessage != null) {
            context.method_27534(
                    font,
                    class_2561.method_43470(errorMessage).method_27695(class_124.field_1067, class_124.field_1061),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + GUI_HEIGHT / 2 + 60,
                    0xFF5555
            );
        }
    }

    private void saveImage() {
        String imageUrl = imageUrlField.method_1882().trim();

        // Allow empty value to remove image, but validate if not empty
        if (!imageUrl.isEmpty() && !ImageDownloader.isValidImageUrl(imageUrl)) {
            errorMessage = "Invalid image URL. Only imgur.com links with .png, .jpg, or .jpeg extensions are allowed.";
            return;
        }

        ClientPlayNetworking.send(new SetGymImagePayload(imageUrl));
        this.method_25419();
    }

    /**
     * Overridden to reopen the parent instead of closing the GUI. If the client reference is null,
     * nothing happens.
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
