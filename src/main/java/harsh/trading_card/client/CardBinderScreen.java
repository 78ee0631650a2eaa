/*
 * Draws a client-side binder view that pages through the registered trading cards ten at a time in
 * a 2 × 5 grid, filtered by generation, by type and by owned or locked state. The constructor
 * restores earlier filters from the CardScreenState singleton and builds per-generation lists from
 * CardRegistry. method_25426 then lays out every position and rebuilds the visible list,
 * method_25394 paints the panel by hand each frame, and method_25402 routes clicks through the
 * dropdowns, the hide-filter popup, the card slots and the buttons. Ownership comes from a cached
 * map, overridden by live counts from CardCollectionManager whenever a client player exists.
 * Filter and page changes are written back to CardScreenState so that a later instance reopens
 * where this one left off.
 */
package harsh.trading_card.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.trading_card.CardBinderItem;
import harsh.trading_card.CardRegistry;
import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_746;

/**
 * Client-only screen whose view state lives entirely in instance fields. The render, click, scroll
 * and drag handlers each recompute dropdown and slot geometry from screenX and screenY, so a
 * change to any offset or size here has to be repeated in all of them, or clicks stop landing on
 * what is drawn.
 */
@Environment(EnvType.CLIENT)
public class CardBinderScreen extends class_437 {
    /**
     * Held from the constructor; it is null when the screen is built through the no-argument
     * constructor.
     */
    private final class_1799 binderStack;
    private static final Map<String, class_2960> GENERATION_ICONS = new HashMap<>();
    /**
     * The panel is 280 × 220 and is centred in the window by method_25426.
     */
    private static final int SCREEN_WIDTH = 280;
    private static final int SCREEN_HEIGHT = 220;
    /**
     * Thumbnails are 29 × 40 with a 23-pixel gap, so the column step is 52, the row step is 63,
     * and a row of five spans 5 × 29 + 4 × 23 = 237 pixels.
     */
    private static final int CARD_THUMB_WIDTH = 29;
    private static final int CARD_THUMB_HEIGHT = 40;
    private static final int CARDS_PER_ROW = 5;
    private static final int CARD_SPACING = 23;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 20;
    private static final int NAV_BUTTON_WIDTH = 20;
    private static final int NAV_BUTTON_HEIGHT = 20;
    /**
     * Dropdown lists show at most six 20-pixel rows; the type list (19 entries) and a generation
     * list of six or more generations scroll.
     */
    private static final int MAX_DROPDOWN_ITEMS = 6;
    private static final int DROPDOWN_ITEM_HEIGHT = 20;
    private static final int SCROLLBAR_WIDTH = 6;
    /**
     * Opening the generation list, the type list or this popup through its header or button closes
     * the other two, so at most one of them is open after such a click.
     */
    private boolean filterDropdownOpen = false;
    /**
     * Both hide flags may be set together, in which case updateFilteredCards filters out every
     * card and the grid is empty.
     */
    private boolean hideLockedCards = false;
    private boolean hideUnlockedCards = false;
    /**
     * Either "all" or an entry of CardBinderItem.CARD_GENERATIONS; drawDropdownMenus passes any
     * value other than "all" to Integer.parseInt, so generation ids must be numeric strings.
     */
    private String selectedGeneration = "all";
    /**
     * Zero-based; the page label shows currentPage + 1, and the grid reads indices currentPage *
     * 10 up to currentPage * 10 + 9 of currentCards.
     */
    private int currentPage = 0;
    /**
     * The filtered, sorted list the grid pages through. When a single generation is chosen it can
     * be the very list stored in cardsByGeneration, so sorting it also reorders that cached list.
     */
    private List<String> currentCards = new ArrayList<>();
    private Map<String, List<String>> cardsByGeneration;
    /**
     * Card id to owned flag, rebuilt by initializeCards and refreshCardOwnershipData. Most readers
     * still replace the cached value with a live count when a player is present; the progress bar
     * counts only this map.
     */
    private Map<String, Boolean> ownedCards = new HashMap<>();
    private boolean generationDropdownOpen = false;
    private boolean typeDropdownOpen = false;
    /**
     * Index 0 is the "all" entry; the other 18 names must match CardRegistry.getCardType output
     * exactly, as filtering compares with equals.
     */
    private static final String[] POKEMON_TYPES = {
            "all", "normal", "fire", "water", "grass", "electric", "ice",
            "fighting", "poison", "ground", "flying", "psychic", "bug",
            "rock", "ghost", "dark", "dragon", "steel", "fairy"
    };
    private String selectedType = "all";
    /**
     * Index of the first visible row; in the generation list row 0 is the "Gen: All" entry and row
     * k is CARD_GENERATIONS[k - 1]. The type offset ranges 0 to 19 - 6 = 13.
     */
    private int generationScrollOffset = 0;
    private int typeScrollOffset = 0;
    /**
     * Set when a click lands on a scrollbar thumb and cleared by method_25406 on any button
     * release; method_25403 only scrolls while one of these is set.
     */
    private boolean isDraggingGenerationScrollbar = false;
    private boolean isDraggingTypeScrollbar = false;
    /**
     * Shared by both scrollbars, which works because only one list can be open, and so dragged, at
     * a time.
     */
    private int scrollDragStartY;
    private int scrollDragStartOffset;
    /**
     * Button positions are computed once in method_25426 and reused for drawing, hover tests and
     * click tests.
     */
    private int prevButtonX;
    private int prevButtonY;
    private int nextButtonX;
    private int nextButtonY;
    private int backButtonX;
    private int backButtonY;
    private int toggleButtonX;
    private int toggleButtonY;
    /**
     * Written each frame by method_25394 and read by method_25402, so a click reacts to the hover
     * state of the last rendered frame.
     */
    private boolean prevButtonHovered = false;
    private boolean nextButtonHovered = false;
    private boolean backButtonHovered = false;
    private boolean toggleButtonHovered = false;
    /**
     * Id of the card clicked once; a second click on the same owned card opens it, and its
     * thumbnail gets a gold outline.
     */
    private String selectedCard = null;
    private int screenX;
    private int screenY;
    /**
     * Top-left corner of the card grid, computed in method_25426 so the 237-pixel grid sits
     * centred in the panel.
     */
    private int cardAreaX;
    private int cardAreaY;
    private static final class_2960 LOCK_ICON = class_2960.method_60655("trading_card", "textures/gui/icons/locked_button.png");
    private static final class_2960 PBG_LOGO = class_2960.method_60655("trading_card", "textures/gui/icons/pbg_logo.png");
    private static final class_2960 SEARCH_ICON = class_2960.method_60655("trading_card", "textures/gui/icons/search.png");
    /**
     * One horizontal strip of 342 × 18 pixels, read as 19 cells of 18 × 18; cell index times 18
     * gives the u offset, and cell 18 is the one used for "all".
     */
    private static final class_2960 TYPE_ICONS = class_2960.method_60655("trading_card", "textures/gui/types/types_icons.png");
    private static final class_2960 BINDER_BACKGROUND = class_2960.method_60655("trading_card", "textures/gui/background/background.png");
    private static final class_2960 CARD_HOLDER = class_2960.method_60655("trading_card", "textures/gui/background/card_holder.png");

    /**
     * Delegates with a null binder stack; the rest of the setup is identical.
     */
    public CardBinderScreen() {
        this(null);
    }

    /**
     * Restores generation, type, page and hide flags only if CardScreenState has been initialized
     * before; otherwise the field defaults ("all", page 0, no hiding) stay. initializeCards must
     * run after the restore because it filters by the restored selectedType.
     */
    public CardBinderScreen(class_1799 binderStack) {
        super(class_2561.method_43470(""));
        this.binderStack = binderStack;

        CardScreenState state = CardScreenState.getInstance();
        if (state.isInitialized()) {
            this.selectedGeneration = state.getSelectedGeneration();
            this.selectedType = state.getSelectedType();
            this.currentPage = state.getCurrentPage();
            this.hideLockedCards = state.getHideLockedCards();
            this.hideUnlockedCards = state.getHideUnlockedCards();
        }

        initializeCards();
    }

    /**
     * Builds cardsByGeneration from the registry with each list sorted by Pokédex number, marks
     * every listed card as not owned, then marks as owned each id that CardCollectionManager
     * reports for the current player. Ids in the owned map but in no generation list still get a
     * true entry and so count toward the progress bar.
     */
    private void initializeCards() {
        cardsByGeneration = new HashMap<>();
        for (String generation : CardBinderItem.CARD_GENERATIONS) {
            List<String> cardsInGeneration = CardRegistry.getCardsByGeneration(generation);
            cardsInGeneration.sort(Comparator.comparingInt(CardRegistry::getPokedexNumber));
            cardsByGeneration.put(generation, cardsInGeneration);
        }
        // The player passed here comes straight from the client instance and may be null before a
        // world is joined.
        Map<String, List<String>> ownedCardsByGeneration = CardCollectionManager.getOwnedCards(class_310.method_1551().field_1724);

        for (List<String> cards : cardsByGeneration.values()) {
            for (String cardId : cards) {
                ownedCards.put(cardId, false);
            }
        }

        for (Map.Entry<String, List<String>> entry : ownedCardsByGeneration.entrySet()) {
            String generation = entry.getKey();
            List<String> cards = entry.getValue();

            for (String cardId : cards) {
                ownedCards.put(cardId, true);
            }
        }

        // An unknown generation key, including "all", yields null here and falls back to an empty
        // list; method_25426 rebuilds the list properly through updateFilteredCards.
        currentCards = cardsByGeneration.get(selectedGeneration);
        if (currentCards == null) {
            currentCards = new ArrayList<>();
        }
        if (!selectedType.equals("all")) {
            filterCardsByType();
        }
        sortCards();
    }

