/*
 * Asks the player for a whole-number price. On confirm it sends a CreateListingPacket with
 * isPokemon, slotOrIndex and the price, then switches back to parentScreen. Confirm works by
 * clicking the left button or pressing Enter; Cancel and Escape return without sending. The layout
 * is drawn by hand from textures, and every position is an offset from guiLeft and guiTop, which
 * method_25426 centres on the 164 by 105 panel.
 */
package org.selnonix.gts.fabric.client.screen;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.selnonix.gts.fabric.client.util.FontHelper;
import org.selnonix.gts.fabric.network.packet.CreateListingPacket;

public class PriceConfirmationScreen extends class_437 {

	private static final class_2960 BACKGROUND = class_2960.method_60655("gts", "textures/gui/validation_textbox.png");
	private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("gts", "textures/gui/validation_universal_button.png");
	private static final class_2960 BUTTON_CONFIRM_HOVER = class_2960.method_60655("gts", "textures/gui/validation_validate_button_hover.png");
	private static final class_2960 BUTTON_CANCEL_HOVER = class_2960.method_60655("gts", "textures/gui/validation_cancel_button_hover.png");

	// GUI dimensions
	private static final int GUI_WIDTH = 164;
	private static final int GUI_HEIGHT = 105;

	/**
	 * The screen switched back to on confirm, cancel or Escape.
	 */
	private final class_437 parentScreen;
	private final class_2561 itemName;
	private final boolean isPokemon;
	/**
	 * Forwarded unchanged to the server; this screen gives it no meaning of its own.
	 */
	private final int slotOrIndex;
	private class_342 priceInput;

	private int guiLeft;
	private int guiTop;

	// Button dimensions and positions
	private static final int BUTTON_WIDTH = 78;
	private static final int BUTTON_HEIGHT = 14;
	private static final int BUTTON_SPACING = 3;
	/**
	 * With width 78 and height 14, the buttons span x 3 to 80 and 83 to 160 of the panel, with a
	 * 2-pixel gap, on rows 88 to 101. Render and click share these constants, so hit areas follow
	 * any change.
	 */
	private static final int CONFIRM_BUTTON_X = 3;
	private static final int CANCEL_BUTTON_X = 83;
	private static final int BUTTONS_Y = 88;

	// Textbox dimensions and position
	private static final int TEXTBOX_WIDTH = 152;
	private static final int TEXTBOX_HEIGHT = 13;
	/**
	 * The input widget sits 3 pixels inside this box at left, top and right: x 9, y 73, width 152
	 * - 6 = 146.
	 */
	private static final int TEXTBOX_X = 6;
	private static final int TEXTBOX_Y = 70;
	private static final int TEXTBOX_PADDING_LEFT = 3;

	public PriceConfirmationScreen(class_437 parentScreen, class_2561 itemName, boolean isPokemon, int slotOrIndex) {
		super(class_2561.method_43470("Confirm Price"));
		this.parentScreen = parentScreen;
		this.itemName = itemName;
		this.isPokemon = isPokemon;
		this.slotOrIndex = slotOrIndex;
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
		guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

		// Price input field with proper padding from background
		priceInput = new class_342(
				this.field_22793,
				guiLeft + TEXTBOX_X + TEXTBOX_PADDING_LEFT,
				guiTop + TEXTBOX_Y + 3,
				TEXTBOX_WIDTH - 6,
				9,
				class_2561.method_43470("Price")
		);
		priceInput.method_1880(7); // Allow up to 7 digits for price
		priceInput.method_1852("");
		priceInput.method_1858(false); // Disable default background
		// The filter runs on each edit and rejects text that is not all digits, so signs, spaces
		// and decimal points cannot be typed. Empty text passes so the field can be cleared. With
		// at most 7 characters the largest value is 9999999, below Integer.MAX_VALUE.
		priceInput.method_1890(s -> {
			if (!s.matches("[0-9]*")) {
				return false;
			}

			if (!s.isEmpty()) {
				try {
					long value = Long.parseLong(s);
					return value <= Integer.MAX_VALUE;
				} catch (NumberFormatException e) {
					return false;
				}
			}

			return true;
		});

		// As a registered child the field receives clicks and keys through the superclass
		// handlers, and it gets initial focus.
		this.method_37063(priceInput);
		this.method_48265(priceInput);
	}

