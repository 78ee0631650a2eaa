/*
 * Shows one gym's details for a single GymType: the gym name and open state, a type icon, a
 * wrapped description, the leader's picture and name, and up to six team members. The constructor
 * and every frame read the gym's record from ClientGymData, and a null record reduces the view to
 * a "Gym not found!" message. The setup method builds three buttons in a row: one sends a teleport
 * request, one toggles the heart and asks for fresh data, and one returns to the parent screen.
 * The render method lays out every box relative to guiLeft/guiTop. While the screen is open it
 * also asks the server for "gym_info" again whenever the clock falls in a short window every five
 * seconds.
 */
package harsh.pbg_gym.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.ui.TeleportFadeOverlay;
import harsh.pbg_gym.client.util.FontHelper;
import harsh.pbg_gym.client.util.ImageDownloader;
import harsh.pbg_gym.client.util.PokemonRenderHelper;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataRequestPayload;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.SetGymPokemonPayload;
import harsh.pbg_gym.network.packets.TeleportRequestPayload;
import harsh.pbg_gym.network.packets.ToggleHeartPayload;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1144;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GymInfoScreen extends class_437 {
    /**
     * Panel textures are drawn at their full file size, so each texture's dimensions must match
     * the constant it is drawn with (GUI_WIDTH x GUI_HEIGHT here, and the button/box sizes below).
     */
    private static final class_2960 POKEDEX_INFO = class_2960.method_60655("pbg_gym", "textures/gui/pokedex_info.png");
    private static final class_2960 POKEDEX_BASE_YELLOW = class_2960.method_60655("pbg_gym", "textures/gui/pokedex_base_yellow.png");
    /**
     * The three button textures hold two frames stacked vertically: the normal state on top and
     * the hover state one button-height below.
     */
    private static final class_2960 BUTTON_TELEPORT = class_2960.method_60655("pbg_gym", "textures/gui/button_teleport.png");
    private static final class_2960 HEART_BUTTON = class_2960.method_60655("pbg_gym", "textures/gui/button_heart.png");
    /**
     * A horizontal strip of square cells, TYPE_ICON_SIZE wide each; render passes a strip width of
     * 648, which is 18 cells of 36.
     */
    private static final class_2960 TYPES_ICONS = class_2960.method_60655("pbg_gym", "textures/gui/types_icons.png");
    private static final class_2960 BACK_BUTTON_ICON = class_2960.method_60655("pbg_gym", "textures/gui/back_button_icon.png");
    private static final class_2960 INFO_BOX = class_2960.method_60655("pbg_gym", "textures/gui/info_box.png");
    private static final class_2960 IMAGE_BOX = class_2960.method_60655("pbg_gym", "textures/gui/image_box.png");
    private static final class_2960 POKEMON_SLOT = class_2960.method_60655("pbg_gym", "textures/gui/pokemon_slot.png");

    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 207;
    /**
     * Cell size inside TYPES_ICONS and also the unit for the u offsets in getTypeIconU; the icon
     * is drawn at half this size.
     */
    private static final int TYPE_ICON_SIZE = 36;
    private static final int TELEPORT_BUTTON_WIDTH = 76;
    private static final int TELEPORT_BUTTON_HEIGHT = 15;
    private static final int HEART_BUTTON_WIDTH = 25;
    private static final int HEART_BUTTON_HEIGHT = 15;
    private static final int BACK_ICON_WIDTH = 15;
    private static final int BACK_ICON_HEIGHT = 8;
    private static final int INFO_BOX_WIDTH = 139;
    private static final int INFO_BOX_HEIGHT = 53;
    private static final int IMAGE_BOX_WIDTH = 139;
    private static final int IMAGE_BOX_HEIGHT = 80;
    private static final int POKEMON_SLOT_WIDTH = 46;
    private static final int POKEMON_SLOT_HEIGHT = 26;
    private static final int POKEMON_SLOT_SPACING = 10;

    /**
     * Screen passed to method_1507 by the back button; kept so closing this view returns to where
     * the player came from.
     */
    private final class_437 parent;
    private final GymType gymType;

    /**
     * Replaced on every frame from ClientGymData, so a server response that updates the cache
     * shows up without reopening the screen.
     */
    private GymDataResponsePayload.GymInfo gymInfo;

    private CustomHeartButton heartButton;
    /**
     * Local heart state used for the icon colour; it is flipped on click without waiting for the
     * server and is not read from ClientGymData again after construction.
     */
    private boolean isHearted;
    private CustomTextureButton teleportButton;

    /**
     * Top-left corner of the centred panel, set in method_25426; every position in render and the
     * buttons is an offset from these two values.
     */
    private int guiLeft;
    private int guiTop;

    public GymInfoScreen(class_437 parent, GymType gymType) {
        super(class_2561.method_43470(gymType.getDisplayName() + " Gym Info"));
        this.parent = parent;
        this.gymType = gymType;
        // isHearted is read from ClientGymData once, in the constructor; gymInfo again on every
        // frame. A null gymInfo makes render show only "Gym not found!".
        this.gymInfo = ClientGymData.getGymInfo(gymType);
        this.isHearted = ClientGymData.hasHeartedGym(gymType);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the 345x207 panel; for example a field_22789 of 427 gives guiLeft = (427 - 345)
        // / 2 = 41. Integer division drops the half pixel on odd remainders.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // The opening sound is played only when a player exists, so the screen can still be built
        // when field_1724 is null.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.on")), 0.25F, 1.0F);
        }

        // Must stay equal to infoBoxX in render so the buttons line up under the info box: guiLeft
        // + 26.
        int infoBoxX = this.guiLeft + 20 + 4 + 2;
        // Teleport (76) + gap 3 + heart (25) + gap 3 + back (25) = 132, which centres inside the
        // 139-wide info box with an offset of (139 - 132) / 2 = 3.
        int totalButtonWidth = TELEPORT_BUTTON_WIDTH + 3 + HEART_BUTTON_WIDTH + 3 + 25;
        int buttonGroupStartX = infoBoxX + (INFO_BOX_WIDTH - totalButtonWidth) / 2;
        // Buttons sit at guiTop + 183, which render also uses as the anchor for the info box above
        // them.
        int buttonY = this.guiTop + 183;

        this.teleportButton = new CustomTextureButton(
                buttonGroupStartX,
                buttonY,
                TELEPORT_BUTTON_WIDTH,
                TELEPORT_BUTTON_HEIGHT,
                () -> "Teleport",
                () -> {
                    // gymInfo is read at click time, so the check uses the record refreshed by the
                    // latest frame rather than the one from construction.
                    if (gymInfo != null && gymInfo.hasCoordinates) {
                        if (field_22787 != null) {
                            // Passing null to method_1507 happens before the fade starts, and the
                            // teleport packet is sent only from the callback given to
                            // startFadeEffect, so the request goes out after the fade rather than
                            // on the click.
                            field_22787.method_1507(null);
                        }
                        TeleportFadeOverlay.startFadeEffect(() -> {
                            ClientPlayNetworking.send(new TeleportRequestPayload(this.gymType));
                        });
                    } else {
                        // Without coordinates nothing is sent; the player only gets a red chat
                        // line, and it is skipped when there is no player.
                        if (field_22787 != null && field_22787.field_1724 != null) {
                            field_22787.field_1724.method_7353(
                                    class_2561.method_43470("This gym has no teleport set!").method_27692(class_124.field_1061),
                                    false
                            );
                        }
                    }
                }
        );
        this.method_37063(this.teleportButton);

        this.heartButton = new CustomHeartButton(
                buttonGroupStartX + TELEPORT_BUTTON_WIDTH + 3,
                buttonY,
                HEART_BUTTON_WIDTH,
                HEART_BUTTON_HEIGHT,
                () -> {
                    // The local flag is flipped first so the heart colour changes on the next
                    // frame; the toggle packet follows, then a "gym_info" request so the cache can
                    // pick up the server's result.
                    this.isHearted = !this.isHearted;
                    ClientPlayNetworking.send(new ToggleHeartPayload(this.gymType));
                    ClientPlayNetworking.send(new GymDataRequestPayload("gym_info"));
                }
        );
        this.method_37063(this.heartButton);

        // Placed after the teleport and heart buttons with the same 3-pixel gaps; its width is the
        // literal 25 also counted in totalButtonWidth.
        CustomBackButton backButton = new CustomBackButton(
                buttonGroupStartX + TELEPORT_BUTTON_WIDTH + 3 + HEART_BUTTON_WIDTH + 3,
                buttonY,
                25,
                HEART_BUTTON_HEIGHT,
                () -> {
                    if (field_22787 != null) {
                        // Reopens the screen this one was built with instead of closing to the
                        // game.
                        field_22787.method_1507(this.parent);
                    }
                }
        );
        this.method_37063(backButton);
    }

    private void updateHeartButton() {
    }

    /**
     * Left empty so this hook draws nothing; the panel textures drawn in render are the only
     * backdrop.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Re-reading the cache each frame is what lets heart toggles, open/closed changes and team
        // edits appear while the screen stays open.
        this.gymInfo = ClientGymData.getGymInfo(this.gymType);
        context.method_25290(POKEDEX_INFO, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        // The yellow base is drawn over the info texture at the same position and size, so where
        // it is opaque it wins.
        context.method_25290(POKEDEX_BASE_YELLOW, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        int infoBoxX = this.guiLeft + 20 + 4 + 2;
        // guiTop + 183 - 5 - 53 - 1 = guiTop + 124, so the 53-high info box ends at guiTop + 177,
        // six pixels above the buttons.
        int infoBoxY = this.guiTop + 183 - 5 - INFO_BOX_HEIGHT - 1;

        int imageBoxX = infoBoxX;
        // guiTop + 124 - 80 - 2 = guiTop + 42, so the 80-high image box ends two pixels above the
        // info box.
        int imageBoxY = infoBoxY - IMAGE_BOX_HEIGHT - 2;

        // The gym picture is drawn before the IMAGE_BOX frame so the frame overlays its edges; an
        // empty or null URL leaves only the frame.
        if (this.gymInfo != null && this.gymInfo.imageUrl != null && !this.gymInfo.imageUrl.isEmpty()) {
            renderGymImage(context, this.gymInfo.imageUrl, imageBoxX, imageBoxY, IMAGE_BOX_WIDTH, IMAGE_BOX_HEIGHT);
        }

        // Blending is switched on only around the frame texture, letting its transparent centre
        // show the gym picture underneath.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_25290(IMAGE_BOX, imageBoxX, imageBoxY, 0, 0, IMAGE_BOX_WIDTH, IMAGE_BOX_HEIGHT, IMAGE_BOX_WIDTH, IMAGE_BOX_HEIGHT);
        RenderSystem.disableBlend();

        context.method_25290(INFO_BOX, infoBoxX, infoBoxY, 0, 0, INFO_BOX_WIDTH, INFO_BOX_HEIGHT, INFO_BOX_WIDTH, INFO_BOX_HEIGHT);

        // The rectangle given to method_44379 is the panel inset by 8 on each side; it is closed
        // by the method_44380 on the early return below or by the second of the two calls near the
        // end.
        int borderInset = 8;
        context.method_44379(
                this.guiLeft + borderInset,
                this.guiTop + borderInset,
                this.guiLeft + GUI_WIDTH - borderInset,
                this.guiTop + GUI_HEIGHT - borderInset
        );
        class_327 font = FontHelper.getCobblemonFont();

        // With no record the screen still closes its rectangle and calls super before returning,
        // so the buttons keep working and the back button can leave.
        if (this.gymInfo == null) {
            context.method_27534(
                    font,
                    FontHelper.createBoldText("Gym not found!", class_124.field_1061),
                    this.guiLeft + GUI_WIDTH / 2,
                    this.guiTop + GUI_HEIGHT / 2,
                    0xFFFFFF
            );
            context.method_44380();
            super.method_25394(context, mouseX, mouseY, delta);
            return;
        }

        // centerX is guiLeft + 50 and is the reference for the header, the name line and the type
        // icon.
        int centerX = this.guiLeft + 50;
        int startY = this.guiTop + 30;
        int lineSpacing = 16;

        getGymTypeColor(this.gymType);

        // The header is centred at startY - 30, which equals guiTop, and always shows the type's
        // display name, not the stored gym name.
        class_2561 nameText = class_2561.method_43470(this.gymType.getDisplayName() + " Gym")
                .method_27695(new class_124[]{class_124.field_1067, class_124.field_1068});
        context.method_27534(
                font,
                nameText,
                centerX,
                startY - 30,
                0xFFFFFF
        );

        // A null or empty stored name falls back to the same "<type> Gym" text used in the header.
        String gymName = this.gymInfo.name != null && !this.gymInfo.name.isEmpty() ?
                this.gymInfo.name : this.gymType.getDisplayName() + " Gym";
        String statusText = this.gymInfo.isOpen ? "(Open)" : "(Closed)";
        int statusColor = this.gymInfo.isOpen ? 0x00E636 : 0xFF0000;

        // centerX - 80 + 60 = guiLeft + 30; the status text then follows the measured bold name
        // with a 5-pixel gap, so a long name pushes "(Open)"/"(Closed)" to the right.
        int fixedNameX = centerX - 80 + 60;
        class_2561 boldGymName = FontHelper.createBoldText(gymName, class_124.field_1068);
        context.method_27535(font, boldGymName, fixedNameX, startY - 1, 0xFFFFFF);
        int nameWidth = font.method_27525(boldGymName);
        int statusX = fixedNameX + nameWidth + 5;
        context.method_27535(font, class_2561.method_43470(statusText), statusX, startY - 1, statusColor);

        class_2561 teamLabel = FontHelper.createBoldText("The Team", class_124.field_1068);
        // Right-aligns the label so it ends at guiLeft + 345 - 20 - 105 = guiLeft + 220, whatever
        // its measured width.
        int teamX = this.guiLeft + GUI_WIDTH - 20 - font.method_27525(teamLabel) - 105;
        context.method_27535(font, teamLabel, teamX, startY - 1, 0xFFFFFF);

        // Icon cell origin is guiLeft + 25, guiTop + 30 + 16 - 7 + 2 = guiTop + 41.
        int typeIconX = centerX - 25;
        int typeIconY = startY + lineSpacing - 7 + 2;
        int typeU = getTypeIconU(this.gymType);
        context.method_51448().method_22903();
        // Scaling by 0.5 about the point (x + 9, y + 9) puts the 36-pixel cell at x + 4.5 .. x +
        // 22.5 on screen, an 18-pixel icon, because 9 + (0 - 9) * 0.5 = 4.5 and 9 + (36 - 9) * 0.5
        // = 22.5.
        context.method_51448().method_46416(typeIconX + TYPE_ICON_SIZE / 4, typeIconY + TYPE_ICON_SIZE / 4, 0);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        context.method_51448().method_46416(-typeIconX - TYPE_ICON_SIZE / 4, -typeIconY - TYPE_ICON_SIZE / 4, 0);
        // u comes from getTypeIconU and v is 0 because the strip is a single row of cells.
        context.method_25290(TYPES_ICONS, typeIconX, typeIconY, typeU, 0, TYPE_ICON_SIZE, TYPE_ICON_SIZE, 648, TYPE_ICON_SIZE);
        context.method_51448().method_22909();

        // All description text is centred on this x and scaled about it, so half-scale text stays
        // centred in the box.
        int infoBoxCenterX = infoBoxX + INFO_BOX_WIDTH / 2;
        int rulesHeaderY = infoBoxY + 4;

        class_327 smallFont = FontHelper.getSmallFont();
        // A null small font falls back to the main font so the measurements below never use a null
        // font.
        if (smallFont == null) {
            smallFont = font;
        }

        // Inner rectangle is the info box shrunk by 2 pixels per side, so description lines from
        // infoBoxY + 2 to infoBoxY + 51 show and anything further down is cut.
        context.method_44379(
                infoBoxX + 2,
                infoBoxY + 2,
                infoBoxX + INFO_BOX_WIDTH - 2,
                infoBoxY + INFO_BOX_HEIGHT - 2
        );

        context.method_51448().method_22903();
        // Translating to the anchor, scaling by 0.5 and translating back shrinks the heading
        // towards (infoBoxCenterX, rulesHeaderY) instead of towards the origin, so it keeps its
        // place and centring.
        context.method_51448().method_46416(infoBoxCenterX, rulesHeaderY, 0);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        context.method_51448().method_46416(-infoBoxCenterX, -rulesHeaderY, 0);

        context.method_27534(
                smallFont,
                class_2561.method_43470("Description").method_27692(class_124.field_1067),
                infoBoxCenterX,
                rulesHeaderY,
                0xFFFFFF
        );
        context.method_51448().method_22909();

        if (!this.gymInfo.rules.isEmpty()) {
            // Explicit newlines in the stored text always start a new output line; each piece is
            // then word-wrapped on single spaces.
            String[] ruleLines = this.gymInfo.rules.split("\n");
            int rulesY = rulesHeaderY + 8;
            // Width in unscaled units; the text is drawn at half scale
            int maxLineWidth = 238;

            for (String line : ruleLines) {
                String[] words = line.split(" ");
                StringBuilder currentLine = new StringBuilder();

                for (String word : words) {
                    // Each word is tried against the line built so far; the line is flushed only
                    // when the trial is too wide and the line already holds at least one word.
                    String testLine = currentLine.length() > 0 ? currentLine + " " + word : word;
                    class_2561 testText = class_2561.method_43470(testLine);
                    int lineWidth = smallFont.method_27525(testText);

                    if (lineWidth > maxLineWidth && currentLine.length() > 0) {
                        class_2561 currentText = class_2561.method_43470(currentLine.toString());
                        int textWidth = smallFont.method_27525(currentText);
                        int textX = infoBoxCenterX - textWidth / 2;

                        context.method_51448().method_22903();
                        context.method_51448().method_46416(infoBoxCenterX, rulesY, 0);
                        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
                        context.method_51448().method_46416(-infoBoxCenterX, -rulesY, 0);

                        // The colour 0xFF606060 carries full alpha, and the last argument turns
                        // off the text shadow.
                        context.method_51439(smallFont, currentText, textX, rulesY, 0xFF606060, false);
                        context.method_51448().method_22909();

                        // Six pixels per line at half scale: lines start at infoBoxY + 12, 18, 24
                        // and so on, so roughly seven fit before the box's inner rectangle cuts
                        // them off.
                        rulesY += 6;
                        // The word that overflowed starts the next line on its own.
                        currentLine = new StringBuilder(word);
                    } else {
                        class_2561 singleWordText = class_2561.method_43470(word);
                        // A single word wider than the whole line is shortened by truncateWord
                        // before it is appended, so it cannot push the line past the box.
                        if (smallFont.method_27525(singleWordText) > maxLineWidth) {
                            word = truncateWord(word, maxLineWidth, smallFont);
                        }
                        if (currentLine.length() > 0) {
                            currentLine.append(" ");
                        }
                        currentLine.append(word);
                    }
                }

                // Whatever remains after the last word is drawn as the final line of this
                // paragraph; an empty paragraph from a blank line draws nothing and does not
                // advance rulesY.
                if (currentLine.length() > 0) {
                    class_2561 currentText = class_2561.method_43470(currentLine.toString());
                    int textWidth = smallFont.method_27525(currentText);
                    int textX = infoBoxCenterX - textWidth / 2;

                    context.method_51448().method_22903();
                    context.method_51448().method_46416(infoBoxCenterX, rulesY, 0);
                    context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
                    context.method_51448().method_46416(-infoBoxCenterX, -rulesY, 0);

                    context.method_51439(smallFont, currentText, textX, rulesY, 0xFF606060, false);
                    context.method_51448().method_22909();

                    rulesY += 6;
                }
            }
        } else {
            // Shown in the same place and colour as the first description line when rules is an
            // empty string.
            class_2561 noRulesText = class_2561.method_43470("No description set");
            int textWidth = smallFont.method_27525(noRulesText);
            int textX = infoBoxCenterX - textWidth / 2;

            context.method_51448().method_22903();
            context.method_51448().method_46416(infoBoxCenterX, rulesHeaderY + 8, 0);
            context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
            context.method_51448().method_46416(-infoBoxCenterX, -rulesHeaderY - 8, 0);

            context.method_51439(smallFont, noRulesText, textX, rulesHeaderY + 8, 0xFF606060, false);
            context.method_51448().method_22909();
        }

        // The two consecutive method_44380 calls close, in reverse order, the info-box rectangle
        // and then the panel rectangle opened earlier.
        context.method_44380();

        context.method_44380();

        // The team and leader are drawn after super, so they land on top of whatever super draws.
        super.method_25394(context, mouseX, mouseY, delta);

        if (this.gymInfo != null && !this.gymInfo.pokemonTeam.isEmpty()) {
            renderPokemonTeam(context, this.gymInfo.pokemonTeam, delta);
        }

        // Sends a refresh only when the millisecond clock modulo 5000 is below 50, a 50 ms window
        // every five seconds; at about 16.7 ms per frame that is up to three requests per window,
        // and none if no frame falls inside it.
        long currentTime = System.currentTimeMillis();
        if (currentTime % 5000 < 50) {
            ClientPlayNetworking.send(new GymDataRequestPayload("gym_info"));
        }

        // The leader picture and name are skipped entirely when leaderName is null; leaderUuid is
        // used as given.
        if (this.gymInfo != null && this.gymInfo.leaderName != null) {
            renderPlayerCharacter(context, this.gymInfo.leaderUuid, imageBoxX, imageBoxY);
            renderPlayerName(context, this.gymInfo.leaderName, imageBoxX, imageBoxY);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Maps each GymType case to an ARGB colour with full alpha; the switch covers every constant,
     * so adding a type requires a new case here.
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

    /**
     * Returns the x offset of the type's cell in TYPES_ICONS as index * 36; the indices follow the
     * sheet, which places GRASS third and ELECTRIC fourth, e.g. GRASS gives 108 and ELECTRIC 144.
     */
    private int getTypeIconU(GymType gymType) {
        return switch (gymType) {
            case NORMAL -> 0;
            case FIRE -> 1 * TYPE_ICON_SIZE;
            case WATER -> 2 * TYPE_ICON_SIZE;
            case ELECTRIC -> 4 * TYPE_ICON_SIZE;
            case GRASS -> 3 * TYPE_ICON_SIZE;
            case ICE -> 5 * TYPE_ICON_SIZE;
            case FIGHTING -> 6 * TYPE_ICON_SIZE;
            case POISON -> 7 * TYPE_ICON_SIZE;
            case GROUND -> 8 * TYPE_ICON_SIZE;
            case FLYING -> 9 * TYPE_ICON_SIZE;
            case PSYCHIC -> 10 * TYPE_ICON_SIZE;
            case BUG -> 11 * TYPE_ICON_SIZE;
            case ROCK -> 12 * TYPE_ICON_SIZE;
            case GHOST -> 13 * TYPE_ICON_SIZE;
            case DRAGON -> 14 * TYPE_ICON_SIZE;
            case DARK -> 15 * TYPE_ICON_SIZE;
            case STEEL -> 16 * TYPE_ICON_SIZE;
            case FAIRY -> 17 * TYPE_ICON_SIZE;
        };
    }

    /**
     * Drops one trailing character at a time until the text measures within maxLineWidth, so
     * "Supercalifragilistic" shrinks from the end until it fits.
     */
    private String truncateWord(String word, int maxLineWidth, class_327 font) {
        while (font.method_27525(class_2561.method_43470(word)) > maxLineWidth) {
            word = word.substring(0, word.length() - 1);
        }
        return word;
    }

    /**
     * Lower-cases, removes every character outside a-z, 0-9 and space, collapses runs of
     * whitespace and trims; "Mr. Mime" becomes "mr mime", and null becomes an empty string.
     */
    private String normalizePokemonName(String displayName) {
        if (displayName == null) return "";

        return displayName.toLowerCase()
                .replaceAll("[^a-z0-9 ]", "")
                .replaceAll("\\s+", " ")
                .trim();
    }

    private void renderGymImage(class_332 context, String imageUrl, int x, int y, int width, int height) {
        // Inset by one pixel inside the given box so the picture never covers the frame's outer
        // edge.
        context.method_44379(x + 1, y + 1, x + width - 1, y + height - 1);

        try {
            // Each frame checks the cache; when it returns an id the texture is stretched to fill
            // the box, and when it returns null a download is requested on that frame.
            class_2960 textureId = ImageDownloader.getCachedImage(imageUrl);

            if (textureId != null) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();

                context.method_25290(textureId, x, y, 0, 0, width, height, width, height);

                RenderSystem.disableBlend();
            } else {
                ImageDownloader.downloadImage(imageUrl).thenAccept(downloadedTexture -> {
                });
            }
        } catch (Exception e) {
        }

        context.method_44380();
    }

    private void renderPlayerCharacter(class_332 context, String uuid, int x, int y) {
        try {
            // The body image URL is built from the leader's UUID and handed to renderGymImage,
            // which fetches and caches it like the gym picture.
            String headUrl = "https://crafthead.net/armor/body/" + uuid;

            int centerX = x + IMAGE_BOX_WIDTH / 2;
            // Picture bottom is one pixel above the box's lower edge.
            int bottomY = y + IMAGE_BOX_HEIGHT - 1;

            context.method_44379(x + 1, y + 1, x + IMAGE_BOX_WIDTH - 1, y + IMAGE_BOX_HEIGHT - 1);

            int characterWidth = 48;
            int characterHeight = 80;
            // The 48x80 picture starts 50 pixels above bottomY and so extends 30 pixels below the
            // box; the rectangle set above cuts that part off, leaving the top 50 pixels of the
            // figure visible.
            renderGymImage(context, headUrl,
                    centerX - characterWidth / 2,
                    bottomY - 50,
                    characterWidth,
                    characterHeight);

            context.method_44380();

        } catch (Exception e) {
            // On an exception the same drawing is retried with the picture starting 30 pixels
            // above the bottom, and a second failure only prints the UUID.
            try {
                String headUrl = "https://crafthead.net/armor/body/" + uuid;
                int centerX = x + IMAGE_BOX_WIDTH / 2;
                int bottomY = y + IMAGE_BOX_HEIGHT - 1;

                context.method_44379(x + 1, y + 1, x + IMAGE_BOX_WIDTH - 1, y + IMAGE_BOX_HEIGHT - 1);

                int characterWidth = 48;
                int characterHeight = 80;
                int topOffset = 30;

                renderGymImage(context, headUrl,
                        centerX - characterWidth / 2,
                        bottomY - topOffset,
                        characterWidth,
                        characterHeight);

                context.method_44380();

            } catch (Exception ex) {
                System.out.println("Failed to render player character for: " + uuid);
            }
        }
    }

    /**
     * Drawn after the leader picture so the name appears on top of it, centred near the top of the
     * image box.
     */
    private void renderPlayerName(class_332 context, String username, int x, int y) {
        class_327 smallFont = FontHelper.getSmallFont();
        if (smallFont == null) {
            smallFont = FontHelper.getCobblemonFont();
        }

        int textCenterX = x + IMAGE_BOX_WIDTH / 2;
        // Placed 20 pixels below the image box top and scaled by 0.5 about its own centre point,
        // as with the description text.
        int textY = y + 20;

        context.method_51448().method_22903();
        context.method_51448().method_46416(textCenterX, textY, 0);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        context.method_51448().method_46416(-textCenterX, -textY, 0);

        context.method_27534(
                smallFont,
                class_2561.method_43470(username),
                textCenterX,
                textY,
                0xFFFFFF
        );

        context.method_51448().method_22909();
    }

    private void renderPokemonTeam(class_332 context, List<SetGymPokemonPayload.PokemonData> pokemonTeam, float partialTicks) {
        class_327 font = FontHelper.getCobblemonFont();
        class_327 smallFont = FontHelper.getSmallFont();

        if (smallFont == null) {
            smallFont = font;
        }

        // Two staggered columns: left slots at guiLeft + 194 and right slots at guiLeft + 259,
        // each right slot 15 pixels lower than its left partner, with 35 pixels between rows.
        int[][] slotPositions = {
                {this.guiLeft + GUI_WIDTH - 151, this.guiTop + 54},
                {this.guiLeft + GUI_WIDTH - 86, this.guiTop + 69},
                {this.guiLeft + GUI_WIDTH - 151, this.guiTop + 89},
                {this.guiLeft + GUI_WIDTH - 86, this.guiTop + 104},
                {this.guiLeft + GUI_WIDTH - 151, this.guiTop + 124},
                {this.guiLeft + GUI_WIDTH - 86, this.guiTop + 139}
        };

        // Only the first six members are drawn because there are only six slot positions; extra
        // entries are ignored.
        for (int i = 0; i < Math.min(pokemonTeam.size(), 6); i++) {
            SetGymPokemonPayload.PokemonData pokemon = pokemonTeam.get(i);
            int slotX = slotPositions[i][0];
            int slotY = slotPositions[i][1];

            context.method_25290(POKEMON_SLOT,
                    slotX,
                    slotY,
                    0, 0,
                    POKEMON_SLOT_WIDTH,
                    POKEMON_SLOT_HEIGHT,
                    POKEMON_SLOT_WIDTH,
                    POKEMON_SLOT_HEIGHT);

            // When the model renderer reports failure for a species, the fallback drawing is used
            // in the same slot.
            boolean renderSuccess = PokemonRenderHelper.renderPokemonInSlot(
                    context, pokemon.species,
                    slotX, slotY,
                    POKEMON_SLOT_WIDTH, POKEMON_SLOT_HEIGHT,
                    partialTicks
            );

            if (!renderSuccess) {
                PokemonRenderHelper.renderPokemonFallback(context, pokemon.species,
                        slotX, slotY, POKEMON_SLOT_WIDTH, POKEMON_SLOT_HEIGHT);
            }

            String displayName = pokemon.displayName;
            if (displayName == null || displayName.isEmpty()) {
                // Without a display name the species id is title-cased word by word: "mr_mime"
                // becomes "mr mime" and then "Mr Mime".
                displayName = pokemon.species.replace("_", " ");
                String[] words = displayName.split(" ");
                StringBuilder formatted = new StringBuilder();
                for (String word : words) {
                    if (formatted.length() > 0) formatted.append(" ");
                    formatted.append(word.substring(0, 1).toUpperCase())
                            .append(word.substring(1).toLowerCase());
                }
                displayName = formatted.toString();
            }

            int textCenterX = slotX + POKEMON_SLOT_WIDTH / 2;
            // slotY + 26 + 2 - 9 + 1 = slotY + 20, so the half-scale name sits inside the lower
            // part of the 26-high slot.
            int textY = slotY + POKEMON_SLOT_HEIGHT + 2 - 9 + 1;

            context.method_51448().method_22903();
            context.method_51448().method_46416(textCenterX, textY, 0);
            context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
            context.method_51448().method_46416(-textCenterX, -textY, 0);

            context.method_27534(
                    smallFont,
                    class_2561.method_43470(displayName),
                    textCenterX,
                    textY,
                    0xFFFFFF
            );

            context.method_51448().method_22909();
        }
    }

    @Environment(EnvType.CLIENT)
    private class CustomTextureButton extends class_4185 {
        private final class_2960 texture = BUTTON_TELEPORT;
        private final Supplier<String> textSupplier;
        private final Runnable onPress;

        public CustomTextureButton(int x, int y, int width, int height, Supplier<String> textSupplier, Runnable onPress) {
            // The label passed to the parent is empty; the visible text is drawn in method_48579
            // instead.
            super(x, y, width, height, class_2561.method_43473(), (button) -> onPress.run(), class_4185.field_40754);
            this.textSupplier = textSupplier;
            this.onPress = onPress;
        }

        /**
         * Replaces the inherited click sound with a 0.25-volume, 1.5-pitch "pc.click" sound,
         * played only when a player exists.
         */
        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click")),
                        0.25F, 1.5F
                );
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = method_49606();
            // Hovering selects v = 15, the lower frame of the 76x30 texture.
            int textureY = isHovering ? TELEPORT_BUTTON_HEIGHT : 0;

            context.method_25290(BUTTON_TELEPORT,
                    this.method_46426(),
                    this.method_46427(),
                    0, textureY,
                    TELEPORT_BUTTON_WIDTH,
                    TELEPORT_BUTTON_HEIGHT,
                    TELEPORT_BUTTON_WIDTH,
                    TELEPORT_BUTTON_HEIGHT * 2);

            class_327 font = FontHelper.getCobblemonFont();
            class_2561 text = FontHelper.createBoldText(textSupplier.get(), class_124.field_1068);
            // Centres the bold label in the button from its measured width and the font's
            // field_2000 value.
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(text)) / 2;
            int textY = this.method_46427() + (this.field_22759 - font.field_2000) / 2;
            context.method_27535(font, text, textX, textY, 0xFFFFFF);

            // Dim the button when the gym has no teleport location
            if (texture == BUTTON_TELEPORT) {
                if (gymInfo == null || !gymInfo.hasCoordinates) {
                    // A black fill with alpha 0x80 over the whole button darkens it by about half
                    // while it still accepts clicks.
                    context.method_25294(this.method_46426(), this.method_46427(),
                            this.method_46426() + this.field_22758,
                            this.method_46427() + this.field_22759,
                            0x80000000);
                }
            }
        }

    }

    @Environment(EnvType.CLIENT)
    private class CustomHeartButton extends class_4185 {
        private final class_2960 texture = HEART_BUTTON;
        private final Runnable onPress;

        public CustomHeartButton(int x, int y, int width, int height, Runnable onPress) {
            super(x, y, width, height, class_2561.method_43473(), (button) -> onPress.run(), class_4185.field_40754);
            this.onPress = onPress;
        }


        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click")),
                        0.25F, 1.5F
                );
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = method_49606();
            int textureY = isHovering ? HEART_BUTTON_HEIGHT : 0;

            context.method_25290(HEART_BUTTON,
                    this.method_46426(),
                    this.method_46427(),
                    0, textureY,
                    HEART_BUTTON_WIDTH,
                    HEART_BUTTON_HEIGHT,
                    HEART_BUTTON_WIDTH,
                    HEART_BUTTON_HEIGHT * 2);

            class_327 font = FontHelper.getCobblemonFont();
            String heartIcon = "\u2764";
            // Red when hearted and white otherwise; the colour follows the local flag, so it
            // changes on the same frame as the click.
            int heartColor = isHearted ? 0xFFFF0000 : 0xFFFFFFFF;
            class_2561 heartText = class_2561.method_43470(heartIcon);
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(heartText)) / 2;
            // The extra + 1 nudges the glyph one pixel lower than pure vertical centring.
            int textY = this.method_46427() + (this.field_22759 - font.field_2000) / 2 + 1;
            context.method_27535(font, heartText, textX, textY, heartColor);
        }
    }

    @Environment(EnvType.CLIENT)
    private class CustomBackButton extends class_4185 {
        private final class_2960 texture = HEART_BUTTON;
        private final Runnable onPress;

        public CustomBackButton(int x, int y, int width, int height, Runnable onPress) {
            super(x, y, width, height, class_2561.method_43473(), (button) -> onPress.run(), class_4185.field_40754);
            this.onPress = onPress;
        }


        @Override
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(
                        class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click")),
                        0.25F, 1.5F
                );
            }
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = method_49606();
            int textureY = isHovering ? HEART_BUTTON_HEIGHT : 0;

            context.method_25290(HEART_BUTTON,
                    this.method_46426(),
                    this.method_46427(),
                    0, textureY,
                    HEART_BUTTON_WIDTH,
                    HEART_BUTTON_HEIGHT,
                    HEART_BUTTON_WIDTH,
                    HEART_BUTTON_HEIGHT * 2);

            // The 15x8 icon is centred in the 25x15 button, then moved 2 pixels down: x offset (25
            // - 15) / 2 = 5, y offset (15 - 8) / 2 + 2 = 5.
            int iconX = this.method_46426() + (this.field_22758 - BACK_ICON_WIDTH) / 2;
            int iconY = this.method_46427() + (this.field_22759 - BACK_ICON_HEIGHT) / 2 + 2;
            context.method_25290(BACK_BUTTON_ICON,
                    iconX,
                    iconY,
                    0, 0,
                    BACK_ICON_WIDTH,
                    BACK_ICON_HEIGHT,
                    BACK_ICON_WIDTH,
                    BACK_ICON_HEIGHT);
        }
    }
}
