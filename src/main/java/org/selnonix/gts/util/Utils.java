package org.selnonix.gts.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_3222;

import org.selnonix.gts.Gts;

public class Utils {
    private static final DecimalFormat PRICE = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Whole prices without decimals, others with up to two, thousands grouped: 1500 gives "1,500".
     */
    public static String formatPrice(double price) {
        return PRICE.format(price);
    }

    /**
     * Fills {price}, {listing}, {seller} and {buyer}; a null value leaves its placeholder as it is.
     */
    public static String formatPlaceholders(String message, double price, String listing, String seller, String buyer) {
        String formatted = message.replace("{price}", formatPrice(price));
        if (listing != null) {
            formatted = formatted.replace("{listing}", listing);
        }
        if (seller != null) {
            formatted = formatted.replace("{seller}", seller);
        }
        if (buyer != null) {
            formatted = formatted.replace("{buyer}", buyer);
        }
        return formatted;
    }

    /**
     * The same, with {max_listings} as well.
     */
    public static String formatPlaceholders(String message, double price, String listing, String seller, String buyer,
            int maxListings) {
        return formatPlaceholders(message, price, listing, seller, buyer).replace("{max_listings}", String.valueOf(maxListings));
    }

    /**
     * Sends the message to every player online; clicking it runs the command.
     */
    public static void broadcastClickable(String message, String command) {
        Gts.server.method_3760().method_43514(ColorUtil.parse(message).method_27694(style ->
                style.method_10958(new class_2558(class_2558.class_2559.field_11750, command))), false);
    }

    /**
     * Whether the main inventory can take the whole stack: into stacks of the same item with room
     * left, then into free slots.
     */
    public static boolean hasSpace(class_3222 player, class_1799 stack) {
        int room = 0;
        for (int slot = 0; slot < 36; slot++) {
            class_1799 held = player.method_31548().method_5438(slot);
            if (held.method_7960()) {
                room += stack.method_7914();
            } else if (class_1799.method_31577(held, stack)) {
                room += held.method_7914() - held.method_7947();
            }
        }
        return room >= stack.method_7947();
    }
}
