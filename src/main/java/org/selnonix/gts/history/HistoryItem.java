/*
 * Records a sale as fixed fields taken from the listing and the buyer when the object is built,
 * each behind a read-only getter. The buyer's name is kept as a plain string, and the price keeps
 * the listing's double.
 */
package org.selnonix.gts.history;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.util.Utils;

/**
 * One sale: what was sold, by whom, to whom, for how much and when. A Pokémon sale is a plain
 * HistoryItem; an item sale is an ItemHistoryItem.
 */
public class HistoryItem {
    private final UUID id;
    private final class_2561 displayName;
    private final boolean isPokemon;
    private final UUID sellerUuid;
    private final String sellerName;
    private final UUID buyerUuid;
    private final String buyerName;
    private final double price;
    /**
     * Set when the object is constructed, so the recorded time is the moment History.addSale
     * builds the entry, in epoch milliseconds.
     */
    private final long soldDate = System.currentTimeMillis();

    public HistoryItem(Listing listing, class_3222 buyer) {
        this.id = listing.getId();
        this.displayName = listing.getDisplayName();
        this.isPokemon = listing.isPokemon();
        this.sellerUuid = listing.getSellerUuid();
        this.sellerName = listing.getSellerName();
        this.buyerUuid = buyer.method_5667();
        this.buyerName = buyer.method_5477().getString();
        this.price = listing.getPrice();
    }

    public UUID getId() {
        return id;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public boolean isPokemon() {
        return isPokemon;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }

    public UUID getBuyerUuid() {
        return buyerUuid;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Puts a dollar sign before Utils.formatPrice: 1500 gives "$1,500" and 1500.25 gives
     * "$1,500.25".
     */
    public String getPriceAsString() {
        return "$" + Utils.formatPrice(price);
    }

    public long getSoldDate() {
        return soldDate;
    }
}
