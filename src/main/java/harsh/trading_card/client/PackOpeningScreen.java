/*
 * Shows a freshly opened card pack as a grid of face-down cards that the player reveals by
 * clicking. The constructor orders the stacks from common to legendary and derives a face texture
 * for each card; method_25426 lays out the grid and the Continue button, and rendering reads
 * cardPositions and cardFlipped to pick back or face art. Each flip plays a rarity sound and, for
 * legendaries, sends an announcement payload; once every card is face up the Continue button
 * appears. The Continue click, Escape, closing and teardown each check completionPacketSent before
 * sending, so the completion payload with the pack name and ordered cards goes out at most once.
 */
package harsh.trading_card.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.network.LegendaryCardAnnouncementPacket;
import harsh.trading_card.network.PackOpeningCompletedPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_757;
import net.minecraft.class_7923;

import org.lwjgl.opengl.GL11;

@Environment(EnvType.CLIENT)
public class PackOpeningScreen extends class_437 {
    /**
     * Pixel size of each card texture; the draw call passes it as both the source region and the
     * full texture size, so the whole image is sampled.
     */
    private static final int CARD_WIDTH = 179;
    private static final int CARD_HEIGHT = 250;
    private static final int SCALE_FACTOR = 2;

    private static final int SCRAMBLE_FRAMES = 10;
    private static final int SCRAMBLE_DELAY_MS = 75;

    private static final int CARD_Y_OFFSET = -5;
    private static final int CARD_X_OFFSET = 0;

    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;

    private final String packName;
    /**
     * Stacks in display order after rarity sorting; index i here lines up with cardFlipped[i],
     * cardTextures[i] and cardPositions[i].
     */
    private final List<class_1799> cards;
    private final List<class_2960> cardTextures = new ArrayList<>();
    /**
     * Face-up flag per card, sized from the list passed to the constructor.
     */
    private final boolean[] cardFlipped;

    /**
     * Counts distinct flips only, because flipCard ignores cards that are already face up;
     * reaching the card count ends the reveal.
     */
    private int flippedCount = 0;
    private boolean animationComplete = false;
    /**
     * Checked by every path that sends the completion payload, so it is sent once even if
     * Continue, Escape, close and teardown all run.
     */
    private boolean completionPacketSent = false;
    /**
     * Time of the last accepted click, used for the 100 ms cooldown in the click handler.
     */
    private long lastClickTime = 0;
    private static final long CLICK_COOLDOWN_MS = 100;

    private final class_2960 backTexture = class_2960.method_60655("trading_card", "textures/gui/cards/back_texture_view.png");

    @Environment(EnvType.CLIENT)
    private static class CardPosition {
        int x, y, width, height;

