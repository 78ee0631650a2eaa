/*
 * Drives the client side of the trade-in container, where a trading card goes in handler slot 0
 * and a preview of the Pokémon it yields is drawn over slot 1. On init and every tick,
 * updateConfirmButton enables Confirm only while the card slot holds a TradingCardItem. Pressing
 * it sends a TradeInSubmissionPacket with the card's display name and rarity. The public
 * showResult stores a message, colour and timestamp, and render shows that message instead of the
 * success-chance line until the tick checks expire it. The panel, outlines and arrow come from
 * method_2389, while tooltips, status text and the preview are drawn after super's render.
 */
package harsh.trading_card.client;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.network.TradeInSubmissionPacket;
import harsh.trading_card.screen.TradeInScreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class TradeInScreen extends class_465<TradeInScreenHandler> {
    /**
     * The texture is 55 by 19 pixels and drawArrow draws it whole, at 1:1.
     */
    private static final class_2960 ARROW_TEXTURE = class_2960.method_60655("trading_card", "textures/gui/icons/tradein_arrow.png");

    private class_4185 confirmButton;
    /**
     * An empty string means no message is showing, and render then falls back to the
     * success-chance line.
     */
    private String resultMessage = "";
    /**
     * This colour is read only while resultMessage is non-empty.
     */
    private int messageColor = 0xFFFFFF;
    /**
     * Set from System.currentTimeMillis each time a message is set, and checked against 5000 ms in
     * tick and 250 ms in updateConfirmButton.
     */
    private long messageTime = 0L;

    public TradeInScreen(TradeInScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // method_2389 reads this height for the panel fill and border.
        this.field_2779 = 166;
        // Derived from the height so it moves with it: 166 - 94 = 72.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int buttonWidth = 100;
        // Centres the button on the panel. With a panel width of 176, (176 - 100) / 2 puts it 38
        // pixels in from the left edge.
        int buttonX = this.field_2776 + (this.field_2792 - buttonWidth) / 2;

        // Placed at top + 48, just below the status text drawn at top + 37.
        this.confirmButton = class_4185.method_46430(class_2561.method_43470("Confirm"), button -> this.confirmTradeIn())
                .method_46434(buttonX, this.field_2800 + 48, buttonWidth, 20)
                .method_46431();

        this.method_37063(this.confirmButton);

        // Sets the enabled state at once, so the button is correct before the first tick runs.
        updateConfirmButton();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        updateConfirmButton();

        // A message expires at the first tick more than 5000 ms after it was set. For example, one
        // set at t = 0 is cleared at the first tick after t = 5000.
        if (!resultMessage.isEmpty() && System.currentTimeMillis() - messageTime > 5000L) {
            resultMessage = "";
        }
    }

    private void updateConfirmButton() {
        class_1799 cardStack = this.field_2797.getCardStack();
        // The flag is true only for a non-empty stack whose item is a TradingCardItem, so an empty
        // slot or any other item leaves Confirm disabled.
        this.confirmButton.field_22763 = !cardStack.method_7960() &&
                cardStack.method_7909() instanceof TradingCardItem;


        // While a card sits in the slot, a message older than 250 ms is cleared, so the success
        // chance comes back. With the slot empty, only the five-second check in tick removes the
        // message.
        if (!cardStack.method_7960() && cardStack.method_7909() instanceof TradingCardItem &&
                !resultMessage.isEmpty() && System.currentTimeMillis() - messageTime > 250L) {
            resultMessage = "";
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The order matters. The parent render draws the background, then the panel, outlines and
        // arrow via method_2389 so slots and items draw over them, and tooltips follow super so
        // they sit on top of the items.
        super.method_25394(context, mouseX, mouseY, delta);

        this.method_2380(context, mouseX, mouseY);

        drawCardSlotTooltip(context, mouseX, mouseY);
        drawPokemonTooltip(context, mouseX, mouseY);



        class_1799 cardStack = this.field_2797.getCardStack();
        String displayText = null;
        int textColor = 0xFFFFFF;

        // A result message takes priority over the success chance. With neither a message nor a
        // card, no status line is drawn.
        if (!resultMessage.isEmpty()) {
            displayText = resultMessage;
            textColor = messageColor;
        }
        else if (!cardStack.method_7960() && cardStack.method_7909() instanceof TradingCardItem) {
            // Read from ConfigSyncHandler on every frame, so a newly synced value shows at once.
            int successChance = ConfigSyncHandler.getSyncedSuccessChance();
            displayText = "Success Chance: " + successChance + "%";
            textColor = 0xFFAA00;
        }

        if (displayText != null) {
            // Centred on the panel: text 60 pixels wide on a 176-wide panel starts (176 - 60) / 2
            // = 58 pixels in.
            int textX = this.field_2776 + (this.field_2792 - this.field_22793.method_1727(displayText)) / 2;
            int textY = this.field_2800 + 37;

            context.method_51433(this.field_22793, displayText, textX, textY, textColor, false);
        }

        // Drawn last, so the preview sits over whatever the display slot itself renders.
        drawPokemonPreview(context, cardStack);
    }

    /**
     * Frames slots 0 and 1 separately, each with an 18-pixel square one pixel outside its 16-pixel
     * item area. All slots from index 2 up get a single shared bounding frame.
     */
    private void drawSlotOutlines(class_332 context) {
        int outlineColor = 0xFF8B8B8B;
        int outlinePadding = 1;

        // The size check lets a handler with fewer than two slots draw only the outlines for slots
        // that exist.
        for (int i = 0; i <= 1; i++) {
            if (i < this.field_2797.field_7761.size()) {
                class_1735 slot = this.field_2797.method_7611(i);
                int slotX = this.field_2776 + slot.field_7873 - outlinePadding;
                int slotY = this.field_2800 + slot.field_7872 - outlinePadding;
                // 16 + 2 * 1 = 18, so a slot at x = 8 gets a frame from x = 7 to x = 25.
                int slotSize = 16 + 2 * outlinePadding;

                // Four one-pixel rectangles form the top, left, bottom and right edges.
                context.method_25294(slotX, slotY, slotX + slotSize, slotY + 1, outlineColor);
                context.method_25294(slotX, slotY, slotX + 1, slotY + slotSize, outlineColor);
                context.method_25294(slotX, slotY + slotSize - 1,
                        slotX + slotSize, slotY + slotSize, outlineColor);
                context.method_25294(slotX + slotSize - 1, slotY,
                        slotX + slotSize, slotY + slotSize, outlineColor);
            }
        }

        if (this.field_2797.field_7761.size() > 2) {
            // The extreme starting values are replaced by the first slot, and the loop always runs
            // at least once because more than two slots exist here.
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;

            for (int i = 2; i < this.field_2797.field_7761.size(); i++) {
                class_1735 slot = this.field_2797.method_7611(i);
                int slotX = this.field_2776 + slot.field_7873;
                int slotY = this.field_2800 + slot.field_7872;

                minX = Math.min(minX, slotX);
                minY = Math.min(minY, slotY);
                maxX = Math.max(maxX, slotX + 16);
                maxY = Math.max(maxY, slotY + 16);
            }

            int outlineX = minX - outlinePadding;
            int outlineY = minY - outlinePadding;
            // Slots spanning x = 8 to x = 168 + 16 give a width of 176, and padding on both sides
            // makes the frame 178 wide.
            int outlineWidth = (maxX - minX) + 2 * outlinePadding;
            int outlineHeight = (maxY - minY) + 2 * outlinePadding;

            context.method_25294(outlineX, outlineY,
                    outlineX + outlineWidth, outlineY + 1, outlineColor);
            context.method_25294(outlineX, outlineY,
                    outlineX + 1, outlineY + outlineHeight, outlineColor);
            context.method_25294(outlineX, outlineY + outlineHeight - 1,
                    outlineX + outlineWidth, outlineY + outlineHeight, outlineColor);
            context.method_25294(outlineX + outlineWidth - 1, outlineY,
                    outlineX + outlineWidth, outlineY + outlineHeight, outlineColor);
        }
    }

    private void drawArrow(class_332 context) {
        int arrowX = this.field_2776 + 62;
        int arrowY = this.field_2800 + 16;

        context.method_25290(ARROW_TEXTURE, arrowX, arrowY, 0, 0, 55, 19, 55, 19);
    }

    /**
     * The name comes from the synced effective name when it is non-empty, otherwise from the
     * card's display name. It is normalised and parsed with PokemonProperties. When a species
     * resolves, the Pokémon is created and drawn as an item one pixel inside slot 1. A failing
     * item render falls back to the species name as text. Parse or other errors are printed to
     * stderr and nothing is drawn.
     */
    private void drawPokemonPreview(class_332 context, class_1799 cardStack) {
        if (cardStack.method_7960() || !(cardStack.method_7909() instanceof TradingCardItem)) {
            return;
        }

        TradingCardItem tradingCard = (TradingCardItem) cardStack.method_7909();

        try {
            // Slot index 1 is the display slot the preview and its tooltip are tied to.
            class_1735 displaySlot = this.field_2797.method_7611(1);

            int slotX = this.field_2776 + displaySlot.field_7873;
            int slotY = this.field_2800 + displaySlot.field_7872;

            String pokemonName;
            String syncedEffectiveName = ConfigSyncHandler.getSyncedEffectivePokemonName();
            if (syncedEffectiveName != null && !syncedEffectiveName.isEmpty()) {
                pokemonName = normalizePokemonName(syncedEffectiveName);
            } else {
                pokemonName = normalizePokemonName(tradingCard.getDisplayName());
            }

            try {
                PokemonProperties pokemonProperties = PokemonProperties.Companion.parse(pokemonName);
                // With no resolved species, create is not called and the slot stays empty.
                if (pokemonProperties.getSpecies() != null) {
                    Pokemon pokemon = pokemonProperties.create();

                    try {
                        class_1799 pokemonItemStack = PokemonItem.from(pokemon, 1);
                        context.method_51427(pokemonItemStack, slotX + 1, slotY + 1);
                    } catch (Exception rendererEx) {
                        // Fall back to the species name when the item can't be rendered
                        String speciesName = pokemon.getSpecies().getName();
                        class_2561 nameText = class_2561.method_43470(speciesName);

                        int textWidth = this.field_22793.method_27525(nameText);
                        // Centred over an 18-pixel cell. A 30-pixel-wide name gives (18 - 30) / 2
                        // = -6, so it overhangs the slot equally on both sides.
                        int textX = slotX + (18 - textWidth) / 2;
                        int textY = slotY + 5;

                        context.method_51439(this.field_22793, nameText, textX, textY, 0xFFFFFF, false);
                    }
                }
            } catch (Exception ex) {
                System.err.println("Error parsing Pokemon: " + ex.getMessage());
            }
        } catch (Exception e) {
            System.err.println("Error rendering Pokémon preview: " + e.getMessage());
        }
    }

    /**
     * The hit box is 18 by 18 from slot 1's origin, and a tooltip is shown only while a
     * TradingCardItem sits in the card slot. Unlike the preview, the name is built from the card's
     * display name alone, and the tooltip lists just the species name.
     */
    private void drawPokemonTooltip(class_332 context, int mouseX, int mouseY) {
        class_1735 displaySlot = this.field_2797.method_7611(1);
        int slotX = this.field_2776 + displaySlot.field_7873;
        int slotY = this.field_2800 + displaySlot.field_7872;

        if (mouseX >= slotX && mouseX < slotX + 18 &&
                mouseY >= slotY && mouseY < slotY + 18) {
            class_1799 cardStack = this.field_2797.getCardStack();

            if (!cardStack.method_7960() && cardStack.method_7909() instanceof TradingCardItem) {
                TradingCardItem tradingCard = (TradingCardItem) cardStack.method_7909();

                String pokemonName = normalizePokemonName(tradingCard.getDisplayName());

                // An exception from parsing, creating or reading the species is caught and
                // printed, so the tooltip is simply skipped for that frame.
                try {
                    PokemonProperties pokemonProperties = PokemonProperties.Companion.parse(pokemonName);
                    Pokemon pokemon = pokemonProperties.create();
                    Species species = pokemon.getSpecies();

                    List<class_2561> tooltip = new ArrayList<>();

                    tooltip.add(class_2561.method_43470("§f" + species.getName()));

                    context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
                } catch (Exception e) {
                    System.err.println("Error parsing Pokemon: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Null gives "". Otherwise a card's trailing " Card" is dropped, the name is lowercased and
     * everything but a-z and 0-9 is removed, so "Mr. Mime Card" becomes "mrmime".
     */
    private String normalizePokemonName(String displayName) {
        if (displayName == null) {
            return "";
        }

        return displayName.replaceFirst(" Card$", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]", "")
                .trim();
    }

    // The panel, outlines and arrow are drawn here, after the screen background
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // A translucent fill covers the panel, with origin field_2776 and field_2800, width
        // field_2792 and height field_2779.
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792,
                this.field_2800 + this.field_2779,
                0xC0000000);

        // Then four one-pixel grey lines outline the panel's edges.
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + 1, 0xFF555555);
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + 1, this.field_2800 + this.field_2779, 0xFF555555);
        context.method_25294(this.field_2776, this.field_2800 + this.field_2779 - 1,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, 0xFF555555);
        context.method_25294(this.field_2776 + this.field_2792 - 1, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, 0xFF555555);

        // Drawn after the fill so the outlines and arrow stay visible on top of it.
        drawSlotOutlines(context);
        drawArrow(context);
    }

    /**
     * Checks the slot again rather than relying on the button state. Without a card, nothing is
     * sent.
     */
    private void confirmTradeIn() {
        class_1799 cardStack = this.field_2797.getCardStack();

        if (!cardStack.method_7960() && cardStack.method_7909() instanceof TradingCardItem) {
            TradingCardItem tradingCard = (TradingCardItem) cardStack.method_7909();


            ClientPlayNetworking.send(new TradeInSubmissionPacket(
                    tradingCard.getDisplayName(),
                    tradingCard.getRarity()
            ));

            // Clears any earlier message and restamps the time before the reply arrives.
            setResultMessage("", 0xFFFFFF);
            // Refreshes the button right away instead of waiting for the next tick.
            updateConfirmButton();
        }
    }

    private void setResultMessage(String message, int color) {
        this.resultMessage = message;
        this.messageColor = color;
        this.messageTime = System.currentTimeMillis();
    }

    /**
     * Shows a message with the given colour. Setting the timestamp here makes the 250 ms and 5000
     * ms expiry checks count from this call.
     */
    public void showResult(String message, int color) {
        setResultMessage(message, color);
        this.confirmButton.method_25365(false);
    }

    /**
     * Shows the hint only while the card slot is empty and the mouse is within the 18 by 18 box
     * from slot 0's origin.
     */
    private void drawCardSlotTooltip(class_332 context, int mouseX, int mouseY) {
        class_1799 cardStack = this.field_2797.getCardStack();

        if (!cardStack.method_7960()) {
            return;
        }

        class_1735 cardSlot = this.field_2797.method_7611(0);
        int slotX = this.field_2776 + cardSlot.field_7873;
        int slotY = this.field_2800 + cardSlot.field_7872;

        if (mouseX >= slotX && mouseX < slotX + 18 &&
                mouseY >= slotY && mouseY < slotY + 18) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("§7Place a Trading Card here"));
            tooltip.add(class_2561.method_43470("§7to trade it for the Pokémon!"));

            context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

}
