/*
 * Declares the screens an implementation opens for a class_3222 player: all listings, listings
 * narrowed by a pokemon, item or filter string, a single listing by UUID, and the manage, expired
 * and history views.
 */
package org.selnonix.gts.util;

import java.util.UUID;

import net.minecraft.class_3222;

public interface IScreenOpener {
    void openAllListings(class_3222 player);

    void openPokemonListings(class_3222 player, String pokemon);

    void openItemListings(class_3222 player, String item);

    void openSingleListing(class_3222 player, UUID listingId);

    void openManageListings(class_3222 player);

    void openExpiredListings(class_3222 player);

    void openHistory(class_3222 player);

    void openFilteredListings(class_3222 player, String filter);
}