	/**
	 * The superclass render is not called, so the text field is drawn explicitly, after the button
	 * textures.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {

		graphics.method_25290(BACKGROUND, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

		class_2561 confirmationTitle = FontHelper.createBoldText("Confirmation");
		int titleWidth = FontHelper.getTextWidth(confirmationTitle);
		// The title is centred on the panel and then shifted 44 pixels left.
		FontHelper.drawText(graphics, confirmationTitle, guiLeft + (GUI_WIDTH - titleWidth) / 2 - 44, guiTop + 5 - 3, 0xFFFFFF, true);

		graphics.method_51448().method_22903();
		graphics.method_51448().method_22905(0.5F, 0.5F, 0.5F);
		String promptText = "Choose a price for your item";
		// Under the 0.5 scale the coordinates are doubled so the text lands at guiLeft + 10,
		// guiTop + 22 on screen; with guiLeft 100, x is 220 and draws at 110.
		int scaledX = (guiLeft + 10) * 2;
		int scaledY = (guiTop + 22) * 2;
		graphics.method_51433(this.field_22793, promptText, scaledX, scaledY, 0xFFFFFF, false);
		// Popping the pose keeps the half scale from reaching anything drawn later.
		graphics.method_51448().method_22909();

		// Draw buttons
		renderButtons(graphics, mouseX, mouseY);

		// Render price input field (on top of button textures)
		priceInput.method_25394(graphics, mouseX, mouseY, partialTicks);
	}

	private void renderButtons(class_332 graphics, int mouseX, int mouseY) {
		int confirmX = guiLeft + CONFIRM_BUTTON_X;
		int confirmY = guiTop + BUTTONS_Y;
		int cancelX = guiLeft + CANCEL_BUTTON_X;
		int cancelY = guiTop + BUTTONS_Y;

		// Check hover states
		boolean confirmHover = mouseX >= confirmX && mouseX < confirmX + BUTTON_WIDTH &&
				mouseY >= confirmY && mouseY < confirmY + BUTTON_HEIGHT;
		boolean cancelHover = mouseX >= cancelX && mouseX < cancelX + BUTTON_WIDTH &&
				mouseY >= cancelY && mouseY < cancelY + BUTTON_HEIGHT;

		// Draw Confirm button
		class_2960 confirmTex = confirmHover ? BUTTON_CONFIRM_HOVER : BUTTON_NORMAL;
		graphics.method_25290(confirmTex, confirmX, confirmY, 0.0F, 0.0F, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

		class_2960 cancelTex = cancelHover ? BUTTON_CANCEL_HOVER : BUTTON_NORMAL;
		graphics.method_25290(cancelTex, cancelX, cancelY, 0.0F, 0.0F, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

		// Draw button text
		class_2561 confirmText = FontHelper.createBoldText("Confirm");
		class_2561 cancelText = FontHelper.createBoldText("Cancel");
		int confirmTextWidth = FontHelper.getTextWidth(confirmText);
		int cancelTextWidth = FontHelper.getTextWidth(cancelText);
		// Labels are centred in their button: a 40-pixel label starts at confirmX + (78 - 40) / 2
		// = confirmX + 19.
		FontHelper.drawText(graphics, confirmText, confirmX + (BUTTON_WIDTH - confirmTextWidth) / 2, confirmY + 2, 0xFFFFFF, true);
		FontHelper.drawText(graphics, cancelText, cancelX + (BUTTON_WIDTH - cancelTextWidth) / 2, cancelY + 2, 0xFFFFFF, true);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		int confirmX = guiLeft + CONFIRM_BUTTON_X;
		int confirmY = guiTop + BUTTONS_Y;
		int cancelX = guiLeft + CANCEL_BUTTON_X;
		int cancelY = guiTop + BUTTONS_Y;

		// Check if Confirm button was clicked
		if (mouseX >= confirmX && mouseX < confirmX + BUTTON_WIDTH &&
				mouseY >= confirmY && mouseY < confirmY + BUTTON_HEIGHT) {

			// Empty text, a price of 0 such as "000", or unparsable text sends nothing, yet the
			// click is still consumed and the screen stays open. "250" is sent as 250.0.
			if (!priceInput.method_1882().isEmpty()) {
				try {
					double price = Double.parseDouble(priceInput.method_1882());
					if (price > 0) {
						// Send packet to server to create listing
						ClientPlayNetworking.send(new CreateListingPacket(isPokemon, slotOrIndex, price));
						class_310.method_1551().method_1507(parentScreen);
						return true;
					}
				} catch (NumberFormatException e) {
					// Invalid price
				}
			}
			return true;
		}

		// Check if Cancel button was clicked
		if (mouseX >= cancelX && mouseX < cancelX + BUTTON_WIDTH &&
				mouseY >= cancelY && mouseY < cancelY + BUTTON_HEIGHT) {
			class_310.method_1551().method_1507(parentScreen);
			return true;
		}

		// Clicks outside both buttons go to the superclass, which passes them on to the text
		// field.
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape goes back to parentScreen instead of just closing.
		if (keyCode == 256) { // ESC key
			class_310.method_1551().method_1507(parentScreen);
			return true;
		}

		// Enter repeats the Confirm click logic, so the two must be changed together. It always
		// returns true, so Enter never reaches the text field.
		if (keyCode == 257) { // ENTER key
			if (!priceInput.method_1882().isEmpty()) {
				try {
					double price = Double.parseDouble(priceInput.method_1882());
					if (price > 0) {
						ClientPlayNetworking.send(new CreateListingPacket(isPokemon, slotOrIndex, price));
						class_310.method_1551().method_1507(parentScreen);
						return true;
					}
				} catch (NumberFormatException e) {
					// Invalid price
				}
			}
			return true;
		}

		// Other keys go to the superclass, which passes them to the focused field.
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Returns empty before method_25426 has run, since priceInput is only created there.
	 */
	public String getEnteredPrice() {
		return priceInput != null ? priceInput.method_1882() : "";
	}
}
