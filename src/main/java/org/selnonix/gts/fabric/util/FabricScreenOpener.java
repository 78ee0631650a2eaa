/*
 * Implements IScreenOpener by forwarding each call, with arguments unchanged, to the same-named
 * static method on ScreenHelper, which gathers the data and sends the open-screen packet; no state
 * is kept here.
 */
package org.selnonix.gts.fabric.util;

import java.util.UUID;

import net.minecraft.class_3222;

import org.selnonix.gts.util.IScreenOpener;

/**
 * Fabric implementation of IScreenOpener.
 * Wraps ScreenHelper.
 */
public class FabricScreenOpener implements IScreenOpener {
    
    @Override
    public void openAllListings(class_3222 player) {
        // Besides the all-listings packet, ScreenHelper follows up with item sales history and
        // Pokemon stats packets for the same listings.
        ScreenHelper.openAllListings(player);
    }
    
    @Override
    public void openPokemonListings(class_3222 player, String sortType) {
        ScreenHelper.openPokemonListings(player, sortType);
    }
    
    @Override
    public void openItemListings(class_3222 player, String sortType) {
        ScreenHelper.openItemListings(player, sortType);
    }
    
    @Override
    public void openSingleListing(class_3222 player, UUID listingId) {
        // If the id matches neither an active nor an expired listing, nothing is sent.
        ScreenHelper.openSingleListing(player, listingId);
    }
    
    @Override
    public void openManageListings(class_3222 player) {
        ScreenHelper.openManageListings(player);
    }
    
    @Override
    public void openExpiredListings(class_3222 player) {
        ScreenHelper.openExpiredListings(player);
    }
    
    @Override
    public void openHistory(class_3222 player) {
        ScreenHelper.openHistory(player);
    }
    
    @Override
    public void openFilteredListings(class_3222 player, String searchTerm) {
        // Only the search term goes out; no listing data is attached.
        ScreenHelper.openFilteredListings(player, searchTerm);
    }
}
