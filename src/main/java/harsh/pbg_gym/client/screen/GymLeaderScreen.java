package harsh.pbg_gym.client.screen;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.widget.GymButton;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.CloseGymPayload;
import harsh.pbg_gym.network.packets.OpenGymPayload;
import harsh.pbg_gym.network.packets.SetCoordinatesPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Menu for gym leaders. Every action except Back is disabled unless the cached data gives the
 * player a leader type.
 */
@Environment(EnvType.CLIENT)
public class GymLeaderScreen extends class_437 {
    private static final int GUI_WIDTH = 302;
    private static final int GUI_HEIGHT = 280;
    private int guiLeft;
    private int guiTop;

    // Button layout
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * With buttons 20 px tall, a spacing of 22 leaves 2 px gaps. The eight buttons span 7 * 22 +
     * 20 = 174 px from startY, ending at guiTop + 214, inside GUI_HEIGHT 280.
     */
    private static final int SPACING = 22;

    // Buttons
    private GymButton setCoordinatesButton;
    private GymButton setRulesButton;
    private GymButton setNameButton;
    private GymButton setImageButton;
    private GymButton setPokemonButton;
    private GymButton completeChallengerButton;
    private GymButton openCloseButton;

    public GymLeaderScreen() {
        super(class_2561.method_43470("Gym Leader Menu"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // A screen smaller than 302x280 makes these offsets negative, which pushes the panel past
        // the top or left edge.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Request fresh gym data when opening the screen
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
            new harsh.pbg_gym.network.packets.GymDataRequestPayload("leader_menu")
        );

        int centerX = guiLeft + GUI_WIDTH / 2;
        int startY = guiTop + 40; // Space at the top for the gym type title

        // Set Gym Coordinates
        setCoordinatesButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Set Gym Coordinates"), button -> {
                    setGymCoordinates();
                });
        this.method_37063(setCoordinatesButton);

