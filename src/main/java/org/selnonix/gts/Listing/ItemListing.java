/*
 * Sells one item stack, passing false for isPokemon so that the listing is read back as this kind;
 * its name and icon both come from the stack.
 */
package org.selnonix.gts.Listing;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * A listed item stack; the stack is its own icon.
 */
public class ItemListing extends Listing {
    private final class_1799 listing;

    public ItemListing(UUID sellerUuid, String sellerName, double price, class_1799 listing) {
        super(sellerUuid, sellerName, price, false);
        this.listing = listing;
    }

    public class_1799 getListing() {
        return listing;
    }

    @Override
    public class_2561 getDisplayName() {
        return listing.method_7964();
    }

    @Override
    public class_1799 getIcon() {
        // Returns the listed stack itself, not a copy, so changing the icon changes what is for
        // sale.
        return listing;
    }
}
