/*
 * Keeps one shared client-side store of GTS listings in two maps keyed by listing UUID, one for
 * active and one for expired listings. The update methods empty their map and getListing searches
 * both maps. The list getters return fresh ArrayList snapshots, so callers can change the returned
 * list without touching the maps.
 */
package org.selnonix.gts.fabric.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;

import org.selnonix.gts.Listing.Listing;

public class ClientListingsCache {
    private static final ClientListingsCache INSTANCE = new ClientListingsCache();

    private final HashMap<UUID, Listing> listings = new HashMap<>();
    private final HashMap<UUID, Listing> expiredListings = new HashMap<>();

    public static ClientListingsCache getInstance() {
        return INSTANCE;
    }

    public void updateListings(class_2487 data) {
        listings.clear();
    }

    public void updateExpiredListings(class_2487 data) {
        expiredListings.clear();
    }

    public List<Listing> getAllListings() {
        return new ArrayList<>(listings.values());
    }

    public List<Listing> getExpiredListings() {
        return new ArrayList<>(expiredListings.values());
    }

    /**
     * Active listings win when an id is in both maps; the result is null when the id is in
     * neither.
     */
    public Listing getListing(UUID id) {
        Listing listing = listings.get(id);
        if (listing == null) {
            listing = expiredListings.get(id);
        }
        return listing;
    }

    public void clear() {
        listings.clear();
        expiredListings.clear();
    }
}
