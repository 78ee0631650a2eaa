/*
 * Draws a trainer card screen for the local player or a named player and fills it from server
 * replies. Constructing or initialising the card resets every stat to placeholders and sends a
 * PlayerDataRequestPayload, and initialising also sends a PartyDataRequestPayload. The replies
 * arrive through updatePlayerData and updatePartyData, which set two loaded flags. Until both
 * flags are set and MIN_LOADING_TIME has passed since initialisation, rendering shows only a
 * loading overlay and mouse and key input are swallowed. Once loaded, the render pass draws the
 * card, four stat boxes, the name and badge line, the player's skin image fetched through
 * ImageDownloader, and up to six party slots. Four buttons along the bottom send a
 * teleport-request command or open the money, search and badge overlays, each built with this
 * screen.
 */
package harsh.trainer_card.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.pbg_gym.client.util.FontHelper;
import harsh.trainer_card.client.data.ClientBadgeDefinitions;
import harsh.trainer_card.client.util.ImageDownloader;
import harsh.trainer_card.client.util.PokemonRenderHelper;
import harsh.trainer_card.network.BadgeDefinitionsPayload;
import harsh.trainer_card.network.BadgeSelectionPayload;
import harsh.trainer_card.network.PartyDataRequestPayload;
import harsh.trainer_card.network.PartyDataResponsePayload;
import harsh.trainer_card.network.PlayerDataRequestPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Client-only screen whose layout is computed from guiLeft and guiTop, the top-left corner of a
 * fixed 345 by 207 card centred in the window. Most drawing code repeats the size and offset
 * numbers inline instead of reading the constants below, so a change to a constant alone does not
 * move anything.
 */
@Environment(EnvType.CLIENT)
public class Trainer_UI extends class_437 {
    private static final class_2960 POKEDEX_INFO = class_2960.method_60655("trainer_card", "textures/gui/pokedex_info.png");
    private static final class_2960 POKEDEX_BASE_YELLOW = class_2960.method_60655("trainer_card", "textures/gui/pokedex_base_yellow.png");

    private static final class_2960 BUTTON_TELEPORT = class_2960.method_60655("trainer_card", "textures/gui/button_teleport.png");

    private static final class_2960 BUTTON_MONEY = class_2960.method_60655("trainer_card", "textures/gui/button_teleport.png");

    private static final class_2960 HEART_BUTTON = class_2960.method_60655("pbg_gym", "textures/gui/button_heart.png");

    private static final class_2960 BACK_BUTTON_ICON = class_2960.method_60655("pbg_gym", "textures/gui/back_button_icon.png");

    private static final class_2960 INFO_BOX = class_2960.method_60655("trainer_card", "textures/gui/info_box.png");

    private static final class_2960 IMAGE_BOX = class_2960.method_60655("trainer_card", "textures/gui/image_box.png");

    private static final class_2960 POKEMON_SLOT = class_2960.method_60655("pbg_gym", "textures/gui/pokemon_slot.png");

    private static final class_2960 PLATFORM_BASE = class_2960.method_60655("trainer_card", "textures/gui/platform_base.png");

    private static final class_2960 PLATFORM_SHADOW = class_2960.method_60655("trainer_card", "textures/gui/platform_shadow.png");


    /**
     * Vertical sprite sheet of POKEBALL_FRAMES frames, each 109 by 109, which gives a sheet height
     * of 16 * 109 = 1744 pixels. renderPlayerCharacter picks a frame by offsetting the V
     * coordinate.
     */
    private static final class_2960 POKEBALL_ANIMATION = class_2960.method_60655("trainer_card", "textures/gui/pokedex_screen_poke_ball.png");

    /**
     * Card size. It matches the inline 345 and 207 used for centring in method_25426 and for every
     * full-card texture blit.
     */
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 207;

    private static final int INFO_BOX_WIDTH = 84;
    private static final int INFO_BOX_HEIGHT = 14;
    private static final int IMAGE_BOX_WIDTH = 172;
    private static final int IMAGE_BOX_HEIGHT = 89;
    private static final int PLATFORM_BASE_WIDTH = 113;
    private static final int PLATFORM_BASE_HEIGHT = 30;
    private static final int POKEBALL_WIDTH = 109;
    private static final int POKEBALL_HEIGHT = 109;
    private static final int POKEBALL_FRAMES = 16;
    private static final int HEART_BUTTON_WIDTH = 25;
    private static final int HEART_BUTTON_HEIGHT = 15;
    private static final int TELEPORT_BUTTON_WIDTH = 71;
    private static final int TELEPORT_BUTTON_HEIGHT = 15;
    private static final int MONEY_BUTTON_WIDTH = 71;
    private static final int MONEY_BUTTON_HEIGHT = 15;
    private static final int VIEW_BADGES_BUTTON_WIDTH = 71;
    private static final int VIEW_BADGES_BUTTON_HEIGHT = 15;
    private static final int BACK_ICON_WIDTH = 15;
    private static final int BACK_ICON_HEIGHT = 8;
    private static final int SEARCH_BUTTON_WIDTH = 71;
    private static final int SEARCH_BUTTON_HEIGHT = 15;
    private static final int POKEMON_SLOT_WIDTH = 46;
    private static final int POKEMON_SLOT_HEIGHT = 26;
    private static final int POKEMON_SLOT_SPACING = 10;

    private int guiLeft;
    private int guiTop;
    private String playerName;
    private UUID playerUuid;
    private int playerLevel;
    private int currentExp;
    private String totalExpWithRank;
    private String pokedexCompletion;
    private String tradingCardCompletion;
    private int completedGyms;
    private boolean isGymLeader;
    private String gymName;
    private String gymType;
    private boolean isOffline;
    private String partyName;
    private List<String> badges;
    private String selectedBadge;
    private String viewingPlayerUuid;
    /**
     * Stays null until updatePartyData runs. Every party renderer checks for null or empty before
     * indexing, and renderPlayerCharacter uses an empty or null list to choose the layout without
     * a party.
     */
    private List<PartyDataResponsePayload.PokemonData> partyPokemon = null;
    private boolean dataLoaded = false;
    private boolean partyDataLoaded = false;
    /**
     * Recomputed only when a reply arrives. Rendering and input handling evaluate the same three
     * conditions inline on every call instead of reading this field.
     */
    private boolean isFullyLoaded = false;
    /**
     * Set at the end of method_25426. While it is still 0 the elapsed-time check is always
     * satisfied, so the minimum loading time only counts from the last initialisation.
     */
    private long uiOpenTime = 0;
    /**
     * In milliseconds. The loading overlay stays at least this long after initialisation even if
     * both replies arrive sooner.
     */
    private static final long MIN_LOADING_TIME = 250;
    /**
     * Shared by every instance for the life of the class. A URL is added once its download has
     * been started, and nothing in this class removes entries, so each URL is requested at most
     * once even if the fetch produces no texture.
     */
    private static final Set<String> downloadAttempted = new HashSet<>();
    private CustomTeleportButton teleportButton;
    private CustomMoneyButton moneyButton;
    private CustomViewBadgesButton viewBadgesButton;
    private CustomSearchButton searchButton;
    /**
     * Hit box of the badge symbol drawn before the player name, rebuilt on every frame by the name
     * renderer. -1 and a width of 0 mean no badge is shown, which turns off the tooltip check in
     * method_25394.
     */
    private int badgeX = -1;
    private int badgeY = -1;
    private int badgeWidth = 0;
    private String hoveredBadgeDescription = null;