        CardPosition(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
    /**
     * Rebuilt by calculateCardPositions with one entry per card, in the same order as cards; used
     * both for drawing and for click hit-testing.
     */
    private final List<CardPosition> cardPositions = new ArrayList<>();

    /**
     * Card slot size after the grid is scaled to fit the window.
     */
    private int scaledWidth;
    private int scaledHeight;

    private int continueButtonX;
    private int continueButtonY;
    private boolean buttonHovered = false;

    /**
     * May be null; it is completed when the screen closes so a waiting caller can continue.
     */
    private final CompletableFuture<Void> completionCallback;

    public PackOpeningScreen(String packName, List<class_1799> cards, CompletableFuture<Void> completionCallback) {
        super(class_2561.method_43473());
        this.packName = packName;
        this.cardFlipped = new boolean[cards.size()];

        // A pack name containing "gen" followed by a digit 1 to 9 switches to bucket sorting;
        // "gen3_booster" sets packType to "generation3". The lowest matching digit wins, so
        // "gen12" is treated as generation 1.
        boolean isProbabilityBased = false;
        String packType = "mixed";
        String generation = "";
        if (packName.toLowerCase().contains("gen")) {

            for (int i = 1; i <= 9; i++) {
                if (packName.toLowerCase().contains("gen" + i)) {
                    packType = "generation" + i;
                    generation = String.valueOf(i);
                    isProbabilityBased = true;
                    break;
                }
            }
        }

        boolean isPremiumOrElite = packName.toLowerCase().contains("premium") || packName.toLowerCase().contains("elite");
        List<class_1799> sortedCards = new ArrayList<>();

        // Buckets by rarity and concatenates common, uncommon, rare, legendary, keeping incoming
        // order inside each bucket. Stacks whose item is not a TradingCardItem, or whose rarity is
        // none of the four, are left out of the result.
        if (isProbabilityBased) {
            List<class_1799> commonCards = new ArrayList<>();
            List<class_1799> uncommonCards = new ArrayList<>();
            List<class_1799> rareCards = new ArrayList<>();
            List<class_1799> legendaryCards = new ArrayList<>();

            for (class_1799 card : cards) {
                if (card.method_7909() instanceof TradingCardItem) {
                    TradingCardItem tradingCard = (TradingCardItem) card.method_7909();
                    String rarity = tradingCard.getRarity().toLowerCase();

                    switch (rarity) {
                        case "common":
                            commonCards.add(card);
                            break;
                        case "uncommon":
                            uncommonCards.add(card);
                            break;
                        case "rare":
                            rareCards.add(card);
                            break;
                        case "legendary":
                            legendaryCards.add(card);
                            break;
                    }
                }
            }

            sortedCards.addAll(commonCards);
            sortedCards.addAll(uncommonCards);
            sortedCards.addAll(rareCards);
            sortedCards.addAll(legendaryCards);

        } else if (isPremiumOrElite) {
            List<class_1799> commonCards = new ArrayList<>();
            List<class_1799> uncommonCards = new ArrayList<>();
            List<class_1799> rareCards = new ArrayList<>();
            List<class_1799> legendaryCards = new ArrayList<>();

            for (class_1799 card : cards) {
                if (card.method_7909() instanceof TradingCardItem) {
                    TradingCardItem tradingCard = (TradingCardItem) card.method_7909();
                    String rarity = tradingCard.getRarity().toLowerCase();

                    switch (rarity) {
                        case "common":
                            commonCards.add(card);
                            break;
                        case "uncommon":
                            uncommonCards.add(card);
                            break;
                        case "rare":
                            rareCards.add(card);
                            break;
                        case "legendary":
                            legendaryCards.add(card);
                            break;
                    }
                }
            }

            sortedCards.addAll(commonCards);
            sortedCards.addAll(uncommonCards);
            sortedCards.addAll(rareCards);
            sortedCards.addAll(legendaryCards);

        } else {
            // Every stack is kept and sorted by rank; List.sort is stable, so equal ranks keep
            // their incoming order, and unknown rarities and non-card items sort together with the
            // commons.
            sortedCards = new ArrayList<>(cards);
            sortedCards.sort(Comparator.comparing(card -> {
                if (card.method_7909() instanceof TradingCardItem) {
                    TradingCardItem tradingCard = (TradingCardItem) card.method_7909();
                    String rarity = tradingCard.getRarity().toLowerCase();

                    switch (rarity) {
                        case "common": return 0;
                        case "uncommon": return 1;
                        case "rare": return 2;
                        case "legendary": return 3;
                        default: return 0;
                    }
                }
                return 0;
            }));
        }

        this.cards = sortedCards;
        this.completionCallback = completionCallback;

        this.cardTextures.clear();
        // Face texture path from the card id: "fire_card" becomes "fire", giving
        // textures/gui/cards/fire_view.png. Only TradingCardItem stacks get an entry.
        for (class_1799 card : sortedCards) {
            if (card.method_7909() instanceof TradingCardItem) {
                String cardName = ((TradingCardItem) card.method_7909()).getCardId();
                String textureBaseName = cardName.replace("_card", "").toLowerCase(Locale.ROOT);
                this.cardTextures.add(class_2960.method_60655("trading_card", "textures/gui/cards/" + textureBaseName + "_view.png"));
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Positions must exist before the button is placed, because the button sits below the
        // lowest card.
        calculateCardPositions();

        continueButtonX = (this.field_22789 - BUTTON_WIDTH) / 2;

        if (!cardPositions.isEmpty()) {
            int lowestCardY = 0;
            for (CardPosition pos : cardPositions) {
                if (pos.y + pos.height > lowestCardY) {
                    lowestCardY = pos.y + pos.height;
                }
            }

            // With the five-card layout traced below, the second row ends at 103 + 66 = 169, so
            // the button goes at y 199.
            continueButtonY = lowestCardY + 30;
        } else {
            // No cards: the button sits 40 px above the bottom edge given by field_22790.
            continueButtonY = field_22790 - 40;
        }
    }

    private void calculateCardPositions() {
        cardPositions.clear();

        int numCards = cards.size();
        int cardsPerRow;

        // Up to three cards share one row, four to six use rows of three, larger packs use rows of
        // four; five cards give 3 per row and 2 rows.
        if (numCards <= 3) {
            cardsPerRow = numCards;
        } else if (numCards <= 6) {
            cardsPerRow = 3;
        } else {
            cardsPerRow = 4;
        }

        int rows = (int) Math.ceil((double) numCards / cardsPerRow);

        // Base slot size, about half the 179x250 texture, before fitting to the window.
        int baseCardWidth = 89;
        int baseCardHeight = 125;

        int horizontalSpacing = 10;
        int verticalSpacing = 15;

        int requiredWidth = cardsPerRow * baseCardWidth + (cardsPerRow - 1) * horizontalSpacing;
        int requiredHeight = rows * baseCardHeight + (rows - 1) * verticalSpacing;

        int marginX = 40;
        int marginY = 100;

        int availableWidth = field_22789 - marginX;
        int availableHeight = field_22790 - marginY;

        // Five cards in a 427x240 area leave 387x140 for a 287x265 grid: scaleX is about 1.35 and
        // scaleY about 0.528, so 0.528 applies. The cap at 1 means cards never grow past their
        // base size.
        float scaleX = (float) availableWidth / requiredWidth;
        float scaleY = (float) availableHeight / requiredHeight;
        float scaleFactor = Math.min(scaleX, scaleY);

        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // Truncation gives 47x66 slots with spacing 5 and 7, so the grid is 151x139 in the
        // example.
        scaledWidth = (int) (baseCardWidth * scaleFactor);
        scaledHeight = (int) (baseCardHeight * scaleFactor);
        horizontalSpacing = (int) (horizontalSpacing * scaleFactor);
        verticalSpacing = (int) (verticalSpacing * scaleFactor);

        int totalWidth = cardsPerRow * scaledWidth + (cardsPerRow - 1) * horizontalSpacing;
        int totalHeight = rows * scaledHeight + (rows - 1) * verticalSpacing;

        int startX = (field_22789 - totalWidth) / 2;
        // The grid is centered and lifted 20 px; the example gives startX 138 and startY 30.
        int startY = (field_22790 - totalHeight) / 2 - 20;

        for (int i = 0; i < numCards; i++) {
            int row = i / cardsPerRow;
            int col = i % cardsPerRow;

            int rowStartX = startX;

            // A partial last row is centered on its own: two cards span 99 px and start at x 164
            // instead of 138.
            if (row == rows - 1) {
                int cardsInLastRow = numCards - (row * cardsPerRow);
                int lastRowWidth = cardsInLastRow * scaledWidth + (cardsInLastRow - 1) * horizontalSpacing;
                rowStartX = (field_22789 - lastRowWidth) / 2;
            }

            int x = rowStartX + col * (scaledWidth + horizontalSpacing);
            int y = startY + row * (scaledHeight + verticalSpacing);

            cardPositions.add(new CardPosition(x, y, scaledWidth, scaledHeight));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Nearest filtering keeps scaled card art sharp; linear filtering is restored after the
        // loop so later drawing is unaffected.
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);

        for (int i = 0; i < cards.size(); i++) {
            CardPosition pos = cardPositions.get(i);

            class_2960 textureToRender;

            if (cardFlipped[i]) {
                textureToRender = cardTextures.get(i);
            } else {
                textureToRender = backTexture;
            }

            // Hover is tested against the unenlarged slot, so the grown image does not widen the
            // hover area.
            boolean hovered = isMouseOver(mouseX, mouseY, pos.x, pos.y, pos.width, pos.height);

            int drawX = pos.x;
            int drawY = pos.y;
            int drawWidth = pos.width;
            int drawHeight = pos.height;

            // Only hovered face-down cards grow 10% around their center: a 47x66 slot draws at
            // 51x72, moved 2 px left and 3 px up.
            if (hovered && !cardFlipped[i]) {
                float scale = 1.1f;
                drawWidth = (int)(pos.width * scale);
                drawHeight = (int)(pos.height * scale);
                drawX = pos.x - ((drawWidth - pos.width) / 2);
                drawY = pos.y - ((drawHeight - pos.height) / 2);
            }

            context.method_25293(
                    textureToRender,
                    drawX, drawY, drawWidth, drawHeight,
                    0, 0,
                    CARD_WIDTH, CARD_HEIGHT,
                    CARD_WIDTH, CARD_HEIGHT);
        }

        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

        // The button is drawn and its hover state stored only after every card is face up.
        if (animationComplete) {
            buttonHovered = isMouseOver(mouseX, mouseY, continueButtonX, continueButtonY, BUTTON_WIDTH, BUTTON_HEIGHT);
            drawButton(context, continueButtonX, continueButtonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Continue", buttonHovered);
        }
    }

    private void flipCard(int cardIndex) {
        // Invalid indexes and cards already face up are ignored, which keeps flippedCount equal to
        // the number of distinct flips.
        if (cardIndex < 0 || cardIndex >= cards.size() || cardFlipped[cardIndex]) {
            return;
        }

        cardFlipped[cardIndex] = true;
        flippedCount++;
        playCardSound(cardIndex);

        // The last flip ends the reveal, which makes the Continue button appear, and plays a
        // level-up sound.
        if (flippedCount == cards.size()) {
            animationComplete = true;

            playSound(
                    class_7923.field_41172.method_10223(class_2960.method_60654("entity.player.levelup")),
                    0.5f, 1.2f);
        }
    }

    private void playCardSound(int cardIndex) {
        if (cardIndex < 0 || cardIndex >= cards.size()) {
            return;
        }

        class_1799 card = cards.get(cardIndex);
        // Commons and unknown rarities get the harp at normal pitch; higher rarities get other
        // sounds at higher pitch. Legendary is also louder and sends an announcement with the
        // local player's name and the card's display name.
        if (card.method_7909() instanceof TradingCardItem) {
            TradingCardItem tradingCard = (TradingCardItem) card.method_7909();
            String rarity = tradingCard.getRarity();
            String pokemonName = tradingCard.getDisplayName();

            float pitch = 1.0f;
            float volume = 0.8f;
            class_3414 soundEvent;

            switch (rarity.toLowerCase()) {
                case "uncommon":
                    pitch = 1.1f;
                    soundEvent = class_7923.field_41172.method_10223(
                            class_2960.method_60654("block.note_block.chime"));
                    break;
                case "rare":
                    pitch = 1.2f;
                    soundEvent = class_7923.field_41172.method_10223(
                            class_2960.method_60654("block.amethyst_cluster.break"));
                    break;
                case "legendary":
                    pitch = 1.5f;
                    volume = 1.0f;
                    soundEvent = class_7923.field_41172.method_10223(
                            class_2960.method_60654("block.beacon.activate"));

                    String playerName = class_310.method_1551().field_1724.method_5477().getString();
                    ClientPlayNetworking.send(new LegendaryCardAnnouncementPacket.
                            LegendaryCardAnnouncementPayload(playerName, pokemonName));
                    break;
                default:
                    pitch = 1.0f;
                    soundEvent = class_7923.field_41172.method_10223(
                            class_2960.method_60654("block.note_block.harp"));
            }

            playSound(soundEvent, volume, pitch);
        }
    }

    private void playSound(class_3414 sound, float volume, float pitch) {
        // Wraps the sound event in a class_1109 instance and hands it to the client's sound
        // playback.
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(sound, pitch, volume));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 100 ms of the last accepted one are swallowed by returning true, without
        // moving the timer forward.
        if (currentTime - lastClickTime < CLICK_COOLDOWN_MS) {
            return true;
        }
        lastClickTime = currentTime;

        // Left button only; the Continue button is tested before the cards, so it wins if it ever
        // overlaps a card slot.
        if (button == 0) {
            if (animationComplete && isMouseOver((int)mouseX, (int)mouseY,
                    continueButtonX, continueButtonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {

                // If another path already sent the payload, the resend and sound are skipped, but
                // the screen still closes.
                if (!completionPacketSent) {
                    PackOpeningCompletedPacket.PackOpeningCompletedPayload payload =
                            new PackOpeningCompletedPacket.PackOpeningCompletedPayload(packName, cards);
                    ClientPlayNetworking.send(payload);
                    completionPacketSent = true;

                    playSound(
                            class_7923.field_41172.method_10223(class_2960.method_60654("entity.item.pickup")),
                            0.5f, 1.0f);
                }

                // method_25419 then finds the flag set and does not send again.
                method_25419();
                if (completionCallback != null) {
                    completionCallback.complete(null);
                }
                return true;
            }

            // The first card whose rectangle holds the cursor gets the click; true is returned
            // even if that card was already face up.
            for (int i = 0; i < cardPositions.size(); i++) {
                CardPosition pos = cardPositions.get(i);

                if (isMouseOver((int)mouseX, (int)mouseY, pos.x, pos.y, pos.width, pos.height)) {
                    flipCard(i);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean method_25422() {

        return true;
    }

    @Override
    public void method_25419() {
        // Closing before the reveal is done hands the pack over at once. Legendaries still face
        // down are announced here because their flip never happened; ones already flipped were
        // announced when flipped.
        if (!animationComplete && !completionPacketSent) {
            PackOpeningCompletedPacket.PackOpeningCompletedPayload payload =
                    new PackOpeningCompletedPacket.PackOpeningCompletedPayload(packName, cards);
            ClientPlayNetworking.send(payload);
            completionPacketSent = true;

            playSound(
                    class_7923.field_41172.method_10223(class_2960.method_60654("entity.item.pickup")),
                    0.5f, 1.0f);

            Trading_card.LOGGER.info("Quick-opening pack with ESC key");

            for (int i = 0; i < cards.size(); i++) {
                class_1799 card = cards.get(i);
                if (card.method_7909() instanceof TradingCardItem && !cardFlipped[i]) {
                    TradingCardItem tradingCard = (TradingCardItem) card.method_7909();
                    if (tradingCard.getRarity().equalsIgnoreCase("legendary")) {
                        String playerName = class_310.method_1551().field_1724.method_5477().getString();
                        String pokemonName = tradingCard.getDisplayName();
                        ClientPlayNetworking.send(new LegendaryCardAnnouncementPacket
                                .LegendaryCardAnnouncementPayload(playerName, pokemonName));
                    }
                }
            }
        }

        super.method_25419();

        // Reveal finished but nothing has sent the payload yet, so it is sent after the parent
        // close.
        if (animationComplete && !completionPacketSent) {
            PackOpeningCompletedPacket.PackOpeningCompletedPayload payload =
                    new PackOpeningCompletedPacket.PackOpeningCompletedPayload(packName, cards);
            ClientPlayNetworking.send(payload);
            completionPacketSent = true;

            playSound(
                    class_7923.field_41172.method_10223(class_2960.method_60654("entity.item.pickup")),
                    0.5f, 1.0f);
        }

        // Completes the callback on every close path unless it is already done.
        if (completionCallback != null && !completionCallback.isDone()) {
            completionCallback.complete(null);
        }
    }

    @Override
    public boolean method_25421() {

        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {

        // 256 is GLFW's Escape key code. Once all cards are face up, Escape sends the payload
        // without the pickup sound and then closes, and method_25419 sees the flag and does not
        // resend. Before that, Escape goes to the parent handler.
        if (keyCode == 256 && animationComplete) {
            if (!completionPacketSent) {
                PackOpeningCompletedPacket.PackOpeningCompletedPayload payload =
                        new PackOpeningCompletedPacket.PackOpeningCompletedPayload(packName, cards);
                ClientPlayNetworking.send(payload);
                completionPacketSent = true;
            }
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open test: the right and bottom edges are outside the rectangle.
        return mouseX >= x && mouseX < x + width &&
                mouseY >= y && mouseY < y + height;
    }

    private void drawButton(class_332 context, int x, int y, int width, int height,
                            String text, boolean hovered) {
        // Semi-transparent ARGB fills, lighter while hovered.
        int bgColor = hovered ? 0xCC555555 : 0xCC333333;
        int borderColor = 0xDD707070;

        context.method_25294(x, y, x + width, y + height, bgColor);
        context.method_49601(x, y, width, height, borderColor);

        // The label is centered horizontally; (height - 8) / 2 treats text as 8 px tall, placing
        // it 6 px down in a 20 px button.
        context.method_27534(this.field_22793, class_2561.method_30163(text),
                x + width / 2, y + (height - 8) / 2, hovered ? 0xFFFFFF : 0xE0E0E0);
    }

    /**
     * Fallback send used on teardown when no earlier path has sent the completion payload.
     */
    private void ensureCardsAreGiven() {
        if (!completionPacketSent) {
            PackOpeningCompletedPacket.PackOpeningCompletedPayload payload =
                    new PackOpeningCompletedPacket.PackOpeningCompletedPayload(packName, cards);
            ClientPlayNetworking.send(payload);
            completionPacketSent = true;

            playSound(
                    class_7923.field_41172.method_10223(class_2960.method_60654("entity.item.pickup")),
                    0.5f, 1.0f);
        }
    }

    @Override
    public void method_25432() {
        // Runs on teardown, so the pack contents are still reported if the screen is replaced
        // without any close or Continue path sending them.
        ensureCardsAreGiven();

        super.method_25432();
    }
}