    /**
     * Runs on each layout of the screen. Ownership is refreshed first, because the hide filters
     * and sorting in updateFilteredCards read ownedCards. Positions follow from the centred panel;
     * for example the prev button sits at screenX + 95, the next button at screenX + 165, and the
     * page box spans screenX + 115 to screenX + 165 between them, all at screenY + 185.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        refreshCardOwnershipData();
        this.screenX = (this.field_22789 - SCREEN_WIDTH) / 2;
        this.screenY = (this.field_22790 - SCREEN_HEIGHT) / 2;
        int totalCardWidth = CARDS_PER_ROW * CARD_THUMB_WIDTH + (CARDS_PER_ROW - 1) * CARD_SPACING;
        this.cardAreaX = this.screenX + (SCREEN_WIDTH - totalCardWidth) / 2;
        this.cardAreaY = this.screenY + 72;
        int buttonY = this.screenY + SCREEN_HEIGHT - 35;
        this.prevButtonX = this.screenX + (SCREEN_WIDTH / 2) - NAV_BUTTON_WIDTH - 25;
        this.prevButtonY = buttonY;
        this.nextButtonX = this.screenX + (SCREEN_WIDTH / 2) + 25;
        this.nextButtonY = buttonY;
        this.backButtonX = this.screenX + 20;
        this.backButtonY = buttonY;
        this.toggleButtonX = this.screenX + SCREEN_WIDTH - 80;
        this.toggleButtonY = buttonY;
        // updateFilteredCards always resets the page to 0, so the restored page is saved and put
        // back afterwards; this keeps a reopened screen on the page it was closed on.
        int savedPage = currentPage;
        updateFilteredCards();
        currentPage = savedPage;
        // These widgets sit exactly over the hand-drawn < and > buttons. Since method_25402 passes
        // clicks to super before its own checks, a click there can be handled by these handlers,
        // which clamp to getMaxPage and save the state, before the hovered-flag branches further
        // down are reached.
        method_37063(new class_4185.class_7840(class_2561.method_30163(">"), (button) -> {
            if (currentPage < getMaxPage()) {
                currentPage++;
                CardScreenState.getInstance().saveState(
                        selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
            }
        }).method_46434(nextButtonX, nextButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT).method_46431());
        method_37063(new class_4185.class_7840(class_2561.method_30163("<"), (button) -> {
            if (currentPage > 0) {
                currentPage--;
                CardScreenState.getInstance().saveState(
                        selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
            }
        }).method_46434(prevButtonX, prevButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT).method_46431());
        updateButtonStates();
    }

    /**
     * Rebuilds currentCards from the current generation, type and hide flags, and always resets
     * the page to 0 and saves the state first. With "all" the generations are concatenated in
     * CARD_GENERATIONS order and then filtered by type; otherwise the cached generation list is
     * used. Sorting puts owned cards first, each group in Pokédex order, and the hide filters run
     * last on the sorted list.
     */
    private void updateFilteredCards() {
        currentPage = 0;
        CardScreenState.getInstance().saveState(
                selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
        if (selectedGeneration.equals("all")) {
            List<String> allCards = new ArrayList<>();
            for (String generation : CardBinderItem.CARD_GENERATIONS) {
                List<String> cardsInGeneration = cardsByGeneration.get(generation);
                if (cardsInGeneration != null) {
                    allCards.addAll(cardsInGeneration);
                }
            }
            if (!selectedType.equals("all")) {
                List<String> filteredCards = new ArrayList<>();
                for (String cardId : allCards) {
                    // getCardType must not return null for any listed card, since the result is
                    // compared with equals.
                    String cardType = CardRegistry.getCardType(cardId);
                    if (cardType.equals(selectedType)) {
                        filteredCards.add(cardId);
                    }
                }
                currentCards = filteredCards;
            } else {
                currentCards = allCards;
            }
            sortCards();
        } else {
            currentCards = cardsByGeneration.get(selectedGeneration);
            if (currentCards == null) {
                currentCards = new ArrayList<>();
            }
            if (!selectedType.equals("all")) {
                filterCardsByType();
            }
            sortCards();
        }
        // The live count wins over the cached flag whenever a player exists. For example, with
        // hideLockedCards set, a card whose count is 0 is skipped even if ownedCards still says
        // true; with both flags set every card is skipped.
        if (hideLockedCards || hideUnlockedCards) {
            List<String> visibleCards = new ArrayList<>();

            for (String cardId : currentCards) {
                boolean owned = ownedCards.getOrDefault(cardId, false);

                class_746 currentPlayer = class_310.method_1551().field_1724;
                if (currentPlayer != null) {
                    int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
                    owned = count > 0;
                }
                if (hideLockedCards && !owned) continue;
                if (hideUnlockedCards && owned) continue;

                visibleCards.add(cardId);
            }

            currentCards = visibleCards;
        }
    }

    /**
     * Paints the frame in this order: background, progress bar, buttons, page label, empty
     * holders, card thumbnails, dropdowns, then the filter popup and the dropdowns again so the
     * open lists end up on top of the popup. Hover flags for the four buttons are refreshed here
     * and later read by the click handler.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        RenderSystem.setShaderTexture(0, BINDER_BACKGROUND);
        context.method_25290(BINDER_BACKGROUND, screenX, screenY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT,
                SCREEN_WIDTH, SCREEN_HEIGHT);
        // uniqueCardCount counts true entries in ownedCards, while totalOwnedCards sums live copy
        // counts for those cards; only the unique count feeds the bar and its text.
        int uniqueCardCount = 0;
        int totalCardCount = CardRegistry.getAllCardNames().size();
        int totalOwnedCards = 0;

        class_746 player = class_310.method_1551().field_1724;

        for (String cardId : ownedCards.keySet()) {
            if (ownedCards.get(cardId)) {
                uniqueCardCount++;
                if (player != null) {
                    int cardCount = CardCollectionManager.getCardCount(player, cardId);
                    totalOwnedCards += cardCount;
                }
            }
        }
        int dropdownWidth = 110;
        int spacing = 20;
        int totalWidth = (dropdownWidth * 2) + spacing;
        int startX = screenX + (SCREEN_WIDTH - totalWidth) / 2;
        int progressBarWidth = totalWidth;
        int progressBarHeight = 16;
        int progressBarX = startX;
        int progressBarY = screenY + 15;
        // For example 37 owned of 151 registered gives 0.245, a fill of (int)(240 × 0.245) = 58
        // pixels and the text "24.5% (37/151 cards)". With zero registered cards the float
        // division gives NaN, which casts to a fill width of 0.
        float progressPercentage = (float)uniqueCardCount / totalCardCount;
        int borderColor = 0xFF555555;
        // Four one-pixel strips frame the bar on each side before the dark track and the green
        // fill are drawn inside it.
        context.method_25294(progressBarX - 1, progressBarY - 1, progressBarX + progressBarWidth + 1, progressBarY, borderColor);
        context.method_25294(progressBarX - 1, progressBarY, progressBarX, progressBarY + progressBarHeight, borderColor);
        context.method_25294(progressBarX - 1, progressBarY + progressBarHeight, progressBarX + progressBarWidth + 1, progressBarY + progressBarHeight + 1, borderColor);
        context.method_25294(progressBarX + progressBarWidth, progressBarY, progressBarX + progressBarWidth + 1, progressBarY + progressBarHeight, borderColor);
        context.method_25294(progressBarX, progressBarY, progressBarX + progressBarWidth, progressBarY + progressBarHeight, 0xFF333333);
        int fillWidth = (int)(progressBarWidth * progressPercentage);
        context.method_25294(progressBarX, progressBarY, progressBarX + fillWidth, progressBarY + progressBarHeight, 0xFF00AA00);
        String progressText = String.format(Locale.US, "%.1f%% (%d/%d cards)", progressPercentage * 100, uniqueCardCount, totalCardCount);
        int progressTextWidth = field_22793.method_1727(progressText);
        // Centres the text vertically in the 16-pixel bar using the font's line height, plus one
        // pixel.
        int textY = progressBarY + (progressBarHeight - field_22793.field_2000) / 2 + 1;
        context.method_25303(field_22793, progressText, progressBarX + (progressBarWidth - progressTextWidth) / 2, textY, 0xFFFFFF);
        prevButtonHovered = isMouseOver(mouseX, mouseY, prevButtonX, prevButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT);
        nextButtonHovered = isMouseOver(mouseX, mouseY, nextButtonX, nextButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT);
        backButtonHovered = isMouseOver(mouseX, mouseY, backButtonX, backButtonY, BUTTON_WIDTH, BUTTON_HEIGHT);
        toggleButtonHovered = isMouseOver(mouseX, mouseY, toggleButtonX, toggleButtonY, BUTTON_WIDTH, BUTTON_HEIGHT);
        drawButton(context, prevButtonX, prevButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT, "<", prevButtonHovered);
        drawButton(context, nextButtonX, nextButtonY, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT, ">", nextButtonHovered);
        drawButton(context, backButtonX, backButtonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Close", backButtonHovered);
        drawButton(context, toggleButtonX, toggleButtonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Toggle", toggleButtonHovered);
        // Ten cards per page; an empty list still shows "1/1". For example 23 cards give ceil(2.3)
        // = 3 pages, and the third page holds indices 20 to 22.
        int maxPages = (int) Math.ceil((double) currentCards.size() / 10);
        if (maxPages == 0) maxPages = 1;
        String pageText = (currentPage + 1) + "/" + maxPages;
        int boxWidth = 50;
        int boxHeight = NAV_BUTTON_HEIGHT;
        int boxX = screenX + (SCREEN_WIDTH - boxWidth) / 2;
        int boxY = prevButtonY;
        int boxColor = 0xCC333333;
        int boxBorderColor = 0xDD555555;
        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, boxColor);
        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + 1, boxBorderColor);
        context.method_25294(boxX, boxY, boxX + 1, boxY + boxHeight, boxBorderColor);
        context.method_25294(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, boxBorderColor);
        context.method_25294(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, boxBorderColor);
        context.method_25300(field_22793, pageText, boxX + boxWidth / 2, boxY + 6, 0xFFFFFF);
        int cardsPerPage = 10;
        // All ten holder slots are drawn on every page, so partly filled pages show empty holders
        // where no card falls.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < CARDS_PER_ROW; col++) {
                int holderX = cardAreaX + col * (CARD_THUMB_WIDTH + CARD_SPACING);
                int holderY = cardAreaY + row * (CARD_THUMB_HEIGHT + CARD_SPACING);
                RenderSystem.setShaderTexture(0, CARD_HOLDER);
                context.method_25290(CARD_HOLDER, holderX, holderY, 0, 0, CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT,
                        CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
            }
        }

        // Slot position comes from the index within the page: index 7 on a page lands in row 1,
        // column 2, at cardAreaX + 104 and cardAreaY + 63.
        int startIndex = currentPage * cardsPerPage;
        int endIndex = Math.min(startIndex + cardsPerPage, currentCards.size());
        for (int i = startIndex; i < endIndex; i++) {
            String cardId = currentCards.get(i);
            int cardIndex = i - startIndex;
            int row = cardIndex / CARDS_PER_ROW;
            int col = cardIndex % CARDS_PER_ROW;
            int cardX = cardAreaX + col * (CARD_THUMB_WIDTH + CARD_SPACING);
            int cardY = cardAreaY + row * (CARD_THUMB_HEIGHT + CARD_SPACING);
            boolean isSelected = cardId.equals(selectedCard);
            drawCardThumbnail(context, cardId, cardX, cardY, isSelected);
        }
        drawDropdownMenus(context, mouseX, mouseY);
        // The popup is 150 × 40 and sits directly above the Toggle button, with "Hide Locked
        // Cards" in the upper 20-pixel row and "Hide Unlocked Cards" in the lower one;
        // method_25402 and checkDropdownOverlap use the same rectangle.
        if (filterDropdownOpen) {
            int filterDropdownWidth = 150;
            int filterDropdownHeight = 40;
            int dropdownX = toggleButtonX;
            int dropdownY = toggleButtonY - filterDropdownHeight;
            context.method_25294(dropdownX, dropdownY, dropdownX + filterDropdownWidth, dropdownY + filterDropdownHeight, 0xFF222222);
            int option1Y = dropdownY;
            boolean option1Hovered = isMouseOver(mouseX, mouseY, dropdownX, option1Y, filterDropdownWidth, 20);
            int option1BgColor = option1Hovered ? 0xFF555555 : 0xFF333333;
            context.method_25294(dropdownX, option1Y, dropdownX + filterDropdownWidth, option1Y + 20, option1BgColor);
            context.method_25294(dropdownX, option1Y, dropdownX + filterDropdownWidth, option1Y + 1, 0xFF555555);
            context.method_25294(dropdownX, option1Y, dropdownX + 1, option1Y + 20, 0xFF555555);
            context.method_25294(dropdownX, option1Y + 20 - 1, dropdownX + filterDropdownWidth, option1Y + 20, 0xFF555555);
            context.method_51433(field_22793, "Hide Locked Cards", dropdownX + 5, option1Y + 6, 0xFFFFFFFF, true);
            if (hideLockedCards) {
                context.method_51433(field_22793, "✔", dropdownX + filterDropdownWidth - 15, option1Y + 6, 0xFF00FF00, true);
            }
            int option2Y = dropdownY + 20;
            boolean option2Hovered = isMouseOver(mouseX, mouseY, dropdownX, option2Y, filterDropdownWidth, 20);
            int option2BgColor = option2Hovered ? 0xFF555555 : 0xFF333333;
            context.method_25294(dropdownX, option2Y, dropdownX + filterDropdownWidth, option2Y + 20, option2BgColor);
            context.method_25294(dropdownX, option2Y, dropdownX + filterDropdownWidth, option2Y + 1, 0xFF555555);
            context.method_25294(dropdownX, option2Y, dropdownX + 1, option2Y + 20, 0xFF555555);
            context.method_25294(dropdownX, option2Y + 20 - 1, dropdownX + filterDropdownWidth, option2Y + 20, 0xFF555555);
            context.method_51433(field_22793, "Hide Unlocked Cards", dropdownX + 5, option2Y + 6, 0xFFFFFFFF, true);
            if (hideUnlockedCards) {
                context.method_51433(field_22793, "✔", dropdownX + filterDropdownWidth - 15, option2Y + 6, 0xFF00FF00, true);
            }
            context.method_25294(dropdownX, dropdownY, dropdownX + filterDropdownWidth, dropdownY + 1, 0xFF555555);
            context.method_25294(dropdownX, dropdownY, dropdownX + 1, dropdownY + filterDropdownHeight, 0xFF555555);
            context.method_25294(dropdownX + filterDropdownWidth - 1, dropdownY, dropdownX + filterDropdownWidth, dropdownY + filterDropdownHeight, 0xFF555555);
            context.method_25294(dropdownX, dropdownY + filterDropdownHeight - 1, dropdownX + filterDropdownWidth, dropdownY + filterDropdownHeight, 0xFF555555);
        }
        drawDropdownMenus(context, mouseX, mouseY);
    }

    /**
     * Fills a translucent rectangle, outlines it with four one-pixel strips and centres the label.
     * Labels that are a type name, "All", "Type: All" or "All Types" are not drawn here, because
     * drawDropdownButton draws those with an icon instead and the text would otherwise appear
     * twice.
     */
    private void drawButton(class_332 context, int x, int y, int width, int height, String text, boolean hovered) {
        int bgColor = hovered ? 0xCC555555 : 0xCC333333;
        int borderColor = 0xDD707070;
        context.method_25294(x, y, x + width, y + height, bgColor);
        context.method_25294(x, y, x + width, y + 1, borderColor);
        context.method_25294(x, y, x + 1, y + height, borderColor);
        context.method_25294(x, y + height - 1, x + width, y + height, borderColor);
        context.method_25294(x + width - 1, y, x + width, y + height, borderColor);
        if (!Arrays.asList(POKEMON_TYPES).contains(text.toLowerCase()) &&
                !text.equals("All") && !text.equals("Type: All") && !text.equals("All Types")) {
            int textWidth = field_22793.method_1727(text);
            int textX = x + (width - textWidth) / 2;
            // The fixed 8 stands in for the glyph height when centring text vertically in the
            // button.
            int textY = y + (height - 8) / 2;
            context.method_51433(field_22793, text, textX, textY, 0xFFFFFFFF, true);
        }
    }

    /**
     * Draws a button with a ▼ at its right edge. For the type header, whose text is "All Types" or
     * a capitalised type such as "Fire", drawButton skipped the label, so this method draws an
     * 18-pixel icon from TYPE_ICONS plus the name, centred as a pair. The generation header text
     * "Gen: …" matches none of the checks and keeps the label drawButton drew.
     */
    private void drawDropdownButton(class_332 context, int x, int y, int width, int height, String text, boolean hovered) {
        drawButton(context, x, y, width, height, text, hovered);
        String indicator = "▼";
        int indicatorWidth = field_22793.method_1727(indicator);
        int indicatorX = x + width - indicatorWidth - 5;
        int indicatorY = y + (height - 8) / 2;
        context.method_51433(field_22793, indicator, indicatorX, indicatorY, 0xFFFFFFFF, true);
        if (text.startsWith("Type: ") ||
                (!text.isEmpty() && Arrays.asList(POKEMON_TYPES).contains(text.toLowerCase())) ||
                text.equals("All") || text.equals("All Types")) {
            // A "Type: " prefix is stripped, so "Type: Fire" and "Fire" both become "fire" for the
            // lookup below.
            String typeName = text.startsWith("Type: ") ? text.substring(6).toLowerCase() : text.toLowerCase();
            if (typeName.equals("all types") || typeName.equals("all")) {
                int iconSize = 18;
                String displayText = "All Types";
                int textWidth = field_22793.method_1727(displayText);
                int totalWidth = textWidth + iconSize + 5;
                int centerX = x + (width - totalWidth) / 2;
                RenderSystem.setShaderTexture(0, TYPE_ICONS);
                int iconX = centerX;
                int iconY = y + (height - iconSize) / 2;
                // Cell 18 of the strip, u = 324, is the icon used for the "All Types" label.
                int iconU = 18 * 18;
                context.method_25290(TYPE_ICONS, iconX, iconY, iconU, 0, iconSize, iconSize, 342, 18);
                int textX = iconX + iconSize + 5;
                int textY = y + (height - 8) / 2;
                context.method_51433(field_22793, displayText, textX, textY, 0xFFFFFFFF, true);
            } else if (!typeName.equals("all")) {
                // Capitalises only the first letter, so "fighting" is shown as "Fighting".
                String displayText = typeName.substring(0, 1).toUpperCase() + typeName.substring(1);
                int textWidth = field_22793.method_1727(displayText);
                int iconSize = 18;
                int totalWidth = textWidth + iconSize + 5;
                int centerX = x + (width - totalWidth) / 2;
                RenderSystem.setShaderTexture(0, TYPE_ICONS);
                int iconX = centerX;
                int iconY = y + (height - iconSize) / 2;
                int iconIndex = 0;
                switch (typeName) {
                    case "normal": iconIndex = 0; break;
                    case "fire": iconIndex = 1; break;
                    case "water": iconIndex = 2; break;
                    case "grass": iconIndex = 3; break;
                    case "electric": iconIndex = 4; break;
                    case "ice": iconIndex = 5; break;
                    case "fighting": iconIndex = 6; break;
                    case "poison": iconIndex = 7; break;
                    case "ground": iconIndex = 8; break;
                    case "flying": iconIndex = 9; break;
                    case "psychic": iconIndex = 10; break;
                    case "bug": iconIndex = 11; break;
                    case "rock": iconIndex = 12; break;
                    case "ghost": iconIndex = 13; break;
                    case "dragon": iconIndex = 14; break;
                    case "dark": iconIndex = 15; break;
                    case "steel": iconIndex = 16; break;
                    case "fairy": iconIndex = 17; break;
                    case "all types": iconIndex = 18; break;
                    case "all": iconIndex = 18; break;
                }
                // For example "water" maps to cell 2, so u = 36; a name not listed keeps cell 0.
                int iconU = iconIndex * 18;
                context.method_25290(TYPE_ICONS, iconX, iconY, iconU, 0, iconSize, iconSize, 342, 18);
                int textX = iconX + iconSize + 5;
                int textY = y + (height - 8) / 2;
                context.method_51433(field_22793, displayText, textX, textY, 0xFFFFFFFF, true);
            }
        }
    }

    /**
     * Half-open test: x counts from x up to x + width - 1, so a 20-pixel button at x = 95 covers
     * 95 to 114 and 115 is outside.
     */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Handles clicks in a fixed priority order and returns true once one is consumed:
     * outside-panel swallow, widgets via super, scrollbar thumbs and tracks, dropdown headers,
     * list rows, closing an open list, the hide popup, the Toggle button, card slots, the page and
     * Close buttons, then super again. An earlier branch that matches prevents any later one from
     * seeing the click.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks outside the panel, other than on the open filter popup, are swallowed with no
        // effect. The bounds are inclusive, so x = screenX + 280 still counts as inside.
        boolean isWithinScreenBounds = (mouseX >= screenX && mouseX <= screenX + SCREEN_WIDTH && mouseY >= screenY && mouseY <= screenY + SCREEN_HEIGHT);
        // The title strip is 200 pixels wide, centred on the window rather than on the panel, and
        // 20 pixels tall from the panel's top.
        boolean isInTitleArea = (mouseY >= screenY && mouseY <= screenY + 20 && mouseX >= this.field_22789 / 2 - 100 && mouseX <= this.field_22789 / 2 + 100);
        boolean isInFilterPopup = filterDropdownOpen && isMouseOver((int) mouseX, (int) mouseY, toggleButtonX, toggleButtonY - 40, 150, 40);
        if (!isWithinScreenBounds && !isInTitleArea && !isInFilterPopup) {
            return true;
        }
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        int dropdownWidth = 110;
        int dropdownHeight = 20;
        int spacing = 20;

        // Total width 240 gives startX = screenX + 20 and a type header at screenX + 150, the same
        // positions drawDropdownMenus draws them at.
        int totalWidth = (dropdownWidth * 2) + spacing;
        int startX = screenX + (SCREEN_WIDTH - totalWidth) / 2;

        int genDropdownX = startX;
        int genDropdownY = screenY + 40;

        int typeDropdownX = startX + dropdownWidth + spacing;
        int typeDropdownY = screenY + 40;

        // The track is the full height of the visible rows at the list's right edge. A click on
        // the thumb starts a drag from the current offset; a click elsewhere on the track jumps
        // straight to the matching offset.
        if (generationDropdownOpen && CardBinderItem.CARD_GENERATIONS.length > MAX_DROPDOWN_ITEMS) {
            int visibleItems = Math.min(CardBinderItem.CARD_GENERATIONS.length + 1, MAX_DROPDOWN_ITEMS);
            int scrollbarHeight = visibleItems * DROPDOWN_ITEM_HEIGHT;
            int scrollbarX = genDropdownX + dropdownWidth - SCROLLBAR_WIDTH;
            int scrollbarY = genDropdownY + dropdownHeight;
            boolean onScrollbar = isMouseOver((int)mouseX, (int)mouseY, scrollbarX, scrollbarY, SCROLLBAR_WIDTH, scrollbarHeight);
            if (onScrollbar) {
                // Thumb height follows the visible share of the rows but never drops below 20
                // pixels; the generation list counts its extra "all" row, hence the + 1.
                float contentRatio = (float)MAX_DROPDOWN_ITEMS / (CardBinderItem.CARD_GENERATIONS.length + 1);
                int thumbHeight = Math.max(20, (int)(contentRatio * scrollbarHeight));
                int maxScrollOffset = CardBinderItem.CARD_GENERATIONS.length - MAX_DROPDOWN_ITEMS + 1;
                float scrollRatio = (float)generationScrollOffset / maxScrollOffset;
                int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollRatio);
                boolean onThumb = isMouseOver((int)mouseX, (int)mouseY, scrollbarX, thumbY, SCROLLBAR_WIDTH, thumbHeight);
                if (onThumb) {
                    isDraggingGenerationScrollbar = true;
                    scrollDragStartY = (int)mouseY;
                    scrollDragStartOffset = generationScrollOffset;
                    return true;
                } else {
                    // A track click maps its relative height to an offset. For the type list,
                    // clicking 60 pixels into the 120-pixel track gives 0.5 × 13 = 6.5, truncated
                    // to 6.
                    float clickPosition = (float)((int)mouseY - scrollbarY) / scrollbarHeight;
                    generationScrollOffset = Math.max(0, Math.min(maxScrollOffset, (int)(clickPosition * maxScrollOffset)));
                    return true;
                }
            }
        }

