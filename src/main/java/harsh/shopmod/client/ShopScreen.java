/*
 * Draws a shop panel whose grid is filled from ClientShopData rather than from the menu's own
 * slots, picking items by selectedCategory and currentPage. method_25426 clamps the category and
 * page and adds one tab per category plus two page buttons. Tab clicks and refreshShopData go
 * through method_25423 to build these again. A click on a shop slot opens a modal quantity dialog
 * whose field and buttons are added on open and removed on close. While showQuantityDialog is
 * true, drawing, keys, characters and clicks go to the dialog instead of the shop.
 */
package harsh.shopmod.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.shopmod.client.data.ClientShopData;
import harsh.shopmod.client.network.ClientNetworkHandler;
import harsh.shopmod.network.ShopItemData;
import harsh.shopmod.screen.ShopScreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The main shop. The category tabs and the items of each page come from ClientShopData; a click on a
 * shop slot opens the quantity dialog, which sends the transaction with the item's index in the
 * category (page times items per page, plus the slot) and the category's index.
 */
@Environment(EnvType.CLIENT)
public class ShopScreen extends class_465<ShopScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("shopmod", "textures/gui/shop_background.png");
    private static final class_2960 COINS_TEXTURE = class_2960.method_60655("shopmod", "textures/gui/coins_component.png");
    /**
     * The number of entries drawRecentTransactions asks ClientTransactionData for. Each entry
     * takes 10 pixels below the heading.
     */
    private static final int RECENT_TRANSACTIONS = 5;
    /**
     * Index into ClientShopData's categories, reset to 0 when a rebuild finds it past the end of
     * the list.
     */
    private int selectedCategory = 0;
    /**
     * Zero-based. turnPage and the rebuild keep it between 0 and getPageCount() - 1.
     */
    private int currentPage = 0;
    /**
     * A snapshot, not read live: it changes only at a rebuild or through refreshCoins.
     */
    private int playerCoins = 0;
    private boolean showQuantityDialog = false;
    /**
     * -1 while no dialog is open. Otherwise it is the slot index within the page, which itemAt and
     * confirmQuantity combine with currentPage.
     */
    private int selectedSlot = -1;
    private boolean isSellMode = false;
    /**
     * Created anew each time the dialog opens and null before the first one. Every use of the
     * three widgets is behind a showQuantityDialog check.
     */
    private class_342 quantityField;
    private class_4185 confirmButton;
    private class_4185 cancelButton;

    public ShopScreen(ShopScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 256;
        this.field_2792 = 256;
        // Derived from the value just assigned, so it must stay after that line: 256 - 94 = 162.
        this.field_25270 = this.field_2779 - 94;
    }

    /**
     * Reads the coins, then clamps the category before the page, so that getPageCount counts a
     * category that exists.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        this.playerCoins = ClientCoinData.playerCoins;
        List<String> categories = ClientShopData.getCategories();
        if (selectedCategory >= categories.size()) {
            selectedCategory = 0;
        }
        // getPageCount is at least 1, so this never goes below 0. If a category shrinks from 3
        // pages to 1 while page 2 is shown, the page drops to 0.
        currentPage = Math.min(currentPage, getPageCount() - 1);

        // One tab per category across the top of the shop grid; the selected one can't be pressed.
        int tabWidth = 162 / Math.max(1, categories.size());
        // tabWidth is integer division of 162: 4 categories get 40 pixels each, leaving 2 unused.
        // With no categories the loop adds nothing, and the max only keeps the division from
        // failing.
        for (int i = 0; i < categories.size(); i++) {
            // A copy of i is needed because each lambda must capture an effectively final value,
            // one per tab.
            int index = i;
            class_4185 tab = this.method_37063(class_4185.method_46430(class_2561.method_43470(categories.get(i)), button -> {
                selectedCategory = index;
                currentPage = 0;
                this.method_25423(this.field_22787, this.field_22789, this.field_22790);
            }).method_46434(this.field_2776 + 47 + i * tabWidth, this.field_2800 + 40, tabWidth, 18).method_46431());
            tab.field_22763 = i != selectedCategory;
        }
        // The page buttons sit at the two ends of the 162-wide tab row: 47 + 162 = 209 = 189 + 20.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> turnPage(-1))
                .method_46434(this.field_2776 + 47, this.field_2800 + 152, 20, 12).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> turnPage(1))
                .method_46434(this.field_2776 + 189, this.field_2800 + 152, 20, 12).method_46431());
    }

    private int getPageCount() {
        int perPage = this.field_2797.getItemsPerPage();
        // Ceiling division: 45 items at 20 per page gives (45 + 19) / 20 = 3 pages. An empty
        // category still counts as 1 page, so page 0 stays valid. getItemsPerPage must be
        // positive, or this divides by zero.
        return Math.max(1, (ClientShopData.getItemsForCategory(selectedCategory).size() + perPage - 1) / perPage);
    }

    private void turnPage(int by) {
        // On page 0, turning by -1 gives -1, and Math.max makes that 0. On the last page, turning
        // by 1 stays put.
        currentPage = Math.max(0, Math.min(getPageCount() - 1, currentPage + by));
    }

    /** The item shown in a shop slot on the current page, or null. */
    private ShopItemData itemAt(int slotId) {
        // Rejects negative ids, such as the -1 in selectedSlot, and ids past one page. The lookup
        // then only sees 0 to itemsPerPage - 1.
        if (slotId < 0 || slotId >= this.field_2797.getItemsPerPage()) {
            return null;
        }
        return ClientShopData.getShopItemBySlot(selectedCategory, currentPage, slotId);
    }

    public void refreshCoins() {
        // Without this call, playerCoins keeps the value read at the last rebuild.
        this.playerCoins = ClientCoinData.playerCoins;
    }

    /** New shop data may bring other categories, so the dialog closes and the tabs are built again. */
    public void refreshShopData() {
        // Closing first removes the dialog widgets and clears selectedSlot before the rebuild, so
        // a stale slot can't be confirmed against the new data.
        closeQuantityDialog();
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Sets the shader colour to opaque white so the background is drawn without a tint left
        // over from earlier drawing.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        context.method_25302(TEXTURE, this.field_2776, this.field_2800, 0, 0, this.field_2792, this.field_2779);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // While the dialog is open the shop isn't drawn at all. Only the dimming fill, the dialog
        // box and then its three widgets are drawn, in that order, so the widgets sit over the
        // box.
        if (showQuantityDialog) {
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
            drawQuantityDialog(context);
            quantityField.method_25394(context, mouseX, mouseY, delta);
            confirmButton.method_25394(context, mouseX, mouseY, delta);
            cancelButton.method_25394(context, mouseX, mouseY, delta);
            return;
        }
        // Everything after super is drawn over what super draws. The tooltip comes before the coin
        // display, so the coins graphic can cover a tooltip that reaches it.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25303(this.field_22793, ClientShopData.getCategoryName(selectedCategory),
                this.field_2776 + 47, this.field_2800 + 28, 0xFFFFFF);
        // currentPage is zero-based, so page 0 of 3 reads "Page 1/3".
        context.method_27534(this.field_22793, class_2561.method_43470("Page " + (currentPage + 1) + "/" + getPageCount()),
                this.field_2776 + 128, this.field_2800 + 154, 0xFFFFFF);
        drawRecentTransactions(context);
        method_2380(context, mouseX, mouseY);
        drawCoinsDisplay(context);
    }

    /** Shop slots show the current page of the selected category, not what the menu's slots hold. */
    @Override
    protected void method_2385(class_332 context, class_1735 slot) {
        // Non-shop slots keep the default drawing. For shop slots, a null from itemAt leaves the
        // slot blank.
        if (slot.field_7871 != this.field_2797.getShopInventory()) {
            super.method_2385(context, slot);
            return;
        }
        ShopItemData item = itemAt(slot.field_7874);
        if (item != null) {
            context.method_51427(ClientShopData.createItemStackForRendering(item), slot.field_7873, slot.field_7872);
        }
    }

    @Override
    protected void method_2380(class_332 context, int x, int y) {
        // itemAt runs for any hovered slot before the inventory check. A player slot whose index
        // is under itemsPerPage therefore gets an item here, and the second test sends it back to
        // the default tooltip.
        ShopItemData item = this.field_2787 != null ? itemAt(this.field_2787.field_7874) : null;
        if (item == null || this.field_2787.field_7871 != this.field_2797.getShopInventory()) {
            super.method_2380(context, x, y);
            return;
        }
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(ClientShopData.createItemStack(item).method_7964());
        // Zero or negative prices are left out, matching the click rule that only opens the dialog
        // for a positive price.
        if (item.buyPrice() > 0) {
            tooltip.add(class_2561.method_43470("§7Buy: §f₽" + formatCoins(item.buyPrice())));
        }
        if (item.sellPrice() > 0) {
            tooltip.add(class_2561.method_43470("§7Sell: §f₽" + formatCoins(item.sellPrice())));
        }
        context.method_51434(this.field_22793, tooltip, x, y);
    }

    private void drawRecentTransactions(class_332 context) {
        // Starts 4 pixels past the panel's right edge, so the list sits outside the background
        // texture.
        int x = this.field_2776 + this.field_2792 + 4;
        int y = this.field_2800 + 62;
        context.method_25303(this.field_22793, "Recent Transactions", x, y, 0xFFFF55);
        // y moves down 10 pixels before each entry, so the first one is drawn one line below the
        // heading.
        for (ClientTransactionData.Transaction transaction : ClientTransactionData.getRecentTransactions(RECENT_TRANSACTIONS)) {
            y += 10;
            context.method_25303(this.field_22793, transaction.getFormattedText(), x, y, transaction.isBuy() ? 0xFF5555 : 0x55FF55);
        }
    }

    private void drawCoinsDisplay(class_332 context) {
        // The 52-wide graphic starts 43 pixels in from the panel's right edge, so it reaches 9
        // pixels past that edge.
        int coinsX = this.field_2776 + this.field_2792 - 43;
        int coinsY = this.field_2800 + 159;
        context.method_25290(COINS_TEXTURE, coinsX, coinsY, 0.0F, 0.0F, 52, 26, 52, 26);
        String coinsText = formatCoins(playerCoins);
        // Right-aligns the text to end 45 pixels into the graphic. A 20-pixel-wide string starts
        // at coinsX + 25.
        context.method_25303(this.field_22793, coinsText, coinsX + 45 - this.field_22793.method_1727(coinsText), coinsY + 10, 0xFFFFFF);
    }

    /** Cut off to one decimal: 1,550 shows "1.5K", 2,000,000 shows "2.0M". */
    private static String formatCoins(int coins) {
        String[] units = {"B", "M", "K"};
        int[] sizes = {1_000_000_000, 1_000_000, 1_000};
        // Checks the largest unit first, so a billion isn't shown in K. Values below 1,000,
        // including any negative balance, come out as plain integers: 999 shows "999". The top
        // int, 2,147,483,647, gives floor(21.47) / 10 = "2.1B". Locale.US keeps the dot as the
        // decimal point.
        for (int i = 0; i < sizes.length; i++) {
            if (coins >= sizes[i]) {
                return String.format(Locale.US, "%.1f%s", Math.floor(coins * 10.0 / sizes[i]) / 10.0, units[i]);
            }
        }
        return String.valueOf(coins);
    }

    /** Left click buys and right click sells, through the quantity dialog, if the item has that price. */
    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        // While the dialog is open, slot clicks are ignored, so an open dialog is never replaced
        // by another.
        if (showQuantityDialog) {
            return;
        }
        if (slot != null && slot.field_7871 == this.field_2797.getShopInventory()) {
            ShopItemData item = itemAt(slotId);
            // Only field_7790 actions open the dialog. Button 1 means sell and any other button
            // means buy, and the matching price must be above 0. Every click on a shop slot
            // returns here, so it never reaches super.
            if (actionType == class_1713.field_7790 && item != null && (button == 1 ? item.sellPrice() : item.buyPrice()) > 0) {
                openQuantityDialog(slotId, button == 1);
            }
            return;
        }
        super.method_2383(slot, slotId, button, actionType);
    }

    private void openQuantityDialog(int slotId, boolean sellMode) {
        this.selectedSlot = slotId;
        this.isSellMode = sellMode;
        this.showQuantityDialog = true;
        // Centres the 120-pixel dialog on the screen, not on the panel: a 427-wide screen gives
        // dialogX = 153. drawQuantityDialog and method_25402 use the same formula, so all three
        // must change together.
        int dialogX = (this.field_22789 - 120) / 2;
        int dialogY = (this.field_22790 - 120) / 2;
        this.quantityField = new class_342(this.field_22793, dialogX + 30, dialogY + 55, 60, 20, class_2561.method_43470("Quantity"));
        this.quantityField.method_1852("1");
        this.quantityField.method_1880(3);
        // The filter lets only digit strings through, the empty string included. That is why
        // confirmQuantity and drawQuantityDialog both check for empty text before parseInt.
        this.quantityField.method_1890(text -> text.matches("^[0-9]*$"));
        this.confirmButton = class_4185.method_46430(class_2561.method_43470(sellMode ? "Sell" : "Buy"), button -> confirmQuantity())
                .method_46434(dialogX + 5, dialogY + 95, 50, 20).method_46431();
        this.cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> closeQuantityDialog())
                .method_46434(dialogX + 65, dialogY + 95, 50, 20).method_46431();
        // closeQuantityDialog passes these same three objects to method_37066.
        this.method_37063(quantityField);
        this.method_37063(confirmButton);
        this.method_37063(cancelButton);
        this.method_25395(quantityField);
    }

    private void drawQuantityDialog(class_332 context) {
        int dialogX = (this.field_22789 - 120) / 2;
        int dialogY = (this.field_22790 - 120) / 2;
        context.method_25294(dialogX, dialogY, dialogX + 120, dialogY + 120, 0xDD000000);
        context.method_49601(dialogX, dialogY, 120, 120, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470(isSellMode ? "Enter Sell Quantity" : "Enter Quantity"),
                dialogX + 60, dialogY + 10, 0xFFFFFF);
        // The item is looked up again every frame. If the data changes under an open dialog, it
        // shows whatever is now in that slot, or stops after the title when the slot is empty.
        ShopItemData item = itemAt(selectedSlot);
        if (item == null) {
            return;
        }
        class_1799 stack = ClientShopData.createItemStack(item);
        context.method_51427(stack, dialogX + 10, dialogY + 23);
        context.method_27535(this.field_22793, stack.method_7964(), dialogX + 30, dialogY + 27, 0xFFFFFF);
        int price = isSellMode ? item.sellPrice() : item.buyPrice();
        context.method_27534(this.field_22793, class_2561.method_43470((isSellMode ? "Sell: ₽" : "Price: ₽") + formatCoins(price) + " Dollars"),
                dialogX + 60, dialogY + 42, 0xFFFFFF);
        if (quantityField.method_1882().isEmpty()) {
            return;
        }
        int quantity = Integer.parseInt(quantityField.method_1882());
        // The total truncates like every other amount: 12 at a buy price of 1,550 is 18,600, shown
        // as "Total: ₽18.6K Dollars".
        context.method_27534(this.field_22793, class_2561.method_43470("Total: ₽" + formatCoins(price * quantity) + " Dollars"),
                dialogX + 60, dialogY + 79, 0xFFFFFF);
    }

    /** An empty field or 0 closes the dialog without sending anything. */
    private void confirmQuantity() {
        String text = quantityField.method_1882();
        int quantity = text.isEmpty() ? 0 : Integer.parseInt(text);
        if (quantity > 0) {
            // The item index is computed at confirm time from the current page. Page 2 with 20 per
            // page and slot 3 gives 43. The next argument is 1 for sell and 0 for buy.
            ClientNetworkHandler.sendShopTransaction(this.field_2797.field_7763,
                    currentPage * this.field_2797.getItemsPerPage() + selectedSlot, isSellMode ? 1 : 0, quantity, selectedCategory);
        }
        // Runs whether or not anything was sent, so Confirm always ends the dialog.
        closeQuantityDialog();
    }

    private void closeQuantityDialog() {
        // Makes repeated closes harmless, for example refreshShopData with no dialog open. It also
        // stops null widgets reaching method_37066 before any dialog has been created.
        if (!showQuantityDialog) {
            return;
        }
        this.showQuantityDialog = false;
        this.selectedSlot = -1;
        this.method_37066(quantityField);
        this.method_37066(confirmButton);
        this.method_37066(cancelButton);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the dialog is open, keys 257 and 335 confirm and 256 closes, and each of these is
        // consumed. Other keys go to the field first and reach super only if the field doesn't
        // take them.
        if (showQuantityDialog && (keyCode == 257 || keyCode == 335)) {
            confirmQuantity();
            return true;
        }
        if (showQuantityDialog && keyCode == 256) {
            closeQuantityDialog();
            return true;
        }
        if (showQuantityDialog && quantityField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // While the dialog is open, typed characters go only to the field and never to super.
        if (showQuantityDialog) {
            return quantityField.method_25400(chr, modifiers);
        }
        return super.method_25400(chr, modifiers);
    }

    /** While the dialog is open, a click outside it closes it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int dialogX = (this.field_22789 - 120) / 2;
        int dialogY = (this.field_22790 - 120) / 2;
        // Uses the same centred box as drawQuantityDialog. The edges count as inside, so a click
        // at dialogX + 120 still passes to super and the buttons.
        if (showQuantityDialog && (mouseX < dialogX || mouseX > dialogX + 120 || mouseY < dialogY || mouseY > dialogY + 120)) {
            closeQuantityDialog();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Labels are not drawn
    }
}
