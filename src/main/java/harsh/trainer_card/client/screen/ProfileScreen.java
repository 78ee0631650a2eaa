/*
 * Client-side trainer profile card that centers a 345x207 panel, asks the server for the target
 * player's data and party, and redraws every frame from whatever the update methods have stored so
 * far. The left side shows a clipped scene with an animated ball, the first party Pokémon and a
 * remotely fetched player render, then the face, name, status line, badges and three action
 * buttons. The right side switches between an overview grid with a scrolling advancement list and
 * a stats list, using two tabs handled in method_25402. Badge hitboxes and hover text are rebuilt
 * during each render and read afterwards by the tooltip step and the click handler, so badge
 * clicks rely on the last drawn frame.
 */
package harsh.trainer_card.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.trainer_card.client.data.ClientBadgeDefinitions;
import harsh.trainer_card.client.util.FontHelper;
import harsh.trainer_card.client.util.ImageDownloader;
import harsh.trainer_card.client.util.PokemonRenderHelper;
import harsh.trainer_card.network.BadgeDefinitionsPayload;
import harsh.trainer_card.network.BadgeSelectionPayload;
import harsh.trainer_card.network.PartyDataRequestPayload;
import harsh.trainer_card.network.PartyDataResponsePayload;
import harsh.trainer_card.network.PlayerDataRequestPayload;
import harsh.trainer_card.network.RecentAdvancementsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_640;
import net.minecraft.class_7225;
import net.minecraft.class_7532;
import net.minecraft.class_7923;
import net.minecraft.class_8685;

/**
 * Every position below is derived from guiLeft and guiTop, and method_25402 recomputes the tab,
 * badge and button positions with the same formulas as method_25394, so any layout change must be
 * made in both places.
 */
@Environment(EnvType.CLIENT)
public class ProfileScreen extends class_437 {
    
    /**
     * Each texture is drawn with u and v at 0 and its paired WIDTH and HEIGHT constants passed as
     * both region size and texture size, so the whole image is mapped onto a rectangle of exactly
     * those dimensions.
     */
    private static final class_2960 PROFILE_TEXTURE = class_2960.method_60655("trainer_card", "textures/gui/profile.png");
    private static final class_2960 ACTIVE_BUTTON = class_2960.method_60655("trainer_card", "textures/gui/active_button.png");
    private static final class_2960 INACTIVE_BUTTON = class_2960.method_60655("trainer_card", "textures/gui/inactive_button.png");
    private static final class_2960 FIRST_ROW_ELEMENT_1 = class_2960.method_60655("trainer_card", "textures/gui/first_row_element_1.png");
    private static final class_2960 FIRST_ROW_ELEMENT_2 = class_2960.method_60655("trainer_card", "textures/gui/first_row_element_2.png");
    private static final class_2960 SECOND_ROW_ELEMENT = class_2960.method_60655("trainer_card", "textures/gui/second_row_element.png");
    private static final class_2960 BACKGROUND_IMAGE = class_2960.method_60655("trainer_card", "textures/gui/background.png");
    private static final class_2960 PROFILE_IMAGE = class_2960.method_60655("trainer_card", "textures/gui/profile_image.png");
    private static final class_2960 FRIENDS_ICON = class_2960.method_60655("trainer_card", "textures/gui/friends_icon.png");
    private static final class_2960 ADVANCEMENTS_ICON = class_2960.method_60655("trainer_card", "textures/gui/advancements_icon.png");
    /**
     * Panel size; method_25426 centers it, so a 427-wide screen gives guiLeft (427 - 345) / 2 =
     * 41.
     */
    private static final int GUI_WIDTH = 345;
    private static final int GUI_HEIGHT = 207;
    /**
     * The face is a 32px square at guiLeft+15, guiTop+93; the badge strip and action buttons hang
     * off its bottom edge at guiTop+125.
     */
    private static final int FACE_SIZE = 32;  
    private static final int FACE_X_OFFSET = 15;  
    private static final int FACE_Y_OFFSET = 93;  
    /**
     * Both tabs share this width, and the stats tab starts exactly BUTTON_WIDTH to the right of
     * the overview tab.
     */
    private static final int BUTTON_WIDTH = 80;
    private static final int ACTIVE_BUTTON_HEIGHT = 18; // Active GUI is 18px visible
    private static final int INACTIVE_BUTTON_HEIGHT = 19; // Inactive GUI is 19px visible
    /**
     * Two first-row tiles side by side measure 77 + 77 = 154, the width of one SECOND_ROW_ELEMENT,
     * so the overview grid and the stats rows share the same column.
     */
    private static final int FIRST_ROW_ELEMENT_WIDTH = 77;
    private static final int FIRST_ROW_ELEMENT_HEIGHT = 23;
    private static final int SECOND_ROW_ELEMENT_WIDTH = 154;
    private static final int SECOND_ROW_ELEMENT_HEIGHT = 23;
    /**
     * The scene in renderPlayerCharacter clips to this same 160x82 box, written there as literal
     * numbers.
     */
    private static final int BACKGROUND_WIDTH = 160;
    private static final int BACKGROUND_HEIGHT = 82;
    private static final int PROFILE_IMAGE_WIDTH = 160;
    private static final int PROFILE_IMAGE_HEIGHT = 65;
    /**
     * Size of fallback icons; it is also the gap between the face and the username, which starts
     * at guiLeft + 15 + 32 + 8 = guiLeft+55.
     */
    private static final int ICON_SIZE = 8;  
    private static final int FRIENDS_ICON_TEXTURE_SIZE = 24;  
    private static final int ADVANCEMENTS_ICON_TEXTURE_SIZE = 32;  
    
    private static final class_2960 BADGES_ELEMENT = class_2960.method_60655("trainer_card", "textures/gui/badges_element.png");
    /**
     * A width of 162 equals three 54-wide action buttons with zero spacing, so the button row
     * lines up under the strip edge to edge.
     */
    private static final int BADGES_ELEMENT_WIDTH = 162;  
    private static final int BADGES_ELEMENT_HEIGHT = 23;  
    
    private static final class_2960 ACTION_BUTTON = class_2960.method_60655("trainer_card", "textures/gui/action_button.png");
    private static final class_2960 ACTION_BUTTON_2 = class_2960.method_60655("trainer_card", "textures/gui/action_button_2.png");
    private static final int ACTION_BUTTON_WIDTH = 54;  
    private static final int ACTION_BUTTON_HEIGHT = 23;  
    /**
     * Zero spacing keeps the three buttons adjacent; method_25402 uses the same constant for its
     * hit tests.
     */
    private static final int ACTION_BUTTON_SPACING = 0;  
    
    private static final class_2960 PLATFORM_BASE = class_2960.method_60655("trainer_card", "textures/gui/platform_base.png");
    private static final class_2960 PLATFORM_SHADOW = class_2960.method_60655("trainer_card", "textures/gui/platform_shadow.png");
    /**
     * Vertical strip sheet of POKEBALL_FRAMES frames, each POKEBALL_WIDTH by POKEBALL_HEIGHT, so
     * the full texture is 109 by 1744.
     */
    private static final class_2960 POKEBALL_ANIMATION = class_2960.method_60655("trainer_card", "textures/gui/pokedex_screen_poke_ball.png");
    private static final class_2960 TITLE_TOWN = class_2960.method_60655("trainer_card", "textures/gui/title_town.png");
    private static final int PLATFORM_BASE_WIDTH = 113;  
    private static final int PLATFORM_BASE_HEIGHT = 30;  
    private static final int POKEBALL_WIDTH = 109;  
    private static final int POKEBALL_HEIGHT = 109;  
    private static final int POKEBALL_FRAMES = 16;  
    private static final int TITLE_TOWN_WIDTH = 161;  
    private static final int TITLE_TOWN_HEIGHT = 18;  
    
    /**
     * Recomputed on each method_25426 call; all drawing and hit tests are offsets from these two
     * values.
     */
    private int guiLeft;
    private int guiTop;
    /**
     * An empty string means the local player's own profile; the request, teleport and pay paths
     * then fall back to a local name.
     */
    private final String targetPlayerName;
    
    /**
     * True from construction until updatePlayerData runs, or until requestPlayerData finds no
     * method_1562 connection; while true the overview shows a loading label.
     */
    private boolean isLoading;
    private int playerLevel;
    private int currentExp;
    /**
     * Server strings of the form number, then optionally " (" and extra text; only the part before
     * " (" is parsed or shown.
     */
    private String totalExpWithRank;
    private String pokedexCompletion;
    private String tradingCardCompletion;
    private int completedGyms;
    private boolean isGymLeader;
    private String gymName;
    private String gymType;
    private boolean isOffline;
    private String partyName;
    
    private int friendsCount;  
    private int followersCount;  
    
    /**
     * Parsed from pokedexCompletion in updatePlayerData rather than received directly;
     * advancementsTotal of 0 also switches the value tiles to "Not Available".
     */
    private int advancementsCurrent;
    private int advancementsTotal;
    private List<RecentAdvancementsPayload.AdvancementEntry> recentAdvancements;  

    /**
     * Integer row index actually drawn, rounded each frame from smoothScrollOffset, which eases
     * toward targetScrollOffset set by the scroll handler.
     */
    private int advancementScrollOffset = 0;  
    private double smoothScrollOffset = 0.0;  
    private double targetScrollOffset = 0.0;  
    /**
     * updateRecentAdvancements keeps at most this many entries.
     */
    private static final int MAX_ADVANCEMENTS = 50;  
    /**
     * Four rows at the 23px entry spacing fill 4 * 23 = 92 pixels, the value of
     * ADVANCEMENTS_AREA_HEIGHT.
     */
    private static final int VISIBLE_ADVANCEMENTS = 4;  
    private static final int ADVANCEMENTS_AREA_HEIGHT = 92;  
    /**
     * Fraction of the remaining distance to the target covered per rendered frame, so the easing
     * speed depends on frame rate.
     */
    private static final double SCROLL_SMOOTHNESS = 0.3;  
    
