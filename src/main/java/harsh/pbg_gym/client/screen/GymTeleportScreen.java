/*
 * Provides a client screen that lays out one button per gym in a three-column grid, plus a Close
 * button. On opening, it asks the server for gym data and then builds the buttons from whatever
 * ClientGymData holds at that moment. A gym that has coordinates sends a teleport request and
 * closes the screen. A gym without coordinates opens GymInfoScreen with this screen as its parent
 * instead.
 */
package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataRequestPayload;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.TeleportRequestPayload;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GymTeleportScreen extends class_437 {
    /**
     * Layout constants: a column's left edge advances 200 px per column, and rows are 25 px apart,
     * leaving a 5 px gap under each 20 px button.
     */
    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 20;
    private static final int COLUMNS = 3;
    private static final int SPACING_X = 200;
    private static final int SPACING_Y = 25;

    public GymTeleportScreen() {
        super(class_2561.method_43470("Gym Teleport"));
    }

    @Override
    protected void method_25426() {
        // The data request is only sent here, not awaited, so the buttons are built from data the
        // client already holds, not from this request's reply.
        super.method_25426();

        // Request gym data from server
        ClientPlayNetworking.send(new GymDataRequestPayload("teleport_menu"));

        // Create teleport buttons
        createTeleportButtons();

        // Close button
        class_4185 closeButton = class_4185.method_46430(
                class_2561.method_43470("Close"),
                button -> this.method_25419()
        ).method_46434(
                this.field_22789 / 2 - 50,
                this.field_22790 - 40,
                100,
                20
        ).method_46431();
        // Adds a Close button 100 px wide, centered horizontally and placed 40 px above the bottom
        // edge.
        this.method_37063(closeButton);
    }

    /**
     * Button order follows the iteration order of the map ClientGymData returns. Buttons fill left
     * to right, starting a new row after every third button.
     */
    private void createTeleportButtons() {
        // Get gym data
        Map<GymType, GymDataResponsePayload.GymInfo> gyms = ClientGymData.getGyms();

        // Calculate starting position to center the buttons
        int startX = (this.field_22789 - (COLUMNS * SPACING_X)) / 2 + 100;
        // Subtracting 90 (half of BUTTON_WIDTH) below makes startX + col * SPACING_X the button's
        // center. With width 854, startX is 227, so the centers are 227, 427 and 627, and the
        // middle column sits on the screen center.
        int startY = 60;

        int buttonIndex = 0;

        for (Map.Entry<GymType, GymDataResponsePayload.GymInfo> entry : gyms.entrySet()) {
            GymType type = entry.getKey();
            GymDataResponsePayload.GymInfo gymInfo = entry.getValue();

            // Calculate position
            int row = buttonIndex / COLUMNS;
            // Index 4 gives row 1 and column 1, which is x = startX + 110 and y = 85.
            int col = buttonIndex % COLUMNS;

            int x = startX + col * SPACING_X - 90;
            int y = startY + row * SPACING_Y;

            // Create button
            String buttonText = type.getDisplayName() + " Gym";
            if (!gymInfo.hasCoordinates) {
                buttonText += " (No Coords)";
            }

            class_4185 button = class_4185.method_46430(
                    class_2561.method_43470(buttonText),
                    btn -> {
                        // The coordinates flag is captured when the button is built, so a click
                        // uses that state even if ClientGymData changes later.
                        if (gymInfo.hasCoordinates) {
                            teleportToGym(type);
                        } else {
                            showGymInfo(type);
                        }
                    }
            ).method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();

            this.method_37063(button);
            buttonIndex++;
        }
    }

    private void teleportToGym(GymType type) {
        ClientPlayNetworking.send(new TeleportRequestPayload(type));
        // Closes the screen only after sending, so the request goes out before the menu
        // disappears.
        this.method_25419();
    }

    private void showGymInfo(GymType type) {
        // The client reference can be null, in which case nothing opens.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new GymInfoScreen(this, type));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Draw title
        context.method_27534(
                this.field_22793,
                this.field_22785,
                this.field_22789 / 2,
                20,
                0xFFFFFF
        );

        // Draw instructions
        context.method_27534(
                this.field_22793,
                class_2561.method_43470("Click a gym to teleport or view info").method_27692(class_124.field_1080),
                this.field_22789 / 2,
                40,
                0xFFFFFF
        );

        // Render hover information
        renderHoverInfo(context, mouseX, mouseY);
    }

    private void renderHoverInfo(class_332 context, int mouseX, int mouseY) {
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
