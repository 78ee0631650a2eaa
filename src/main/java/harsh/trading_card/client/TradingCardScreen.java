/*
 * Shows a single card full-screen with two self-drawn buttons below it. The constructor resolves
 * the title and texture from the card name, and init works out the card and button positions from
 * the screen size. render draws the texture at half size, the title and the buttons, and
 * recomputes the hover flags on every frame. mouseClicked acts on those flags: Go Back opens
 * CardBinderScreen, and Withdraw checks for a free inventory slot, sends a request through
 * WithdrawCardClient, then closes the screen.
 */
package harsh.trading_card.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.trading_card.CardRegistry;
import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_757;

@Environment(EnvType.CLIENT)
public class TradingCardScreen extends class_437 {
    private final String cardName;
    private final class_2960 cardTexture;

    /**
     * These are the source texture's pixel dimensions. The card is drawn at these divided by
     * SCALE_FACTOR, which gives 179 / 2 = 89 and 250 / 2 = 125 by integer division.
     */
    private static final int CARD_WIDTH = 179;
    private static final int CARD_HEIGHT = 250;

    private static final int SCALE_FACTOR = 2;

    private static final int CARD_Y_OFFSET = -5;

    private static final int CARD_X_OFFSET = 0;

    private static final int TITLE_Y_POSITION = 23;

    private static final int TITLE_X_OFFSET = 0;

    /**
     * This space is reserved below the card when centring it vertically, so the buttons fit under
     * it.
     */
    private static final int BUTTON_AREA_HEIGHT = 20;

    private static final int BUTTON_WIDTH = 50;
    private static final int BUTTON_HEIGHT = 20;
    private static final int EDGE_SPACING = 10;
    private static final int BUTTON_CARD_GAP = 15;
    private static final int BUTTON_SPACING = 10;
    private static final int BUTTON_X_OFFSET = 0;

    /**
     * Computed in init and read by render and the hit tests, so they follow any resize that
     * re-runs init.
     */
    private int backButtonX;
    private int withdrawButtonX;
    private int buttonY;
    private int cardX;
    private int cardY;

    /**
     * Written by render and read by the click handler, so a click acts on the hover state from the
     * last drawn frame.
     */
    private boolean backButtonHovered = false;
    private boolean withdrawButtonHovered = false;

    public TradingCardScreen(String cardName) {
        this(cardName, 1);
    }

    public TradingCardScreen(String cardName, int frames) {
        super(getCardTitle(cardName));
        this.cardName = cardName;

        // replace removes every "_card", not only a trailing one. "Pikachu_card" becomes "pikachu"
        // before normalizeNameForIdentifier, giving a path of
        // textures/gui/cards/<result>_view.png.
        String textureBaseName = cardName.replace("_card", "").toLowerCase(Locale.ROOT);

        String texturePathName = CardRegistry.normalizeNameForIdentifier(textureBaseName);

        this.cardTexture = class_2960.method_60655("trading_card", "textures/gui/cards/" + texturePathName + "_view.png");
    }