        // Set Gym Description
        setRulesButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Set Gym Description"), button -> {
                    openSetRulesScreen();
                });
        this.method_37063(setRulesButton);

        // Set Gym Name
        setNameButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 2,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Set Gym Name"), button -> {
                    openSetNameScreen();
                });
        this.method_37063(setNameButton);

        // Set Gym Image
        setImageButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 3,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Set Gym Image"), button -> {
                    openSetImageScreen();
                });
        this.method_37063(setImageButton);

        // Set Pokémon Team
        setPokemonButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 4,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Set Pokémon Team"), button -> {
                    openSetPokemonScreen();
                });
        this.method_37063(setPokemonButton);

        // Complete Challenger
        completeChallengerButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 5,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Complete Challenger"), button -> {
                    openCompleteChallengerScreen();
                });
        this.method_37063(completeChallengerButton);

        // Open/Close Gym
        openCloseButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 6,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Open Gym"), button -> {
                    toggleGymOpenState();
                });
        this.method_37063(openCloseButton);

        // Back to Gym Listings
        GymButton backButton = new GymButton(centerX - BUTTON_WIDTH / 2, startY + SPACING * 7,
                BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43470("Back to Gym Listings"), button -> {
                    goBackToGymProgress();
                });
        this.method_37063(backButton);

        // Check if player is a gym leader and disable buttons if not
        updateButtonStates();
    }

    /**
     * Update button states based on whether the player is a gym leader
     */
    private void updateButtonStates() {
        // States come from the cache as it is when this runs. The leader_menu request sent in
        // init is answered later, so render calls this again to pick up its data.
        var leaderType = harsh.pbg_gym.client.data.ClientGymData.getPlayerLeaderType();
        boolean isLeader = leaderType != null;

        setCoordinatesButton.field_22763 = isLeader;
        setRulesButton.field_22763 = isLeader;
        setNameButton.field_22763 = isLeader;
        setImageButton.field_22763 = isLeader;
        setPokemonButton.field_22763 = isLeader;
        completeChallengerButton.field_22763 = isLeader;
        openCloseButton.field_22763 = isLeader;

        // Update open/close button text based on current gym state
        if (isLeader) {
            var gymInfo = harsh.pbg_gym.client.data.ClientGymData.getGymInfo(leaderType);
            if (gymInfo != null) {
                // If the leader's gym is missing from the cache, the label stays "Open Gym".
                openCloseButton.method_25355(gymInfo.isOpen ? class_2561.method_43470("Close Gym") : class_2561.method_43470("Open Gym"));
            }
        }
    }

    private void setGymCoordinates() {
        // Send packet to server to set gym coordinates at current position
        ClientPlayNetworking.send(new SetCoordinatesPayload());
    }

    private void openSetRulesScreen() {
        // Switch to set rules screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new SetRulesScreen(this));
        }
    }

    private void openSetNameScreen() {
        // Switch to set name screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new SetNameScreen(this));
        }
    }

    private void openSetImageScreen() {
        // Switch to set image screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new SetImageScreen(this));
        }
    }

    private void openSetPokemonScreen() {
        // Switch to set Pokemon screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new SetPokemonScreen(this));
        }
    }



    private void openCompleteChallengerScreen() {
        // Switch to complete challenger screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new CompleteChallengerScreen(this));
        }
    }

    private void toggleGymOpenState() {
        // Send packet to server to toggle gym open/close state and request fresh data
        var leaderType = harsh.pbg_gym.client.data.ClientGymData.getPlayerLeaderType();
        if (leaderType != null) {
            var gymInfo = harsh.pbg_gym.client.data.ClientGymData.getGymInfo(leaderType);
            if (gymInfo != null) {
                // Flip the state
                if (gymInfo.isOpen) {
                    openCloseButton.method_25355(class_2561.method_43470("Open Gym"));
                    ClientPlayNetworking.send(new CloseGymPayload());
                } else {
                    openCloseButton.method_25355(class_2561.method_43470("Close Gym"));
                    ClientPlayNetworking.send(new OpenGymPayload());
                }

                // Request fresh gym data to get the updated state
                ClientPlayNetworking.send(new harsh.pbg_gym.network.packets.GymDataRequestPayload("leader_menu"));
            }
        }
    }

    private void goBackToGymProgress() {
        // Switch to gym progress screen
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new GymProgressScreen(null));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Refresh button states from the latest cached data
        updateButtonStates();

        // Render background and widgets
        super.method_25394(context, mouseX, mouseY, delta);

        // Render title in the gym type's color
        class_327 font = FontHelper.getCobblemonFont();
        int centerX = guiLeft + GUI_WIDTH / 2;
        // This must match startY in init. The "not a gym leader" line is drawn at startY - 40,
        // which is guiTop itself.
        int startY = guiTop + 40; // Matches button startY

        var leaderType = harsh.pbg_gym.client.data.ClientGymData.getPlayerLeaderType();
        if (leaderType != null) {
            String gymTypeText = leaderType.getDisplayName() + " Gym Leader";

            // Get the gym type color
            int gymColor = getGymTypeColor(leaderType);

            var coloredTitle = class_2561.method_43470(gymTypeText)
                .method_27692(class_124.field_1067)
                .method_27694(style -> style.method_36139(gymColor));

            // The title sits at guiTop + 25, 15 px above the first button at guiTop + 40.
            int titleY = guiTop + 20 + 5;
            context.method_27534(font, coloredTitle, centerX, titleY, gymColor);
        } else {
            // Show "Not a gym leader!" message if player is not a leader
            context.method_27534(font, FontHelper.createBoldText("You are not a gym leader!", class_124.field_1061),
                    centerX, startY - 40, 0xFFFFFF);
        }
    }

    /**
     * The colors are ARGB with full alpha in the high byte. The switch has no default, so adding a
     * GymType constant fails to compile until it gets a color here.
     */
    private int getGymTypeColor(GymType gymType) {
        return switch (gymType) {
            case NORMAL -> 0xFFCFCCCC;
            case FIRE -> 0xFFE62829;
            case WATER -> 0xFF2980EF;
            case ELECTRIC -> 0xFFFAC000;
            case GRASS -> 0xFF3FA129;
            case ICE -> 0xFF3DCEF3;
            case FIGHTING -> 0xFFFF8000;
            case POISON -> 0xFF9141CB;
            case GROUND -> 0xFF915121;
            case FLYING -> 0xFF81B9EF;
            case PSYCHIC -> 0xFFEF4179;
            case BUG -> 0xFF91A119;
            case ROCK -> 0xFFAFA981;
            case GHOST -> 0xFF704170;
            case DRAGON -> 0xFF5060E1;
            case DARK -> 0xFF624D4E;
            case STEEL -> 0xFF60A1B8;
            case FAIRY -> 0xFFEF70EF;
        };
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
