/*
 * Appends each sale to a CopyOnWriteArrayList so it can be read while sales arrive;
 * getItemListings builds a new list of only the item sales, in the same order.
 */
package org.selnonix.gts.history;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One player's purchases, oldest first.
 */
public class PlayerHistory {
    private final List<HistoryItem> listings = new CopyOnWriteArrayList<>();

    public void addHistoryItem(HistoryItem item) {
        listings.add(item);
    }

    public List<HistoryItem> getListings() {
        return listings;
    }

    public List<ItemHistoryItem> getItemListings() {
        return listings.stream().filter(ItemHistoryItem.class::isInstance).map(ItemHistoryItem.class::cast).toList();
    }
}