    /**
     * Static because it runs inside the super call, before instance fields are set. It prefers the
     * registered item's non-empty display name and otherwise falls back to
     * CardRegistry.getCardName.
     */
    private static class_2561 getCardTitle(String cardName) {
        TradingCardItem cardItem = Trading_card.TRADING_CARDS.get(cardName);
        if (cardItem != null && cardItem.getDisplayName() != null && !cardItem.getDisplayName().isEmpty()) {
            return class_2561.method_30163(cardItem.getDisplayName());
        }
        return class_2561.method_30163(CardRegistry.getCardName(cardName));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int scaledWidth = CARD_WIDTH / SCALE_FACTOR;
        int scaledHeight = CARD_HEIGHT / SCALE_FACTOR;

        // For a 320 by 240 screen, cardX = (320 - 89) / 2 = 115, and cardY = (240 - 125 - 20) / 2
        // - 5 = 47 - 5 = 42.
        cardX = ((this.field_22789 - scaledWidth) / 2) + CARD_X_OFFSET;
        cardY = ((this.field_22790 - scaledHeight - BUTTON_AREA_HEIGHT) / 2) + CARD_Y_OFFSET;

        // The two buttons plus the gap are 110 wide. On a 320-wide screen Go Back starts at (320 -
        // 110) / 2 = 105 and Withdraw at 105 + 60 = 165.
        int totalButtonWidth = (BUTTON_WIDTH * 2) + BUTTON_SPACING;
        int buttonsStartX = (this.field_22789 - totalButtonWidth) / 2 + BUTTON_X_OFFSET;

        backButtonX = buttonsStartX;
        withdrawButtonX = buttonsStartX + BUTTON_WIDTH + BUTTON_SPACING;

        // Continuing the 320 by 240 example: 42 + 125 + 15 = 182.
        buttonY = cardY + scaledHeight + BUTTON_CARD_GAP;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background goes first so the card and buttons draw over it.
        this.method_25420(context, mouseX, mouseY, delta);

        int scaledWidth = CARD_WIDTH / SCALE_FACTOR;
        int scaledHeight = CARD_HEIGHT / SCALE_FACTOR;

        // Shader, colour, texture and blending are set before the card is drawn.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, this.cardTexture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();


        // Nearest-neighbour filtering keeps the downscaled card crisp
        RenderSystem.texParameter(3553, 10241, 9728);
        RenderSystem.texParameter(3553, 10240, 9728);


        // Maps the whole 179 by 250 source region onto the 89 by 125 destination rectangle.
        context.method_25293(
                cardTexture,
                cardX,
                cardY,
                scaledWidth,
                scaledHeight,
                0,
                0,
                CARD_WIDTH,
                CARD_HEIGHT,
                CARD_WIDTH,
                CARD_HEIGHT
        );


        // Restore linear filtering
        RenderSystem.texParameter(3553, 10241, 9729);
        RenderSystem.texParameter(3553, 10240, 9729);


        context.method_27534(
                this.field_22793,
                this.field_22785,
                this.field_22789 / 2 + TITLE_X_OFFSET,
                TITLE_Y_POSITION,
                0xFFFFFF
        );

        // Hover is recomputed every frame from the current mouse position.
        backButtonHovered = isMouseOver(mouseX, mouseY, backButtonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT);
        withdrawButtonHovered = isMouseOver(mouseX, mouseY, withdrawButtonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT);

        drawButton(context, backButtonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Go Back", backButtonHovered);
        drawButton(context, withdrawButtonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Withdraw", withdrawButtonHovered);
    }

    /**
     * Fills the button, draws a one-pixel border, then centres the label assuming 8-pixel-tall
     * text. A height of 20 gives textY = y + 6.
     */
    private void drawButton(class_332 context, int x, int y, int width, int height,
                            String text, boolean hovered) {
        int bgColor = hovered ? 0xCC555555 : 0xCC333333;
        int borderColor = 0xDD707070;

        context.method_25294(x, y, x + width, y + height, bgColor);

        context.method_25294(x, y, x + width, y + 1, borderColor);
        context.method_25294(x, y, x + 1, y + height, borderColor);
        context.method_25294(x, y + height - 1, x + width, y + height, borderColor);
        context.method_25294(x + width - 1, y, x + width, y + height, borderColor);

        int textWidth = this.field_22793.method_1727(text);
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - 8) / 2;

        context.method_51433(this.field_22793, text, textX, textY, -1, true);
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // The right and bottom edges are excluded, so x + width is already outside.
        return mouseX >= x && mouseX < x + width &&
                mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here. Other buttons and clicks outside both boxes fall through
        // to super.
        if (button == 0) {
            if (backButtonHovered) {
                class_310 client = class_310.method_1551();
                client.method_1507(new CardBinderScreen());
                return true;
            } else if (withdrawButtonHovered) {
                class_310 client = class_310.method_1551();
                class_1657 player = client.field_1724;
                if (player != null) {
                    class_1661 inventory = player.method_31548();
                    // When method_7376 reports -1, the player gets a chat message and the screen
                    // closes without sending any request.
                    if (inventory.method_7376() == -1) {
                        player.method_7353(class_2561.method_30163("§fYour inventory is full!"), false);
                        this.method_25419();
                        return true;
                    }
                    // The request is sent before the screen closes. With no player, nothing is
                    // sent and the click is still consumed.
                    WithdrawCardClient.sendWithdrawRequest(cardName);
                    this.method_25419();
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }
}