    /**
     * Card for the local player. The name comes from the session, and the UUID comes from the
     * client player entity only if one exists. The first request sent here is repeated by
     * method_25426 after loadPlayerData resets the fields again.
     */
    public Trainer_UI() {
        super(class_2561.method_43470("Trainer Card"));
        this.playerName = class_310.method_1551().method_1548().method_1676();
        if (class_310.method_1551().field_1724 != null) {
            this.playerUuid = class_310.method_1551().field_1724.method_5667();
            this.viewingPlayerUuid = class_310.method_1551().field_1724.method_5477().getString();
        }
        this.badges = new ArrayList<>();
        this.loadPlayerData();
        this.requestPlayerDataFromServer();
    }

    /**
     * Card for another player known only by name. lookupPlayerUuid runs after the request is sent.
     * If the name is not among the loaded world players, playerUuid stays null and the skin URL is
     * built from the name instead.
     */
    public Trainer_UI(String targetPlayerName) {
        super(class_2561.method_43470(targetPlayerName + "'s Trainer Card"));
        this.playerName = targetPlayerName;
        this.playerUuid = null;
        if (class_310.method_1551().field_1724 != null) {
            this.viewingPlayerUuid = class_310.method_1551().field_1724.method_5477().getString();
        }
        this.loadPlayerData();
        this.requestPlayerDataFromServer();
        lookupPlayerUuid(targetPlayerName);
    }

    /**
     * Card for another player whose UUID is already known, so no world lookup is needed and the
     * skin image is keyed by UUID.
     */
    public Trainer_UI(String targetPlayerName, UUID targetPlayerUuid) {
        super(class_2561.method_43470(targetPlayerName + "'s Trainer Card"));
        this.playerName = targetPlayerName;
        this.playerUuid = targetPlayerUuid;
        if (class_310.method_1551().field_1724 != null) {
            this.viewingPlayerUuid = class_310.method_1551().field_1724.method_5477().getString();
        }
        this.loadPlayerData();
        this.requestPlayerDataFromServer();
    }

    /**
     * Puts every displayed stat back to a placeholder state: "Loading..." text, zero counters, an
     * empty badge list and all three loaded flags false. This returns the screen to its loading
     * overlay until new replies call the update methods. Both branches assign the same values.
     */
    private void loadPlayerData() {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            this.playerLevel = 0;
            this.currentExp = 0;
            this.totalExpWithRank = "Loading...";
            this.pokedexCompletion = "Loading...";
            this.tradingCardCompletion = "Loading...";
            this.completedGyms = 0;
            this.isGymLeader = false;
            this.gymName = "";
            this.gymType = "";
            this.isOffline = false;
            this.partyName = "";
            this.badges = new ArrayList<>();
        } else {
            this.playerLevel = 0;
            this.currentExp = 0;
            this.totalExpWithRank = "Loading...";
            this.pokedexCompletion = "Loading...";
            this.tradingCardCompletion = "Loading...";
            this.completedGyms = 0;
            this.isGymLeader = false;
            this.gymName = "";
            this.gymType = "";
            this.isOffline = false;
            this.partyName = "";
            this.badges = new ArrayList<>();
        }

