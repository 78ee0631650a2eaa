package org.selnonix.gts.api.event.events;

import net.minecraft.class_3222;

import org.selnonix.gts.Listing.Listing;

/**
 * A player put a listing up.
 */
public record AddEvent(Listing listing, class_3222 player) {
}