    /**
     * Badge permission strings, resolved to a symbol and text through ClientBadgeDefinitions;
     * selectedBadge is null when none is chosen.
     */
    private List<String> badges;
    private String selectedBadge;
    
    /**
     * Cleared and refilled by renderBadges every frame, keyed by permission string, and read by
     * getBadgeAtPosition on click.
     */
    private Map<String, BadgeHitbox> badgeHitboxes = new HashMap<>();
    
    /**
     * Screen-space rectangle of one drawn badge symbol, in pixels.
     */
    @Environment(EnvType.CLIENT)
    private static class BadgeHitbox {
        int x, y, width, height;
        
        BadgeHitbox(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
    
    /**
     * Filled only from a player list entry in getSkinTextures and cleared by updatePlayerData so a
     * new target does not reuse the old skin.
     */
    private class_8685 cachedSkinTextures;
    /**
     * UUID text from the server; parsed every frame by parseUuidSafe, and the whole left scene and
     * the external face image are skipped while it does not parse.
     */
    private String playerUuid;  
    private boolean skinLoadingStarted = false;  
    
    /**
     * Chooses which right-hand panel method_25394 draws; only the two tab clicks in method_25402
     * change it.
     */
    @Environment(EnvType.CLIENT)
    private enum ViewState {
        OVERVIEW,
        STATS
    }
    
    private ViewState currentView = ViewState.OVERVIEW;
    
    /**
     * Display defaults that the stats view shows until updatePlayerData replaces them.
     */
    private String firstConnection = "Not Available";
    private String timePlayed = "Not Available";
    private int pokemonCaptured = 0;
    private int pokemonBattlesTotal = 0;
    private int pokemonBattlesFled = 0;
    private String distanceWalked = "Not Available";
    private String distanceSprinted = "Not Available";
    private String distanceFlown = "Not Available";
    private String distanceWalkedOnWater = "Not Available";
    private String distanceWalkedUnderWater = "Not Available";
    private int itemsDropped = 0;
    /**
     * URLs whose download has already been started, so each image is requested at most once per
     * screen instance, including when the download never yields a texture.
     */
    private Set<String> downloadAttempted = new HashSet<>();
    
    /**
     * Only the first entry is drawn, in renderPlayerCharacter.
     */
    private List<PartyDataResponsePayload.PokemonData> partyPokemon = new ArrayList<>();
    
    /**
     * Written by renderBadges during the badge pass and read later in the same method_25394 call,
     * which is why the tooltip appears after the badges are drawn.
     */
    private String hoveredBadgeName = null;
    private String hoveredBadgeDescription = null;
    
    /**
     * Opens the local player's own profile.
     */
    public ProfileScreen() {
        this("");
    }
    
    public ProfileScreen(String targetPlayerName) {
        super(class_2561.method_43470("Profile"));
        this.targetPlayerName = targetPlayerName;
        // Starts in the loading state with empty lists, so rendering never meets a null list
        // before data arrives.
        this.isLoading = true;
        this.recentAdvancements = new ArrayList<>();
        this.badges = new ArrayList<>();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Centers the panel within field_22789 by field_22790; with a 427x240 screen the origin is
        // (41, 16).
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        
        // Request methods read targetPlayerName and field_22787, so they must run after
        // super.method_25426 has set up the screen state.
        requestPlayerDataFromServer();
        requestPartyDataFromServer();
        
        // Together with requestPlayerDataFromServer this sends a PlayerDataRequestPayload for the
        // same name a second time in each call.
        requestPlayerData();
    }
    
    /**
     * Sends the player-data request for the target name, or for the name from
     * field_22787.method_1548().method_1676() when the target is empty or null.
     */
    private void requestPlayerData() {
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            String targetName = (targetPlayerName != null && !targetPlayerName.isEmpty()) 
                ? targetPlayerName 
                : this.field_22787.method_1548().method_1676();
            ClientPlayNetworking.send(new PlayerDataRequestPayload(targetName));
        } else {
            // Without a method_1562 connection no response can arrive, so the loading label is
            // cleared and the card shows its default values.
            isLoading = false;
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Resets the shader color to opaque white so a tint left by earlier drawing does not color
        // the panel textures.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        context.method_25290(
            PROFILE_TEXTURE,
            guiLeft, guiTop,
            0.0f, 0.0f,
            GUI_WIDTH, GUI_HEIGHT,
            GUI_WIDTH, GUI_HEIGHT
        );
        
        // The background sits 7px inside the panel's top-left corner.
        int backgroundX = guiLeft + 7;  
        int backgroundY = guiTop + 7;  
        context.method_25290(
            BACKGROUND_IMAGE,
            backgroundX, backgroundY,
            0.0f, 0.0f,
            BACKGROUND_WIDTH, BACKGROUND_HEIGHT,
            BACKGROUND_WIDTH, BACKGROUND_HEIGHT
        );
        
        // Blending is on only for this overlay, which is drawn 17px down so its 65px height ends
        // at the background's bottom edge (17 + 65 = 82).
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_25290(
            PROFILE_IMAGE,
            backgroundX, backgroundY + 17,  
            0.0f, 0.0f,
            PROFILE_IMAGE_WIDTH, PROFILE_IMAGE_HEIGHT,
            PROFILE_IMAGE_WIDTH, PROFILE_IMAGE_HEIGHT
        );
        RenderSystem.disableBlend();
        
        // When the UUID is missing or malformed the whole scene is skipped, including the title
        // banner and party name drawn at the end of renderPlayerCharacter.
        UUID uuid = parseUuidSafe(playerUuid);
        if (uuid != null) {
            renderPlayerCharacter(context, uuid.toString(), backgroundX, backgroundY, mouseX, mouseY, delta);
        }
        
        // Strip origin is guiLeft+6 and guiTop + 93 + 32 + 9 = guiTop+134; method_25402 repeats
        // these formulas.
        int badgesElementX = guiLeft + FACE_X_OFFSET - 9;  
        int faceBottomY = guiTop + FACE_Y_OFFSET + FACE_SIZE;  
        int badgesElementY = faceBottomY + 9;  
        
        // True when at least one entry is a non-empty string; renderBadges may still draw nothing
        // if no entry resolves to a definition with a symbol.
        boolean hasBadges = badges != null && badges.stream().anyMatch(badge -> badge != null && !badge.isEmpty());
        
        if (hasBadges) {
            context.method_25290(
                BADGES_ELEMENT,
                badgesElementX, badgesElementY,
                0.0f, 0.0f,
                BADGES_ELEMENT_WIDTH, BADGES_ELEMENT_HEIGHT,
                BADGES_ELEMENT_WIDTH, BADGES_ELEMENT_HEIGHT
            );
            
            renderBadges(context, badgesElementX, badgesElementY, mouseX, mouseY);
            
            renderActionButtons(context, badgesElementX, badgesElementY, mouseX, mouseY);
        } else {
            // Without badges the strip is not drawn and the buttons move up by its height, so they
            // sit at badgesElementY, matching the buttonsY choice in method_25402.
            renderActionButtons(context, badgesElementX, badgesElementY - BADGES_ELEMENT_HEIGHT, mouseX, mouseY);
        }
        
        // The overview tab sits at guiLeft + 345 - 80 - 86 = guiLeft+179 and the stats tab at
        // guiLeft+259, both near guiTop+6.
        int overviewButtonX = guiLeft + GUI_WIDTH - BUTTON_WIDTH - 86;
        int overviewButtonY = guiTop + 6;
        
        int statsButtonX = overviewButtonX + BUTTON_WIDTH;
        int statsButtonY = overviewButtonY - 1;
        
        // The inactive tab is drawn 1px higher and is 1px taller, so both tabs end at
        // overviewButtonY+18: active Y to Y+18, inactive Y-1 to Y+18.
        if (currentView == ViewState.OVERVIEW) {
            context.method_25290(
                ACTIVE_BUTTON,
                overviewButtonX, overviewButtonY,
                0.0f, 0.0f,
                BUTTON_WIDTH, ACTIVE_BUTTON_HEIGHT,
                BUTTON_WIDTH, ACTIVE_BUTTON_HEIGHT
            );
            
            context.method_25290(
                INACTIVE_BUTTON,
                statsButtonX, statsButtonY,
                0.0f, 0.0f,
                BUTTON_WIDTH, INACTIVE_BUTTON_HEIGHT,
                BUTTON_WIDTH, INACTIVE_BUTTON_HEIGHT
            );
            
            // Labels are centered by subtracting half the bold label's measured width; the
            // vertical offset comes out as Y+5 on the active tab and Y+3 on the inactive one.
            int overviewTextX = overviewButtonX + BUTTON_WIDTH / 2;
            int overviewTextY = overviewButtonY + ACTIVE_BUTTON_HEIGHT / 2 - 4;
            context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470("Overview").method_27694(style -> style.method_10982(true)), 
                overviewTextX - FontHelper.getCobblemonFont().method_27525(class_2561.method_43470("Overview").method_27694(style -> style.method_10982(true))) / 2, 
                overviewTextY, 0xFFFFFF, true);
            
            int statsTextX = statsButtonX + BUTTON_WIDTH / 2;
            int statsTextY = statsButtonY + INACTIVE_BUTTON_HEIGHT / 2 - 5;
            context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470("Stats").method_27694(style -> style.method_10982(true)), 
                statsTextX - FontHelper.getCobblemonFont().method_27525(class_2561.method_43470("Stats").method_27694(style -> style.method_10982(true))) / 2, 
                statsTextY, 0xFFFFFF, true);
        } else {
            // In the stats view the active stats tab is drawn one pixel left of statsButtonX,
            // overlapping the inactive overview tab by one column.
            context.method_25290(
                INACTIVE_BUTTON,
                overviewButtonX, overviewButtonY - 1,
                0.0f, 0.0f,
                BUTTON_WIDTH, INACTIVE_BUTTON_HEIGHT,
                BUTTON_WIDTH, INACTIVE_BUTTON_HEIGHT
            );
            
            context.method_25290(
                ACTIVE_BUTTON,
                statsButtonX - 1, overviewButtonY,
                0.0f, 0.0f,
                BUTTON_WIDTH, ACTIVE_BUTTON_HEIGHT,
                BUTTON_WIDTH, ACTIVE_BUTTON_HEIGHT
            );
            
            int overviewTextX = overviewButtonX + BUTTON_WIDTH / 2;
            int overviewTextY = overviewButtonY - 1 + INACTIVE_BUTTON_HEIGHT / 2 - 5;
            context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470("Overview").method_27694(style -> style.method_10982(true)), 
                overviewTextX - FontHelper.getCobblemonFont().method_27525(class_2561.method_43470("Overview").method_27694(style -> style.method_10982(true))) / 2, 
                overviewTextY, 0xFFFFFF, true);
            
