/*
 * Base of every listing: it fixes a random id, the seller, the price and the end time when made,
 * and leaves the name and icon to the subclass. The isPokemon flag is saved with the rest so that
 * Gts can choose the subclass when reading it back.
 */
package org.selnonix.gts.Listing;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.selnonix.gts.Gts;

/**
 * One thing for sale: who sells it, for how much, and until when. It ends the configured number of
 * hours after it is made.
 */
public abstract class Listing {
    private final UUID id = UUID.randomUUID();
    private final UUID sellerUuid;
    private final String sellerName;
    private final double price;
    private final long endTime;
    private final boolean isPokemon;

    protected Listing(UUID sellerUuid, String sellerName, double price, boolean isPokemon) {
        this.sellerUuid = sellerUuid;
        this.sellerName = sellerName;
        this.price = price;
        this.isPokemon = isPokemon;
        // The duration is read from Gts.config when the listing is made, so later changes leave
        // existing listings alone. With 24 hours configured, the listing ends 86,400,000 ms after
        // now.
        this.endTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(Gts.config.getListingDurationHours());
    }

    public UUID getId() {
        return id;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }

    public double getPrice() {
        return price;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isPokemon() {
        return isPokemon;
    }

    /**
     * The plain string of getDisplayName, used where formatting is dropped, such as in the
     * new-listing broadcast.
     */
    public String getListingName() {
        return getDisplayName().getString();
    }

    public abstract class_2561 getDisplayName();

    public abstract class_1799 getIcon();
}
