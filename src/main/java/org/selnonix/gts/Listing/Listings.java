package org.selnonix.gts.Listing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The active listings by id, in the order they were made, and each seller's expired listings. Both
 * the server and the client's screens read them, so each method holds the lock.
 */
public class Listings {
    private final Map<UUID, Listing> listings = new LinkedHashMap<>();
    private final Map<UUID, List<Listing>> expiredListings = new HashMap<>();

    /**
     * False when a listing with that id is already active.
     */
    public synchronized boolean addListing(Listing listing) {
        return listings.putIfAbsent(listing.getId(), listing) == null;
    }

    public synchronized boolean removeListing(Listing listing) {
        return listings.remove(listing.getId()) != null;
    }

    public synchronized List<Listing> getListings() {
        return new ArrayList<>(listings.values());
    }

    public synchronized List<Listing> getPokemonListings() {
        return listings.values().stream().filter(Listing::isPokemon).toList();
    }

    public synchronized List<Listing> getItemListings() {
        return listings.values().stream().filter(listing -> !listing.isPokemon()).toList();
    }

    public synchronized List<Listing> getListingsByPlayer(UUID player) {
        return listings.values().stream().filter(listing -> listing.getSellerUuid().equals(player)).toList();
    }

    public synchronized Listing getActiveListingById(UUID id) {
        return listings.get(id);
    }

    public synchronized List<Listing> getExpiredListingsOfPlayer(UUID player) {
        return new ArrayList<>(expiredListings.getOrDefault(player, List.of()));
    }

    public synchronized Listing getExpiredListingById(UUID id) {
        for (List<Listing> expired : expiredListings.values()) {
            for (Listing listing : expired) {
                if (listing.getId().equals(id)) {
                    return listing;
                }
            }
        }
        return null;
    }

    public synchronized void addExpiredListing(Listing listing) {
        expiredListings.computeIfAbsent(listing.getSellerUuid(), seller -> new ArrayList<>()).add(listing);
    }

    public synchronized boolean removeExpiredListing(Listing listing) {
        List<Listing> expired = expiredListings.get(listing.getSellerUuid());
        return expired != null && expired.remove(listing);
    }

    /**
     * Moves each active listing whose end time has come to its seller's expired listings.
     */
    public synchronized void expireListings(long now) {
        Iterator<Listing> active = listings.values().iterator();
        while (active.hasNext()) {
            Listing listing = active.next();
            if (listing.getEndTime() <= now) {
                active.remove();
                addExpiredListing(listing);
            }
        }
    }
}