            int statsTextX = statsButtonX - 1 + BUTTON_WIDTH / 2;
            int statsTextY = overviewButtonY + ACTIVE_BUTTON_HEIGHT / 2 - 4;
            context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470("Stats").method_27694(style -> style.method_10982(true)), 
                statsTextX - FontHelper.getCobblemonFont().method_27525(class_2561.method_43470("Stats").method_27694(style -> style.method_10982(true))) / 2, 
                statsTextY, 0xFFFFFF, true);
        }
        
        // For the own profile the name comes from field_1724.method_5477(), with "Unknown" when
        // field_22787 or field_1724 is null; targetPlayerName is used as is otherwise.
        String displayName = targetPlayerName.isEmpty() ? 
            (this.field_22787 != null && this.field_22787.field_1724 != null ? 
                this.field_22787.field_1724.method_5477().getString() : "Unknown") : 
            targetPlayerName;
        
        renderPlayerFace(context, displayName);
        
        // Name starts 8px right of the face and 4px below its top edge.
        int usernameX = guiLeft + FACE_X_OFFSET + FACE_SIZE + ICON_SIZE;
        int usernameY = guiTop + FACE_Y_OFFSET + 4;
        context.method_27535(FontHelper.getCobblemonFont(), 
            class_2561.method_43470(displayName).method_27694(style -> style.method_10982(true)), 
            usernameX, usernameY, 0xFFFFFF);
        
        String statusText = isOffline ? "Offline" : "Online";
        int statusColor = isOffline ? 0xAAAAAA : 0xAAAAAA;  
        
        // Translating before scaling puts the half-size text drawn at (0, 0) exactly at usernameX,
        // usernameY+10; push and pop keep the scale out of later draws.
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(usernameX, usernameY + 10, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, statusText, 0, 0, statusColor, false);
        matrices.method_22909();
        
        // A level of 0 or below, or a Pokédex total of 0 (which includes a missing or unparsable
        // pokedexCompletion), replaces the level, experience, Pokédex and binder values with "Not
        // Available"; for example level 12 with an empty pokedexCompletion still shows "Not
        // Available".
        boolean hasNoData = (playerLevel <= 0) || (advancementsTotal == 0);
        
        if (currentView == ViewState.OVERVIEW) {
            renderOverviewContent(context, overviewButtonX, overviewButtonY, hasNoData);
        } else {
            renderStatsContent(context, overviewButtonX, overviewButtonY, hasNoData);
        }
        
        // Built only when renderBadges found a hovered badge this frame; the name line and
        // description line each get their own pair of class_124 formats.
        if (hoveredBadgeName != null || hoveredBadgeDescription != null) {
            List<class_2561> tooltip = new ArrayList<>();
            
            if (hoveredBadgeName != null) {
                tooltip.add(class_2561.method_43470(hoveredBadgeName)
                    .method_27695(class_124.field_1067, class_124.field_1068));
            }
            
            if (hoveredBadgeDescription != null) {
                tooltip.add(class_2561.method_43470(hoveredBadgeDescription)
                    .method_27695(class_124.field_1067, class_124.field_1080));
            }
            
            // The tooltip font comes from harsh.pbg_gym.client.util.FontHelper, a separate helper
            // from the imported FontHelper used elsewhere.
            class_327 tooltipFont = harsh.pbg_gym.client.util.FontHelper.getCobblemonFont();
            context.method_51434(tooltipFont, tooltip, mouseX, mouseY);
        }
        
        // Runs the base method_25394 a second time after all custom drawing, so whatever it draws
        // lands on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    private void renderOverviewContent(class_332 context, int overviewButtonX, int overviewButtonY, boolean hasNoData) {
        // The grid starts 5px below the active tab: guiTop + 6 + 18 + 5 = guiTop+29, with columns
        // at overviewButtonX and overviewButtonX+77.
        int firstRowY = overviewButtonY + ACTIVE_BUTTON_HEIGHT + 5;
        int trainerLevelX = overviewButtonX;
        renderTrainerLevelElement(context, trainerLevelX, firstRowY, FIRST_ROW_ELEMENT_1, "Trainer Level", playerLevel, hasNoData);
        
        // Keeps only the number before " (", so "12345 (Rank)" gives 12345; an empty, null or
        // non-numeric string gives 0.
        int totalExp = 0;
        if (totalExpWithRank != null && !totalExpWithRank.isEmpty()) {
            int rankIndex = totalExpWithRank.indexOf(" (");
            String expString = (rankIndex != -1) ? totalExpWithRank.substring(0, rankIndex) : totalExpWithRank;
            try {
                totalExp = Integer.parseInt(expString.trim());
            } catch (NumberFormatException e) {
                totalExp = 0;
            }
        }
        int totalExpX = trainerLevelX + FIRST_ROW_ELEMENT_WIDTH;
        renderTotalExpElement(context, totalExpX, firstRowY, FIRST_ROW_ELEMENT_2, "Total Experience", totalExp, hasNoData);
        
        int secondRowY = firstRowY + FIRST_ROW_ELEMENT_HEIGHT;
        int pokedexX = overviewButtonX;
        // The Pokédex tile shows the two counts parsed in updatePlayerData, not the raw
        // pokedexCompletion text.
        renderPokedexElement(context, pokedexX, secondRowY, FIRST_ROW_ELEMENT_1, "Pokédex", advancementsCurrent, advancementsTotal, hasNoData);
        int binderX = pokedexX + FIRST_ROW_ELEMENT_WIDTH;
        renderBinderElement(context, binderX, secondRowY, FIRST_ROW_ELEMENT_2, "Binder", hasNoData);
        
        // The label sits 8px below the grid's second row and the list starts 10px below the label.
        int recentAdvY = secondRowY + FIRST_ROW_ELEMENT_HEIGHT + 8;
        class_4587 recentAdvMatrices = context.method_51448();
        recentAdvMatrices.method_22903();
        recentAdvMatrices.method_46416(pokedexX + 5, recentAdvY, 0);
        recentAdvMatrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, "Recent advancements", 0, 0, 0x000000, false);
        recentAdvMatrices.method_22909();
        
        int advancementsAreaX = pokedexX;
        int advancementsAreaY = recentAdvY + 10;
        // firstRowY is passed so the scrollbar runs from the top of the grid rather than from the
        // list's top.
        renderScrollableAdvancements(context, advancementsAreaX, advancementsAreaY, firstRowY);
        
        // While isLoading is true a centered label is drawn at guiTop+103 instead of calling
        // renderProfileData.
        if (isLoading) {
            context.method_25300(this.field_22793, "Loading...", guiLeft + GUI_WIDTH / 2, guiTop + 103, 0xFFFFFF);
        } else {
            renderProfileData(context);
        }
    }
    
    private void renderStatsContent(class_332 context, int overviewButtonX, int overviewButtonY, boolean hasNoData) {
        // Every stats row uses the 154-wide tile; each row starts 22px below the last because the
        // 23px tiles overlap by one pixel, so nine rows end with the last one at firstRowY + 8 *
        // 22 = firstRowY+176.
        int firstRowY = overviewButtonY + ACTIVE_BUTTON_HEIGHT + 5;
        int elementX = overviewButtonX;
        
        String trainerLevelValue = hasNoData ? "Not Available" : String.valueOf(playerLevel);
        renderStatElement(context, elementX, firstRowY, SECOND_ROW_ELEMENT, "Trainer Level", trainerLevelValue);
        
        // Same parse as the overview: text before " (" as an integer, 0 when absent or malformed.
        int totalExp = 0;
        if (totalExpWithRank != null && !totalExpWithRank.isEmpty()) {
            int rankIndex = totalExpWithRank.indexOf(" (");
            String expString = (rankIndex != -1) ? totalExpWithRank.substring(0, rankIndex) : totalExpWithRank;
            try {
                totalExp = Integer.parseInt(expString.trim());
            } catch (NumberFormatException e) {
                totalExp = 0;
            }
        }
        String totalExpValue = hasNoData ? "Not Available" : String.valueOf(totalExp);
        int row2Y = firstRowY + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, row2Y, SECOND_ROW_ELEMENT, "Total Experience", totalExpValue);
        
        String pokedexValue = hasNoData ? "Not Available" : advancementsCurrent + "/" + advancementsTotal;
        int row3Y = row2Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, row3Y, SECOND_ROW_ELEMENT, "Pokédex", pokedexValue);
        
        // Shows tradingCardCompletion up to " (", or the whole string when there is no " ("; "Not
        // Available" when hasNoData is set or the string is empty.
        String binderValue = "Not Available";
        if (!hasNoData && tradingCardCompletion != null && !tradingCardCompletion.isEmpty()) {
            int rankIndex = tradingCardCompletion.indexOf(" (");
            if (rankIndex != -1) {
                binderValue = tradingCardCompletion.substring(0, rankIndex);
            } else {
                binderValue = tradingCardCompletion;
            }
        }
        int row4Y = row3Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, row4Y, SECOND_ROW_ELEMENT, "Binder", binderValue);
        
        int statsRow1Y = row4Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        // These five rows ignore hasNoData and show the server values, or the field defaults
        // before any update.
        renderStatElement(context, elementX, statsRow1Y, SECOND_ROW_ELEMENT, "First Connection", firstConnection);

        int statsRow2Y = statsRow1Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, statsRow2Y, SECOND_ROW_ELEMENT, "Time Played", timePlayed);

        int statsRow3Y = statsRow2Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, statsRow3Y, SECOND_ROW_ELEMENT, "Pokémon Captured", String.valueOf(pokemonCaptured));

        int statsRow4Y = statsRow3Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, statsRow4Y, SECOND_ROW_ELEMENT, "Pokémon Total Battles", String.valueOf(pokemonBattlesTotal));

        int statsRow5Y = statsRow4Y + FIRST_ROW_ELEMENT_HEIGHT - 1;
        renderStatElement(context, elementX, statsRow5Y, SECOND_ROW_ELEMENT, "Pokémon Battles Fled", String.valueOf(pokemonBattlesFled));

    }
    
    /**
     * Draws a 77x23 tile with a half-size gray label at (x+5, y+5) and the bold value at (x+5,
     * y+8); showNotAvailable swaps the value for "Not Available".
     */
    private void renderElementNoIcon(class_332 context, int x, int y, class_2960 texture, String label, String value, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        int textOffsetX = 5;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String displayValue = showNotAvailable ? "Not Available" : value;
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(displayValue).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Same layout as the first-row tiles but 154 wide and with no value substitution, so callers
     * pass the final display text.
     */
    private void renderStatElement(class_332 context, int x, int y, class_2960 texture, String label, String value) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            SECOND_ROW_ELEMENT_WIDTH, SECOND_ROW_ELEMENT_HEIGHT,
            SECOND_ROW_ELEMENT_WIDTH, SECOND_ROW_ELEMENT_HEIGHT
        );
        
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + 5, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(value).method_27694(style -> style.method_10982(true)), 
            x + 5, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Chooses the face source: with a valid UUID and no method_1562 player list entry for the
     * name, a remote face image is drawn; otherwise the skin from getSkinTextures is drawn with
     * class_7532.method_52722.
     */
    private void renderPlayerFace(class_332 context, String playerName) {
        int faceX = guiLeft + FACE_X_OFFSET;
        int faceY = guiTop + FACE_Y_OFFSET;
        
        UUID uuid = parseUuidSafe(playerUuid);
        if (uuid != null && (this.field_22787 == null || 
            this.field_22787.method_1562() == null || 
            this.field_22787.method_1562().method_2874(playerName) == null)) {
            // The remote face is keyed by the UUID with its dashes removed and drawn at the 32px
            // face size.
            String faceUrl = "https://vzge.me/face/128/" + uuid.toString().replace("-", "") + ".png";
            renderExternalImage(context, faceUrl, faceX, faceY, FACE_SIZE, FACE_SIZE);
            return;
        }
        
        class_8685 skinTextures = getSkinTextures(playerName);
        class_7532.method_52722(context, skinTextures, faceX, faceY, FACE_SIZE);
    }
    
    /**
     * Draws a remote image once ImageDownloader has a cached texture for the URL; until then it
     * starts the download once per URL and draws nothing, so the image appears on a later frame.
     */
    private void renderExternalImage(class_332 context, String imageUrl, int x, int y, int width, int height) {
        try {
            class_2960 textureId = ImageDownloader.getCachedImage(imageUrl);
            
            if (textureId != null) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                context.method_25290(textureId, x, y, 0.0f, 0.0f, width, height, width, height);
                RenderSystem.disableBlend();
            } else if (!downloadAttempted.contains(imageUrl)) {
                ImageDownloader.downloadImage(imageUrl);
                downloadAttempted.add(imageUrl);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Generic tile with an optional 8px icon at (x+5, y+5); the icon pushes the text 10px right,
     * from offset 5 to 15.
     */
    private void renderFirstRowElement(class_332 context, int x, int y, class_2960 texture, String label, int value, class_2960 icon, int iconTextureSize, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        int textOffsetX = 5;
        
        if (icon != null) {
            context.method_25290(
                icon,
                x + 5, y + 5,
                0.0F, 0.0F,
                ICON_SIZE, ICON_SIZE,
                ICON_SIZE, ICON_SIZE
            );
            textOffsetX = 15;  
        }
        
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String displayValue = showNotAvailable ? "Not Available" : String.valueOf(value);
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(displayValue).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Tile whose icon is the registry item with id cobblemon master_ball, drawn at half scale; if
     * the lookup or drawing throws, the icon is omitted and the text still appears.
     */
    private void renderTrainerLevelElement(class_332 context, int x, int y, class_2960 texture, String label, int value, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        try {
            class_2960 masterBallId = class_2960.method_60655("cobblemon", "master_ball");
            // The item is looked up in class_7923.field_41178 with method_10223 by identifier each
            // frame.
            class_1792 masterBallItem = class_7923.field_41178.method_10223(masterBallId);
            class_1799 masterBallStack = new class_1799(masterBallItem);
            
            class_4587 iconMatrices = context.method_51448();
            iconMatrices.method_22903();
            iconMatrices.method_46416(x + 5, y + 5, 0);
            iconMatrices.method_22905(0.5f, 0.5f, 1.0f);
            context.method_51427(masterBallStack, 0, 0);
            iconMatrices.method_22909();
        } catch (Exception e) {
        }
        
        // Text starts at offset 15 to clear the half-size item icon at x+5.
        int textOffsetX = 15;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String displayValue = showNotAvailable ? "Not Available" : String.valueOf(value);
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(displayValue).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Same tile as the trainer-level one, with the cobblemon exp_candy_xl item as icon and the
     * parsed total experience as value.
     */
    private void renderTotalExpElement(class_332 context, int x, int y, class_2960 texture, String label, int value, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        try {
            class_2960 expCandyId = class_2960.method_60655("cobblemon", "exp_candy_xl");
            class_1792 expCandyItem = class_7923.field_41178.method_10223(expCandyId);
            class_1799 expCandyStack = new class_1799(expCandyItem);
            
            class_4587 iconMatrices = context.method_51448();
            iconMatrices.method_22903();
            iconMatrices.method_46416(x + 5, y + 5, 0);
            iconMatrices.method_22905(0.5f, 0.5f, 1.0f);
            context.method_51427(expCandyStack, 0, 0);
            iconMatrices.method_22909();
        } catch (Exception e) {
        }
        
        int textOffsetX = 15;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String displayValue = showNotAvailable ? "Not Available" : String.valueOf(value);
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(displayValue).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Shows current/total, for example "45/400"; unlike the other tiles, a failing item icon is
     * replaced by the 8px ADVANCEMENTS_ICON texture.
     */
    private void renderPokedexElement(class_332 context, int x, int y, class_2960 texture, String label, int current, int total, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        try {
            class_2960 pokedexId = class_2960.method_60655("cobblemon", "pokedex_red");
            class_1792 pokedexItem = class_7923.field_41178.method_10223(pokedexId);
            class_1799 pokedexStack = new class_1799(pokedexItem);
            
            class_4587 iconMatrices = context.method_51448();
            iconMatrices.method_22903();
            iconMatrices.method_46416(x + 5, y + 5, 0);
            iconMatrices.method_22905(0.5f, 0.5f, 1.0f);
            context.method_51427(pokedexStack, 0, 0);
            iconMatrices.method_22909();
        } catch (Exception e) {
            context.method_25290(
                ADVANCEMENTS_ICON,
                x + 5, y + 5,
                0.0F, 0.0F,
                ICON_SIZE, ICON_SIZE,
                ICON_SIZE, ICON_SIZE
            );
        }
        
        int textOffsetX = 15;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String valueText = showNotAvailable ? "Not Available" : (current + "/" + total);
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(valueText).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Icon is the trading_card gen1_pack item; the value is the part of tradingCardCompletion
     * before " (".
     */
    private void renderBinderElement(class_332 context, int x, int y, class_2960 texture, String label, boolean showNotAvailable) {
        context.method_25290(
            texture,
            x, y,
            0.0f, 0.0f,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT,
            FIRST_ROW_ELEMENT_WIDTH, FIRST_ROW_ELEMENT_HEIGHT
        );
        
        try {
            class_2960 packId = class_2960.method_60655("trading_card", "gen1_pack");
            class_1792 packItem = class_7923.field_41178.method_10223(packId);
            class_1799 packStack = new class_1799(packItem);
            
            class_4587 iconMatrices = context.method_51448();
            iconMatrices.method_22903();
            iconMatrices.method_46416(x + 5, y + 5, 0);
            iconMatrices.method_22905(0.5f, 0.5f, 1.0f);
            context.method_51427(packStack, 0, 0);
            iconMatrices.method_22909();
        } catch (Exception e) {
        }
        
        int textOffsetX = 15;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + textOffsetX, y + 5, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, label, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
        
        String valueText = "Not Available";
        if (!showNotAvailable && tradingCardCompletion != null && !tradingCardCompletion.isEmpty()) {
            int rankIndex = tradingCardCompletion.indexOf(" (");
            if (rankIndex != -1) {
                valueText = tradingCardCompletion.substring(0, rankIndex);
            } else {
                valueText = tradingCardCompletion;
            }
        }
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(valueText).method_27694(style -> style.method_10982(true)), 
            x + textOffsetX, y + 8, 0xFFFFFF, false);
    }
    
    /**
     * Returns the cached textures when present; otherwise prefers the method_1562 player list
     * entry for the name and caches only that result, falling back to class_1068.method_4648 with
     * the parsed UUID or with a UUID derived from the name.
     */
    private class_8685 getSkinTextures(String playerName) {
        if (this.cachedSkinTextures != null) {
            return this.cachedSkinTextures;
        }
        
        if (this.field_22787 == null) {
            UUID uuid = parseUuidSafe(playerUuid);
            if (uuid == null) {
                // UUID.nameUUIDFromBytes makes a name-based UUID from the name's bytes in the
                // platform default charset, so the same name always gives the same fallback.
                uuid = UUID.nameUUIDFromBytes(playerName.getBytes());
            }
            return class_1068.method_4648(uuid);
        }
        
        if (this.field_22787.method_1562() != null) {
            class_640 playerListEntry = this.field_22787.method_1562().method_2874(playerName);
            if (playerListEntry != null) {
                // Only a player list hit is cached; fallbacks are recomputed each call so a player
                // who later appears in the list is picked up.
                this.cachedSkinTextures = playerListEntry.method_52810();
                return this.cachedSkinTextures;
            }
        }
        
        UUID uuid = parseUuidSafe(playerUuid);
        if (uuid != null) {
            return class_1068.method_4648(uuid);
        }
        UUID fallbackUuid = UUID.nameUUIDFromBytes(playerName.getBytes());
        return class_1068.method_4648(fallbackUuid);
    }
    
    /**
     * Returns null for null, empty or malformed text, since UUID.fromString throws on a bad
     * format, so callers only need a null check.
     */
    private UUID parseUuidSafe(String uuidString) {
        if (uuidString == null || uuidString.isEmpty()) {
            return null;
        }
        try {
            return UUID.fromString(uuidString);
        } catch (Exception e) {
            return null;
        }
    }
    
    private void renderProfileData(class_332 context) {
    }
    
    /**
     * Overload without social counts; passes 0 for both friendsCount and followersCount.
     */
    public void updatePlayerData(int playerLevel, int currentExp, String totalExpWithRank, 
                                 String pokedexCompletion, String tradingCardCompletion,
                                 int completedGyms, boolean isGymLeader, String gymName, 
                                 String gymType, boolean isOffline, String partyName, List<String> badges, String selectedBadge, String playerUuid,
                                 String firstConnection, String timePlayed, int pokemonCaptured, 
                                 int pokemonBattlesTotal, int pokemonBattlesFled) {
        updatePlayerData(playerLevel, currentExp, totalExpWithRank, pokedexCompletion, 
                        tradingCardCompletion, completedGyms, isGymLeader, gymName, 
                        gymType, isOffline, partyName, badges, selectedBadge, 0, 0, playerUuid,
                        firstConnection, timePlayed, pokemonCaptured, pokemonBattlesTotal, pokemonBattlesFled);
    }
    
    /**
     * Stores the whole server response, normalizes badges and selectedBadge, clears the skin cache
     * and parses the Pokédex counts, then ends the loading state.
     */
    public void updatePlayerData(int playerLevel, int currentExp, String totalExpWithRank, 
                                 String pokedexCompletion, String tradingCardCompletion,
                                 int completedGyms, boolean isGymLeader, String gymName, 
                                 String gymType, boolean isOffline, String partyName, List<String> badges, String selectedBadge, int friendsCount, 
                                 int followersCount, String playerUuid,
                                 String firstConnection, String timePlayed, int pokemonCaptured, 
                                 int pokemonBattlesTotal, int pokemonBattlesFled) {
        this.playerLevel = playerLevel;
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
        this.firstConnection = firstConnection;
        this.timePlayed = timePlayed;
        this.pokemonCaptured = pokemonCaptured;
        this.pokemonBattlesTotal = pokemonBattlesTotal;
        this.pokemonBattlesFled = pokemonBattlesFled;
        this.friendsCount = friendsCount;
        this.followersCount = followersCount;
        // A null badge list becomes an empty list, so later badge checks do not meet a null after
        // an update.
        this.badges = badges != null ? badges : new ArrayList<>();
        // An empty selection becomes null, so no badge matches it and none is drawn highlighted.
        this.selectedBadge = (selectedBadge != null && !selectedBadge.isEmpty()) ? selectedBadge : null;
        this.playerUuid = playerUuid;
        // Resetting the cache makes getSkinTextures look the player up again for the possibly new
        // UUID.
        this.cachedSkinTextures = null;
        this.skinLoadingStarted = false;
        
        // Text such as "45/400 (11%)" is cut at "(" to "45/400" and split into 45 and 400; input
        // like "45/" splits into one part, the index error is caught and both counts become 0.
        if (pokedexCompletion != null && !pokedexCompletion.isEmpty() && pokedexCompletion.contains("/")) {
            try {
                String cleanedData = pokedexCompletion;
                if (cleanedData.contains("(")) {
                    cleanedData = cleanedData.substring(0, cleanedData.indexOf("(")).trim();
                }
                String[] parts = cleanedData.split("/");
                this.advancementsCurrent = Integer.parseInt(parts[0].trim());
                this.advancementsTotal = Integer.parseInt(parts[1].trim());
            } catch (Exception e) {
                this.advancementsCurrent = 0;
                this.advancementsTotal = 0;
            }
        } else {
            this.advancementsCurrent = 0;
            this.advancementsTotal = 0;
        }
        
        // Ends loading only after every field is set, so the overview switches from the loading
        // label straight to complete data.
        this.isLoading = false;
    }
    
    /**
     * More than 50 entries are copied into a new list of the first 50; a shorter list is stored as
     * passed, not copied by this method.
     */
    public void updateRecentAdvancements(List<RecentAdvancementsPayload.AdvancementEntry> advancements) {
        if (advancements != null) {
            if (advancements.size() > MAX_ADVANCEMENTS) {
                this.recentAdvancements = new ArrayList<>(advancements.subList(0, MAX_ADVANCEMENTS));
            } else {
                this.recentAdvancements = advancements;
            }
            // A new list starts back at the top, with no easing from the old position.
            this.advancementScrollOffset = 0;  
            this.smoothScrollOffset = 0.0;  
            this.targetScrollOffset = 0.0;  
        } else {
            // A null list becomes empty; scroll values are left as they were.
            this.recentAdvancements = new ArrayList<>();
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolls only in the overview and only when more than four entries exist; each unit of
        // verticalAmount moves one entry, and positive amounts move toward the top.
        if (currentView == ViewState.OVERVIEW && recentAdvancements != null && recentAdvancements.size() > VISIBLE_ADVANCEMENTS) {
            this.targetScrollOffset -= verticalAmount;  
            int maxScroll = recentAdvancements.size() - VISIBLE_ADVANCEMENTS;
            // Clamps to 0 through size minus 4; with 10 entries the target stays within 0 to 6.
            this.targetScrollOffset = Math.max(0, Math.min(this.targetScrollOffset, maxScroll));
            // Returning true consumes the scroll so the base handler does not also act on it.
            return true;  
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    
    private void renderScrollableAdvancements(class_332 context, int x, int y, int scrollBarStartY) {
        // Moves 30% of the remaining gap per frame: from 0 toward a target of 1 the value goes
        // 0.3, then 0.51, which rounds to row 1 on the second frame.
        smoothScrollOffset += (targetScrollOffset - smoothScrollOffset) * SCROLL_SMOOTHNESS;
        
        advancementScrollOffset = (int) Math.round(smoothScrollOffset);
        
        // The easing above runs before this check, so the offset keeps settling even on frames
        // with nothing to draw.
        if (recentAdvancements == null || recentAdvancements.isEmpty()) {
            return;
        }
        
        // Draws up to four entries starting at the rounded offset, 23px apart and indented 5px,
        // stopping early when the list ends.
        for (int i = 0; i < VISIBLE_ADVANCEMENTS; i++) {
            int advIndex = i + advancementScrollOffset;
            if (advIndex >= recentAdvancements.size()) {
                break;
            }
            
            RecentAdvancementsPayload.AdvancementEntry advancement = recentAdvancements.get(advIndex);
            int entryY = y + i * 23;
            
            renderAdvancementEntry(context, x + 5, entryY, advancement);
        }
        
        // With 10 entries the thumb is max(10, 149 * 4 / 10) = 59 pixels; at offset 3 of a maximum
        // 6 it sits halfway down the free 90px, at scrollBarY+45.
        if (recentAdvancements != null && recentAdvancements.size() > VISIBLE_ADVANCEMENTS) {
            int scrollBarWidth = 5;
            // The bar sits 2px right of a full 154-wide row and starts 1px below the top of the
            // grid.
            int scrollBarX = x + SECOND_ROW_ELEMENT_WIDTH + 2;  
            int scrollBarHeight = 149;  
            int scrollBarY = scrollBarStartY + 1;  
            
            float visibleRatio = (float) VISIBLE_ADVANCEMENTS / recentAdvancements.size();
            int thumbHeight = Math.max(10, (int) (scrollBarHeight * visibleRatio));
            
            int maxScrollOffset = recentAdvancements.size() - VISIBLE_ADVANCEMENTS;
            float scrollProgress = maxScrollOffset > 0 ? (float) advancementScrollOffset / maxScrollOffset : 0;
            int thumbY = scrollBarY + (int) ((scrollBarHeight - thumbHeight) * scrollProgress);
            
            // A one-pixel dark frame is drawn as four thin fills around the track, then the white
            // track, then the gray thumb on top.
            context.method_25294(scrollBarX - 1, scrollBarY - 1, scrollBarX + scrollBarWidth + 1, scrollBarY, 0xFF414141);
            context.method_25294(scrollBarX - 1, scrollBarY + scrollBarHeight, scrollBarX + scrollBarWidth + 1, scrollBarY + scrollBarHeight + 1, 0xFF414141);
            context.method_25294(scrollBarX - 1, scrollBarY, scrollBarX, scrollBarY + scrollBarHeight, 0xFF414141);
            context.method_25294(scrollBarX + scrollBarWidth, scrollBarY, scrollBarX + scrollBarWidth + 1, scrollBarY + scrollBarHeight, 0xFF414141);
            
            context.method_25294(scrollBarX, scrollBarY, scrollBarX + scrollBarWidth, scrollBarY + scrollBarHeight, 0xFFFFFFFF);
            
            context.method_25294(scrollBarX, thumbY, scrollBarX + scrollBarWidth, thumbY + thumbHeight, 0xFF666666);
        }
    }
    
    /**
     * Draws three 54x23 buttons directly below the given strip position: Teleport at the strip's
     * x, Pay 54px right, Search 108px right; the textures are drawn before the labels so the
     * labels stay on top.
     */
    private void renderActionButtons(class_332 context, int badgesElementX, int badgesElementY, int mouseX, int mouseY) {
        int buttonsY = badgesElementY + BADGES_ELEMENT_HEIGHT;
        int teleportX = badgesElementX;
        int payX = teleportX + ACTION_BUTTON_WIDTH + ACTION_BUTTON_SPACING;
        int searchX = payX + ACTION_BUTTON_WIDTH + ACTION_BUTTON_SPACING;
        
        context.method_25290(
            ACTION_BUTTON,
            teleportX, buttonsY,
            0.0F, 0.0F,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT
        );
        
        context.method_25290(
            ACTION_BUTTON,
            payX, buttonsY,
            0.0F, 0.0F,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT
        );
        
        context.method_25290(
            ACTION_BUTTON_2,
            searchX, buttonsY,
            0.0F, 0.0F,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT,
            ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT
        );
        
        // Each bold label is centered by measuring its width; the vertical offset 23 / 2 - 5 gives
        // buttonsY+6.
        class_327 font = FontHelper.getCobblemonFont();
        
        String teleportText = "Teleport";
        int teleportTextWidth = font.method_27525(class_2561.method_43470(teleportText).method_27694(style -> style.method_10982(true)));
        int teleportTextX = teleportX + (ACTION_BUTTON_WIDTH / 2) - (teleportTextWidth / 2);
        int teleportTextY = buttonsY + (ACTION_BUTTON_HEIGHT / 2) - 5;
        context.method_51439(font, class_2561.method_43470(teleportText).method_27694(style -> style.method_10982(true)), teleportTextX, teleportTextY, 0xFFFFFF, true);
        
        String payText = "Pay";
        int payTextWidth = font.method_27525(class_2561.method_43470(payText).method_27694(style -> style.method_10982(true)));
        int payTextX = payX + (ACTION_BUTTON_WIDTH / 2) - (payTextWidth / 2);
        int payTextY = buttonsY + (ACTION_BUTTON_HEIGHT / 2) - 5;
        context.method_51439(font, class_2561.method_43470(payText).method_27694(style -> style.method_10982(true)), payTextX, payTextY, 0xFFFFFF, true);
        
        String searchText = "Search";
        int searchTextWidth = font.method_27525(class_2561.method_43470(searchText).method_27694(style -> style.method_10982(true)));
        int searchTextX = searchX + (ACTION_BUTTON_WIDTH / 2) - (searchTextWidth / 2);
        int searchTextY = buttonsY + (ACTION_BUTTON_HEIGHT / 2) - 5;
        context.method_51439(font, class_2561.method_43470(searchText).method_27694(style -> style.method_10982(true)), searchTextX, searchTextY, 0xFFFFFF, true);
    }
    
    /**
     * Lays badge symbols out in one row, records each symbol's hitbox, sets hover text when the
     * mouse is over a symbol, and draws the selected badge brighter than the others.
     */
    private void renderBadges(class_332 context, int elementX, int elementY, int mouseX, int mouseY) {
        if (badges == null || badges.isEmpty()) {
            return;
        }
        
        // Clearing first keeps hitboxes of badges that are no longer drawn from answering clicks,
        // and hover text from a previous frame from lingering.
        badgeHitboxes.clear();
        
        hoveredBadgeName = null;
        hoveredBadgeDescription = null;
        
        // Falls back to the regular font when the small font is unavailable.
        class_327 smallFont = harsh.pbg_gym.client.util.FontHelper.getSmallFont();
        if (smallFont == null) {
            smallFont = harsh.pbg_gym.client.util.FontHelper.getCobblemonFont();
        }
        
        int startX = elementX + 8;
        int startY = elementY + 8;
        int currentX = startX;
        int currentY = startY;
        // The usable width is 162 - 16 = 146px, starting 8px inside the strip, with 14px lines and
        // 4px between symbols.
        int maxWidth = BADGES_ELEMENT_WIDTH - 16;  
        int lineHeight = 14;  
        int badgeSpacing = 4;  
        
        for (String badgePermission : badges) {
            BadgeDefinitionsPayload.BadgeDefinition badge = ClientBadgeDefinitions.getBadgeByPermission(badgePermission);
            // Badges without a definition or with an empty symbol take no space and get no hitbox,
            // so they cannot be clicked.
            if (badge != null && badge.symbol != null && !badge.symbol.isEmpty()) {
                class_2561 badgeText = class_2561.method_43470(badge.symbol);
                
                int badgeWidth = smallFont.method_27525(badgeText);
                
                // A symbol wraps only when it is not first on the line and would pass x + 8 + 146;
                // a first symbol wider than 146px is still drawn.
                if (currentX > startX && currentX + badgeWidth > elementX + 8 + maxWidth) {
                    currentX = startX;
                    currentY += lineHeight;
                    
                    // Lines start at elementY+8, so any wrap moves to elementY+22, and 22 + 14
                    // exceeds 23 - 8 = 15: the loop always stops at the first wrap and only one
                    // line is ever drawn.
                    if (currentY + lineHeight > elementY + BADGES_ELEMENT_HEIGHT - 8) {
                        break;  
                    }
                }
                
                // Hitbox height is the full 14px line height rather than the glyph height.
                badgeHitboxes.put(badgePermission, new BadgeHitbox(currentX, currentY, badgeWidth, lineHeight));
                
                // Hover uses inclusive edges, while getBadgeAtPosition tests the right and bottom
                // edges as exclusive.
                if (mouseX >= currentX && mouseX <= currentX + badgeWidth &&
                    mouseY >= currentY && mouseY <= currentY + lineHeight) {
                    hoveredBadgeName = badge.name;
                    hoveredBadgeDescription = badge.description;
                }
                
                // The selected badge is drawn white; all others are gray.
                int color = badgePermission.equals(selectedBadge) ? 0xFFFFFF : 0xAAAAAA;
                
                context.method_51439(smallFont, badgeText, currentX, currentY, color, false);
                
                currentX += badgeWidth + badgeSpacing;
            }
        }
    }
    
    /**
     * Draws the item icon from the advancement's item id, then a bold title beside it and a
     * half-size gray description below; any failure building the icon leaves it out without
     * affecting the text.
     */
    private void renderAdvancementEntry(class_332 context, int x, int y, RecentAdvancementsPayload.AdvancementEntry advancement) {
        try {
            // method_12829 yields null for an id it cannot parse, and then no icon is drawn.
            class_2960 itemId = class_2960.method_12829(advancement.iconItem());
            if (itemId != null) {
                class_1792 item = class_7923.field_41178.method_10223(itemId);
                class_1799 stack = new class_1799(item);
                
                // When icon NBT text is present, it is parsed with class_2522.method_10718 and
                // decoded through the client world's registries; an empty result or any exception
                // keeps the plain stack.
                if (advancement.iconNbt() != null && !advancement.iconNbt().isEmpty()) {
                    try {
                        class_2487 nbt = class_2522.method_10718(advancement.iconNbt());
                        class_7225.class_7874 registryLookup = class_310.method_1551().field_1687.method_30349();
                        stack = class_1799.method_57360(registryLookup, nbt).orElse(stack);
                    } catch (Exception e) {
                    }
                }
                
                context.method_51445(stack, x, y);
            }
        } catch (Exception e) {
        }
        
        String title = advancement.title();
        // Titles over 30 characters become the first 27 plus "...", exactly 30 characters.
        if (title.length() > 30) {
            title = title.substring(0, 27) + "...";
        }
        context.method_51439(FontHelper.getCobblemonFont(), class_2561.method_43470(title).method_27694(style -> style.method_10982(true)), 
            x + 18, y + 1, 0xFFFFFF, false);
        
        String description = advancement.description();
        // Descriptions over 45 characters become the first 42 plus "...", exactly 45 characters.
        if (description.length() > 45) {
            description = description.substring(0, 42) + "...";
        }
        
        // The description is drawn at half size 10px below the title, using the same
        // translate-then-scale pattern as the labels.
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + 18, y + 10, 0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        context.method_51433(this.field_22793, description, 0, 0, 0xAAAAAA, false);
        matrices.method_22909();
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
    
    private void playClickSound() {
        // Plays the class_3417.field_15015 sound through field_1724 with both float arguments at
        // 1.0; nothing plays when field_22787 or field_1724 is null.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 1.0f, 1.0f);
        }
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; checks run in the order tabs, action buttons, badge
        // strip, and the first hit consumes the click by returning true.
        if (button == 0) {
            int overviewButtonX = guiLeft + GUI_WIDTH - BUTTON_WIDTH - 86;
            int overviewButtonY = guiTop + 6;
            int statsButtonX = overviewButtonX + BUTTON_WIDTH;
            int statsButtonY = overviewButtonY - 1;
            
            // The overview hitbox follows the drawn tab: Y with height 18 when active, Y-1 with
            // height 19 when inactive.
            int overviewHitboxY = (currentView == ViewState.OVERVIEW) ? overviewButtonY : (overviewButtonY - 1);
            int overviewHitboxHeight = (currentView == ViewState.OVERVIEW) ? ACTIVE_BUTTON_HEIGHT : INACTIVE_BUTTON_HEIGHT;
            
            // Edges are inclusive, so the column at overviewButtonX+80, shared with the stats tab,
            // goes to the overview tab because it is tested first.
            if (mouseX >= overviewButtonX && mouseX <= overviewButtonX + BUTTON_WIDTH &&
                mouseY >= overviewHitboxY && mouseY <= overviewHitboxY + overviewHitboxHeight) {
                // Clicking the tab that is already active consumes the click without a sound.
                if (currentView != ViewState.OVERVIEW) {
                    currentView = ViewState.OVERVIEW;
                    playClickSound();
                }
                return true;
            }
            
            // The active stats tab is drawn one pixel left and one pixel lower than the inactive
            // one, and the hitbox follows the same shift.
            int statsHitboxX = (currentView == ViewState.STATS) ? (statsButtonX - 1) : statsButtonX;
            int statsHitboxY = (currentView == ViewState.STATS) ? overviewButtonY : statsButtonY;
            int statsHitboxHeight = (currentView == ViewState.STATS) ? ACTIVE_BUTTON_HEIGHT : INACTIVE_BUTTON_HEIGHT;
            
            if (mouseX >= statsHitboxX && mouseX <= statsHitboxX + BUTTON_WIDTH &&
                mouseY >= statsHitboxY && mouseY <= statsHitboxY + statsHitboxHeight) {
                if (currentView != ViewState.STATS) {
                    currentView = ViewState.STATS;
                    playClickSound();
                }
                return true;
            }
            
            // Same strip geometry as method_25394; it must be kept in step with it.
            int badgesElementX = guiLeft + FACE_X_OFFSET - 9;  
            int faceBottomY = guiTop + FACE_Y_OFFSET + FACE_SIZE;  
            int badgesElementY = faceBottomY + 9;  
            boolean hasBadges = badges != null && badges.stream().anyMatch(badge -> badge != null && !badge.isEmpty());
            
            // Without badges the buttons sit at badgesElementY, which matches the render path
            // passing badgesElementY minus the strip height.
            int buttonsY = hasBadges ? (badgesElementY + BADGES_ELEMENT_HEIGHT) : badgesElementY;
            int teleportX = badgesElementX;
            int payX = teleportX + ACTION_BUTTON_WIDTH + ACTION_BUTTON_SPACING;
            int searchX = payX + ACTION_BUTTON_WIDTH + ACTION_BUTTON_SPACING;
            
            // Teleport closes this screen and then sends the text tpa followed by the target name
            // through field_1724.field_3944.method_45730; the own profile uses the local name from
            // field_1724.
            if (mouseX >= teleportX && mouseX <= teleportX + ACTION_BUTTON_WIDTH &&
                mouseY >= buttonsY && mouseY <= buttonsY + ACTION_BUTTON_HEIGHT) {
                playClickSound();
                if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                    String targetName = (targetPlayerName != null && !targetPlayerName.isEmpty()) 
                        ? targetPlayerName 
                        : this.field_22787.field_1724.method_5477().getString();
                    // The screen is closed before the text is sent; both steps are skipped when
                    // field_22787 or field_1724 is null.
                    this.field_22787.method_1507(null);
                    this.field_22787.field_1724.field_3944.method_45730("tpa " + targetName);
                }
                return true;
            }
            
            if (mouseX >= payX && mouseX <= payX + ACTION_BUTTON_WIDTH &&
                mouseY >= buttonsY && mouseY <= buttonsY + ACTION_BUTTON_HEIGHT) {
                // Pay opens MoneyTransferOverlay with this screen and the target name, or the
                // local name when viewing the own profile.
                playClickSound();
                if (this.field_22787 != null) {
                    String targetName = (targetPlayerName != null && !targetPlayerName.isEmpty()) 
                        ? targetPlayerName 
                        : this.field_22787.field_1724.method_5477().getString();
                    this.field_22787.method_1507(new MoneyTransferOverlay(this, targetName));
                }
                return true;
            }
            
            if (mouseX >= searchX && mouseX <= searchX + ACTION_BUTTON_WIDTH &&
                mouseY >= buttonsY && mouseY <= buttonsY + ACTION_BUTTON_HEIGHT) {
                // Search opens PlayerSearchOverlay with this screen passed in.
                playClickSound();
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(new PlayerSearchOverlay(this));
                }
                return true;
            }
            
            // Own profile means an empty or null target name, or one equal to the local player's
            // name; only then can badges be selected.
            boolean isOwnProfile = this.field_22787 != null && this.field_22787.field_1724 != null && 
                                  (targetPlayerName == null || targetPlayerName.isEmpty() || 
                                   targetPlayerName.equals(this.field_22787.field_1724.method_5477().getString()));
            
            if (isOwnProfile && hasBadges && 
                mouseX >= badgesElementX && mouseX <= badgesElementX + BADGES_ELEMENT_WIDTH &&
                mouseY >= badgesElementY && mouseY <= badgesElementY + BADGES_ELEMENT_HEIGHT) {
                
                // Uses the hitboxes recorded by the last renderBadges pass, so only symbols drawn
                // on the previous frame can be clicked.
                String clickedBadge = getBadgeAtPosition(mouseX, mouseY, badgesElementX, badgesElementY);
                
                if (clickedBadge != null) {
                    // Clicking the selected badge clears it and sends an empty string; clicking
                    // another selects it and sends its permission string; the local field is
                    // updated before the server is told.
                    if (clickedBadge.equals(selectedBadge)) {
                        selectedBadge = null;
                        playClickSound();
                        ClientPlayNetworking.send(new BadgeSelectionPayload(""));
                    } else {
                        selectedBadge = clickedBadge;
                        playClickSound();
                        ClientPlayNetworking.send(new BadgeSelectionPayload(clickedBadge));
                    }
                    return true;
                }
            }
        }
        // Clicks that hit nothing, and other buttons, go to the base handler.
        return super.method_25402(mouseX, mouseY, button);
    }
    
    /**
     * Walks the badges in list order and returns the first whose recorded hitbox contains the
     * point, with the right and bottom edges excluded; badges without a hitbox are skipped.
     */
    private String getBadgeAtPosition(double mouseX, double mouseY, int elementX, int elementY) {
        for (String badgePermission : badges) {
            BadgeHitbox hitbox = badgeHitboxes.get(badgePermission);
            if (hitbox != null) {
                if (mouseX >= hitbox.x && mouseX < hitbox.x + hitbox.width &&
                    mouseY >= hitbox.y && mouseY < hitbox.y + hitbox.height) {
                    return badgePermission;
                }
            }
        }
        return null;
    }
    
    /**
     * Sends the player-data request for the target or the method_1548().method_1676() name; unlike
     * requestPlayerData it leaves isLoading unchanged when there is no method_1562 connection.
     */
    private void requestPlayerDataFromServer() {
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            String targetName = (targetPlayerName != null && !targetPlayerName.isEmpty()) 
                ? targetPlayerName 
                : this.field_22787.method_1548().method_1676();
            ClientPlayNetworking.send(new PlayerDataRequestPayload(targetName));
        }
    }
    
    /**
     * Asks for the target's party using the same name rule as the player-data request; the
     * response reaches the screen through updatePartyData.
     */
    private void requestPartyDataFromServer() {
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            String targetName = (targetPlayerName != null && !targetPlayerName.isEmpty()) 
                ? targetPlayerName 
                : this.field_22787.method_1548().method_1676();
            ClientPlayNetworking.send(new PartyDataRequestPayload(targetName));
        }
    }
    
    public void updatePartyData(List<PartyDataResponsePayload.PokemonData> pokemon) {
        // A null list becomes empty so renderPlayerCharacter can call isEmpty without a null
        // check.
        this.partyPokemon = pokemon != null ? pokemon : new ArrayList<>();
    }
    
    /**
     * Smaller entry variant: the same icon handling, a title capped at 20 characters (17 plus
     * "..."), drawn in black at 0.7 scale, and no description.
     */
    private void renderAdvancementEntryCompact(class_332 context, int x, int y, RecentAdvancementsPayload.AdvancementEntry advancement) {
        try {
            class_2960 itemId = class_2960.method_12829(advancement.iconItem());
            if (itemId != null) {
                class_1792 item = class_7923.field_41178.method_10223(itemId);
                class_1799 stack = new class_1799(item);
                
                if (advancement.iconNbt() != null && !advancement.iconNbt().isEmpty()) {
                    try {
                        class_2487 nbt = class_2522.method_10718(advancement.iconNbt());
                        class_7225.class_7874 registryLookup = class_310.method_1551().field_1687.method_30349();
                        stack = class_1799.method_57360(registryLookup, nbt).orElse(stack);
                    } catch (Exception e) {
                    }
                }
                
                context.method_51445(stack, x, y);
            }
        } catch (Exception e) {
        }
        
        String title = advancement.title();
        if (title.length() > 20) {
            title = title.substring(0, 17) + "...";
        }
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x + 18, y + 2, 0);
        matrices.method_22905(0.7f, 0.7f, 1.0f);
        context.method_51433(this.field_22793, title, 0, 0, 0x000000, false);
        matrices.method_22909();
    }
    
    /**
     * Draws the clipped scene in the 160x82 background box: an animated ball, a platform, the
     * first party Pokémon with its shadow, and the player render with its shadow, then the title
     * banner and party name unclipped on top.
     */
    private void renderPlayerCharacter(class_332 context, String uuid, int x, int y, int mouseX, int mouseY, float delta) {
        boolean hasPartyPokemon = !partyPokemon.isEmpty();
        try {
            // Scale factors that fit positions planned for a 172x89 area into the 160x82 box:
            // about 0.930 horizontally and 0.921 vertically.
            float scaleX = 160f / 172f;
            float scaleY = 82f / 89f;
            
            // Everything up to the finally block is cut to the background box, so parts placed
            // outside it, such as the ball, are trimmed.
            context.method_44379(x, y, x + 160, y + 82);
            
            // With a party the player is centered at x + (int)(125.5) = x+125, beside the Pokémon;
            // without one at x + (int)(108.3) = x+108, close to the platform center.
            int centerX = hasPartyPokemon ? x + (int)(80 + 10 * scaleX + 11 * scaleX + 5 + 3 + 18) : x + (int)(80 + 10 * scaleX + 3 - 2 + 18);
            int bottomY = y + 82 - 1;
            
            // The ball's top-left corner is at x-23, y-13, so part of the 109px frame is trimmed
            // by the clip box.
            int pokeballX = x - 36 + (int)(15 * scaleX);  
            int pokeballY = y - 13;  
            
            // Advances one frame every 100 ms and loops through 16 frames every 1.6 seconds.
            int frame = (int)((System.currentTimeMillis() / 100) % POKEBALL_FRAMES);
            
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // v = frame * 109 picks the frame's row in the 109 by 1744 sheet.
            context.method_25290(
                POKEBALL_ANIMATION,
                pokeballX, pokeballY,
                0.0f, frame * POKEBALL_HEIGHT,
                POKEBALL_WIDTH, POKEBALL_HEIGHT,
                POKEBALL_WIDTH, POKEBALL_HEIGHT * POKEBALL_FRAMES
            );
            RenderSystem.disableBlend();
            
            // The platform is centered on x+107 at 85% of the fitted size, (int) 89.4 by (int)
            // 23.5 = 89x23, so it spans x+63 to x+152 with its top at y + 81 - 23 - 2 = y+56.
            int baseCenterX = x + (int)(80 + 10 * scaleX) + 18;  
            int scaledPlatformW = (int)(PLATFORM_BASE_WIDTH * scaleX * 0.85f);
            int scaledPlatformH = (int)(PLATFORM_BASE_HEIGHT * scaleY * 0.85f);
            int platformX = baseCenterX - scaledPlatformW / 2;
            int platformY = bottomY - scaledPlatformH - (int)(3 * scaleY);
            
            // Translating first and then scaling lets the texture be drawn at 0,0 with its full
            // size while ending up at the scaled size and position.
            context.method_51448().method_22903();
            context.method_51448().method_46416(platformX, platformY, 0);
            context.method_51448().method_22905(scaleX * 0.85f, scaleY * 0.85f, 1.0f);
            context.method_25290(
                PLATFORM_BASE,
                0, 0,
                0.0f, 0.0f,
                PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT,
                PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT
            );
            context.method_51448().method_22909();
            
            if (hasPartyPokemon) {
                // Only the first party member is shown.
                PartyDataResponsePayload.PokemonData firstPokemon = partyPokemon.get(0);
                
                // The Pokémon is centered at x + 107 - 23 + 9 = x+93; its shadow is 39px wide
                // before halving, so it starts at x+74, 7px below the platform top.
                int pokemonCenterX = baseCenterX - (int)(25 * scaleX) + 9;  
                int pokemonBottomY = bottomY;
                int pokemonShadowX = pokemonCenterX - (int)(PLATFORM_BASE_WIDTH * 0.375f * scaleX) / 2;
                int pokemonShadowY = platformY + (int)(8 * scaleY);
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                context.method_51448().method_22903();
                context.method_51448().method_46416(pokemonShadowX, pokemonShadowY, 0);
                context.method_51448().method_22905(0.375f * scaleX, 0.375f * scaleY, 1.0f);
                context.method_25290(
                    PLATFORM_SHADOW,
                    0, 0,
                    0.0f, 0.0f,
                    PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT,
                    PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT
                );
                context.method_51448().method_22909();
                RenderSystem.disableBlend();
                
                int pokemonX = pokemonCenterX;
                int pokemonY = platformY - (int)(12 * scaleY) - 7;
                // PokemonRenderHelper reports whether the model render worked; when it returns
                // false, a fallback about 33x33 in size is drawn at the same position.
                boolean renderSuccess = PokemonRenderHelper.renderTrainerPokemon(
                    context,
                    firstPokemon.species(),
                    pokemonX,
                    pokemonY,
                    3.0f,
                    delta * 0.5f,
                    mouseX,
                    mouseY
                );
                
                if (!renderSuccess) {
                    PokemonRenderHelper.renderPokemonFallback(
                        context, 
                        firstPokemon.species(), 
                        pokemonX, 
                        pokemonY,
                        (int)(36 * scaleX),
                        (int)(36 * scaleY)
                    );
                }
            }
            
            // The player's shadow goes under the player when a Pokémon shares the platform and
            // under the platform center otherwise.
            int playerShadowCenterX = hasPartyPokemon ? centerX : baseCenterX;
            int playerShadowX = playerShadowCenterX - (int)(PLATFORM_BASE_WIDTH * 0.375f * scaleX) / 2;
            int playerShadowY = platformY + (int)(8 * scaleY);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.method_51448().method_22903();
            context.method_51448().method_46416(playerShadowX, playerShadowY, 0);
            context.method_51448().method_22905(0.375f * scaleX, 0.375f * scaleY, 1.0f);
            context.method_25290(
                PLATFORM_SHADOW,
                0, 0,
                0.0f, 0.0f,
                PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT,
                PLATFORM_BASE_WIDTH, PLATFORM_BASE_HEIGHT
            );
            context.method_51448().method_22909();
            RenderSystem.disableBlend();
            
            // The player render is (int) 35.3 by (int) 52.5 = 35x52, centered on centerX.
            int charWidth = (int)(38 * scaleX);
            int charHeight = (int)(57 * scaleY);
            // The full-body image URL is built from the UUID string with its dashes kept, unlike
            // the face URL.
            String vzgeUrl = "https://vzge.me/full/256/" + uuid + "?y=-45&p=-5";
            // Both branches give the same value: y + 81 - 52 - 9 + 1 = y+21.
            int charY = hasPartyPokemon ? (bottomY - charHeight - (int)(10 * scaleY) + 1) : (bottomY - charHeight - (int)(10 * scaleY) + 1);
            renderExternalImage(context, vzgeUrl, centerX - charWidth / 2, charY, charWidth, charHeight);
            
        } catch (Exception e) {
        } finally {
            // Clipping ends even if anything above throws, and the banner below is still drawn.
            context.method_44380();
        }
        
        // Drawn after the clip ends, so the 161x18 banner can sit one pixel outside the background
        // box at x-1, y-1.
        int titleX = x - 1;  
        int titleY = y - 1;  
        context.method_25290(
            TITLE_TOWN,
            titleX, titleY,
            0.0f, 0.0f,
            TITLE_TOWN_WIDTH, TITLE_TOWN_HEIGHT,  
            TITLE_TOWN_WIDTH, TITLE_TOWN_HEIGHT
        );
        
        // The party name is drawn bold with a shadow, centered on the banner at titleX + 80 minus
        // half its width, 5px below the banner top.
        if (partyName != null && !partyName.isEmpty()) {
            class_2561 partyText = class_2561.method_43470(partyName).method_27694(style -> style.method_10982(true));
            int textWidth = FontHelper.getCobblemonFont().method_27525(partyText);
            int textX = titleX + (TITLE_TOWN_WIDTH / 2) - (textWidth / 2);
            int textY = titleY + (TITLE_TOWN_HEIGHT / 2) - 4;
            context.method_51439(FontHelper.getCobblemonFont(), partyText, textX, textY, 0xFFFFFF, true);
        }
    }
}
