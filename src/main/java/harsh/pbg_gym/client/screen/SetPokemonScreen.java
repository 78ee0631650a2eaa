/*
 * Provides a client confirmation screen with a "Use Current Party" button and a Cancel button. The
 * draw pass shows a title, two instruction lines and a yellow warning about the party contents.
 * Clicking the first button sends a SetGymPokemonPayload built from an empty PokemonData list and
 * then returns to the parent screen. An exception during the send is caught and shown as a red
 * error line instead.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.network.packets.SetGymPokemonPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SetPokemonScreen extends class_437 {
    private final class_437 parentScreen;

    private GymButton saveButton;
    private GymButton cancelButton;

    /**
     * Null hides the error line. It is set only from the catch block in savePokemon.
     */
    private String errorMessage = null;
    private static final int GUI_WIDTH = 500;
    private static final int GUI_HEIGHT = 200;
    private int guiLeft;
    private int guiTop;

    public SetPokemonScreen(class_437 parent) {
        super(class_2561.method_43470("Set Gym Pokemon"));
        this.parentScreen = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        // Both buttons sit at centerY + 60, with Save's left edge 105 px left of center and
        // Cancel's 5 px right of it.
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Add buttons
        saveButton = new GymButton(
                centerX - 105,
                centerY + 60,
                100,
                20,
                class_2561.method_43470("Use Current Party").method_27692(class_124.field_1067),
                button -> savePokemon()
        );
        this.method_37063(saveButton);

        cancelButton = new GymButton(
                centerX + 5,
                centerY + 60,
                100,
                20,
                class_2561.method_43470("Cancel").method_27692(class_124.field_1067),
                button -> this.method_25419()
        );
        this.method_37063(cancelButton);
    }

    private void savePokemon() {
        try {
            // The payload is given a freshly created list with no entries.
            List<SetGymPokemonPayload.PokemonData> emptyList = new ArrayList<>();

            // Send to server
            ClientPlayNetworking.send(new SetGymPokemonPayload(emptyList));

            // The screen is left only when the send completes without throwing. Otherwise it stays
            // open to display the error.
            this.method_25419();

        } catch (Exception e) {
            // The exception's message can be null, in which case the line reads "Failed to save
            // Pokemon: null".
            errorMessage = "Failed to save Pokemon: " + e.getMessage();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Use Cobblemon font
        var font = FontHelper.getCobblemonFont();

        // Draw title
        context.method_27534(
                font,
                class_2561.method_43470("Set Gym Pokemon").method_27692(class_124.field_1067),
                guiLeft + GUI_WIDTH / 2,
                guiTop + 50,
                0xFFFFFF
        );

        // Instructions
        context.method_27534(
                font,
                class_2561.method_43470("Click 'Use Current Party' to set your gym's Pokemon")
                        .method_27695(class_124.field_1067, class_124.field_1080),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 40,
                0xAAAAAA
        );

        // Instructions
        context.method_27534(
                font,
                class_2561.method_43470("team to your current Pokemon party.")
                        .method_27695(class_124.field_1067, class_124.field_1080),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 25,
                0xAAAAAA
        );

        // Warning
        context.method_27534(
                font,
                class_2561.method_43470("Make sure you have the correct Pokémon team in your party!")
                        .method_27695(class_124.field_1067, class_124.field_1054),
                guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT / 2 - 5,
                0xFFFF00
        );

        // Error message if any
        if (errorMessage != null) {
            // At centerY + 100, which equals guiTop + 200, this line falls on the bottom edge of
            // the 200 px panel, below the buttons.
            context.method_27534(
                    font,
                    class_2561.method_43470(errorMessage).method_27695(class_124.field_1067, class_124.field_1061),
                    guiLeft + GUI_WIDTH / 2,
                    guiTop + GUI_HEIGHT / 2 + 100,
                    0xFF0000
            );
        }
    }

    /**
     * Overridden to return to the parent screen rather than closing the GUI. If the client
     * reference is null, nothing happens.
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
