package org.selnonix.gts.history;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.selnonix.gts.Listing.ItemListing;

/**
 * The sale of an item listing, with the stack that was sold.
 */
public class ItemHistoryItem extends HistoryItem {
    private final class_1799 listing;

    public ItemHistoryItem(ItemListing listing, class_3222 buyer) {
        super(listing, buyer);
        this.listing = listing.getListing().method_7972();
    }

    public class_1799 getListing() {
        return listing;
    }
}
