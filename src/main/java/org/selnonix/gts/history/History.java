package org.selnonix.gts.history;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.Listing;

/**
 * Every player's purchase history, by player id. A sale is recorded once, under its buyer.
 */
public class History {
    private final ConcurrentHashMap<UUID, PlayerHistory> history = new ConcurrentHashMap<>();

    public Map<UUID, PlayerHistory> getHistory() {
        return history;
    }

    /**
     * Null for a player who has bought nothing.
     */
    public PlayerHistory getPlayerHistory(UUID player) {
        return history.get(player);
    }

    public void addSale(Listing listing, class_3222 buyer) {
        HistoryItem item = listing instanceof ItemListing itemListing ? new ItemHistoryItem(itemListing, buyer)
                : new HistoryItem(listing, buyer);
        history.computeIfAbsent(buyer.method_5667(), player -> new PlayerHistory()).addHistoryItem(item);
    }
}