        // Uses the same thumb geometry as the drawing code: 6 of 19 rows gives (int)(0.3158 × 120)
        // = 37 pixels, and offset 13 puts the thumb at scrollbarY + 83.
        if (typeDropdownOpen && POKEMON_TYPES.length > MAX_DROPDOWN_ITEMS) {
            int visibleItems = Math.min(POKEMON_TYPES.length, MAX_DROPDOWN_ITEMS);
            int scrollbarHeight = visibleItems * DROPDOWN_ITEM_HEIGHT;
            int scrollbarX = typeDropdownX + dropdownWidth - SCROLLBAR_WIDTH;
            int scrollbarY = typeDropdownY + dropdownHeight;
            boolean onScrollbar = isMouseOver((int)mouseX, (int)mouseY, scrollbarX, scrollbarY, SCROLLBAR_WIDTH, scrollbarHeight);
            if (onScrollbar) {
                float contentRatio = (float)MAX_DROPDOWN_ITEMS / POKEMON_TYPES.length;
                int thumbHeight = Math.max(20, (int)(contentRatio * scrollbarHeight));
                int maxScrollOffset = POKEMON_TYPES.length - MAX_DROPDOWN_ITEMS;
                float scrollRatio = (float)typeScrollOffset / maxScrollOffset;
                int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollRatio);
                boolean onThumb = isMouseOver((int)mouseX, (int)mouseY, scrollbarX, thumbY, SCROLLBAR_WIDTH, thumbHeight);
                if (onThumb) {
                    isDraggingTypeScrollbar = true;
                    scrollDragStartY = (int)mouseY;
                    scrollDragStartOffset = typeScrollOffset;
                    return true;
                } else {
                    float clickPosition = (float)((int)mouseY - scrollbarY) / scrollbarHeight;
                    typeScrollOffset = Math.max(0, Math.min(maxScrollOffset, (int)(clickPosition * maxScrollOffset)));
                    return true;
                }
            }
        }

        // A header click toggles its own list, closes the other list and the popup, and resets the
        // list's scroll to the top.
        boolean genHeaderHovered = isMouseOver((int) mouseX, (int) mouseY, genDropdownX, genDropdownY, dropdownWidth, dropdownHeight);
        boolean typeHeaderHovered = isMouseOver((int) mouseX, (int) mouseY, typeDropdownX, typeDropdownY, dropdownWidth, dropdownHeight);
        if (genHeaderHovered) {
            generationDropdownOpen = !generationDropdownOpen;
            typeDropdownOpen = false;
            filterDropdownOpen = false;
            generationScrollOffset = 0;
            return true;
        } else if (typeHeaderHovered) {
            typeDropdownOpen = !typeDropdownOpen;
            generationDropdownOpen = false;
            filterDropdownOpen = false;
            typeScrollOffset = 0;
            return true;
        }
        // Rows are tested only across dropdownWidth - SCROLLBAR_WIDTH, so a click on the scrollbar
        // column never selects a row. Row 0 after scrolling means "all"; any other row index k
        // selects CARD_GENERATIONS[k - 1], and k may reach the array length because of the extra
        // row.
        if (generationDropdownOpen) {
            int visibleItems = Math.min(CardBinderItem.CARD_GENERATIONS.length + 1, MAX_DROPDOWN_ITEMS);
            for (int i = 0; i < visibleItems; i++) {
                int itemIndex = i + generationScrollOffset;
                if (itemIndex > CardBinderItem.CARD_GENERATIONS.length) break;
                int itemY = genDropdownY + dropdownHeight + i * 20;
                if (isMouseOver((int)mouseX, (int)mouseY, genDropdownX, itemY, dropdownWidth - SCROLLBAR_WIDTH, 20)) {
                    if (itemIndex == 0) {
                        selectedGeneration = "all";
                    } else {
                        selectedGeneration = CardBinderItem.CARD_GENERATIONS[itemIndex - 1];
                    }
                    // updateFilteredCards also resets the page and saves the state, so setting
                    // currentPage here is not what keeps it at 0.
                    generationDropdownOpen = false;
                    currentPage = 0;
                    updateFilteredCards();
                    return true;
                }
            }
        }
        // Choosing a type clears the selected card. "all", or any type while a hide flag is set,
        // goes through updateFilteredCards. Otherwise a concrete type rebuilds from the
        // generation's cards, and filterCardsByType then replaces and sorts the list.
        if (typeDropdownOpen) {
            int visibleItems = Math.min(POKEMON_TYPES.length, MAX_DROPDOWN_ITEMS);
            for (int i = 0; i < visibleItems; i++) {
                int itemIndex = i + typeScrollOffset;
                if (itemIndex >= POKEMON_TYPES.length) break;
                String type = POKEMON_TYPES[itemIndex];
                int itemY = typeDropdownY + dropdownHeight + i * 20;
                boolean itemHovered = isMouseOver((int)mouseX, (int)mouseY, typeDropdownX, itemY, dropdownWidth - SCROLLBAR_WIDTH, 20);
                if (itemHovered) {
                    selectedType = type;
                    typeDropdownOpen = false;
                    currentPage = 0;
                    selectedCard = null;
                    if (selectedType.equals("all") || hideLockedCards || hideUnlockedCards) {
                        updateFilteredCards();
                    } else {
                        if (selectedGeneration.equals("all")) {
                            List<String> allCards = new ArrayList<>();
                            for (String gen : CardBinderItem.CARD_GENERATIONS) {
                                List<String> cardsInGeneration = cardsByGeneration.get(gen);
                                if (cardsInGeneration != null) {
                                    allCards.addAll(cardsInGeneration);
                                }
                            }
                            currentCards = allCards;
                        } else {
                            currentCards = cardsByGeneration.get(selectedGeneration);
                            if (currentCards == null) {
                                currentCards = new ArrayList<>();
                            }
                        }
                        // filterCardsByType reads currentCards, so this branch must have placed
                        // the unfiltered list there first.
                        filterCardsByType();
                    }
                    return true;
                }
            }
        }
        // A click that missed both the header and the rows of an open list closes it but is not
        // consumed, so it goes on to the checks below.
        if (generationDropdownOpen || typeDropdownOpen) {
            generationDropdownOpen = false;
            typeDropdownOpen = false;
        }
        // Each option flips its flag and rebuilds the list, which resets the page. A click outside
        // both the popup and the Toggle button closes the popup and is consumed; a click on Toggle
        // falls through to the branch below, which closes it.
        if (filterDropdownOpen) {
            int filterDropdownWidth = 150;
            int filterDropdownHeight = 40;
            int dropdownX = toggleButtonX;
            int dropdownY = toggleButtonY - filterDropdownHeight;
            int option1Y = dropdownY;
            if (isMouseOver((int) mouseX, (int) mouseY, dropdownX, option1Y, filterDropdownWidth, 20)) {
                hideLockedCards = !hideLockedCards;
                updateFilteredCards();
                return true;
            }
            int option2Y = dropdownY + 20;
            if (isMouseOver((int) mouseX, (int) mouseY, dropdownX, option2Y, filterDropdownWidth, 20)) {
                hideUnlockedCards = !hideUnlockedCards;
                updateFilteredCards();
                return true;
            }
            if (!isMouseOver((int) mouseX, (int) mouseY, dropdownX, dropdownY, filterDropdownWidth, filterDropdownHeight) &&
                    !isMouseOver((int) mouseX, (int) mouseY, toggleButtonX, toggleButtonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                filterDropdownOpen = false;
                return true;
            }
        }
        if (isMouseOver((int) mouseX, (int) mouseY, toggleButtonX, toggleButtonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            filterDropdownOpen = !filterDropdownOpen;
            generationDropdownOpen = false;
            typeDropdownOpen = false;
            return true;
        }
        // A first click on an owned card selects it, and a second click on the selected card opens
        // it in TradingCardScreen. Locked cards can be selected but never opened. The column and
        // row steps use CARD_SPACING, as in method_25394, so clicks match the drawn slots.
        int cardsPerPage = 10;
        int startIndex = currentPage * cardsPerPage;
        int endIndex = Math.min(startIndex + cardsPerPage, currentCards.size());
        for (int i = startIndex; i < endIndex; i++) {
            String cardId = currentCards.get(i);
            int cardIndex = i - startIndex;
            int row = cardIndex / CARDS_PER_ROW;
            int col = cardIndex % CARDS_PER_ROW;
            int cardX = cardAreaX + col * (CARD_THUMB_WIDTH + CARD_SPACING);
            int cardY = cardAreaY + row * (CARD_THUMB_HEIGHT + CARD_SPACING);
            if (mouseX >= cardX && mouseX < cardX + CARD_THUMB_WIDTH &&
                    mouseY >= cardY && mouseY < cardY + CARD_THUMB_HEIGHT) {

                filterDropdownOpen = false;
                generationDropdownOpen = false;
                typeDropdownOpen = false;
                // Ownership uses the live count when a player exists, so a card gained since the
                // screen opened can be opened even if ownedCards still marks it locked.
                boolean owned = ownedCards.getOrDefault(cardId, false);

                class_746 currentPlayer = class_310.method_1551().field_1724;
                if (currentPlayer != null) {
                    int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
                    owned = count > 0;
                }

                if (owned) {
                    if (cardId.equals(selectedCard)) {
                        viewCard(cardId);
                    } else {
                        selectedCard = cardId;
                    }
                } else {
                    selectedCard = cardId;
                }

                return true;
            }
        }
        // These flags come from the last render. When the widgets added in method_25426 do not
        // consume the click, this branch moves by one page; next is limited by the page count
        // computed here.
        if (prevButtonHovered) {
            if (currentPage > 0) {
                currentPage--;
            }
            return true;
        }
        if (nextButtonHovered) {
            int maxPages = (int) Math.ceil((double) currentCards.size() / 10);
            if (currentPage < maxPages - 1) {
                currentPage++;
            }
            return true;
        }
        // Saves the state before closing, because setting the client's screen to null replaces
        // this screen.
        if (backButtonHovered) {
            CardScreenState.getInstance().saveState(
                    selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
            class_310.method_1551().method_1507(null);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Switches to one generation's cached list without type filtering, sorting or hide filters,
     * and clears the page and selection. It does not save to CardScreenState.
     */
    private void selectGeneration(String generation) {
        selectedGeneration = generation;
        currentCards = cardsByGeneration.get(generation);
        if (currentCards == null) {
            currentCards = new ArrayList<>();
        }
        currentPage = 0;
        selectedCard = null;
    }

    /**
     * Saves the filters and page first so that the binder can be reopened on the same view, then
     * makes a TradingCardScreen for the card the current screen.
     */
    private void viewCard(String cardId) {
        CardScreenState.getInstance().saveState(
                selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
        class_310 client = class_310.method_1551();
        client.method_1507(new TradingCardScreen(cardId));
    }

    /**
     * Draws one card thumbnail with its number, copy count, lock icon and selection outline. The
     * texture name drops "_card" from the id and lowercases it, so "foo_card" loads
     * textures/gui/cards/foo_view.png. Locked cards get a second, darkened pass, and
     * checkDropdownOverlap yields the rectangle of any open menu over the slot, which the darkened
     * pass, the lock icon and the labels leave out.
     */
    private void drawCardThumbnail(class_332 context, String cardId, int x, int y, boolean selected) {
        String cardBaseName = cardId.replace("_card", "").toLowerCase(Locale.ROOT);
        class_2960 cardTexture = class_2960.method_60655("trading_card",
                "textures/gui/cards/" + cardBaseName + "_view.png");
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        boolean owned = ownedCards.getOrDefault(cardId, false);

        class_746 currentPlayer = class_310.method_1551().field_1724;
        if (currentPlayer != null) {
            int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
            owned = count > 0;
        }
        // Null when no open menu or popup intersects this slot; otherwise [left, top, right,
        // bottom] of the covered part in screen coordinates.
        int[] overlap = checkDropdownOverlap(x, y, CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
        RenderSystem.setShaderTexture(0, cardTexture);
        context.method_25290(cardTexture, x, y, 0, 0, CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT,
                CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
        if (!owned) {
            // The second pass is tinted to 25% brightness at 75% alpha over the full-colour draw,
            // which gives locked cards their dim look. The colour is reset to white afterwards, or
            // every later draw in the frame would stay tinted.
            RenderSystem.setShaderColor(0.25f, 0.25f, 0.25f, 0.75f);
            if (overlap == null) {
                context.method_25290(cardTexture, x, y, 0, 0, CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT,
                        CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
            } else {
                // With an overlap, only the parts around it are redrawn: a band above it, a band
                // below, then strips left and right within the overlap's height. Texture offsets
                // equal the screen offset from the card's corner because the texture is drawn at
                // its own 29 × 40 size.
                if (y < overlap[1]) {
                    int topHeight = Math.min(overlap[1] - y, CARD_THUMB_HEIGHT);
                    context.method_25290(cardTexture, x, y, 0, 0, CARD_THUMB_WIDTH, topHeight,
                            CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
                }
                // For example with overlap rows y + 10 to y + 30, the bottom band starts at screen
                // y + 30, is 10 pixels tall and reads texture rows 30 to 39.
                if (y + CARD_THUMB_HEIGHT > overlap[3]) {
                    int bottomHeight = Math.min(y + CARD_THUMB_HEIGHT - overlap[3], CARD_THUMB_HEIGHT);
                    int textureY = CARD_THUMB_HEIGHT - bottomHeight;
                    context.method_25290(cardTexture, x, overlap[3], 0, textureY, CARD_THUMB_WIDTH, bottomHeight,
                            CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
                }
                if (x < overlap[0]) {
                    int leftWidth = Math.min(overlap[0] - x, CARD_THUMB_WIDTH);
                    int startY = Math.max(y, overlap[1]);
                    int endY = Math.min(y + CARD_THUMB_HEIGHT, overlap[3]);
                    int height = endY - startY;
                    if (height > 0) {
                        int textureY = startY - y;
                        context.method_25290(cardTexture, x, startY, 0, textureY, leftWidth, height,
                                CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
                    }
                }
                if (x + CARD_THUMB_WIDTH > overlap[2]) {
                    int rightWidth = Math.min(x + CARD_THUMB_WIDTH - overlap[2], CARD_THUMB_WIDTH);
                    int textureX = CARD_THUMB_WIDTH - rightWidth;
                    int startY = Math.max(y, overlap[1]);
                    int endY = Math.min(y + CARD_THUMB_HEIGHT, overlap[3]);
                    int height = endY - startY;
                    if (height > 0) {
                        int textureY = startY - y;
                        context.method_25290(cardTexture, overlap[2], startY, textureX, textureY, rightWidth, height,
                                CARD_THUMB_WIDTH, CARD_THUMB_HEIGHT);
                    }
                }
            }
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        if (selected) {
            drawCustomBorder(context, cardTexture, x, y, 0xFFFFD700);
        }
        // The three should-draw flags start true and are never changed below; only the overlap
        // variables are filled in when a label or the lock icon would meet the covered rectangle.
        boolean shouldDrawPokedexNumber = true;
        int[] pokedexOverlap = null;
        boolean shouldDrawCount = true;
        int[] countOverlap = null;
        boolean shouldDrawLockIcon = true;
        int[] lockOverlap = null;
        if (overlap != null) {
            int pokedexNumber = CardRegistry.getPokedexNumber(cardId);
            // Numbers and counts are shown only on owned cards, and only a positive Pokédex number
            // gets a "#" label.
            if (pokedexNumber > 0 && owned) {
                String pokedexText = "#" + pokedexNumber;
                int textWidth = field_22793.method_1727(pokedexText);
                int textX = x + (CARD_THUMB_WIDTH - textWidth) / 2;
                // The number sits 3 pixels above the card and the count 4 pixels above its bottom
                // edge; the overlap tests assume about 9 and 10 pixels of text height.
                int textY = y - 3;
                if (textX < overlap[2] && textX + textWidth > overlap[0] &&
                        textY < overlap[3] && textY + 9 > overlap[1]) {
                    pokedexOverlap = overlap;
                }
            }
            if (owned && currentPlayer != null) {
                int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
                if (count > 0) {
                    String countText = "x" + count;
                    int countWidth = field_22793.method_1727(countText);
                    int countX = x + (CARD_THUMB_WIDTH - countWidth) / 2;
                    int countY = y + CARD_THUMB_HEIGHT - 4;
                    if (countX < overlap[2] && countX + countWidth > overlap[0] &&
                            countY < overlap[3] && countY + 10 > overlap[1]) {
                        countOverlap = overlap;
                    }
                }
            }
            if (!owned) {
                // The lock icon is 24 × 24 and centred, so it sits at x + 2, y + 8 inside a 29 ×
                // 40 thumbnail; the drawing code below uses those same offsets.
                int lockX = x + 2;
                int lockY = y + 8;
                int lockWidth = 24;
                int lockHeight = 24;
                if (lockX < overlap[2] && lockX + lockWidth > overlap[0] &&
                        lockY < overlap[3] && lockY + lockHeight > overlap[1]) {
                    lockOverlap = overlap;
                }
            }
        }
        if (shouldDrawPokedexNumber) {
            int pokedexNumber = CardRegistry.getPokedexNumber(cardId);
            if (pokedexNumber > 0 && owned) {
                String pokedexText = "#" + pokedexNumber;
                int textWidth = field_22793.method_1727(pokedexText);
                int textX = x + (CARD_THUMB_WIDTH - textWidth) / 2;
                int textY = y - 3;
                drawTextRespectingDropdowns(context, pokedexText, textX, textY, 0xFFFFFFFF, pokedexOverlap);
            }
        }
        if (owned) {
            if (currentPlayer != null && shouldDrawCount) {
                int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
                if (count > 0) {
                    String countText = "x" + count;
                    int countWidth = field_22793.method_1727(countText);
                    int countX = x + (CARD_THUMB_WIDTH - countWidth) / 2;
                    int countY = y + CARD_THUMB_HEIGHT - 4;
                    // The colour has no alpha byte, unlike the 0xFFFFFFFF used for the number.
                    drawTextRespectingDropdowns(context, countText, countX, countY, 0xFFFF00, countOverlap);
                }
            }
        } else {
            if (shouldDrawLockIcon) {
                RenderSystem.setShaderTexture(0, LOCK_ICON);
                RenderSystem.enableBlend();
                int lockWidth = 24;
                int lockHeight = 24;
                int lockX = x + (CARD_THUMB_WIDTH - lockWidth) / 2;
                int lockY = y + (CARD_THUMB_HEIGHT - lockHeight) / 2;
                // The lock icon is split the same way as the darkened card: top and bottom bands,
                // then left and right strips within the overlap's rows, so nothing of it is
                // painted inside the covered rectangle.
                if (overlap == null) {
                    context.method_25290(LOCK_ICON, lockX, lockY, 0, 0, lockWidth, lockHeight,
                            lockWidth, lockHeight);
                } else {
                    if (lockY < overlap[1]) {
                        int topHeight = Math.min(overlap[1] - lockY, lockHeight);
                        context.method_25290(LOCK_ICON, lockX, lockY, 0, 0, lockWidth, topHeight,
                                lockWidth, lockHeight);
                    }
                    if (lockY + lockHeight > overlap[3]) {
                        int bottomHeight = Math.min(lockY + lockHeight - overlap[3], lockHeight);
                        int textureY = lockHeight - bottomHeight;
                        context.method_25290(LOCK_ICON, lockX, overlap[3], 0, textureY, lockWidth, bottomHeight,
                                lockWidth, lockHeight);
                    }
                    int middleStartY = Math.max(lockY, overlap[1]);
                    int middleEndY = Math.min(lockY + lockHeight, overlap[3]);
                    int middleHeight = middleEndY - middleStartY;
                    if (middleHeight > 0) {
                        if (lockX < overlap[0]) {
                            int leftWidth = Math.min(overlap[0] - lockX, lockWidth);
                            int textureY = middleStartY - lockY;
                            context.method_25290(LOCK_ICON, lockX, middleStartY, 0, textureY, leftWidth, middleHeight,
                                    lockWidth, lockHeight);
                        }
                        if (lockX + lockWidth > overlap[2]) {
                            int rightWidth = Math.min(lockX + lockWidth - overlap[2], lockWidth);
                            int textureX = lockWidth - rightWidth;
                            int textureY = middleStartY - lockY;
                            context.method_25290(LOCK_ICON, overlap[2], middleStartY, textureX, textureY, rightWidth, middleHeight,
                                    lockWidth, lockHeight);
                        }
                    }
                }
                RenderSystem.disableBlend();
            }
        }
        RenderSystem.disableBlend();
    }

    /**
     * Rectangle intersection test with exclusive right and bottom edges, used per character by
     * drawTextRespectingDropdowns.
     */
    private boolean isCharacterOverlappingDropdown(int charX, int charWidth, int textY, int textHeight, int[] overlap) {
        return (charX + charWidth > overlap[0] &&
                charX < overlap[2] &&
                textY + textHeight > overlap[1] &&
                textY < overlap[3]);
    }

    /**
     * Draws the text whole when there is no overlap. Otherwise each character is measured and
     * placed at the width of the prefix before it, and any glyph whose box meets the overlap is
     * left out, so text can be cut off cleanly at a menu edge. For example "x12" with the overlap
     * over the "1" draws only "x" and "2".
     */
    private void drawTextRespectingDropdowns(class_332 context, String text, int x, int y, int color, int[] overlap) {
        if (overlap == null) {
            context.method_51433(field_22793, text, x, y, color, true);
        } else {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                int charWidth = field_22793.method_1727(String.valueOf(c));
                int charX = x + field_22793.method_1727(text.substring(0, i));
                if (!isCharacterOverlappingDropdown(charX, charWidth, y, 9, overlap)) {
                    context.method_51433(field_22793, String.valueOf(c), charX, y, color, true);
                }
            }
        }
    }

    /**
     * Outlines the thumbnail one pixel outside its edges, drawing each edge pixel only where
     * isPixelVisible is true for the adjacent thumbnail pixel. Since that test skips 2 × 2
     * corners, the top and bottom lines run from x + 2 to x + 26 and the sides from y + 2 to y +
     * 37, leaving the corners open.
     */
    private void drawCustomBorder(class_332 context, class_2960 texture, int x, int y, int color) {
        for (int i = 0; i < CARD_THUMB_WIDTH; i++) {
            if (isPixelVisible(texture, i, 0)) {
                context.method_25294(x + i, y - 1, x + i + 1, y, color);
            }
        }
        for (int i = 0; i < CARD_THUMB_WIDTH; i++) {
            if (isPixelVisible(texture, i, CARD_THUMB_HEIGHT - 1)) {
                context.method_25294(x + i, y + CARD_THUMB_HEIGHT, x + i + 1, y + CARD_THUMB_HEIGHT + 1, color);
            }
        }
        for (int j = 0; j < CARD_THUMB_HEIGHT; j++) {
            if (isPixelVisible(texture, 0, j)) {
                context.method_25294(x - 1, y + j, x, y + j + 1, color);
            }
        }
        for (int j = 0; j < CARD_THUMB_HEIGHT; j++) {
            if (isPixelVisible(texture, CARD_THUMB_WIDTH - 1, j)) {
                context.method_25294(x + CARD_THUMB_WIDTH, y + j, x + CARD_THUMB_WIDTH + 1, y + j + 1, color);
            }
        }
    }

    /**
     * Shades each pixel that isPixelVisible accepts with a translucent black and writes a grey "?"
     * centred on the thumbnail, using the font's line height to centre it vertically.
     */
    private void drawQuestionMarkOverlay(class_332 context, class_2960 texture, int x, int y) {
        for (int i = 0; i < CARD_THUMB_WIDTH; i++) {
            for (int j = 0; j < CARD_THUMB_HEIGHT; j++) {
                if (isPixelVisible(texture, i, j)) {
                    context.method_25294(x + i, y + j, x + i + 1, y + j + 1, 0x88000000);
                }
            }
        }
        String lockText = "?";
        int lockWidth = field_22793.method_1727(lockText);
        int lockX = x + (CARD_THUMB_WIDTH - lockWidth) / 2;
        int lockY = y + CARD_THUMB_HEIGHT / 2 - field_22793.field_2000 / 2;
        context.method_51433(field_22793, lockText, lockX, lockY, 0xFFAAAAAA, true);
    }

    /**
     * The texture is not sampled; the result depends only on x and y. It is true inside the
     * thumbnail except for the 2 x 2 corner squares, and false everywhere else.
     */
    private boolean isPixelVisible(class_2960 texture, int x, int y) {
        int padding = 2;
        boolean isInThumbnail = (x >= 0 && x < CARD_THUMB_WIDTH &&
                y >= 0 && y < CARD_THUMB_HEIGHT);
        boolean isInCorner = (x < padding && y < padding) ||
                (x >= CARD_THUMB_WIDTH - padding && y < padding) ||
                (x < padding && y >= CARD_THUMB_HEIGHT - padding) ||
                (x >= CARD_THUMB_WIDTH - padding && y >= CARD_THUMB_HEIGHT - padding);
        return isInThumbnail && !isInCorner;
    }

    /**
     * Draws a square head from a 64 × 64 skin texture: the 8 × 8 face region at (8, 8) first, then
     * the 8 × 8 region at (40, 8) scaled over it, the standard skin layout's face and its overlay
     * layer. Blending is enabled so the overlay's transparent pixels show the face below.
     */
    private void drawPlayerFace(class_332 context, class_2960 playerSkin, int x, int y, int size) {
        RenderSystem.enableBlend();

        RenderSystem.setShaderTexture(0, playerSkin);
        context.method_25293(playerSkin, x, y, size, size, 8, 8, 8, 8, 64, 64);

        context.method_25293(playerSkin, x, y, size, size, 40, 8, 8, 8, 64, 64);

        RenderSystem.disableBlend();
    }

    /**
     * Does nothing unless the player holds at least one copy by live count or, without a player,
     * by the cached flag. It then takes at most one inventory stack entry of the card's item and,
     * only if something was taken, calls CardCollectionManager.removeCard; if that returns true,
     * the cache is updated and a chat message reports the new count.
     */
    private void depositCard(String cardId) {

        boolean owned = ownedCards.getOrDefault(cardId, false);
        class_746 currentPlayer = class_310.method_1551().field_1724;
        if (currentPlayer != null) {
            int count = CardCollectionManager.getCardCount(currentPlayer, cardId);
            owned = count > 0;
        }
        if (!owned) {
            return;
        }
        if (currentPlayer != null) {
            TradingCardItem cardItem = Trading_card.TRADING_CARDS.get(cardId);
            if (cardItem != null) {
                int removedCount = currentPlayer.method_31548().method_29280(
                        stack -> stack.method_7909() == cardItem,
                        1,
                        currentPlayer.method_31548()
                );
                if (removedCount > 0) {
                    if (CardCollectionManager.removeCard(currentPlayer.method_5667(), cardId)) {
                        int newCount = CardCollectionManager.getCardCount(currentPlayer.method_5667(), cardId);
                        // The cached flag is cleared only when the count reaches zero or below, so
                        // the card shows as locked on the next render.
                        if (newCount <= 0) {
                            ownedCards.put(cardId, false);
                        }
                        int updatedCount = CardCollectionManager.getCardCount(currentPlayer.method_5667(), cardId);
                        String formattedName = CardRegistry.getCardName(cardId);

                        // A resulting count of exactly 1 gives the "Card unlocked" message; any
                        // other count, 0 included, gives the "You now have" message.
                        if (updatedCount == 1) {
                            currentPlayer.method_7353(class_2561.method_43470("Card unlocked: " + formattedName), false);
                        } else {
                            currentPlayer.method_7353(class_2561.method_43470(
                                    "You now have " + updatedCount + "x " + formattedName + " in your collection."), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the cards of currentCards whose registry type equals selectedType, replacing the
     * list with a new one, and re-sorts it. Calling it with selectedType "all" would keep nothing,
     * so callers only use it for a concrete type.
     */
    private void filterCardsByType() {
        List<String> filteredCards = new ArrayList<>();
        for (String cardId : currentCards) {
            String cardType = CardRegistry.getCardType(cardId);
            if (cardType.equals(selectedType)) {
                filteredCards.add(cardId);
            }
        }
        currentCards = filteredCards;
        sortCards();
    }

    /**
     * Draws both dropdown headers, and whichever list is open below them with rows, counts and a
     * scrollbar. Generation rows show a count of cards of the selected type per generation, and
     * the "Gen: All" row sums those counts. Only the type branch returns early, so once both lists
     * are open, both are drawn.
     */
    private void drawDropdownMenus(class_332 context, int mouseX, int mouseY) {
        int dropdownWidth = 110;
        int dropdownHeight = 20;
        int spacing = 20;

        // Center the dropdowns horizontally with a 20px gap
        int genDropdownX = screenX + 20;
        int genDropdownY = screenY + 40;

        int typeDropdownX = screenX + SCREEN_WIDTH - 20 - dropdownWidth;
        int typeDropdownY = screenY + 40;

        // The header shows "Gen: All" or a Roman numeral, for example "3" becomes "Gen: III".
        String displayGen = selectedGeneration.equals("all") ? "All" :
                toRomanNumeral(Integer.parseInt(selectedGeneration));
        String displayType = selectedType.equals("all") ? "All Types" :
                selectedType.substring(0, 1).toUpperCase() + selectedType.substring(1);

        boolean genHovered = isMouseOver(mouseX, mouseY, genDropdownX, genDropdownY, dropdownWidth, dropdownHeight);
        drawDropdownButton(context, genDropdownX, genDropdownY, dropdownWidth, dropdownHeight,
                "Gen: " + displayGen, genHovered);

        boolean typeHovered = isMouseOver(mouseX, mouseY, typeDropdownX, typeDropdownY, dropdownWidth, dropdownHeight);
        drawDropdownButton(context, typeDropdownX, typeDropdownY, dropdownWidth, dropdownHeight,
                displayType, typeHovered);
        if (generationDropdownOpen) {
            int visibleItems = Math.min(CardBinderItem.CARD_GENERATIONS.length + 1, MAX_DROPDOWN_ITEMS);
            context.method_25294(
                    genDropdownX,
                    genDropdownY + dropdownHeight,
                    genDropdownX + dropdownWidth,
                    genDropdownY + dropdownHeight + visibleItems * 20,
                    0xFF222222
            );
            for (int i = 0; i < visibleItems; i++) {
                int itemIndex = i + generationScrollOffset;
                boolean isAllOption = itemIndex == 0;
                // Stops once the row would be past the last generation, so a short list leaves the
                // remaining background rows blank.
                if (!isAllOption && itemIndex - 1 >= CardBinderItem.CARD_GENERATIONS.length) break;

                int itemY = genDropdownY + dropdownHeight + i * 20;
                boolean itemHovered = isMouseOver(mouseX, mouseY, genDropdownX, itemY, dropdownWidth - SCROLLBAR_WIDTH, 20);
                int bgColor = itemHovered ? 0xFF555555 : 0xFF333333;
                context.method_25294(genDropdownX, itemY, genDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 20, bgColor);
                context.method_25294(genDropdownX, itemY, genDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 1, 0xFF555555);
                context.method_25294(genDropdownX, itemY, genDropdownX + 1, itemY + 20, 0xFF555555);
                context.method_25294(genDropdownX, itemY + 20 - 1, genDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 20, 0xFF555555);
                if (isAllOption) {
                    context.method_51433(field_22793, "Gen: All", genDropdownX + 5, itemY + 6, 0xFFFFFFFF, true);
                    int totalCardCount = 0;
                    for (String gen : CardBinderItem.CARD_GENERATIONS) {
                        totalCardCount += countCardsByTypeAndGeneration(selectedType, gen);
                    }
                    String countText = "(" + totalCardCount + ")";
                    int countWidth = field_22793.method_1727(countText);
                    context.method_51433(field_22793, countText, genDropdownX + dropdownWidth - SCROLLBAR_WIDTH - countWidth - 5, itemY + 6, 0xFFAAAAAA, true);
                } else {
                    String gen = CardBinderItem.CARD_GENERATIONS[itemIndex - 1];
                    String text = "Gen: " + toRomanNumeral(Integer.parseInt(gen));
                    context.method_51433(field_22793, text, genDropdownX + 5, itemY + 6, 0xFFFFFFFF, true);
                    int cardCount = countCardsByTypeAndGeneration(selectedType, gen);
                    String countText = "(" + cardCount + ")";
                    int countWidth = field_22793.method_1727(countText);
                    context.method_51433(field_22793, countText, genDropdownX + dropdownWidth - SCROLLBAR_WIDTH - countWidth - 5, itemY + 6, 0xFFAAAAAA, true);
                }
            }
            // The scrollbar only appears once the list, "all" row included, has more than six
            // rows; maxScrollOffset there is length + 1 - 6, which is the same number the click
            // and scroll handlers compute as length - 6 + 1.
            if (CardBinderItem.CARD_GENERATIONS.length + 1 > MAX_DROPDOWN_ITEMS) {
                int scrollbarHeight = visibleItems * DROPDOWN_ITEM_HEIGHT;
                int scrollbarX = genDropdownX + dropdownWidth - SCROLLBAR_WIDTH;
                int scrollbarY = genDropdownY + dropdownHeight;
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0x99333333);
                float contentRatio = (float)MAX_DROPDOWN_ITEMS / (CardBinderItem.CARD_GENERATIONS.length + 1);
                int thumbHeight = Math.max(20, (int)(contentRatio * scrollbarHeight));
                int maxScrollOffset = CardBinderItem.CARD_GENERATIONS.length + 1 - MAX_DROPDOWN_ITEMS;
                float scrollRatio = (float)generationScrollOffset / maxScrollOffset;
                int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollRatio);
                context.method_25294(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xCCAAAAAA);
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + 1, 0xFF555555);
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + 1, scrollbarY + scrollbarHeight, 0xFF555555);
                context.method_25294(scrollbarX, scrollbarY + scrollbarHeight - 1, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0xFF555555);
                context.method_25294(scrollbarX + SCROLLBAR_WIDTH - 1, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0xFF555555);
            }
        }
        if (typeDropdownOpen) {
            int visibleItems = Math.min(POKEMON_TYPES.length, MAX_DROPDOWN_ITEMS);
            context.method_25294(
                    typeDropdownX,
                    typeDropdownY + dropdownHeight,
                    typeDropdownX + dropdownWidth,
                    typeDropdownY + dropdownHeight + visibleItems * 20,
                    0xFF222222
            );
            for (int i = 0; i < visibleItems; i++) {
                int itemIndex = i + typeScrollOffset;
                if (itemIndex >= POKEMON_TYPES.length) break;

                String type = POKEMON_TYPES[itemIndex];
                int itemY = typeDropdownY + dropdownHeight + i * 20;
                boolean itemHovered = isMouseOver(mouseX, mouseY, typeDropdownX, itemY, dropdownWidth - SCROLLBAR_WIDTH, 20);
                int bgColor = itemHovered ? 0xFF555555 : 0xFF333333;
                context.method_25294(typeDropdownX, itemY, typeDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 20, bgColor);
                context.method_25294(typeDropdownX, itemY, typeDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 1, 0xFF555555);
                context.method_25294(typeDropdownX, itemY, typeDropdownX + 1, itemY + 20, 0xFF555555);
                context.method_25294(typeDropdownX, itemY + 20 - 1, typeDropdownX + dropdownWidth - SCROLLBAR_WIDTH, itemY + 20, 0xFF555555);
                // Type rows show their icon and capitalised name; the "all" row uses cell 18 and
                // the label "All Types".
                if (!type.equals("all")) {
                    int iconSize = 18;
                    int iconX = typeDropdownX + 5;
                    int iconY = itemY + (20 - iconSize) / 2;
                    RenderSystem.setShaderTexture(0, TYPE_ICONS);
                    int iconIndex = 0;
                    switch (type.toLowerCase()) {
                        case "normal": iconIndex = 0; break;
                        case "fire": iconIndex = 1; break;
                        case "water": iconIndex = 2; break;
                        case "grass": iconIndex = 3; break;
                        case "electric": iconIndex = 4; break;
                        case "ice": iconIndex = 5; break;
                        case "fighting": iconIndex = 6; break;
                        case "poison": iconIndex = 7; break;
                        case "ground": iconIndex = 8; break;
                        case "flying": iconIndex = 9; break;
                        case "psychic": iconIndex = 10; break;
                        case "bug": iconIndex = 11; break;
                        case "rock": iconIndex = 12; break;
                        case "ghost": iconIndex = 13; break;
                        case "dragon": iconIndex = 14; break;
                        case "dark": iconIndex = 15; break;
                        case "steel": iconIndex = 16; break;
                        case "fairy": iconIndex = 17; break;
                        case "all types": iconIndex = 18; break;
                        case "all": iconIndex = 18; break;
                    }
                    int iconU = iconIndex * 18;
                    context.method_25290(TYPE_ICONS, iconX, iconY, iconU, 0, iconSize, iconSize, 342, 18);
                    String textName = type.substring(0, 1).toUpperCase() + type.substring(1);
                    int textX = iconX + iconSize + 5;
                    int textY = itemY + 6;
                    context.method_51433(field_22793, textName, textX, textY, 0xFFFFFFFF, true);
                } else {
                    int iconSize = 18;
                    int iconX = typeDropdownX + 5;
                    int iconY = itemY + (20 - iconSize) / 2;
                    RenderSystem.setShaderTexture(0, TYPE_ICONS);
                    int iconU = 18 * 18;
                    context.method_25290(TYPE_ICONS, iconX, iconY, iconU, 0, iconSize, iconSize, 342, 18);
                    int textX = iconX + iconSize + 5;
                    int textY = itemY + 6;
                    context.method_51433(field_22793, "All Types", textX, textY, 0xFFFFFFFF, true);
                }
            }
            if (POKEMON_TYPES.length > MAX_DROPDOWN_ITEMS) {
                int scrollbarHeight = visibleItems * DROPDOWN_ITEM_HEIGHT;
                int scrollbarX = typeDropdownX + dropdownWidth - SCROLLBAR_WIDTH;
                int scrollbarY = typeDropdownY + dropdownHeight;
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0x99333333);
                float contentRatio = (float)MAX_DROPDOWN_ITEMS / POKEMON_TYPES.length;
                int thumbHeight = Math.max(20, (int)(contentRatio * scrollbarHeight));
                int maxScrollOffset = POKEMON_TYPES.length - MAX_DROPDOWN_ITEMS;
                float scrollRatio = (float)typeScrollOffset / maxScrollOffset;
                int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollRatio);
                context.method_25294(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xCCAAAAAA);
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + 1, 0xFF555555);
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + 1, scrollbarY + scrollbarHeight, 0xFF555555);
                context.method_25294(scrollbarX, scrollbarY + scrollbarHeight - 1, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0xFF555555);
                context.method_25294(scrollbarX + SCROLLBAR_WIDTH - 1, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0xFF555555);
            }
            return;
        }
    }

    /**
     * Only 1 to 10 have numerals here; any other number, such as 0 or 11, is returned as its
     * decimal string.
     */
    private String toRomanNumeral(int number) {
        String[] romanNumerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        if (number >= 1 && number <= 10) {
            return romanNumerals[number - 1];
        }
        return String.valueOf(number);
    }

    /**
     * Parses the string first; a non-numeric string is returned unchanged instead of failing,
     * while a numeric one goes through the int overload.
     */
    private String toRomanNumeral(String numberStr) {
        try {
            int number = Integer.parseInt(numberStr);
            return toRomanNumeral(number);
        } catch (NumberFormatException e) {
            return numberStr;
        }
    }

    /**
     * For "all" this returns the total across every generation, not just the selected one; for a
     * concrete type it counts matches only in the selected generation's cached list, so with
     * selectedGeneration "all" it finds no list and returns 0.
     */
    private int countCardsByType(String type) {
        if (type.equals("all")) {
            return getTotalCardCount();
        }
        int count = 0;
        List<String> genCards = cardsByGeneration.get(selectedGeneration);
        if (genCards != null) {
            for (String cardId : genCards) {
                String cardType = CardRegistry.getCardType(cardId);
                if (cardType.equals(type)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * For "all" this returns the generation's list size without reading types; an unknown
     * generation gives 0 in both branches.
     */
    private int countCardsByTypeAndGeneration(String type, String generation) {
        if (type.equals("all")) {
            List<String> genCards = cardsByGeneration.get(generation);
            return genCards != null ? genCards.size() : 0;
        }
        int count = 0;
        List<String> genCards = cardsByGeneration.get(generation);
        if (genCards != null) {
            for (String cardId : genCards) {
                String cardType = CardRegistry.getCardType(cardId);
                if (cardType.equals(type)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sums the sizes of every cached generation list, skipping null lists.
     */
    private int getTotalCardCount() {
        int count = 0;
        for (List<String> cards : cardsByGeneration.values()) {
            if (cards != null) {
                count += cards.size();
            }
        }
        return count;
    }

    /**
     * Highest zero-based page index: 0 cards gives max(0, -1) = 0, 10 cards give 0, and 23 cards
     * give ceil(2.3) - 1 = 2.
     */
    private int getMaxPage() {
        int cardsPerPage = 10;
        return Math.max(0, (int) Math.ceil((double) currentCards.size() / cardsPerPage) - 1);
    }

    /**
     * Calls getMaxPage and ignores its result, so no field is changed.
     */
    private void updateButtonStates() {
        getMaxPage();
    }

    /**
     * Returns false unconditionally.
     */
    public boolean method_25421() {
        return false;
    }

    /**
     * Wheel scrolling over an open list moves its offset by the wheel amount and consumes the
     * event; the hit area is the header plus the visible rows. Subtracting verticalAmount makes a
     * positive amount move toward the top, and the (int) cast truncates toward zero, so from
     * offset 2 an amount of 0.5 gives 1.5 and then 1.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        int dropdownWidth = 110;
        int dropdownHeight = 20;
        int spacing = 20;
        int totalWidth = (dropdownWidth * 2) + spacing;
        int startX = screenX + (SCREEN_WIDTH - totalWidth) / 2;
        int genDropdownX = startX;
        int genDropdownY = screenY + 40;
        int typeDropdownX = startX + dropdownWidth + spacing;
        int typeDropdownY = screenY + 40;
        int genDropdownMenuHeight = Math.min(CardBinderItem.CARD_GENERATIONS.length + 1, MAX_DROPDOWN_ITEMS) * 20;
        int typeDropdownMenuHeight = Math.min(POKEMON_TYPES.length, MAX_DROPDOWN_ITEMS) * 20;
        boolean overGenDropdown = isMouseOver((int)mouseX, (int)mouseY, genDropdownX, genDropdownY, dropdownWidth, dropdownHeight + (generationDropdownOpen ? genDropdownMenuHeight : 0));
        boolean overTypeDropdown = isMouseOver((int)mouseX, (int)mouseY, typeDropdownX, typeDropdownY, dropdownWidth, dropdownHeight + (typeDropdownOpen ? typeDropdownMenuHeight : 0));
        if (generationDropdownOpen && overGenDropdown) {
            // Math.max(0, …) keeps the limit at 0 for lists short enough not to scroll, so the
            // offset cannot go negative through the min below.
            int maxScroll = Math.max(0, CardBinderItem.CARD_GENERATIONS.length - MAX_DROPDOWN_ITEMS + 1);
            generationScrollOffset = Math.max(0, Math.min(maxScroll, (int)(generationScrollOffset - verticalAmount)));
            return true;
        } else if (typeDropdownOpen && overTypeDropdown) {
            int maxScroll = Math.max(0, POKEMON_TYPES.length - MAX_DROPDOWN_ITEMS);
            typeScrollOffset = Math.max(0, Math.min(maxScroll, (int)(typeScrollOffset - verticalAmount)));
            return true;
        }
        return false;
    }

    /**
     * Drag scrolling is relative to where the thumb was grabbed: the pixel distance moved is
     * divided by the 120-pixel track height and scaled by the maximum offset. For the type list a
     * 60-pixel drag from offset 0 gives 0.5 × 13 = 6.5, truncated to 6, then clamped to 0 through
     * 13.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (super.method_25403(mouseX, mouseY, button, deltaX, deltaY)) {
            return true;
        }
        if (isDraggingGenerationScrollbar) {
            int dragDeltaY = (int)mouseY - scrollDragStartY;
            int maxScroll = Math.max(0, CardBinderItem.CARD_GENERATIONS.length - MAX_DROPDOWN_ITEMS + 1);
            float scrollPercentage = dragDeltaY / (float)(MAX_DROPDOWN_ITEMS * DROPDOWN_ITEM_HEIGHT);
            generationScrollOffset = Math.max(0, Math.min(maxScroll, scrollDragStartOffset + (int)(scrollPercentage * maxScroll)));
            return true;
        }
        if (isDraggingTypeScrollbar) {
            int dragDeltaY = (int)mouseY - scrollDragStartY;
            int maxScroll = Math.max(0, POKEMON_TYPES.length - MAX_DROPDOWN_ITEMS);
            float scrollPercentage = dragDeltaY / (float)(MAX_DROPDOWN_ITEMS * DROPDOWN_ITEM_HEIGHT);
            typeScrollOffset = Math.max(0, Math.min(maxScroll, scrollDragStartOffset + (int)(scrollPercentage * maxScroll)));
            return true;
        }
        return false;
    }

    /**
     * Any button release ends a scrollbar drag before the release is passed on to super.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        isDraggingGenerationScrollbar = false;
        isDraggingTypeScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Resets every listed card to not owned, then, only when a player exists, marks each id from
     * the owned map by its live copy count. With no player every listed card stays false, while
     * ids outside the generation lists keep whatever value they had.
     */
    private void refreshCardOwnershipData() {
        Map<String, List<String>> ownedCardsByGeneration = CardCollectionManager.getOwnedCards(class_310.method_1551().field_1724);
        for (List<String> cards : cardsByGeneration.values()) {
            for (String cardId : cards) {
                ownedCards.put(cardId, false);
            }
        }
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            for (Map.Entry<String, List<String>> entry : ownedCardsByGeneration.entrySet()) {
                String generation = entry.getKey();
                List<String> cards = entry.getValue();
                for (String cardId : cards) {
                    int count = CardCollectionManager.getCardCount(player, cardId);
                    ownedCards.put(cardId, count > 0);
                }
            }
        }
    }

    /**
     * Ends with owned cards first and locked ones after, each group in Pokédex order. The first
     * sort only sets an order that the second comparator fully replaces, since the second also
     * compares Pokédex numbers. Ownership uses live counts when a player exists, so each
     * comparison can look up two counts.
     */
    private void sortCards() {
        currentCards.sort(Comparator.comparingInt(CardRegistry::getPokedexNumber));
        currentCards.sort((cardId1, cardId2) -> {
            boolean owned1 = ownedCards.getOrDefault(cardId1, false);
            boolean owned2 = ownedCards.getOrDefault(cardId2, false);
            class_746 currentPlayer = class_310.method_1551().field_1724;
            if (currentPlayer != null) {
                int count1 = CardCollectionManager.getCardCount(currentPlayer, cardId1);
                int count2 = CardCollectionManager.getCardCount(currentPlayer, cardId2);
                owned1 = count1 > 0;
                owned2 = count2 > 0;
            }
            if (owned1 != owned2) {
                return owned1 ? -1 : 1;
            }
            return Integer.compare(CardRegistry.getPokedexNumber(cardId1), CardRegistry.getPokedexNumber(cardId2));
        });
    }

    /**
     * Saves the filters and page to CardScreenState before handing on to super, so the next screen
     * instance can restore them.
     */
    @Override
    public void method_25432() {
        CardScreenState.getInstance().saveState(
                selectedGeneration, selectedType, currentPage, hideLockedCards, hideUnlockedCards);
        super.method_25432();
    }

    /**
     * Returns null if no open list or popup meets the given box; otherwise it returns [left, top,
     * right, bottom] of the intersection. Each list is treated as starting at screenY + 35 and
     * running through the 20-pixel header and its visible rows. For example with six rows the
     * generation list covers screenX + 20 to + 130 and screenY + 35 to + 175, so the first
     * thumbnail at screenX + 21, screenY + 72 is covered completely.
     */
    private int[] checkDropdownOverlap(int x, int y, int width, int height) {
        int dropdownWidth = 110;
        int dropdownHeight = 20;
        int spacing = 20;
        int genDropdownX = screenX + 20;
        int genDropdownY = screenY + 35;
        int typeDropdownX = screenX + SCREEN_WIDTH - 20 - dropdownWidth;
        int typeDropdownY = screenY + 35;
        int[] overlap = null;
        if (generationDropdownOpen) {
            int visibleItems = Math.min(CardBinderItem.CARD_GENERATIONS.length + 1, MAX_DROPDOWN_ITEMS);
            int dropdownListHeight = visibleItems * 20;
            int dropdownBottom = genDropdownY + dropdownHeight + dropdownListHeight;
            int dropdownRight = genDropdownX + dropdownWidth;
            if (x < dropdownRight && x + width > genDropdownX &&
                    y < dropdownBottom && y + height > genDropdownY) {
                int overlapLeft = Math.max(x, genDropdownX);
                int overlapTop = Math.max(y, genDropdownY);
                int overlapRight = Math.min(x + width, dropdownRight);
                int overlapBottom = Math.min(y + height, dropdownBottom);
                overlap = new int[] {overlapLeft, overlapTop, overlapRight, overlapBottom};
            }
        }
        if (typeDropdownOpen) {
            int visibleItems = Math.min(POKEMON_TYPES.length, MAX_DROPDOWN_ITEMS);
            int dropdownListHeight = visibleItems * 20;
            int dropdownBottom = typeDropdownY + dropdownHeight + dropdownListHeight;
            int dropdownRight = typeDropdownX + dropdownWidth;
            if (x < dropdownRight && x + width > typeDropdownX &&
                    y < dropdownBottom && y + height > typeDropdownY) {
                int overlapLeft = Math.max(x, typeDropdownX);
                int overlapTop = Math.max(y, typeDropdownY);
                int overlapRight = Math.min(x + width, dropdownRight);
                int overlapBottom = Math.min(y + height, dropdownBottom);
                // When more than one open area meets the box, the result is their bounding
                // rectangle, which can include pixels that neither area covers.
                if (overlap != null) {
                    overlap[0] = Math.min(overlap[0], overlapLeft);
                    overlap[1] = Math.min(overlap[1], overlapTop);
                    overlap[2] = Math.max(overlap[2], overlapRight);
                    overlap[3] = Math.max(overlap[3], overlapBottom);
                } else {
                    overlap = new int[] {overlapLeft, overlapTop, overlapRight, overlapBottom};
                }
            }
        }
        if (filterDropdownOpen) {
            int filterDropdownWidth = 150;
            int filterDropdownHeight = 40;
            int dropdownX = toggleButtonX;
            int dropdownY = toggleButtonY - filterDropdownHeight;
            if (x < dropdownX + filterDropdownWidth && x + width > dropdownX &&
                    y < dropdownY + filterDropdownHeight && y + height > dropdownY) {
                int overlapLeft = Math.max(x, dropdownX);
                int overlapTop = Math.max(y, dropdownY);
                int overlapRight = Math.min(x + width, dropdownX + filterDropdownWidth);
                int overlapBottom = Math.min(y + height, dropdownY + filterDropdownHeight);
                if (overlap != null) {
                    overlap[0] = Math.min(overlap[0], overlapLeft);
                    overlap[1] = Math.min(overlap[1], overlapTop);
                    overlap[2] = Math.max(overlap[2], overlapRight);
                    overlap[3] = Math.max(overlap[3], overlapBottom);
                } else {
                    overlap = new int[] {overlapLeft, overlapTop, overlapRight, overlapBottom};
                }
            }
        }
        return overlap;
    }
}