        this.dataLoaded = false;
        this.partyDataLoaded = false;
        this.isFullyLoaded = false;
    }

    /**
     * Asks the server for the card stats of playerName, falling back to the session name when
     * playerName is null. Nothing is sent when there is no network handler, which leaves
     * dataLoaded false and keeps the loading overlay up.
     */
    private void requestPlayerDataFromServer() {
        if (class_310.method_1551().method_1562() != null) {
            String targetName = this.playerName != null ? this.playerName : class_310.method_1551().method_1548().method_1676();
            ClientPlayNetworking.send(new PlayerDataRequestPayload(targetName));
        }
    }

    /**
     * Same target resolution as requestPlayerDataFromServer but for the party list. Its reply must
     * reach updatePartyData before the card can leave the loading state.
     */
    private void requestPartyDataFromServer() {
        if (class_310.method_1551().method_1562() != null) {
            String targetName = this.playerName != null ? this.playerName : class_310.method_1551().method_1548().method_1676();
            ClientPlayNetworking.send(new PartyDataRequestPayload(targetName));
        }
    }

    /**
     * Receives the profile reply. A null badge list becomes an empty list so later isEmpty and
     * copy calls cannot fail. Setting dataLoaded before updateButtonVisibility lets the View
     * Badges button appear in the same call when the player has at least one badge.
     */
    public void updatePlayerData(int level, int currentExp, String totalExpWithRank, String pokedexCompletion, String tradingCardCompletion, int completedGyms, boolean isGymLeader, String gymName, String gymType, boolean isOffline, String partyName, List<String> badges, String selectedBadge) {
        this.playerLevel = level;
        this.currentExp = currentExp;
        this.totalExpWithRank = totalExpWithRank;
        this.pokedexCompletion = pokedexCompletion;
        this.tradingCardCompletion = tradingCardCompletion;
        this.completedGyms = completedGyms;
        this.isGymLeader = isGymLeader;
        this.gymName = gymName;
        this.gymType = gymType;
        this.isOffline = isOffline;
        this.partyName = partyName;
        this.badges = badges != null ? badges : new ArrayList<>();
        this.selectedBadge = selectedBadge;
        this.dataLoaded = true;
        this.updateFullyLoadedState();
        this.updateButtonVisibility();
    }

    /**
     * Receives the party reply. The list is kept as given, and an empty list still counts as
     * loaded, so a player with no party simply shows no slots.
     */
    public void updatePartyData(List<PartyDataResponsePayload.PokemonData> partyData) {
        this.partyPokemon = partyData;
        this.partyDataLoaded = true;
        this.updateFullyLoadedState();
    }

    private void updateFullyLoadedState() {
        // This requires both responses and at least MIN_LOADING_TIME ms since uiOpenTime.
        this.isFullyLoaded = this.dataLoaded && this.partyDataLoaded && (System.currentTimeMillis() - this.uiOpenTime >= MIN_LOADING_TIME);
    }

    /**
     * Runs the layout and the loading reset together. Every run plays the open sound, clears
     * loaded state, re-sends both requests and rebuilds the four buttons, so the loading overlay
     * shows again until fresh replies arrive.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the card. With an odd leftover the integer division rounds down, for example a
        // 640-wide window gives (640 - 345) / 2 = 147.
        this.guiLeft = (this.field_22789 - 345) / 2;
        this.guiTop = (this.field_22790 - 207) / 2;
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Plays the "pc.on" sound from the cobblemon namespace at volume 0.25 and pitch 1.0,
            // only when a player entity exists to play it from.
            class_3414 soundEvent = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.on"));
            this.field_22787.field_1724.method_5783(soundEvent, 0.25F, 1.0F);
        }

        this.loadPlayerData();
        this.requestPlayerDataFromServer();
        this.requestPartyDataFromServer();
        // Buttons start at guiLeft + 26, which is the same x as the image box and the left column
        // of stat boxes drawn in method_25394.
        int infoBoxX = this.guiLeft + 20 + 4 + 2;
        int buttonGroupStartX = infoBoxX;
        int buttonY = this.guiTop + 183;
        int spacing = 5;
        int rightInfoBoxX = infoBoxX + 84 + spacing - 2 + 1;
        int rightInfoBoxRightEdge = rightInfoBoxX + 84;
        // The area is the width of the two stat box columns: the right box's right edge minus the
        // start, 88 + 84 = 172, less 6, giving 166 pixels. Four 71-pixel buttons need 284 pixels
        // plus 9 for three 3-pixel gaps, so availableSpacingWidth is 166 - 284 - 9 = -127.
        int totalButtonAreaWidth = rightInfoBoxRightEdge - buttonGroupStartX - 6;
        int totalButtonWidth = 71 * 4;
        int minimumGapWidth = 3 * 3;
        int availableSpacingWidth = totalButtonAreaWidth - totalButtonWidth - minimumGapWidth;
        // Clamps negative space to zero. Here -127 / 2 = -63 becomes 0, so buttonSpacing is 3 and
        // the buttons sit at guiLeft + 26, +100, +174 and +248, with the last one ending at +319
        // inside the 345-wide card.
        int extraSpacing = Math.max(0, availableSpacingWidth / 2);
        int buttonSpacing = 3 + extraSpacing;
        // The teleport action needs a client, a player and a name. It closes this screen first and
        // then sends the chat command "tpa <playerName>" through the player's network handler.
        this.teleportButton = new CustomTeleportButton(buttonGroupStartX, buttonY, 71, 15, () -> {
            if (this.field_22787 != null && this.field_22787.field_1724 != null && this.playerName != null) {
                this.field_22787.method_1507(null);
                this.field_22787.field_1724.field_3944.method_45730("tpa " + this.playerName);
            }

        });
        this.method_37063(this.teleportButton);
        int moneyButtonX = buttonGroupStartX + 71 + buttonSpacing;
        this.moneyButton = new CustomMoneyButton(moneyButtonX, buttonY, 71, 15, () -> {
            if (this.field_22787 != null && this.playerName != null) {
                // Switches to the money overlay, passing this screen and the card's player name,
                // so the overlay can return here. Returning re-runs initialisation, which
                // re-requests the data.
                this.field_22787.method_1507(new MoneyTransferOverlay(this, this.playerName));
            }
        });
        this.method_37063(this.moneyButton);
        int searchButtonX = moneyButtonX + 71 + buttonSpacing;
        this.searchButton = new CustomSearchButton(searchButtonX, buttonY, 71, 15, () -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new PlayerSearchOverlay(this));
            }
        });
        this.method_37063(this.searchButton);
        int viewBadgesButtonX = searchButtonX + 71 + buttonSpacing;
        this.viewBadgesButton = new CustomViewBadgesButton(viewBadgesButtonX, buttonY, 71, 15, () -> {
            if (this.field_22787 != null && this.playerName != null) {
                // The card counts as the viewer's own when the local player's display name equals
                // playerName exactly, and BadgesOverlay receives that flag.
                boolean isOwnCard = this.field_22787.field_1724 != null && this.field_22787.field_1724.method_5477().getString().equals(this.playerName);
                this.field_22787.method_1507(new BadgesOverlay(this, this.playerName, isOwnCard));
            }

        });
        // Starts hidden, because the badge list is still empty after the reset above.
        // updateButtonVisibility shows it once the profile reply brings at least one badge.
        this.viewBadgesButton.field_22764 = false;
        this.method_37063(this.viewBadgesButton);
        // Stamped after all requests have been sent, so the MIN_LOADING_TIME window is measured
        // from the end of initialisation.
        this.uiOpenTime = System.currentTimeMillis();
        this.updateButtonVisibility();
    }

    /**
     * Shows the badge button only after the profile reply has arrived and the badge list is
     * non-empty. It does nothing before method_25426 has created the button, which is why an early
     * updatePlayerData call is harmless.
     */
    private void updateButtonVisibility() {
        if (this.viewBadgesButton != null) {
            boolean isOwnCard = this.field_22787 != null && this.field_22787.field_1724 != null && this.field_22787.field_1724.method_5477().getString().equals(this.playerName);
            this.viewBadgesButton.field_22764 = this.dataLoaded && !this.badges.isEmpty();
        }

    }

    /**
     * Empty override, so no inherited background is painted. The card textures, or the full-screen
     * fill in renderLoadingOverlay, form the whole backdrop.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Draws in layers: card textures, stat boxes, the clipped text pass, the inherited widget
     * pass, the character and party, and finally the badge tooltip on top. Any exception thrown
     * during these steps abandons the rest of the frame and is swallowed. The catch only pops the
     * clip region if it was still pushed.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        boolean clipPushed = false;
        try {
            // Same gate as mouse and key handling. Missing either reply, or fewer than 250 ms
            // since initialisation, shows the loading overlay and skips buttons, so they can be
            // neither drawn nor clicked.
            boolean shouldShowLoading = !this.dataLoaded || !this.partyDataLoaded || System.currentTimeMillis() - this.uiOpenTime < MIN_LOADING_TIME;
            if (shouldShowLoading) {
                this.renderLoadingOverlay(context, mouseX, mouseY, delta);
                return;
            }

            context.method_25290(POKEDEX_INFO, this.guiLeft, this.guiTop, 0.0F, 0.0F, 345, 207, 345, 207);
            context.method_25290(POKEDEX_BASE_YELLOW, this.guiLeft, this.guiTop, 0.0F, 0.0F, 345, 207, 345, 207);
            int spacing = 5;
            int startX = this.guiLeft + 20;
            // Resolves to guiLeft + 26. The image box, the left stat boxes and the first button
            // all share this x.
            int imageBoxX = startX + 5 + 1 + 4 - 3 - 1;
            // Resolves to guiTop + 53. The 89-pixel-high box then ends at guiTop + 142.
            int imageBoxY = this.guiTop + 120 - 89 - 10 + 30 + 6 - 5 + 1;
            // startY = imageBoxY + 91 = guiTop + 144. The top stat row sits one pixel lower at
            // guiTop + 145, and the bottom row is 14 + 3 + 1 = 18 below it at guiTop + 162, ending
            // at 176, above the buttons at 183.
            int startY = imageBoxY + 89 + 3 - 3 + 2;
            int infoBoxStartX = imageBoxX;
            int box1X = infoBoxStartX;
            int box1Y = startY + 1;
            // The right column is 84 + 5 - 2 + 1 = 88 pixels right of the left one, leaving a
            // 4-pixel gap between 84-wide boxes.
            int box2X = infoBoxStartX + 84 + spacing - 2 + 1;
            int box2Y = startY + 1;
            int box3X = infoBoxStartX;
            int box3Y = startY + 14 + 3 + 1;
            int box4X = infoBoxStartX + 84 + spacing - 2 + 1;
            int box4Y = startY + 14 + 3 + 1;
            context.method_25290(INFO_BOX, box1X, box1Y, 0.0F, 0.0F, 84, 14, 84, 14);
            context.method_25290(INFO_BOX, box2X, box2Y, 0.0F, 0.0F, 84, 14, 84, 14);
            context.method_25290(INFO_BOX, box3X, box3Y, 0.0F, 0.0F, 84, 14, 84, 14);
            context.method_25290(INFO_BOX, box4X, box4Y, 0.0F, 0.0F, 84, 14, 84, 14);
            // Blending is enabled only around the image box blit, so its transparent pixels show
            // the card beneath, and it is turned off again before the text pass.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_25290(IMAGE_BOX, imageBoxX, imageBoxY, 0.0F, 0.0F, 172, 89, 172, 89);
            RenderSystem.disableBlend();
            int borderInset = 8;
            // Clips text to the card minus an 8-pixel border. clipPushed records that the region
            // is open so the catch block can close it if a draw below throws.
            context.method_44379(this.guiLeft + borderInset, this.guiTop + borderInset, this.guiLeft + 345 - borderInset, this.guiTop + 207 - borderInset);
            clipPushed = true;
            // A level of -1 from the server is shown as "Not Available". Because this code only
            // runs after dataLoaded is true, the "Loading..." branch is not reached here.
            String levelText = !this.dataLoaded ? "Loading..." : (this.playerLevel == -1 ? "Not Available" : String.valueOf(this.playerLevel));
            String expText = this.totalExpWithRank;
            String pokemonText = this.pokedexCompletion;
            String gymsText = this.tradingCardCompletion;
            this.renderInfoBoxContent(context, box1X, box1Y, "Trainer Level", levelText);
            this.renderInfoBoxContent(context, box2X, box2Y, "Total Experience", expText);
            this.renderInfoBoxContent(context, box3X, box3Y, "Pokédex Completion", pokemonText);
            this.renderInfoBoxContent(context, box4X, box4Y, "Binder Completion", gymsText);
            this.renderPlayerName(context);
            context.method_44380();
            clipPushed = false;
            // The inherited pass draws the four buttons after the clip has been popped, so they
            // are not cut by the 8-pixel inset.
            super.method_25394(context, mouseX, mouseY, delta);
            // Prefers the UUID as the skin key and falls back to the player name. If both are
            // null, no character, platform or poke ball animation is drawn.
            if (this.playerUuid != null) {
                this.renderPlayerCharacter(context, this.playerUuid.toString(), imageBoxX, imageBoxY, delta);
            } else if (this.playerName != null) {
                this.renderPlayerCharacter(context, this.playerName, imageBoxX, imageBoxY, delta);
            }

            // Models are drawn after the widgets and before the labels, so names under the slots
            // overlay the models.
            this.renderPartyPokemonModels(context, mouseX, mouseY, delta);
            this.renderPartyPokemonText(context, delta);
            // Hover test against the badge rectangle recorded by renderPlayerName on this frame.
            // The height is a fixed 9 pixels from badgeY, and both edges are inclusive.
            if (this.badgeX != -1 && this.badgeY != -1 && this.badgeWidth > 0 && this.hoveredBadgeDescription != null && mouseX >= this.badgeX && mouseX <= this.badgeX + this.badgeWidth && mouseY >= this.badgeY && mouseY <= this.badgeY + 9) {
                List<class_2561> tooltip = new ArrayList<>();
                // The tooltip holds a single line of badge description text with two formatting
                // codes applied.
                tooltip.add(class_2561.method_43470(this.hoveredBadgeDescription).method_27695(new class_124[]{class_124.field_1067, class_124.field_1080}));
                class_327 font = FontHelper.getCobblemonFont();
                context.method_51434(font, tooltip, mouseX, mouseY);
            }
        } catch (Exception e) {
            if (clipPushed) {
                context.method_44380();
            }
        }

    }

    /**
     * Draws a bold title and a value line at half scale, both centred on the box. When a rank
     * suffix is present on one of the three ranked stats, the rank is coloured separately. The
     * font falls back from the small font to the cobblemon font to the screen's own font.
     */
    private void renderInfoBoxContent(class_332 context, int x, int y, String title, String value) {
        class_327 smallFont = FontHelper.getSmallFont();
        if (smallFont == null) {
            smallFont = FontHelper.getCobblemonFont();
        }

        if (smallFont == null) {
            smallFont = this.field_22793;
        }

        // The centre is x + 42. Each half-scale block translates to the anchor, scales by 0.5 and
        // translates back, so text positioned at the anchor stays anchored while shrinking around
        // it.
        int infoBoxCenterX = x + INFO_BOX_WIDTH / 2;
        int titleY = y + 1 + 1;
        context.method_51448().method_22903();
        context.method_51448().method_46416(infoBoxCenterX, titleY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_51448().method_46416(-infoBoxCenterX, -titleY, 0.0F);
        context.method_27534(smallFont, class_2561.method_43470(title).method_27692(class_124.field_1067), infoBoxCenterX, titleY, 16777215);
        context.method_51448().method_22909();
        // The value line is 6 pixels below the title in screen space, which is roughly one
        // half-scale text line.
        int valueY = titleY + 6;
        context.method_51448().method_22903();
        context.method_51448().method_46416(infoBoxCenterX, valueY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_51448().method_46416(-infoBoxCenterX, -valueY, 0.0F);
        // Only these three titles may carry a rank. The level box never does, even if its text
        // contains "(#".
        if ((title.equals("Total Experience") || title.equals("Pokédex Completion") || title.equals("Binder Completion")) && value.contains("(#")) {
            int rankStart = value.indexOf("(#");
            // For "1,234 (#2)", mainPart is "1,234" and rankPart is "(#2)". The pieces line up
            // with the full-string width only when exactly one space separates them, because that
            // single space is redrawn on its own.
            String mainPart = value.substring(0, rankStart).trim();
            String rankPart = value.substring(rankStart);
            int totalWidth = smallFont.method_27525(class_2561.method_43470(value));
            int mainWidth = smallFont.method_27525(class_2561.method_43470(mainPart));
            int rankWidth = smallFont.method_27525(class_2561.method_43470(rankPart));
            // Widths are measured at full scale and placed around the anchor. After the 0.5 scale
            // about that anchor, a string spanning centre - W/2 to centre + W/2 ends up centred on
            // screen.
            int startX = infoBoxCenterX - totalWidth / 2;
            int mainX = startX;
            int rankX = startX + mainWidth + smallFont.method_27525(class_2561.method_43470(" "));
            context.method_51439(smallFont, class_2561.method_43470(mainPart), mainX, valueY, -10461088, false);
            context.method_51439(smallFont, class_2561.method_43470(" "), mainX + mainWidth, valueY, -10461088, false);
            // Rank 1, 2 and 3 get their own colours. Any other rank, and the -1 returned when no
            // closing parenthesis follows, use the same colour as the plain value text.
            int rank = this.extractRankFromString(value);
            int rankColor = this.getRankColor(rank);
            context.method_51439(smallFont, class_2561.method_43470(rankPart), rankX, valueY, rankColor, false);
        } else {
            // Values without a rank, including placeholder text like "Loading...", are centred the
            // same way with a single colour.
            int valueWidth = smallFont.method_27525(class_2561.method_43470(value));
            int valueX = infoBoxCenterX - valueWidth / 2;
            context.method_51439(smallFont, class_2561.method_43470(value), valueX, valueY, -10461088, false);
        }

        context.method_51448().method_22909();
    }

    /**
     * Draws the header row: the "Trainer" label, the name line with an optional badge symbol, the
     * party name one line below, a half-scale ONLINE or OFFLINE status, and the "Team" label over
     * the party column.
     */
    private void renderPlayerName(class_332 context) {
        class_327 font = FontHelper.getCobblemonFont();
        int centerX = this.guiLeft + 50;
        int startY = this.guiTop + 30;
        int lineSpacing = 16;
        String displayPlayerName = this.playerName != null ? this.playerName : (class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5477().getString() : "Player");
        // The label x resolves to guiLeft + 30. The name starts 7 pixels after the label's
        // measured width, so longer label text pushes the name right.
        int fixedLabelX = centerX - 80 + 60;
        class_2561 trainerText = FontHelper.createBoldText("Trainer", class_124.field_1068);
        context.method_27535(font, trainerText, fixedLabelX, startY - 1, 16777215);
        int trainerTextWidth = font.method_27525(trainerText);
        int usernameX = fixedLabelX + trainerTextWidth + 7;
        this.renderPlayerName(context, displayPlayerName, usernameX, startY - 1);
        // The party name goes 14 pixels below the label and is skipped when null or empty.
        if (this.partyName != null && !this.partyName.isEmpty()) {
            class_2561 partyNameText = class_2561.method_43470(this.partyName).method_27694((style) -> style.method_10982(true));
            context.method_27535(font, partyNameText, fixedLabelX, startY - 1 + 14, 16777215);
        }

        class_327 smallFont = FontHelper.getSmallFont();
        if (smallFont == null) {
            smallFont = FontHelper.getCobblemonFont();
        }

        if (smallFont == null) {
            smallFont = this.field_22793;
        }

        String statusText = this.isOffline ? "OFFLINE" : "ONLINE";
        int statusColor = this.isOffline ? -7271926 : -16084710;
        // These steps resolve to teamX = guiLeft + 217, four pixels right of the left party column
        // at guiLeft + 213. The status text is placed 39 pixels left of the "Team" label.
        int rightSectionLeft = this.guiLeft + 345 - 151;
        int column1X = rightSectionLeft + 15;
        int column2X = column1X - 2;
        int slot1X = column2X + 5 + 1;
        int leftSlotX = slot1X;
        int teamX = leftSlotX + 3 + 1;
        // OFFLINE is moved 3 pixels further left than ONLINE.
        int baseStatusX = teamX - 39;
        int statusX;
        if (this.isOffline) {
            statusX = baseStatusX - 3;
        } else {
            statusX = baseStatusX;
        }

        // The status line sits 3 pixels lower than the labels and is scaled to half size around
        // its own start point, so it grows to the right from statusX.
        int statusY = startY - 1 + 3;
        context.method_51448().method_22903();
        context.method_51448().method_46416(statusX, statusY, 0.0F);
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        context.method_51448().method_46416(-statusX, -statusY, 0.0F);
        context.method_51439(smallFont, class_2561.method_43470(statusText), statusX, statusY, statusColor, false);
        context.method_51448().method_22909();
        class_2561 teamText = FontHelper.createBoldText("Team", class_124.field_1068);
        context.method_27535(font, teamText, teamX, startY - 1, 16777215);
    }

    /**
     * Resets the badge hit box on every call, so a badge that is deselected or unknown stops
     * producing a tooltip on the next frame. When a badge is drawn, the name is shifted right by
     * the symbol's width plus 2.
     */
    private void renderPlayerName(class_332 context, String playerName, int x, int y) {
        class_327 smallFont = FontHelper.getSmallFont();
        if (smallFont == null) {
            smallFont = FontHelper.getCobblemonFont();
        }

        class_327 cobblemonFont = FontHelper.getCobblemonFont();
        int currentX = x;
        this.badgeX = -1;
        this.badgeY = -1;
        this.badgeWidth = 0;
        this.hoveredBadgeDescription = null;
        // A null, empty or "No Badge" selection draws no symbol. The selection is looked up by
        // permission in ClientBadgeDefinitions, and an unknown permission also draws nothing.
        if (this.selectedBadge != null && !this.selectedBadge.isEmpty() && !this.selectedBadge.equals("No Badge")) {
            BadgeDefinitionsPayload.BadgeDefinition badge = ClientBadgeDefinitions.getBadgeByPermission(this.selectedBadge);
            if (badge != null) {
                String badgeSymbol = badge.symbol;
                if (!badgeSymbol.isEmpty()) {
                    this.badgeX = currentX;
                    this.badgeY = y + 1;
                    // The width is measured with the same font used to draw the symbol, so the
                    // hover rectangle matches the drawn glyphs.
                    this.badgeWidth = smallFont.method_27525(class_2561.method_43470(badgeSymbol));
                    this.hoveredBadgeDescription = badge.description;
                    context.method_51439(smallFont, class_2561.method_43470(badgeSymbol), currentX, y + 1, 16777215, false);
                    currentX += this.badgeWidth + 2;
                }

            }
        }

        // The name is always drawn in bold with the cobblemon font and a fixed colour, whether or
        // not a badge precedes it.
        class_2561 usernameText = class_2561.method_43470(playerName).method_27694((style) -> style.method_10982(true));
        context.method_51439(cobblemonFont, usernameText, currentX, y, -9539986, false);
    }

    private void renderBadgeTooltips(class_332 context, int mouseX, int mouseY) {
    }

    /**
     * Draws, inside the image box at (x, y): an animated poke ball, a platform, one or two scaled
     * shadows and the skin image. The uuid parameter may hold a player name when no UUID is known,
     * since it is only placed into the image URL.
     */
    private void renderPlayerCharacter(class_332 context, String uuid, int x, int y, float delta) {
        boolean hasPartyPokemon = this.partyPokemon != null && !this.partyPokemon.isEmpty();

        try {
            int baseOffset = hasPartyPokemon ? 35 : 24;
            // Without a party the character is centred at x + 110. With a party it moves to x +
            // 128 and a second shadow appears at x + 91.
            int centerX = hasPartyPokemon ? x + 86 + 10 + 10 + 4 - 3 - 1 + 4 + 11 + 10 - 3 : x + 86 + 10 + 10 + 4 - 3 - 1 + 4;
            int bottomY = y + 89 - 1 + 5 - 1;
            int pokeballX = x - 36 + 10 + 4 + 5;
            int pokeballY = y - 10;
            long currentTime = System.currentTimeMillis();
            // Advances one frame every 100 ms and wraps after 16, for a 1.6-second loop. For
            // example, 12345 ms gives 123 % 16 = 11, which is V offset 11 * 109 = 1199 on the
            // sheet.
            int frame = (int)(currentTime / 100L % 16L);
            // The poke ball is placed partly outside the box (x - 17, y - 10), so it is clipped to
            // the box's inner area, one pixel in from each edge.
            context.method_44379(x + 1, y + 1, x + 172 - 1, y + 89 - 1);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_25290(POKEBALL_ANIMATION, pokeballX, pokeballY, 0.0F, frame * 109, 109, 109, 109, 1744);
            RenderSystem.disableBlend();
            context.method_44380();

            int baseCenterX = x + 86 + 10 + 10 + 4 - 3 - 1 + 4;
            int platformX = baseCenterX - 56;
            // The platform spans 113 pixels from baseCenterX - 56 and sits 36 pixels above
            // bottomY, which resolves to y + 56. It is drawn whether or not a party exists.
            int platformY = bottomY - 30 + 1 - 4 - 5 + 5 - 2 - 1;
            context.method_25290(PLATFORM_BASE, platformX, platformY, 0.0F, 0.0F, 113, 30, 113, 30);

            if (hasPartyPokemon) {
                float scaleFactor = 0.375f;
                PartyDataResponsePayload.PokemonData firstPokemon = this.partyPokemon.get(0);
                int pokemonCenterX = baseCenterX - 30 + 4 + 10 - 3;
                int pokemonBottomY = bottomY;
                // Apply scale to platform shadow width (113 pixels)
                int pokemonPlatformWidth = (int)(113 * scaleFactor);
                // 113 * 0.375 = 42.375 truncates to 42, so each shadow starts 21 pixels left of
                // its centre and 8 pixels below the platform top.
                int pokemonShadowX = pokemonCenterX - (pokemonPlatformWidth / 2);
                int pokemonShadowY = platformY + 8;
                
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                context.method_51448().method_22903();
                context.method_51448().method_46416(pokemonShadowX, pokemonShadowY, 0.0F);
                // Scaling after translating shrinks the full 113 by 30 blit around the shadow's
                // top-left corner, giving about 42 by 11 on screen.
                context.method_51448().method_22905(scaleFactor, scaleFactor, 1.0f);
                context.method_25290(PLATFORM_SHADOW, 0, 0, 0.0F, 0.0F, 113, 30, 113, 30);
                context.method_51448().method_22909();
                RenderSystem.disableBlend();
            }

            // Apply scale to player's platform shadow width (113 pixels)
            float scaleFactor = 0.375f;
            // The player's shadow follows the character: at x + 128 beside a party, otherwise at x
            // + 110 under the platform centre.
            int playerShadowCenterX = hasPartyPokemon ? centerX : baseCenterX;
            int scaledPlatformWidth = (int)(113 * scaleFactor);
            int playerShadowX = playerShadowCenterX - (scaledPlatformWidth / 2);
            int playerShadowY = platformY + 8;
            
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51448().method_22903();
            context.method_51448().method_46416(playerShadowX, playerShadowY, 0.0F);
            context.method_51448().method_22905(scaleFactor, scaleFactor, 1.0f);
            context.method_25290(PLATFORM_SHADOW, 0, 0, 0.0F, 0.0F, 113, 30, 113, 30);
            context.method_51448().method_22909();
            RenderSystem.disableBlend();

            context.method_44379(x + 1, y + 1, x + 172 - 1, y + 89 - 1);
            // Builds a full-body skin render URL from the key. The query string sets the view
            // angles of the returned image.
            String imageUrl = "https://vzge.me/full/256/" + uuid + "?y=-45&p=-5";
            // Align character image box with the shadow (both centered at centerX)
            int characterWidth = 46;
            int characterHeight = 69;
            // The 46 by 69 image is centred on the shadow. Its top resolves to bottomY - 84 = y +
            // 8, and its lower part is cut by the clip at y + 88.
            int characterX = centerX - (characterWidth / 2);
            this.renderExternalImage(context, imageUrl, characterX, bottomY - 64 - 20 - 10 - 6 + 3 + 10 + 3, characterWidth, characterHeight);
            context.method_44380();
        } catch (Exception e) {
            try {
                String url = "https://mc-heads.net/body/" + uuid + "/left";
                int centerX = x + 86 + 10 + 10 + 4 - 3 - 1 + 4 + (hasPartyPokemon ? 11 : 0);
                int bottomY = y + 89 - 1 + 5 - 1;
                context.method_44379(x + 1, y + 1, x + 172 - 1, y + 89 - 1);
                this.renderExternalImage(context, url, centerX - 13, bottomY - 50 - 20 - 10 - 6 + 3 + 10 + 3, 26, 58);
                context.method_44380();
            } catch (Exception e2) {
                try {
                    String url = "https://crafthead.net/armor/body/" + uuid;
                    int centerX = x + 86 + 10 + 10 + 4 - 3 - 1 + 4 + (hasPartyPokemon ? 11 : 0);
                    int bottomY = y + 89 - 1 + 5 - 1;
                    context.method_44379(x + 1, y + 1, x + 172 - 1, y + 89 - 1);
                    this.renderExternalImage(context, url, centerX - 13, bottomY - 50 - 20 - 10 - 6 + 3 + 10 + 3, 26, 58);
                    context.method_44380();
                } catch (Exception e1) {
                }
            }
        }

    }

    /**
     * Draws the texture cached for this URL, stretched to the given size. If there is none yet, it
     * starts a download once per URL and draws nothing, so the image appears on a later frame once
     * ImageDownloader has cached it.
     */
    private void renderExternalImage(class_332 context, String imageUrl, int x, int y, int width, int height) {
        try {
            class_2960 textureId = ImageDownloader.getCachedImage(imageUrl);
            if (textureId != null) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                context.method_25290(textureId, x, y, 0.0F, 0.0F, width, height, width, height);
                RenderSystem.disableBlend();
            } else if (!downloadAttempted.contains(imageUrl)) {
                ImageDownloader.downloadImage(imageUrl);
                downloadAttempted.add(imageUrl);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Draws up to six slot frames and models. Each model is clipped to its own 46 by 26 slot, and
     * when the render helper reports failure, a fallback draw for the species is used instead.
     * Entries past the sixth are ignored.
     */
    private void renderPartyPokemonModels(class_332 context, int mouseX, int mouseY, float partialTicks) {
        if (this.partyPokemon != null && !this.partyPokemon.isEmpty()) {
            class_327 smallFont = FontHelper.getSmallFont();
            if (smallFont == null) {
                smallFont = FontHelper.getCobblemonFont();
            }

            // Two staggered columns: the left at guiLeft + 213 with tops at guiTop + 47, 82 and
            // 117, the right at guiLeft + 273 with tops at 62, 97 and 132. Party order alternates
            // left and right, top to bottom. renderPartyPokemonText carries an identical table, so
            // both must change together.
            int[][] slotPositions = new int[][]{{this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 54 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 69 - 7 + 1 - 1}, {this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 89 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 104 - 7 + 1 - 1}, {this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 124 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 139 - 7 + 1 - 1}};

            for (int i = 0; i < Math.min(this.partyPokemon.size(), 6); ++i) {
                PartyDataResponsePayload.PokemonData pokemon = this.partyPokemon.get(i);
                int slotX = slotPositions[i][0];
                int slotY = slotPositions[i][1];
                context.method_25290(POKEMON_SLOT, slotX, slotY, 0.0F, 0.0F, 46, 26, 46, 26);
                context.method_44379(slotX, slotY, slotX + 46, slotY + 26);
                // Half of partialTicks is passed as the animation delta. The final false argument
                // is passed unchanged to the helper.
                boolean renderSuccess = PokemonRenderHelper.renderPokemonInSlot(context, pokemon.species(), slotX, slotY, 46, 26, partialTicks * 0.5F, mouseX, mouseY, false);
                if (!renderSuccess) {
                    PokemonRenderHelper.renderPokemonFallback(context, pokemon.species(), slotX, slotY, 46, 26);
                }

                context.method_44380();
            }
        }
    }

    /**
     * Writes a half-scale name under each of the first six slots, using the same positions as
     * renderPartyPokemonModels. A missing display name is rebuilt from the species id.
     */
    private void renderPartyPokemonText(class_332 context, float partialTicks) {
        if (this.partyPokemon != null && !this.partyPokemon.isEmpty()) {
            class_327 smallFont = FontHelper.getSmallFont();
            if (smallFont == null) {
                smallFont = FontHelper.getCobblemonFont();
            }

            int[][] slotPositions = new int[][]{{this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 54 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 69 - 7 + 1 - 1}, {this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 89 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 104 - 7 + 1 - 1}, {this.guiLeft + 345 - 151 + 15 - 2 + 5 + 1 + 4 - 4, this.guiTop + 124 - 7 + 1 - 1}, {this.guiLeft + 345 - 86 + 15 - 2 + 1 + 4 - 4, this.guiTop + 139 - 7 + 1 - 1}};

            for (int i = 0; i < Math.min(this.partyPokemon.size(), 6); ++i) {
                PartyDataResponsePayload.PokemonData pokemon = this.partyPokemon.get(i);
                int slotX = slotPositions[i][0];
                int slotY = slotPositions[i][1];
                String displayName = pokemon.displayName();
                if (displayName == null || displayName.isEmpty()) {
                    // Underscores become spaces and each word is title-cased, for example
                    // "mr_mime" gives "Mr Mime" and "TAPU_KOKO" gives "Tapu Koko".
                    displayName = pokemon.species().replace("_", " ");
                    String[] words = displayName.split(" ");
                    StringBuilder formatted = new StringBuilder();

                    for (String word : words) {
                        if (formatted.length() > 0) {
                            formatted.append(" ");
                        }

                        formatted.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
                    }

                    displayName = formatted.toString();
                }

                int textCenterX = slotX + 23;
                // The label is centred at slotX + 23, the middle of the 46-pixel slot. Its y
                // resolves to slotY + 20, near the slot's bottom, and it is scaled around that
                // point.
                int textY = slotY + 26 + 2 - 9 + 1;
                context.method_51448().method_22903();
                context.method_51448().method_46416(textCenterX, textY, 0.0F);
                context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
                context.method_51448().method_46416(-textCenterX, -textY, 0.0F);
                context.method_27534(smallFont, class_2561.method_43470(displayName), textCenterX, textY, 16777215);
                context.method_51448().method_22909();
            }
        }
    }

    public boolean method_25421() {
        return false;
    }

    /**
     * Draws the empty card, a full-screen fill over it, a title, a dot animation and a status line
     * naming which reply is still missing. Nothing else is drawn and no widgets render during this
     * state.
     */
    private void renderLoadingOverlay(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25290(POKEDEX_INFO, this.guiLeft, this.guiTop, 0.0F, 0.0F, 345, 207, 345, 207);
        context.method_25290(POKEDEX_BASE_YELLOW, this.guiLeft, this.guiTop, 0.0F, 0.0F, 345, 207, 345, 207);
        context.method_25294(0, 0, this.field_22789, this.field_22790, -587202560);
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        class_327 font = FontHelper.getCobblemonFont();
        if (font == null) {
            font = this.field_22793;
        }

        class_2561 loadingText = class_2561.method_43470("Loading Trainer Profile...").method_27695(new class_124[]{class_124.field_1068, class_124.field_1067});
        int textWidth = font.method_27525(loadingText);
        context.method_27535(font, loadingText, centerX - textWidth / 2, centerY - 20, 16777215);
        long time = System.currentTimeMillis();
        // Cycles 0, 1, 2, 3 dots, one step every 500 ms. With zero dots an empty string is drawn.
        int dots = (int)(time / 500L % 4L);
        String dotString = ".".repeat(dots);
        class_2561 dotsText = class_2561.method_43470(dotString).method_27692(class_124.field_1068);
        context.method_27535(font, dotsText, centerX - font.method_27525(dotsText) / 2, centerY + 5, 16777215);
        String statusText = "";
        // Status order: neither reply, profile only, party only, then "Finalizing..." when both
        // replies are in but the 250 ms window has not ended. If all conditions pass, the status
        // line is left out.
        if (!this.dataLoaded && !this.partyDataLoaded) {
            statusText = "Connecting to server...";
        } else if (this.dataLoaded && !this.partyDataLoaded) {
            statusText = "Loading party data...";
        } else if (!this.dataLoaded && this.partyDataLoaded) {
            statusText = "Loading profile data...";
        } else if (System.currentTimeMillis() - this.uiOpenTime < MIN_LOADING_TIME) {
            statusText = "Finalizing...";
        }

        if (!statusText.isEmpty()) {
            class_2561 status = class_2561.method_43470(statusText).method_27692(class_124.field_1080);
            int statusWidth = font.method_27525(status);
            context.method_27535(font, status, centerX - statusWidth / 2, centerY + 25, 11184810);
        }

    }

    /**
     * Returns the digits between "(#" and the next ")", for example "1,234 (#12)" gives 12.
     * Without the opening or closing marker it returns -1. Anything other than an integer between
     * them makes Integer.parseInt throw.
     */
    private int extractRankFromString(String value) {
        int rankStart = value.indexOf("(#");
        if (rankStart != -1) {
            int rankEnd = value.indexOf(")", rankStart);
            if (rankEnd != -1) {
                return Integer.parseInt(value.substring(rankStart + 2, rankEnd));
            }
        }

        return -1;
    }

    /**
     * Maps the top three ranks to their own colours. The default matches the grey used for
     * unranked values in renderInfoBoxContent.
     */
    private int getRankColor(int rank) {
        switch (rank) {
            case 1:
                return -20992;
            case 2:
                return -6381923;
            case 3:
                return -8364512;
            default:
                return -10461088;
        }
    }

    /**
     * Returns a copy, so callers such as the badge overlay cannot change the card's list through
     * it.
     */
    public List<String> getBadges() {
        return this.badges != null ? new ArrayList<>(this.badges) : new ArrayList<>();
    }

    public String getSelectedBadge() {
        return this.selectedBadge;
    }

    /**
     * Stores the choice locally and sends it to the server, with null sent as an empty string.
     * Nothing is sent before the screen has its client reference from initialisation.
     */
    public void setSelectedBadge(String selectedBadge) {
        this.selectedBadge = selectedBadge;
        if (this.field_22787 != null) {
            ClientPlayNetworking.send(new BadgeSelectionPayload(selectedBadge != null ? selectedBadge : ""));
        }

        this.updateButtonVisibility();
    }

    /**
     * While the loading gate is active, every click is reported as handled and no button receives
     * it.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean shouldShowLoading = !this.dataLoaded || !this.partyDataLoaded || System.currentTimeMillis() - this.uiOpenTime < MIN_LOADING_TIME;
        return shouldShowLoading ? true : super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Same gate for keys: while loading, each press is consumed before the base screen sees it, so
     * no key handled there has any effect until the card is loaded.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        boolean shouldShowLoading = !this.dataLoaded || !this.partyDataLoaded || System.currentTimeMillis() - this.uiOpenTime < MIN_LOADING_TIME;
        return shouldShowLoading ? true : super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Linear scan of the players currently loaded in the client world, matching the display name
     * exactly and case-sensitively. The first match sets playerUuid. With no world or no match the
     * field is left as it was.
     */
    private void lookupPlayerUuid(String playerName) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) {
            for(class_742 player : client.field_1687.method_18456()) {
                if (player.method_5477().getString().equals(playerName)) {
                    this.playerUuid = player.method_5667();
                    return;
                }
            }
        }

    }

    @Environment(EnvType.CLIENT)
    private class CustomTeleportButton extends class_4185 {
        private final Runnable onPress;

        public CustomTeleportButton(int x, int y, int width, int height, Runnable onPress) {
            // The press handler just runs the Runnable passed in, so the behaviour comes entirely
            // from the lambda built in method_25426.
            super(x, y, width, height, class_2561.method_43470("Teleport"), (button) -> onPress.run(), field_40754);
            this.onPress = onPress;
        }

        /**
         * Replaces the inherited press sound with the cobblemon "pc.click" sound at volume 0.25
         * and pitch 1.5. The sound-manager argument is not used, and no sound plays without a
         * player entity.
         */
        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_3414 clickSound = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click"));
                class_310.method_1551().field_1724.method_5783(clickSound, 0.25F, 1.5F);
            }

        }

        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = this.method_49606();
            // The texture is 71 by 30 with two 15-pixel rows. V 0 is the normal look and V 15 is
            // the hovered look, drawn at the button's 71 by 15 size.
            int textureY = isHovering ? 15 : 0;
            context.method_25290(Trainer_UI.BUTTON_TELEPORT, this.method_46426(), this.method_46427(), 0.0F, textureY, 71, 15, 71, 30);
            class_327 font = FontHelper.getCobblemonFont();
            class_2561 text = FontHelper.createBoldText(this.method_25369().getString(), class_124.field_1068);
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(text)) / 2;
            // The text is centred horizontally by its measured width and vertically by a fixed
            // 9-pixel line height, which gives a 3-pixel offset in a 15-pixel button.
            int textY = this.method_46427() + (this.field_22759 - 9) / 2;
            context.method_27535(font, text, textX, textY, 16777215);
        }
    }

    @Environment(EnvType.CLIENT)
    private class CustomMoneyButton extends class_4185 {
        private final Runnable onPress;

        public CustomMoneyButton(int x, int y, int width, int height, Runnable onPress) {
            super(x, y, width, height, class_2561.method_43470("Pay Dollars"), (button) -> onPress.run(), field_40754);
            this.onPress = onPress;
        }

        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_3414 clickSound = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click"));
                class_310.method_1551().field_1724.method_5783(clickSound, 0.25F, 1.5F);
            }

        }

        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = this.method_49606();
            int textureY = isHovering ? 15 : 0;
            context.method_25290(Trainer_UI.BUTTON_TELEPORT, this.method_46426(), this.method_46427(), 0.0F, textureY, 71, 15, 71, 30);
            class_327 font = FontHelper.getCobblemonFont();
            class_2561 text = FontHelper.createBoldText(this.method_25369().getString(), class_124.field_1068);
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(text)) / 2;
            int textY = this.method_46427() + (this.field_22759 - 9) / 2;
            context.method_27535(font, text, textX, textY, 16777215);
        }
    }

    @Environment(EnvType.CLIENT)
    private class CustomViewBadgesButton extends class_4185 {
        private final Runnable onPress;

        public CustomViewBadgesButton(int x, int y, int width, int height, Runnable onPress) {
            super(x, y, width, height, class_2561.method_43470("View Badges"), (button) -> onPress.run(), field_40754);
            this.onPress = onPress;
        }

        /**
         * Uses the same exact-name ownership test as the press action in method_25426, so the
         * label and the isOwnCard flag given to BadgesOverlay agree.
         */
        private String getButtonText() {
            boolean isOwnCard = Trainer_UI.this.field_22787 != null && Trainer_UI.this.field_22787.field_1724 != null && Trainer_UI.this.field_22787.field_1724.method_5477().getString().equals(Trainer_UI.this.playerName);
            return isOwnCard ? "Select Badges" : "View Badges";
        }

        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_3414 clickSound = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click"));
                class_310.method_1551().field_1724.method_5783(clickSound, 0.25F, 1.5F);
            }

        }

        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = this.method_49606();
            int textureY = isHovering ? 15 : 0;
            context.method_25290(Trainer_UI.BUTTON_TELEPORT, this.method_46426(), this.method_46427(), 0.0F, textureY, 71, 15, 71, 30);
            class_327 font = FontHelper.getCobblemonFont();
            class_2561 text = FontHelper.createBoldText(this.getButtonText(), class_124.field_1068);
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(text)) / 2;
            int textY = this.method_46427() + (this.field_22759 - 9) / 2;
            context.method_27535(font, text, textX, textY, 16777215);
        }
    }

    @Environment(EnvType.CLIENT)
    private class CustomSearchButton extends class_4185 {
        private final Runnable onPress;

        public CustomSearchButton(int x, int y, int width, int height, Runnable onPress) {
            super(x, y, width, height, class_2561.method_43470("Search Player"), (button) -> onPress.run(), field_40754);
            this.onPress = onPress;
        }

        public void method_25354(class_1144 soundManager) {
            if (class_310.method_1551().field_1724 != null) {
                class_3414 clickSound = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.click"));
                class_310.method_1551().field_1724.method_5783(clickSound, 0.25F, 1.5F);
            }

        }

        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            boolean isHovering = this.method_49606();
            int textureY = isHovering ? 15 : 0;
            context.method_25290(Trainer_UI.BUTTON_TELEPORT, this.method_46426(), this.method_46427(), 0.0F, textureY, 71, 15, 71, 30);
            class_327 font = FontHelper.getCobblemonFont();
            class_2561 text = FontHelper.createBoldText(this.method_25369().getString(), class_124.field_1068);
            int textX = this.method_46426() + (this.field_22758 - font.method_27525(text)) / 2;
            int textY = this.method_46427() + (this.field_22759 - 9) / 2;
            context.method_27535(font, text, textX, textY, 16777215);
        }
    }
}
